/*
 * Listens to the sliding-up panel. It shows the activity's panelView and sets ImState.expanded
 * while the panel is fully open, and hides both once it moves away. When the panel collapses it
 * also dismisses the soft keyboard.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvenix.im.state.ImState;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;

final class PanelSlideListener implements SlidingUpPanelLayout.SlideListener {
    final DiagnoseActivity activity;

    PanelSlideListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(float slideOffset) {
        // Only an offset of exactly 1.0 counts as open. For example, 0.99 takes the else branch.
        if(slideOffset==1.0){
            activity.panelView.setVisibility(View.VISIBLE);
            ImState.expanded = true;
        }else if (activity.panelView.getVisibility() == View.VISIBLE) {
            activity.panelView.setVisibility(View.GONE);
            ImState.expanded = false;
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if (panel != null) {
            // The keyboard is hidden using the collapsed panel's window token.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(panel.getWindowToken(), 0);
        }
    }
}
