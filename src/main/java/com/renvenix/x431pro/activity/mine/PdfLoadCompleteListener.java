package com.renvenix.x431pro.activity.mine;

/**
 * PDF加载监听器
 */
final class PdfLoadCompleteListener implements com.github.barteksc.pdfviewer.a.f {
    
    final PdfPreviewFragment fragment;
    
    PdfLoadCompleteListener(PdfPreviewFragment pdf) {
        fragment = pdf;
    }

    @Override
    public final void a() {
        // Library callback; it only forwards to the fragment's pdfView.
        fragment.pdfView.g(); 
    }
}
