/*
 * Steps through ZFPopupDialogActivity, whose type extra chooses where it starts, reading its
 * fields selectItemView, spinnerPopup, items, okButton and editText directly. Type 0 starts at the
 * confirm step, then moves to the manufacturer list, the part list and a result step whose OK
 * clears both choices from the preferences and finishes. Type 1 opens on the manufacturer list,
 * where the last entry needs a typed name. Type 2 is relaunched without a type and must show the
 * confirm buttons again. Choices are read back from PreferencesManager and from the UploadModel
 * singleton.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.openmatics.data.IdentInfo;
import com.renvenix.x431pro.openmatics.data.UploadModel;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The part replacement dialog: confirm, manufacturer, part, result. */
@RunWith(RobolectricTestRunner.class)
public class ZFPopupDialogActivityTest {

    private Context app;
    private PreferencesManager prefs;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
    }

    private ZFPopupDialogActivity open(int type) {
        return Robolectric.buildActivity(ZFPopupDialogActivity.class,
                new Intent(app, ZFPopupDialogActivity.class).putExtra("type", type)).setup().get();
    }

    /** Opens the drop-down and picks the entry at position. */
    private static void pick(ZFPopupDialogActivity dialog, int position) {
        dialog.selectItemView.performClick();
        ListView list = dialog.spinnerPopup.getContentView().findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        // Tapping the selector creates the drop-down, and its list is found in the popup's content
        // view. The click receives a row view made by the adapter itself, with the position also
        // passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aReplacedPartGoesToThePreferencesAndTheUpload() {
        ZFPopupDialogActivity dialog = open(0);
        assertEquals(app.getString(R.string.zf_pop_dialog_content_msg), dialog.<android.widget.TextView>findViewById(R.id.zf_dialog_msg).getText().toString());
        dialog.findViewById(R.id.zf_diagnose_diaglog_btn_confirm).performClick();
        // manufacturers: the pinned ids from zf_pop_manufacturer_1 to 2131626799 are exactly the 46 entries
        assertEquals(46, dialog.items.size());
        assertEquals(app.getString(R.string.zf_pop_manufacturer_1), dialog.items.get(0));
        assertEquals(app.getString(R.string.zf_pop_manufacturer_46), dialog.items.get(45));
        // OK stays disabled until an entry has been picked.
        assertFalse(dialog.okButton.isEnabled());
        // Position 8 is the ninth entry, so the stored manufacturer is zf_pop_manufacturer_9. An
        // ordinary entry keeps the name field hidden.
        pick(dialog, 8);
        assertTrue(dialog.okButton.isEnabled());
        assertEquals(View.GONE, dialog.editText.getVisibility());
        dialog.okButton.performClick();
        assertEquals(app.getString(R.string.zf_pop_manufacturer_9), prefs.get("zf_manufacturer"));
        // parts: zf_pop_partinfo_1 to 2131626810
        assertEquals(11, dialog.items.size());
        assertEquals(app.getString(R.string.zf_pop_partinfo_11), dialog.items.get(10));
        // Position 1 selects zf_pop_partinfo_2. It is stored under zf_part and added to the upload
        // parts, paired with the chosen manufacturer.
        pick(dialog, 1);
        dialog.okButton.performClick();
        String part = app.getString(R.string.zf_pop_partinfo_2);
        assertEquals(part, prefs.get("zf_part"));
        assertTrue(UploadModel.getInstance().getParts().contains(
                new IdentInfo(app.getString(R.string.zf_pop_manufacturer_9), part)));
        // the result step shows both and its OK clears them
        assertEquals(part, dialog.<android.widget.TextView>findViewById(R.id.zf_dialog_select_result_part).getText().toString());
        // OK on the result step leaves both preferences reading as the empty string and finishes
        // the dialog.
        dialog.okButton.performClick();
        assertEquals("", prefs.get("zf_part"));
        assertEquals("", prefs.get("zf_manufacturer"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theLastManufacturerTakesTheTypedName() {
        ActivityController<ZFPopupDialogActivity> c = Robolectric.buildActivity(ZFPopupDialogActivity.class,
                new Intent(app, ZFPopupDialogActivity.class).putExtra("type", 1)).setup();
        ZFPopupDialogActivity dialog = c.get();
        // a second tap on the selector replaces the open drop-down
        dialog.selectItemView.performClick();
        // first holds the drop-down opened by this tap. pick taps the selector again, and after
        // that the first drop-down must be closed.
        PopupWindow first = dialog.spinnerPopup;
        // Position 45 is the last of the 46 manufacturers. It shows the name field and keeps OK
        // disabled until the field holds text.
        pick(dialog, 45);
        assertFalse(first.isShowing());
        assertEquals(View.VISIBLE, dialog.editText.getVisibility());
        assertFalse(dialog.okButton.isEnabled());
        dialog.editText.setText("Tatra");
        assertTrue(dialog.okButton.isEnabled());
        // Clearing the text disables OK again, so the button follows the field's content rather
        // than staying enabled after the first edit.
        dialog.editText.setText("");
        assertFalse(dialog.okButton.isEnabled());
        dialog.editText.setText("Tatra");
        dialog.okButton.performClick();
        // The typed name is stored as the manufacturer in place of the entry's own text.
        assertEquals("Tatra", prefs.get("zf_manufacturer"));
        // closing the dialog while the part drop-down shows takes the drop-down along
        dialog.selectItemView.performClick();
        // The tap above opens the part drop-down, and destroying the activity through its
        // controller must dismiss it.
        c.pause().stop().destroy();
        assertFalse(dialog.spinnerPopup.isShowing());
    }

    @Test
    public void aRelaunchWithoutATypeShowsTheConfirmStepAgain() {
        // newIntent delivers an intent with no type to the running dialog. The dialog must drop
        // back to the confirm step, with confirm and cancel shown and OK and the selector hidden.
        ZFPopupDialogActivity dialog = Robolectric.buildActivity(ZFPopupDialogActivity.class,
                new Intent(app, ZFPopupDialogActivity.class).putExtra("type", 2)).setup()
                .newIntent(new Intent(app, ZFPopupDialogActivity.class)).get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.zf_diagnose_diaglog_btn_confirm).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.zf_diagnose_diaglog_btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.okButton.getVisibility());
        assertEquals(View.GONE, dialog.selectItemView.getVisibility());
    }

    @Test
    public void cancelClosesTheDialog() {
        ZFPopupDialogActivity dialog = open(0);
        dialog.findViewById(R.id.zf_diagnose_diaglog_btn_cancel).performClick();
        assertTrue(dialog.isFinishing());
    }
}
