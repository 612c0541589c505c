package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/**
 * Confirms deleting one reset package, its files and then its record; the grid then shows the
 * reset packages again.
 */
final class ResetSingleDeleteTask extends BaseConfirmDialog
{
    final ResetFragment owner;
    final CarIcon softPackage;

    ResetSingleDeleteTask(ResetFragment fragment, CarIcon softPackage)
    {
        owner = fragment;
        this.softPackage = softPackage;
    }

    @Override
    public final void onConfirm()
    {
        FileUtils.deleteFile(softPackage.getVehiclePath());
        owner.softPackageManager.removeCar(softPackage.getSerialNo(), softPackage.getSoftPackageId());
        owner.loadPackages();
    }
}
