package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/** 
 * 删除报告弹出框
 */
final class PdfDeleteDialog extends BaseConfirmDialog {

    final PdfPreviewFragment fragment;
    
    PdfDeleteDialog(PdfPreviewFragment pdf) {
        fragment = pdf;
    }
    
    @Override
    public final void onConfirm() {
        // Delete the file at pdfPath, then pop the back stack; cancel leaves
        // everything unchanged.
        FileUtils.deleteFile(fragment.pdfPath);
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public final void onCancel() {
    }
}
