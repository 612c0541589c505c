/*
 * Confirmation dialog that OnlineProgrammingFragment opens for packages with no merge children. On
 * confirm it deletes the package's vehicle files, removes its record by serial number and package
 * id, then reloads the fragment's grid. Cancel does nothing.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/**
 * 对话框确认删除
 *
 */
final class SingleDeleteTask extends BaseConfirmDialog
{
    final OnlineProgrammingFragment owner;
    final CarIcon softPackage;

    SingleDeleteTask(OnlineProgrammingFragment fragment, CarIcon softPackage)
    {
        super();
        owner = fragment;
        this.softPackage = softPackage;
    }

    /**
     * 确定按键
     */
    @Override
    public final void onConfirm()
    {
        // 删除车型文件
        FileUtils.deleteFile(softPackage.getVehiclePath());
        
        // 删除包
        owner.softPackageManager.removeCar(softPackage.getSerialNo(), softPackage.getSoftPackageId());
        // The reload comes after the removal so the grid no longer lists this package.
        owner.loadPackages();
    }

    /**
     * 取消按键
     */
    @Override
    public final void onCancel()
    {
    }
}
