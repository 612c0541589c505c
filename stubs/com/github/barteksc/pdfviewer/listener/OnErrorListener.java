// Stand-in for android-pdf-viewer's load-error listener (com.github.barteksc.pdfviewer.listener).
package com.github.barteksc.pdfviewer.listener;

/** Marks the listener of a failed load; unlike the library's, it has no callback method. */
public interface OnErrorListener {
}
