/*
 * Touch listener installed on OnlineProgrammingFragment's root view. It returns true for every
 * event, so that view consumes any touch reaching it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.MotionEvent;
import android.view.View;

final class OnlineTouchListener implements View.OnTouchListener
{
    final OnlineProgrammingFragment owner;

    OnlineTouchListener(OnlineProgrammingFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
