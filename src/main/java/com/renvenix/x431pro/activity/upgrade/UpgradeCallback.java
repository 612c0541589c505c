package com.renvenix.x431pro.activity.upgrade;

import android.view.View;

/**
 * What the rows of the upgrade list report to their screen.
 */
public interface UpgradeCallback {

	/** The arrow of an expandable row was clicked. */
	void onArrowClick(View view, String softId, int position);

	/** A row was ticked or unticked. */
	void onSelectionChanged();
}
