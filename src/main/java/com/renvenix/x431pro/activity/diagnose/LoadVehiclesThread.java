package com.renvenix.x431pro.activity.diagnose;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

/**
 * Loads the cloud records of the scanned plate, or of the read VIN when no plate is set: it asks
 * for their count, and the count's answer requests the first page.
 */
final class LoadVehiclesThread extends Thread {
    final CloudDiagnoseFragment fragment;

    LoadVehiclesThread(CloudDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
            fragment.request(fragment.requestPlateCount, false);
        } else if (!TextUtils.isEmpty(DiagnoseConstants.READ_VIN)) {
            fragment.request(fragment.requestVinCount, false);
        } else {
            fragment.vehicleGridView.onRefreshComplete();
        }
    }
}
