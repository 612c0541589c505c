package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

import java.util.List;

/**
 * Confirms deleting a reset merge package: its children's records, its files and its record; the
 * grid then shows the reset packages again.
 */
final class ResetMergeDeleteTask extends BaseConfirmDialog
{
    final ResetFragment owner;
    final List<String> packages;
    final CarIcon softPackage;

    ResetMergeDeleteTask(ResetFragment fragment, List<String> childIds, CarIcon parent)
    {
        owner = fragment;
        packages = childIds;
        softPackage = parent;
    }

    @Override
    public final void onConfirm()
    {
        for (String pid : packages)
        {
            owner.softPackageManager.removeCar(softPackage.getSerialNo(), pid);
        }
        FileUtils.deleteFile(softPackage.getVehiclePath());
        owner.softPackageManager.removeCar(softPackage.getSerialNo(), softPackage.getSoftPackageId());
        owner.loadPackages();
    }
}
