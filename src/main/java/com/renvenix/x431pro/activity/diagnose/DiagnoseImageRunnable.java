package com.renvenix.x431pro.activity.diagnose;

/**
 * Puts the shared plate bitmap into the fragment's car image view.
 */
final class DiagnoseImageRunnable implements Runnable {
    final CloudDiagnoseFragment.LicensePlateImageLoader activity;

    DiagnoseImageRunnable(CloudDiagnoseFragment.LicensePlateImageLoader activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Until a bitmap exists, the current image is left as it is.
        if (CloudDiagnoseFragment.plateBitmap != null) {
            activity.fragment.carImage.setImageBitmap(CloudDiagnoseFragment.plateBitmap);
        }
    }
}
