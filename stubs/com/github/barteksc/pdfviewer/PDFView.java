// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer): reads the file's page count and shows its name, renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows only the file name and "page / count" as text, unlike the library's PDFView, which renders
 * the pages themselves.
 */
public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private File file;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener pageListener;

    public PDFView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Reads the PDF; on success calls onLoad, else shows that the file can't be read. */
    public void load(File pdf, OnLoadCompleteListener onLoad, OnPageChangeListener onPageChange, OnErrorListener onError) {
        file = pdf;
        pageListener = onPageChange;
        currentPage = 0;
        pageCount = countPages(pdf);
        // The onError argument is never called here, so an unreadable file only changes the text,
        // while the library passes the failure to its error listener.
        if (pageCount < 0) {
            pageCount = 0;
            setText(pdf.getName() + "\n?");
            return;
        }
        showPage();
        if (onLoad != null) {
            onLoad.loadComplete();
        }
    }

    /** Shows the first page and reports it to the page-change listener. */
    public void showFirstPage() {
        currentPage = 0;
        showPage();
        if (pageListener != null) {
            pageListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void showPage() {
        setText(file.getName() + "\n" + (currentPage + 1) + " / " + pageCount);
    }

    /** The page count of a PDF file, or -1 when it is not a readable PDF. */
    static int countPages(File pdf) {
        String text;
        try {
            text = read(pdf);
        } catch (IOException e) {
            return -1;
        }
        if (!text.startsWith("%PDF-")) {
            return -1;
        }
        // The count is guessed from the raw bytes (the largest /Count, else the /Type /Page
        // entries), not taken from a parsed document as in the library.
        int max = 0;
        Matcher count = COUNT.matcher(text);
        while (count.find()) {
            max = Math.max(max, Integer.parseInt(count.group(1)));
        }
        if (max > 0) {
            return max;
        }
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        return pages;
    }

    private static String read(File pdf) throws IOException {
        InputStream in = new FileInputStream(pdf);
        try {
            StringBuilder sb = new StringBuilder((int) Math.min(pdf.length(), Integer.MAX_VALUE));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    sb.append((char) (buf[i] & 0xff));
                }
            }
            return sb.toString();
        } finally {
            in.close();
        }
    }
}
