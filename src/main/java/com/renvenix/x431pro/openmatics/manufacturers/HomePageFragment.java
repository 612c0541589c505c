/*
 * Shows a static home page: the fragment only inflates zf_layout_home_page into its container
 * without attaching it, and adds no behaviour of its own.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431pro.activity.BaseFragment;
import com.zf.zfsmartservice.R;

public class HomePageFragment extends BaseFragment {

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zf_layout_home_page, container, false);
	}

}
