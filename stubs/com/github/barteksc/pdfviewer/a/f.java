// Stand-in for the PDF viewer library's load-complete listener (com.github.barteksc.pdfviewer, obfuscated names).
package com.github.barteksc.pdfviewer.a;

public interface f {
    /** The document has been read. */
    void a();
}
