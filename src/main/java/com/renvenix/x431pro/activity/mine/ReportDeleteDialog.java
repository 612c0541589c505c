package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/** 删除报告弹出框 */
final class ReportDeleteDialog extends BaseConfirmDialog {

    final ReportDetailFragment fragment;
    
    ReportDeleteDialog(ReportDetailFragment report) {
        fragment = report;
    }
    
    @Override
    public final void onConfirm() {
        // Delete the report file, then pop the back stack; onCancel does nothing,
        // leaving the file in place.
        FileUtils.deleteFile(fragment.reportPath);
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public final void onCancel() {
    }
}
