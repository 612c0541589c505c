package com.renvenix.x431pro.activity.diagnose.rename;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RenameDialogTest {

    private Activity activity;
    private PdfSaveDialog save;
    private RenameDialog rename;

    @Before
    public void setUp() throws IOException {
        Host.prepare();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File report = new File(PathUtils.getPdfPath(), "rules.txt");
        Files.write(report.toPath(), "DTC P0171".getBytes(StandardCharsets.UTF_8));
        save = new PdfSaveDialog(activity, report.getPath(), null);
        save.save();
        rename = (RenameDialog) ShadowDialog.getLatestDialog();
    }

    private EditText field() {
        return (EditText) ((LinearLayout) ((LinearLayout) rename.confirmButton.getParent().getParent()).getChildAt(0)).getChildAt(2);
    }

    @Test
    public void namesOutsideTheRulesAreRefusedAndTheDialogStays() {
        String[] pdfs = new File(PathUtils.getPdfPath()).list();
        for (String name : new String[] {"", "   ", "50%", "a\u0007b", "car\ud83d\ude97"}) {
            ShadowToast.reset();
            field().setText(name);
            rename.confirmButton.performClick();
            assertEquals(name, activity.getString(R.string.invalid_rename), ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
        }
        assertArrayEquals(pdfs, new File(PathUtils.getPdfPath()).list());
    }

    @Test
    public void aFullwidthNameIsSavedWithoutItsByteOrderMark() {
        field().setText("\ufeffrules\uff081\uff09");
        rename.confirmButton.performClick();
        assertFalse(rename.isShowing());
        Host.waitFor(() -> activity.getString(R.string.mine_pdf_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(PathUtils.getPdfPath(), "rules\uff081\uff09.pdf").isFile());
    }

    @Test
    public void skipSavesUnderTheProposedName() {
        String proposed = field().getText().toString();
        assertTrue(proposed.matches("rules_\\d{14}"));
        rename.cancelButton.performClick();
        Host.waitFor(() -> activity.getString(R.string.mine_pdf_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(PathUtils.getPdfPath(), proposed + ".pdf").isFile());
        assertTrue(!rename.isShowing() && !save.isShowing());
    }
}
