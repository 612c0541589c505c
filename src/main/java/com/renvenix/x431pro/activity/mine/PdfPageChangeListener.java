/*
 * Mirrors the viewer's current page into two labels on the preview fragment.
 */
package com.renvenix.x431pro.activity.mine;

/** PDF页码监听器 */
final class PdfPageChangeListener implements com.github.barteksc.pdfviewer.listener.OnPageChangeListener {
    
    final PdfPreviewFragment fragment;
    
    PdfPageChangeListener(PdfPreviewFragment pdf) {
        fragment = pdf;
    }

    @Override
    public final void onPageChanged(int page, int pageCount) {
        // page is zero-based: page 0 of 12 reads "1/" and "12".
        fragment.pageNumberText.setText((page + 1) + "/");
        fragment.pageCountText.setText(String.valueOf(pageCount));
    }
}
