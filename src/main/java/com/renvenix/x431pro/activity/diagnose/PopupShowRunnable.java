/*
 * Fills and shows the fragment's popup beside its anchor view when popups are enabled.
 */
package com.renvenix.x431pro.activity.diagnose;

final class PopupShowRunnable implements Runnable {
	final DiagnoseFragment fragment;
	
	PopupShowRunnable(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (fragment.popupEnabled) {
			DiagnoseFragment.setPopupText(fragment, fragment.popupData);
			if (fragment.popupAnchor != null) {
				// For a 100x40 anchor the offsets are (85, -40), which puts the popup near the
				// anchor's right edge and raises it to the anchor's top instead of below it.
				fragment.popupWindow.showAsDropDown(fragment.popupAnchor,
						(fragment.popupAnchor.getWidth() - 15),
						(-fragment.popupAnchor.getHeight()));
			}
		}
	}
}
