package com.renvenix.x431pro.openmatics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// When the Done key is hit in the editor, performs a click on the next button
final class ActivateEditorActionListener implements TextView.OnEditorActionListener {

    final ZFActivateDeviceActivity activity;

    ActivateEditorActionListener(ZFActivateDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            activity.nextButton.performClick();
            return true;
        }
        return false;
    }
}
