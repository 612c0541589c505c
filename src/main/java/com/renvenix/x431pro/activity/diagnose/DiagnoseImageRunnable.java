package com.renvenix.x431pro.activity.diagnose;

import android.graphics.Bitmap;

/**
 * Stores a downloaded plate bitmap as the shared one and puts it into the fragment's car image
 * view, on the main thread.
 */
final class DiagnoseImageRunnable implements Runnable {
    final CloudDiagnoseFragment.LicensePlateImageLoader loader;
    final Bitmap bitmap;

    DiagnoseImageRunnable(CloudDiagnoseFragment.LicensePlateImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CloudDiagnoseFragment.plateBitmap = bitmap;
        // Until a bitmap exists, the current image is left as it is.
        if (CloudDiagnoseFragment.plateBitmap != null) {
            loader.fragment.carImage.setImageBitmap(CloudDiagnoseFragment.plateBitmap);
        }
    }
}
