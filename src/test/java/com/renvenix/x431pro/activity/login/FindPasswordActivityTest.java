/*
 * Tests the password-recovery screen against accounts registered through StandInServer, whose
 * Users object also returns the code it issued for an e-mail. reachReset types a serial, waits for
 * the popup and the filled-in e-mail and user name, and types the issued code until the reset
 * button enables. The tests cover a reset that clears the stored login and saved password and
 * broadcasts RESET_PASSWORD, and the refusal of an unknown serial and a wrong code. They also
 * cover a code countdown that keeps the button disabled after the screen is destroyed, and the
 * password rule and confirmation checks.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.Users;

import static com.renvenix.x431pro.activity.login.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private Context app;
    private PreferencesManager prefs;
    /**
     * users is the server's account registry. Tests register accounts in it and read back the
     * codes it issued.
     */
    private Users users;

    @Before
    public void setUp() {
        Host.prepare();
        users = StandInServer.start().users();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
    }

    /** The screen as the login screen's "forgotten password" opens it. */
    private static FindPasswordActivity open(String username) {
        // The intent carries the user name and FLAG_ACTIVITY_CLEAR_TOP, and setup() runs the
        // activity through to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
                .putExtra("username", username).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
    }

    /**
     * Setting the text is enough to start the screen's reactions, as the waits after each call
     * show. No key or focus events are sent.
     */
    private static void type(FindPasswordActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Serial number, the code the stand-in sends to the bound e-mail, its check: the reset button opens. */
    private FindPasswordActivity reachReset(String user, String email, String serial) {
        // The arguments are user name, password, e-mail and serial. The serial is what the screen
        // looks the account up by.
        users.registerAccount(user, "oldpass1", email, serial);
        FindPasswordActivity activity = open(user);
        type(activity, R.id.edit_sn, serial);
        // The serial lookup is done once the popup appears, and then the e-mail and user name must
        // be filled in.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ItemClickPopup);
        assertEquals(email, text(activity, R.id.edit_phoneoremail));
        assertEquals(user, text(activity, R.id.edit_username));
        // The lookup already sent a code to the bound e-mail, so the get-code button is expected
        // to be disabled.
        assertFalse(activity.findViewById(R.id.btn_getvcode).isEnabled());
        type(activity, R.id.edit_retrieve_code, users.issuedCode(email));
        // The code is checked on input, and only a correct one enables the reset button.
        Host.waitFor(() -> activity.findViewById(R.id.btn_findpass).isEnabled());
        return activity;
    }

    @Test
    public void codeFromTheServerResetsThePasswordAndTheNewOneLogsIn() {
        String email = "reset-ok@mail.example";
        HashMap<String, String> saved = new HashMap<String, String>();
        saved.put(email, "oldpass1");
        try {
            // The old password is stored for the e-mail, so the test can check later that the
            // reset blanked it.
            new AccountStore().saveAccounts(AccountStore.toJson(saved));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The user appears logged in with the old password, so the test can check that all of this
        // is cleared.
        prefs.putString("login_state", "1");
        prefs.putString("login_password", "oldpass1");
        FindPasswordActivity activity = reachReset("reset-ok", email, "985690000201");
        type(activity, R.id.editText_password, "newpass1");
        type(activity, R.id.editText_comfirm_password, "newpass1");
        activity.findViewById(R.id.btn_findpass).performClick();
        Host.waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.reset_password_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("0", prefs.get("login_state"));
        assertEquals("", prefs.get("login_password"));
        assertEquals("0", prefs.get("if_auto_login"));
        // The first broadcast sent must be the RESET_PASSWORD one, carrying the user name.
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("RESET_PASSWORD", reset.getAction());
        assertEquals("reset-ok", reset.getStringExtra("username"));
        assertEquals("", new AccountStore().loadAccounts().get(email));
        // The server must accept the new password with code 0 and refuse the old one with 30002.
        assertEquals(0, new UserApi(app).login(email, "newpass1").getCode());
        assertEquals(30002, new UserApi(app).login(email, "oldpass1").getCode());
    }

    @Test
    public void unknownSerialAndWrongCodeAreRefused() {
        users.registerAccount("reset-code", "oldpass1", "reset-code@mail.example", null);
        FindPasswordActivity activity = open("reset-code");
        // No account has this serial. The Done action starts the lookup, which ends in a toast and
        // leaves the user name empty.
        type(activity, R.id.edit_sn, "98569000999");
        ((TextView) activity.findViewById(R.id.edit_sn)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.retrieve_password_phone_and_email_null), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.edit_username));

        // With the e-mail typed by hand, the get-code button asks the server for a code.
        type(activity, R.id.edit_phoneoremail, "reset-code@mail.example");
        activity.findViewById(R.id.btn_getvcode).performClick();
        Host.waitFor(() -> users.issuedCode("reset-code@mail.example") != null);
        String code = users.issuedCode("reset-code@mail.example");
        // Only the first digit changes, moved up by one with wraparound, so the code keeps its
        // length but is wrong. For example "482913" becomes "582913", and "9..." becomes "0...".
        type(activity, R.id.edit_retrieve_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        Host.waitFor(() -> app.getString(R.string.reset_password_fail_prompt_110101).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the reset button must stay disabled.
        assertFalse(activity.findViewById(R.id.btn_findpass).isEnabled());
    }

    /** No e-mail bound: no code is asked for, so the get-code button stays free; a countdown ends with the screen. */
    @Test
    public void countdownFollowsASentCodeAndEndsWithTheScreen() {
        String account = "reset-nomail@mail.example";
        users.registerAccount(account, "oldpass1", null, "985690000203");
        // The controller is kept so the test can take the screen through pause, stop and destroy.
        ActivityController<FindPasswordActivity> screen = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(app, FindPasswordActivity.class).putExtra("username", account)).setup();
        FindPasswordActivity activity = screen.get();
        TextView getCode = activity.findViewById(R.id.btn_getvcode);
        type(activity, R.id.edit_sn, "985690000203");
        Host.waitFor(() -> account.equals(text(activity, R.id.edit_username)));
        // With no e-mail bound, the lookup fills in the user name and shows email_null, and the
        // get-code button stays enabled.
        assertEquals(app.getString(R.string.retrieve_password_email_null), ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        type(activity, R.id.edit_phoneoremail, account);
        getCode.performClick();
        // Sending the code disables the button for the countdown.
        Host.waitFor(() -> !getCode.isEnabled());
        screen.pause().stop().destroy();
        // The clock moves 61 seconds after the screen is destroyed, and the button must still be
        // disabled.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void passwordRuleAndConfirmationAreCheckedBeforeTheReset() {
        FindPasswordActivity activity = reachReset("reset-rule", "reset-rule@mail.example", "985690000202");
        // "abc" breaks the password rule. Two toasts follow, with register_password_char_error
        // shown last.
        type(activity, R.id.editText_password, "abc");
        activity.findViewById(R.id.btn_findpass).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.reset_password_password_error)));
        assertEquals(app.getString(R.string.register_password_char_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.editText_password, "newpass1");
        type(activity, R.id.editText_comfirm_password, "newpass2");
        activity.findViewById(R.id.btn_findpass).performClick();
        // Mismatched entries show register_password_not_match. The screen stays open, the old
        // password still logs in, and the button stays enabled.
        assertEquals(app.getString(R.string.register_password_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, new UserApi(app).login("reset-rule", "oldpass1").getCode());
        assertTrue(activity.findViewById(R.id.btn_findpass).isEnabled());
    }
}
