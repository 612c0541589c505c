/*
 * Upload callback that moves the home page's upload queue forward. Each callback increments the
 * shared currentIndex and then calls postSplitEntry, so the next entry is picked up only after the
 * current upload has answered.
 */
package com.renvenix.x431pro.activity;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.UploadResponse;

/**
 * 无论成功或失败，都继续处理下一项
 */
final class HomePageUploadCallback implements UploadCallback {

    final HomePageActivity activity;

    HomePageUploadCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String dataType, UploadResponse response) {
        // The index must be advanced before postSplitEntry runs, or the same entry would be sent
        // again.
        activity.currentIndex++;
        activity.postSplitEntry();
    }

    @Override
    public final void onFailed(String dataType, UploadResponse response) {
        activity.currentIndex++;
        activity.postSplitEntry();
    }
}
