/*
 * Records which icon category the user has paged to, so the icon manager keeps it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.support.v4.view.ViewPager;

import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;

final class PagerChangeListener implements
		ViewPager.OnPageChangeListener {
	final DiagnoseFragment fragment;
	
	PagerChangeListener(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	
	/**
	 * keyAt treats the page position as an index into the paged SparseArray, so page order must
	 * match the array's key order; position 2 stores the third key.
	 */
	@Override
	public final void onPageSelected(int position) {
		// 保存当前页对应的图标分类键值
		CarIconManager.getInstance(fragment.getActivity()).currentCategory =
				fragment.pagedCarIcons.keyAt(position);

	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	
}
