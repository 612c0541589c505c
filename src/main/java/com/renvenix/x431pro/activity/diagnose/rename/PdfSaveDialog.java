/*
 * Exports a report as a PDF. save() opens a name dialog, which then calls savePdf(). savePdf()
 * shows this dialog and builds the whole file on a worker thread. writePdf() lays out text lines
 * or a scaled JPEG, numbers the PDF objects, records each object's byte offset for the
 * cross-reference table and sends progress through the handler. The result goes back through the
 * handler to the main thread, where the dialog closes, a toast reports the outcome and onSaved
 * runs only on success.
 */
package com.renvenix.x431pro.activity.diagnose.rename;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ProgressBar;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.zf.zfsmartservice.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Saves a text or image report as a PDF in the report folder: RenameDialog asks for the name,
 * then this dialog shows the progress of the writing. Text goes on A4 pages in Helvetica, an
 * image on one page.
 */
public class PdfSaveDialog extends Dialog {

    /**
     * At a 12 pt leading, 60 lines fill 720 pt down from y 800 on the 842 pt page.
     */
    private static final int LINES_PER_PAGE = 60;

    final Context mContext;
    final ProgressBar progressBar;
    String fileName;
    private final String reportPath;
    private final Runnable onSaved;
    private final Handler handler = new ProgressHandler(this);

    /** onSaved runs on the main thread once the PDF is written. */
    public PdfSaveDialog(Context context, String reportPath, Runnable onSaved) {
        super(context);
        mContext = context;
        this.reportPath = reportPath;
        this.onSaved = onSaved;
        String name = new File(reportPath).getName();
        // The base name keeps a leading dot: ".log" has its dot at index 0 and stays whole, while
        // "scan.txt" becomes "scan" followed by "_" and a 14-digit timestamp.
        fileName = (name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name)
                + new SimpleDateFormat("_yyyyMMddHHmmss", Locale.US).format(new Date());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setTitle(R.string.mine_pdf_save_title);
        setContentView(progressBar);
        // The dialog cannot be dismissed while the writer thread is running; only the posted
        // result closes it.
        setCancelable(false);
    }

    String getString(int id) {
        return mContext.getString(id);
    }

    /** Asks for the file name; the name dialog then saves. */
    public void save() {
        new RenameDialog(this, mContext, getString(R.string.mine_pdf_save_title), fileName).show();
    }

    void savePdf() {
        show();
        final File target = new File(PathUtils.getPdfPath(), fileName + ".pdf");
        new Thread(() -> {
            boolean saved;
            try {
                writePdf(target);
                saved = true;
            } catch (IOException | RuntimeException e) {
                // On any failure, including an image that cannot be decoded, a partly written file
                // is deleted so no broken PDF is left behind.
                target.delete();
                saved = false;
            }
            final boolean ok = saved;
            // The result is posted through the handler so that dismiss, the toast and onSaved run
            // on the main thread.
            handler.post(() -> {
                dismiss();
                ToastUtils.show(mContext, ok ? R.string.mine_pdf_saved : R.string.mine_pdf_save_failed);
                if (ok && onSaved != null) {
                    onSaved.run();
                }
            });
        }, "pdf-save").start();
    }

    private void writePdf(File target) throws IOException {
        List<String> pages = new ArrayList<String>();
        byte[] image = null;
        int width = 0;
        int height = 0;
        if (reportPath.toLowerCase(Locale.US).endsWith(".txt")) {
            // The limit of -1 keeps trailing empty lines, and the text is paged in blocks of 60
            // lines, so 130 lines give pages of 60, 60 and 10.
            String[] lines = FileUtils.readFileText(reportPath).split("\r?\n", -1);
            for (int i = 0; i < lines.length; i += LINES_PER_PAGE) {
                StringBuilder page = new StringBuilder("BT /F1 10 Tf 12 TL 40 800 Td");
                for (int j = i; j < Math.min(lines.length, i + LINES_PER_PAGE); j++) {
                    // Backslashes are escaped before parentheses, so the escapes added for
                    // parentheses are not doubled; any character that is not a tab or in 0x20-0xFF
                    // becomes "?" because the content is written as ISO-8859-1 bytes; each "'"
                    // operator moves to the next line and shows the string.
                    page.append(" (").append(lines[j].replace("\\", "\\\\").replace("(", "\\(")
                            .replace(")", "\\)").replaceAll("[^\\x09\\x20-\\xff]", "?")).append(") '");
                }
                pages.add(page.append(" ET").toString());
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(reportPath);
            if (bitmap == null) {
                throw new IOException("not an image: " + reportPath);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            image = jpeg.toByteArray();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // The image is fitted into a 515 x 762 pt box inside the 40 pt margins; a 1030 x 762
            // image gets scale 0.5 and is drawn at 515 x 381.
            float scale = Math.min(515f / width, 762f / height);
            pages.add(String.format(Locale.US, "q %.2f 0 0 %.2f 40 40 cm /Im1 Do Q", width * scale, height * scale));
        }
        // Objects: 1 catalog, 2 page tree, 3 font, 4 image, then a page and its content per page.
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // Page i is object 5+2i and its content stream is 6+2i, so two pages list "5 0 R 7 0
            // R".
            kids.append(5 + 2 * i).append(" 0 R ");
        }
        List<byte[]> objects = new ArrayList<byte[]>();
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        // Object 4 always exists, as an empty dictionary for text reports, which keeps the page
        // and content numbers fixed.
        objects.add(image == null ? ascii("<< >>") : stream("/Type /XObject /Subtype /Image /Width " + width
                + " /Height " + height + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", image));
        for (int i = 0; i < pages.size(); i++) {
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >>"
                    + (image == null ? "" : " /XObject << /Im1 4 0 R >>") + " >> /Contents " + (6 + 2 * i) + " 0 R >>"));
            objects.add(stream("", pages.get(i).getBytes(StandardCharsets.ISO_8859_1)));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(ascii("%PDF-1.4\n"));
        // Entry 0 is the required free entry, which is why the count is the number of objects plus
        // one.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // The offset is taken before the object header is written, so it points at "n 0 obj".
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.size()));
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
            // Progress is reported after each content stream (indices 5, 7, …): with two pages
            // there are 8 objects, so the reports are 2*100/4 = 50 and then 100.
            if (i >= 4 && i % 2 == 1) {
                handler.obtainMessage(121212, (i - 3) * 100 / (objects.size() - 4), 0).sendToTarget();
            }
        }
        int xrefStart = pdf.size();
        // startxref must give the byte offset of the "xref" keyword, which is recorded here before
        // it is written.
        pdf.write(ascii(xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefStart + "\n%%EOF\n"));
        OutputStream out = new FileOutputStream(target);
        try {
            pdf.writeTo(out);
        } finally {
            out.close();
        }
    }

    /**
     * /Length is the byte count of the raw data, not counting the newlines around it.
     */
    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<< " + dictionary + " /Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    /**
     * ISO-8859-1 writes exactly one byte per character, so string lengths match the byte offsets
     * used in the cross-reference table.
     */
    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
