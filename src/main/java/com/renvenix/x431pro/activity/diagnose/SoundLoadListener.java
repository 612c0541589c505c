/*
 * Starts the activity's sound looping as soon as SoundPool finishes loading, pausing any stream
 * still playing first.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final DiagnoseActivity activity;

    SoundLoadListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (activity.soundStreamId > 0) {
            soundPool.pause(activity.soundStreamId);
        }
        // The arguments mean full left and right volume, priority 0, loop -1 (endless) and normal
        // rate. play returns 0 on failure, which keeps later pause checks skipped.
        activity.soundStreamId = soundPool.play(activity.soundId, 1, 1, 0, -1,
                1);
    }
}
