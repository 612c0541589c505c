/*
 * Shows the diagnostic report list by putting DiagReportFragment into a shared single-fragment
 * layout with the argument from=diag. Back steps through the fragment back stack first and clears
 * the activity stack only when that stack is empty.
 */
package com.renvenix.x431pro.openmatics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.DiagReportFragment;
import com.zf.zfsmartservice.R;

public class ZFDiagReportActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		// When the activity is recreated, Android restores the fragment from the saved state, so
		// it is added only on a fresh start; this avoids a duplicate fragment.
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putString("from", "diag");
			addFragment(DiagReportFragment.class.getName(), bundle);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back pops fragments pushed from the report list one at a time before the activities
			// are cleared.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				ActivityUtils.getInstance();
				ActivityUtils.clearActivities();
			}
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
