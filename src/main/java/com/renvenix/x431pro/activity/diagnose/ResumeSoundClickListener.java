/*
 * Click handler that turns the alarm sound off and restores normal prompting. It clears the static
 * soundStopped flag, lets the progress dialog show again and pauses the playing stream, then
 * reinstalls the activity's click listeners.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

final class ResumeSoundClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    ResumeSoundClickListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DiagnoseActivity.soundStopped = false;
        if (activity.progressDialog != null) {
            activity.progressDialog.setbCanShowDialog(true);
        }
        // A stream id of 0 means nothing is playing, and resetting it to 0 keeps a later pause
        // from targeting a finished stream.
        if (activity.soundStreamId > 0) {
            activity.soundPool.pause(activity.soundStreamId);
            activity.soundStreamId = 0;
        }
        activity.configClickListener();
    }
}
