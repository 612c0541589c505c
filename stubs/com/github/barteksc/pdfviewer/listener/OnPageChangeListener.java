// Stand-in for android-pdf-viewer's page-change listener (com.github.barteksc.pdfviewer.listener).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** The page now shown (0-based) and the page count. */
    void onPageChanged(int page, int pageCount);
}
