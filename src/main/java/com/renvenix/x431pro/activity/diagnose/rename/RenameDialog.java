/*
 * Takes a file name from the user, checks it, and on success stores it in the owning PDF save
 * dialog, asks that dialog to save the PDF, and closes itself. Skipping saves without changing the
 * name. An empty, invalid or duplicate name shows a toast and leaves this dialog open for another
 * try.
 */
package com.renvenix.x431pro.activity.diagnose.rename;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.widget.dialog.InputDialog;
import com.zf.zfsmartservice.R;

import java.io.File;

/**
 * 重命名弹出框
 */
final class RenameDialog extends InputDialog {
    final PdfSaveDialog pdfSaveDialog;

    RenameDialog(PdfSaveDialog pdfSaveDialog, Context context, String title, String content) {
        super(context, title, content);
        this.pdfSaveDialog = pdfSaveDialog;
    }

    @Override
    public final void onConfirm(String fileName) {
        if (!StringUtils.isEmpty(fileName)) {
            // Strips every U+FEFF byte-order mark before any check, so input made only of such
            // marks becomes empty after trimming and is rejected.
            String name = fileName.replace("\ufeff", "");
            boolean valid = false;
            // 校验文件名: 不能为空, 不能包含非法字符, 且每个字符都要通过字符范围检查
            if (!TextUtils.isEmpty(name.trim())) {
                valid = true;
                // Any one of these characters, as in "a:b", clears valid, so the per-character
                // loop below is skipped.
                String[] illegalChars = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|", "%"};
                for (String illegalChar : illegalChars) {
                    if (name.indexOf(illegalChar) != -1) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    for (int i = 0; i < name.length(); i++) {
                        char c = name.charAt(i);
                        // && binds tighter than ||: this rejects chars below space except NUL,
                        // tab, LF and CR, and every char above U+D7FF outside U+E000 to U+FFFD,
                        // so surrogate pairs such as emoji fail.
                        if (c != '\0' && c != '\t' && c != '\n' && c != '\r'
                                && (c < ' ' || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd')
                                || c >= 65536 && c <= 1114111) {
                            valid = false;
                            break;
                        }
                    }
                }
            }
            if (valid) {
                // A name whose PDF already exists in the PDF folder is refused and the dialog
                // stays open; for example, "abc" checks "<pdf path>/abc.pdf".
                if (new File(PathUtils.getPdfPath() + "/" + name + ".pdf").exists()) {
                    ToastUtils.show(pdfSaveDialog.mContext, pdfSaveDialog.getString(R.string.duplicate_rename));
                    return;
                }
                pdfSaveDialog.fileName = name;// 设置PDF的文件名称
                pdfSaveDialog.savePdf();
                this.dismiss();
                return;
            }
        }
        // Reached for empty input or any name that failed a check; unlike the success path, this
        // dialog is not dismissed.
        ToastUtils.show(pdfSaveDialog.mContext, pdfSaveDialog.getString(R.string.invalid_rename));
    }

    @Override
    public final void onSkip() {
        // Saves without assigning fileName, so the save dialog keeps whatever name it already
        // holds.
        pdfSaveDialog.savePdf();
        this.dismiss();
    }
}
