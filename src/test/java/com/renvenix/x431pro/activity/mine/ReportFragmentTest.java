/*
 * Robolectric tests for the report pages under the MineActivity report tile. The report helper
 * writes text, PNG or minimal PDF files into PathUtils.getPdfPath() and stamps them with a
 * modification time, and the list orders rows newest first. Tests open rows, check
 * ReportDetailFragment or PdfPreviewFragment, and drive print, share, delete and save-as-PDF.
 * After each detour they return through the activity back stack. PrintHelper and BitmapPrintHelper
 * expose their last printed value in static fields, which the tests clear before printing and then
 * read.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.print.BitmapPrintHelper;
import com.renvenix.x431pro.utils.print.PrintHelper;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /**
     * This text is both the body written into text reports and the value the detail view and the
     * printer must show.
     */
    private static final String TEXT = "ENGINE: P0300 random misfire\nABS: no fault";
    private MineActivity mine;

    @Before
    public void setUp() {
        Host.prepare();
        // A fresh MineActivity per test. The ReportFragment tests start no StandInServer.
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    /** A report in the report folder, modified at the given minute (the list shows newest first). */
    static File report(String name, long minute) throws IOException {
        File file = new File(PathUtils.getPdfPath(), name);
        if (name.endsWith(".png")) {
            // A 40×20 blue bitmap, whose width of 40 the image detail check relies on.
            Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else if (name.endsWith(".pdf")) {
            // Just enough PDF text to declare /Count 2, so the preview reports two pages.
            // ISO_8859_1 keeps one byte per character.
            Files.write(file.toPath(), "%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n%%EOF\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
        } else {
            Files.write(file.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
        }
        // Minutes are turned into milliseconds (minute 3 → 180000). setLastModified returns false
        // when it fails, and the assertion turns that into a test failure.
        assertTrue(file.setLastModified(minute * 60000L));
        return file;
    }

    private ListView openReports() {
        mine.findViewById(R.id.zf_main_setting_report).performClick();
        // The report tile shows ReportFragment, whose root view is the list itself.
        return (ListView) MineActivityTest.top(mine).getView();
    }

    private void openRow(ListView list, int position) {
        // A fresh row view is built for the click, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void back() {
        mine.onBackPressed();
        mine.getFragmentManager().executePendingTransactions();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void reportsShowAsTextImageOrPdf() throws IOException {
        // Minutes 3, 2 and 1 make the order text, image, pdf, which are rows 0 to 2.
        report("text.txt", 3);
        report("image.png", 2);
        report("saved.pdf", 1);
        ListView list = openReports();
        assertEquals(3, list.getCount());
        assertEquals("text.txt", list.getItemAtPosition(0));

        openRow(list, 0);
        assertEquals(ReportDetailFragment.class, MineActivityTest.top(mine).getClass());
        TextView text = (TextView) mine.findViewById(R.id.tv_report_texts);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(TEXT, text.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_report_images).getVisibility());
        back();

        openRow(list, 1);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_report_texts).getVisibility());
        BitmapDrawable image = (BitmapDrawable) ((android.widget.ImageView) mine.findViewById(R.id.iv_report_images)).getDrawable();
        assertEquals(40, image.getBitmap().getWidth());
        back();

        openRow(list, 2);
        PdfPreviewFragment pdf = (PdfPreviewFragment) MineActivityTest.top(mine);
        // The preview shows the current page as "1/" and the total as a separate "2".
        assertEquals("1/", pdf.pageNumberText.getText().toString());
        assertEquals("2", pdf.pageCountText.getText().toString());
    }

    @Test
    public void printNeedsTheConnectedPrinterAndShareHandsTheFileOn() throws IOException {
        File text = report("print.txt", 2);
        report("print.png", 1);
        ListView list = openReports();
        openRow(list, 0);
        ReportDetailFragment detail = (ReportDetailFragment) MineActivityTest.top(mine);
        // Clearing the static value lets the check below tell whether anything was printed.
        PrintHelper.lastPrintedText = null;
        detail.printButton.performClick();
        // Without PREF_PRINTER_CONNECTED, print only shows a toast and sends nothing.
        Host.waitFor(() -> mine.getString(R.string.print_connect_printer).equals(toast()));
        assertEquals(null, PrintHelper.lastPrintedText);

        PreferencesManager.getInstance(mine).putBoolean(PreferenceKeys.PREF_PRINTER_CONNECTED, true);
        detail.printButton.performClick();
        Host.waitFor(() -> TEXT.equals(PrintHelper.lastPrintedText));
        // The print button stays checked while printing and unchecks when the job ends.
        Host.waitFor(() -> !detail.printButton.isChecked());

        mine.findViewById(R.id.iv_share_report).performClick();
        Intent share = MineActivityTest.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(text.getPath(), share.getStringExtra("FilePath"));
        ShareActivity sharing = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // ShareActivity starts a chooser wrapping an ACTION_SEND whose stream is a FileProvider
        // URI under the app's authority, then finishes.
        Intent chooser = MineActivityTest.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zf.zfsmartservice.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/print.txt"));
        assertTrue(sharing.isFinishing());
        back();

        // print.txt (minute 2) is newer than print.png (minute 1), so the image is row 1.
        BitmapPrintHelper.lastPrintedBitmap = null;
        openRow(list, 1);
        ((ReportDetailFragment) MineActivityTest.top(mine)).printButton.performClick();
        Host.waitFor(() -> BitmapPrintHelper.lastPrintedBitmap != null);
        // The bitmap handed to the printer is 384 pixels wide, not the 40 of the source image.
        assertEquals(384, BitmapPrintHelper.lastPrintedBitmap.getWidth());
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets the dialog's click handler and the work it posts run. The
        // pending transactions then apply any pop it caused.
        ShadowLooper.idleMainLooper();
        mine.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void deleteAsksThenRemovesTheReportAndGoesBack() throws IOException {
        File text = report("delete.txt", 2);
        File pdf = report("delete.pdf", 1);
        ListView list = openReports();
        openRow(list, 0);
        mine.findViewById(R.id.iv_delete_report).performClick();
        // Cancel must leave the file in place.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(text.exists());
        mine.findViewById(R.id.iv_delete_report).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(text.exists());
        // Confirming deletes the file, pops back to the list and reloads it, leaving one row.
        assertEquals(ReportFragment.class, MineActivityTest.top(mine).getClass());
        list = (ListView) MineActivityTest.top(mine).getView();
        assertEquals(1, list.getCount());

        openRow(list, 0);
        PdfPreviewFragment preview = (PdfPreviewFragment) MineActivityTest.top(mine);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) preview.getView()).getChildAt(0)).getChildAt(2).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog must have opened, so the test does not press the earlier one again.
        assertTrue(confirm != before);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertFalse(pdf.exists());
        assertEquals(0, ((ListView) MineActivityTest.top(mine).getView()).getCount());
    }

    /** The text field of the name dialog: the third view of its body, above the buttons. */
    private static EditText nameField(BaseOptionDialog dialog) {
        // Walks from the confirm button up two parents, then into the first child and its third
        // child, so a layout change in the dialog breaks this path.
        return (EditText) ((ViewGroup) ((ViewGroup) dialog.confirmButton.getParent().getParent()).getChildAt(0)).getChildAt(2);
    }

    @Test
    public void longClickSavesAReportAsPdfUnderAValidFreeName() throws IOException {
        report("taken.pdf", 1);
        report("rename.txt", 2);
        ListView list = openReports();
        // The listener is called directly with a null view. Row 0 is rename.txt, because its
        // minute 2 is newer than taken.pdf.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        BaseOptionDialog rename = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        // The suggested name starts with the report's base name plus an underscore.
        assertTrue(nameField(rename).getText().toString().startsWith("rename_"));

        // A slash makes the name invalid, and "taken" clashes with the existing taken.pdf. Both
        // refusals keep the dialog open.
        nameField(rename).setText("bad/name");
        rename.confirmButton.performClick();
        assertEquals(mine.getString(R.string.invalid_rename), toast());
        nameField(rename).setText("taken");
        rename.confirmButton.performClick();
        assertEquals(mine.getString(R.string.duplicate_rename), toast());
        assertTrue(rename.isShowing());

        // The leading U+FEFF is dropped, so the file is saved as "new report.pdf".
        nameField(rename).setText("\ufeffnew report");
        rename.confirmButton.performClick();
        assertFalse(rename.isShowing());
        Host.waitFor(() -> mine.getString(R.string.mine_pdf_saved).equals(toast()));
        File saved = new File(PathUtils.getPdfPath(), "new report.pdf");
        assertTrue(saved.isFile());
        // The new PDF is the newest file, so it appears first among three rows, and its single
        // page gives a count of 1.
        assertEquals(3, list.getCount());
        openRow(list, 0);
        PdfPreviewFragment pdf = (PdfPreviewFragment) MineActivityTest.top(mine);
        assertEquals("1", pdf.pageCountText.getText().toString());
    }
}
