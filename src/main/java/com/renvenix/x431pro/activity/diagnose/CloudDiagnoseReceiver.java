package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

/**
 * The diagnose side's answers to the cloud screen: the vehicle interface is connected (open the
 * plate scanner unless a plate is scanned), the VIN was read (extra "vin": its records are added),
 * the vehicle's make, model and year were found (String[] extra "carInfo") and a record was
 * uploaded (reload the records).
 */
final class CloudDiagnoseReceiver extends BroadcastReceiver {
    final CloudDiagnoseFragment fragment;

    CloudDiagnoseReceiver(CloudDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("CONNECT_DRIVER_OK".equals(action)) {
            if (!CloudDiagnoseFragment.scanResultReady) {
                CloudDiagnoseFragment.openScanner(fragment);
            }
        } else if ("CLOUD_GET_VIN_INFO".equals(action)) {
            String vin = intent.getStringExtra("vin");
            if (TextUtils.isEmpty(vin)) {
                return;
            }
            DiagnoseConstants.READ_VIN = vin;
            CloudDiagnoseFragment.carVin = vin;
            fragment.vinText.setText(fragment.vinLabel + vin);
            // With a plate on screen the VIN's records are added to the plate's; without one they
            // are loaded on their own.
            if (TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                CloudDiagnoseFragment.reloadVehicles(fragment);
            } else {
                fragment.request(fragment.requestVinCount, false);
            }
        } else if ("VIN_CAR_ARRAY".equals(action)) {
            String[] carInfo = intent.getStringArrayExtra("carInfo");
            if (!CloudDiagnoseFragment.hasAnyValue(carInfo)) {
                CloudDiagnoseFragment.showCarInfoFailedDialog(fragment);
                return;
            }
            CloudDiagnoseFragment.carBrand = value(carInfo, 0);
            CloudDiagnoseFragment.carModel = value(carInfo, 1);
            CloudDiagnoseFragment.carYear = value(carInfo, 2);
            fragment.carBrandText.setText(fragment.brandLabel + CloudDiagnoseFragment.carBrand);
            fragment.carTypeText.setText(fragment.carNameLabel + CloudDiagnoseFragment.carModel);
            fragment.carYearText.setText(fragment.yearLabel + CloudDiagnoseFragment.carYear);
        } else if ("UPLOADRECORD_OK".equals(action)) {
            CloudDiagnoseFragment.reloadVehicles(fragment);
        }
    }

    private static String value(String[] values, int index) {
        return index < values.length ? CloudDiagnoseFragment.nullToEmpty(values[index]) : "";
    }
}
