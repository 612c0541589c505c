// Stand-in for the PDF viewer library's load-error listener (com.github.barteksc.pdfviewer, obfuscated names).
package com.github.barteksc.pdfviewer.a;

/** Marks the listener of a failed load; it has no callback method. */
public interface c {
}
