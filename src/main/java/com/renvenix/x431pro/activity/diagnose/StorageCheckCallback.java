/*
 * Confirm dialog reached from cloud diagnosis. Whether the user confirms or cancels, it returns
 * the parent MainActivity to the home tab and clears the cloud-diagnose flag. On confirm it first
 * checks free storage.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;
import com.zf.zfsmartservice.R;

final class StorageCheckCallback extends BaseConfirmDialog {
    final CloudDiagnoseFragment fragment;

    StorageCheckCallback(CloudDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        // When getAvailableSize returns less than 10, for example 9, only a low-storage toast
        // appears and the scanner APK is not installed.
        long size = FileUtils.getAvailableSize();
        if (size < 10) {
            ToastUtils.showToast(fragment.getActivity(), R.string.txt_less_storage_space);
            ((MainActivity) fragment.getActivity().getParent()).switchTab(HomePageActivity.class, null);
            DiagnoseConstants.isCloudDiagnose = false;
        } else {
            // Otherwise the bundled scanner APK is handed to the installer before leaving the
            // screen.
            VehicleUtils.installApk(fragment.getActivity(), "renvenixScanner.apk");
            ((MainActivity) fragment.getActivity().getParent()).switchTab(HomePageActivity.class, null);
            DiagnoseConstants.isCloudDiagnose = false;
        }
    }

    @Override
    public void onCancel() {
        ((MainActivity) fragment.getActivity().getParent()).switchTab(HomePageActivity.class, null);
        DiagnoseConstants.isCloudDiagnose = false;
    }
}
