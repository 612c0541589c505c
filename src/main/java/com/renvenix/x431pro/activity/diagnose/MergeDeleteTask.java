/*
 * Confirmation dialog for deleting a merged package together with its child packages. On confirm
 * it removes each child's record under the merged package's serial number, then deletes the merged
 * package's vehicle files, then removes the merged package's own record, and finally has the
 * owning OnlineProgrammingFragment reload its grid. Cancel does nothing.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

import java.util.List;

/**
 * 对话框确认删除
 *
 */
final class MergeDeleteTask extends BaseConfirmDialog
{
    final OnlineProgrammingFragment owner;
    final List<String> packages;
    final CarIcon softPackage;

    MergeDeleteTask(OnlineProgrammingFragment fragment, List<String> list, CarIcon icon)
    {
        super();
        owner = fragment;
        packages = list;
        softPackage = icon;
    }

    /**
     * 确定按键
     */
    @Override
    public final void onConfirm()
    {
        // 先将子包删除
        for (String pid : packages)
        {
            // Child ids are looked up under the parent's serial number, because
            // OnlineProgrammingFragment resolved the child names with that same serial.
            owner.softPackageManager.removeCar(softPackage.getSerialNo(), pid);
        }
        
        FileUtils.deleteFile(softPackage.getVehiclePath());
        
        // 将合并包删除
        owner.softPackageManager.removeCar(softPackage.getSerialNo(), softPackage.getSoftPackageId());
        // The reload runs after every removal so the grid no longer lists the merged package or
        // its children.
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
