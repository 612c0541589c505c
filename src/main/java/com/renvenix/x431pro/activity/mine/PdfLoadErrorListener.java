/*
 * Keeps the owning preview fragment for the PDF viewer's error callback.
 */
package com.renvenix.x431pro.activity.mine;

/** PDF 加载失败监听器  */
final class PdfLoadErrorListener implements com.github.barteksc.pdfviewer.listener.OnErrorListener {
    
    final PdfPreviewFragment fragment;
    
    PdfLoadErrorListener(PdfPreviewFragment pdf) {
        fragment = pdf;
    }
}
