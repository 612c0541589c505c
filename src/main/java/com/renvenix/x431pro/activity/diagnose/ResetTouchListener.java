/*
 * Touch listener for ResetFragment's root view. It returns true for every event, so that view
 * consumes every touch reaching it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.MotionEvent;
import android.view.View;

final class ResetTouchListener implements View.OnTouchListener
{
    final ResetFragment owner;

    ResetTouchListener(ResetFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }


}
