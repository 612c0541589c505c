/*
 * Robolectric tests for PasswordChangeFragment, reached through the password tile of MineActivity
 * after a real login against StandInServer. openPasswordPage registers an account, logs in and
 * opens the page, and saves the MineActivity in the mine field for later waits. Each field is
 * judged as it is typed: toasts and ✓/✗ marks show the verdict, and submit is enabled only for a
 * valid old password with a matching new pair. Whether the change took effect is proved by logging
 * in again with the old and new passwords.
 */
package com.renvenix.x431pro.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.openmatics.manufacturers.SettingsFragment;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeFragmentTest {

    /**
     * mine is set by openPasswordPage and read inside the waiting lambdas, so openPasswordPage
     * must run first in each test.
     */
    private MineActivity mine;

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
    }

    /** Logs in on the login screen; true when it let the user in. */
    private static boolean login(String user, String password) {
        // Clearing toasts first means any toast seen afterwards belongs to this attempt.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zf_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.zf_login_psw)).setText(password);
        login.findViewById(R.id.zf_btn_login).performClick();
        // Success finishes the screen and failure shows a toast, so waiting for either one covers
        // both outcomes.
        Host.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    private PasswordChangeFragment openPasswordPage(String user, String password) {
        // Registering and logging in first writes the session, without which the password tile
        // starts LoginActivity instead of this page.
        StandInServer.get().users().registerAccount(user, password, user + "@mail.example", null);
        assertTrue(login(user, password));
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.zf_main_setting_psw).performClick();
        return (PasswordChangeFragment) MineActivityTest.top(mine);
    }

    private static String toastAfter(EditText field, String text) {
        // Toasts from the field checks appear while the text is set, so a null result means this
        // text raised none.
        ShadowToast.reset();
        field.setText(text);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changedPasswordIsTheOneTheServiceAccepts() {
        PasswordChangeFragment page = openPasswordPage("mine-pwd-change", "before-1");
        page.oldPasswordEdit.setText("before-1");
        page.newPasswordEdit.setText("after-22");
        page.confirmPasswordEdit.setText("after-22");
        assertTrue(page.submitButton.isEnabled());
        page.submitButton.performClick();
        Host.waitFor(() -> mine.getString(R.string.mine_pwd_changed).equals(ShadowToast.getTextOfLatestToast()));
        // After success the page pops back to the settings tiles, and the pending pop must run
        // before the container is read.
        mine.getFragmentManager().executePendingTransactions();
        assertEquals(SettingsFragment.class, MineActivityTest.top(mine).getClass());
        // The stored login password follows the change, so later automatic logins use "after-22".
        assertEquals("after-22", PreferencesManager.getInstance(mine).getString("login_password"));

        assertFalse(login("mine-pwd-change", "before-1"));
        assertTrue(login("mine-pwd-change", "after-22"));
    }

    @Test
    public void theServiceRefusesAWrongOldPassword() {
        PasswordChangeFragment page = openPasswordPage("mine-pwd-refused", "right-11");
        page.oldPasswordEdit.setText("wrong-11");
        page.newPasswordEdit.setText("after-33");
        page.confirmPasswordEdit.setText("after-33");
        page.submitButton.performClick();
        // Submit is disabled while the request is pending and is enabled again once the refusal
        // arrives.
        assertFalse(page.submitButton.isEnabled());
        Host.waitFor(() -> mine.getString(R.string.mine_pwd_change_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.submitButton.isEnabled());
        assertTrue(login("mine-pwd-refused", "right-11"));
    }

    @Test
    public void passwordsAreJudgedFromTheSixthCharacterAndSubmitWaitsForAValidMatch() {
        PasswordChangeFragment page = openPasswordPage("mine-pwd-rules", "rules-11");
        String wrong = mine.getString(R.string.mine_pwd_wrong);
        // Five characters ("ab de") raise no toast and leave the mark hidden. At six ("ab def")
        // the field is judged, with a toast and ✗. The real password "rules-11" then gets ✓.
        assertNull(toastAfter(page.oldPasswordEdit, "ab de"));
        assertEquals(View.INVISIBLE, page.oldPasswordError.getVisibility());
        assertEquals(wrong, toastAfter(page.oldPasswordEdit, "ab def"));
        assertEquals("\u2717", ((TextView) page.oldPasswordError).getText().toString());
        assertNull(toastAfter(page.oldPasswordEdit, "rules-11"));
        assertEquals("\u2713", ((TextView) page.oldPasswordError).getText().toString());

        // A 21-character new password is refused, while the 8-character "rules-22" is accepted and
        // shows its mark.
        assertEquals(wrong, toastAfter(page.newPasswordEdit, "123456789012345678901"));
        assertNull(toastAfter(page.newPasswordEdit, "rules-22"));
        assertEquals(View.VISIBLE, page.newPasswordError.getVisibility());
        // The 7-character "rules-2" raises no toast, while the 8-character "rules-23" is reported
        // as not matching "rules-22".
        assertNull(toastAfter(page.confirmPasswordEdit, "rules-2"));
        assertEquals(mine.getString(R.string.register_password_not_match),
                toastAfter(page.confirmPasswordEdit, "rules-23"));
        assertFalse(page.submitButton.isEnabled());
        assertNull(toastAfter(page.confirmPasswordEdit, "rules-22"));
        assertEquals("\u2713", ((TextView) page.confirmPasswordError).getText().toString());
        assertTrue(page.submitButton.isEnabled());

        // Changing the new password after a match hides the confirm mark and disables submit
        // again.
        page.newPasswordEdit.setText("rules-33");
        assertEquals(View.INVISIBLE, page.confirmPasswordError.getVisibility());
        assertFalse(page.submitButton.isEnabled());
        // A 5-character old password keeps submit disabled even when the new pair matches again.
        page.oldPasswordEdit.setText("short");
        page.newPasswordEdit.setText("rules-22");
        assertFalse(page.submitButton.isEnabled());
    }
}
