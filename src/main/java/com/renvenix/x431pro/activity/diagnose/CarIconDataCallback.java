/*
 * Receives the loaded car icon groups and rebuilds the diagnose screen's icon pager from them. It
 * stores the groups on the fragment and splits them into pages using the manager's icon size. It
 * then gives the pages to the pager adapter, reattaches the adapter, restores the current page and
 * closes the loading dialog.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.util.SparseArray;

import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

import java.util.List;

final class CarIconDataCallback implements CarIconManager.CarIconDataListener {
	final DiagnoseFragment fragment;
	
	CarIconDataCallback(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final synchronized void onIconsLoaded(
			SparseArray<List<CarIcon>> icons) {

		// Skipped when the fragment is detached, since every later step needs its activity and
		// views.
		if (!fragment.isAdded()) {
			return;
		}

		fragment.allCarIcons = icons;
		int defaultIconSize = CarIconManager.getInstance(fragment.getActivity()).getIconSize();
		fragment.pagedCarIcons =
				fragment.buildPages(defaultIconSize, fragment.allCarIcons);

		// 更新适配器数据，并刷新GridView
		fragment.pagerAdapter.iconPages = fragment.pagedCarIcons;
		fragment.viewPager.setAdapter(fragment.pagerAdapter);
		// 获取当前车型图标所在的页数
		// Must follow setAdapter, because setting the adapter resets the pager's current item.
		fragment.viewPager.setCurrentItem(fragment.getCurrentPage());
		// 隐藏加载动画
		LoadingDialog.dismiss(fragment.getActivity());
	}
}
