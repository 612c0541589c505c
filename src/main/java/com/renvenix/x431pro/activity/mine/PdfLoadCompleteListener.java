/*
 * Once the PDF viewer finishes loading, jumps the preview fragment's view to its first page.
 */
package com.renvenix.x431pro.activity.mine;

/**
 * PDF加载监听器
 */
final class PdfLoadCompleteListener implements com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener {
    
    final PdfPreviewFragment fragment;
    
    PdfLoadCompleteListener(PdfPreviewFragment pdf) {
        fragment = pdf;
    }

    @Override
    public final void loadComplete() {
        fragment.pdfView.showFirstPage(); 
    }
}
