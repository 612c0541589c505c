/*
 * Hides the soft keyboard when the view it listens to loses focus.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardHider implements View.OnFocusChangeListener {
	final DiagnoseFragment fragment;
	
	FocusKeyboardHider(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			InputMethodManager imm =
					(InputMethodManager) fragment.
					getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// Uses the view's own window token, so it acts on the window that held focus; flag 0
			// adds no extra hide conditions.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}
}
