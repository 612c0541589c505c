// Stand-in for android-pdf-viewer's load-complete listener (com.github.barteksc.pdfviewer.listener).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** The document has been read (the library's also passes the page count). */
    void loadComplete();
}
