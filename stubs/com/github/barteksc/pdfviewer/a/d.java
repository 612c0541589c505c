// Stand-in for the PDF viewer library's page-change listener (com.github.barteksc.pdfviewer, obfuscated names).
package com.github.barteksc.pdfviewer.a;

public interface d {
    /** The page now shown (0-based) and the page count. */
    void a(int page, int pageCount);
}
