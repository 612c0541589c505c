/*
 * Debounces search-box edits into one delayed search run.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.text.Editable;

import com.renvenix.x431pro.activity.golo.others.SimpleTextWatcher;

final class SearchTextWatcher extends SimpleTextWatcher {
	final DiagnoseFragment fragment;
	
	SearchTextWatcher(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// While the flag is set, edits post nothing, so the search runs 1000 ms after the first
		// edit of a burst, not the last.
		if (!fragment.searchScheduled) {
			// 延时
			fragment.searchScheduled = true;
			fragment.handler.postDelayed(fragment.searchRunnable, 1000);
		}
	}
}
