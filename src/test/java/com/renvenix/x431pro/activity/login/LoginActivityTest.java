/*
 * Robolectric tests that drive the login screen against the users held by StandInServer. Each test
 * opens LoginActivity the way the splash does, types into the e-mail and password fields, and then
 * checks the effects: PreferencesManager entries, the AccountStore, broadcasts, the started
 * activity and the form contents. A successful login ends with the screen finishing. A refused
 * login ends with a toast while the screen stays open. The result of a click arrives later, so
 * each check that follows it waits through Host.waitFor.
 */
package com.renvenix.x431pro.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.ZFHasOrNotDeviceActivity;
import com.renvenix.x431pro.openmatics.ZFRegisterInfoActivity;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Context app;
    private PreferencesManager prefs;

    /**
     * Host.prepare runs before StandInServer.start, and the application and preferences are read
     * only after both, so every test gets its own prefs handle.
     */
    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
    }

    /** The login screen as the splash opens it. */
    static LoginActivity open() {
        // The isFromWelcomeActivity extra marks the launch as coming from the welcome screen.
        // PasswordChangeFragmentTest builds LoginActivity without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("isFromWelcomeActivity", true);
        // Robolectric's setup() runs the activity through create, start and resume, so the views
        // and their watchers exist before the test types into them.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // A missing id or a view that is not a TextView fails here with an exception rather than
        // an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LoginActivity logIn(String user, String password) {
        LoginActivity activity = open();
        ((TextView) activity.findViewById(R.id.zf_login_email)).setText(user);
        ((TextView) activity.findViewById(R.id.zf_login_psw)).setText(password);
        // The click only starts the login. Callers must wait for finishing or for a toast before
        // they assert.
        activity.findViewById(R.id.zf_btn_login).performClick();
        return activity;
    }

    private ArrayList<?> savedNames() throws Exception {
        // "username_list" holds a Base64 (DEFAULT flags) encoding of a Java-serialized ArrayList,
        // the form that LoginActivity.serializeList writes. The bytes are decoded and read back as
        // an object.
        byte[] bytes = android.util.Base64.decode(prefs.getString("username_list"), android.util.Base64.DEFAULT);
        return (ArrayList<?>) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
    }

    @Test
    public void registeredAccountLogsInKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        // registerAccount returns the account's id, which must later show up unchanged under
        // "user_id".
        String userId = StandInServer.get().users().registerAccount("login-ok", "secret1", "login-ok@mail.example", null);
        LoginActivity activity = logIn("login-ok", "secret1");
        // Finishing is the signal that the login succeeded and the main screen was started.
        Host.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Session flags are kept as strings, with "1" meaning set.
        assertEquals("1", prefs.get("login_state"));
        assertEquals("login-ok", prefs.get("login_username"));
        assertEquals("secret1", prefs.get("login_password"));
        assertEquals(userId, prefs.get("user_id"));
        assertFalse(prefs.get("token").isEmpty());
        assertEquals("1", prefs.get("if_auto_login"));
        // The "login" broadcast must be the first one the application sent during this test.
        assertEquals("login", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(savedNames().contains("login-ok"));
        // Besides the name list, the password is also kept in the AccountStore, keyed by user
        // name.
        assertEquals("secret1", new AccountStore().loadAccounts().get("login-ok"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        StandInServer.get().users().registerAccount("login-wrong", "secret1", null, null);
        LoginActivity activity = logIn("login-wrong", "secret2");
        // A refused login produces no finish, only a toast, so the test waits for the toast and
        // then compares its text with the server's reply.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An empty string here means no login state was written by the failed attempt.
        assertEquals("", prefs.get("login_state"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void savedNamesAccountsAndTheLastLoginFillTheForm() throws Exception {
        // Two sources are seeded before the screen opens: the serialized name list containing
        // "old-user", and an AccountStore entry "saved-user" with "pw-saved". The last login
        // ("old-user" with "pw-old") is seeded as well.
        prefs.putString("username_list", LoginActivity.serializeList(new ArrayList<String>(Arrays.asList("old-user"))));
        HashMap<String, String> saved = new HashMap<String, String>();
        saved.put("saved-user", "pw-saved");
        new AccountStore().saveAccounts(AccountStore.toJson(saved));
        prefs.putString("login_username", "old-user");
        prefs.putString("login_password", "pw-old");
        LoginActivity activity = open();
        assertEquals("old-user", text(activity, R.id.zf_login_email));
        assertEquals("pw-old", text(activity, R.id.zf_login_psw));
        // Opening merges both sources into the name list, with names already in the list first and
        // AccountStore names appended after them.
        assertEquals(Arrays.asList("old-user", "saved-user"), savedNames());
        // Each stored account's password is also copied into a preference keyed by the user name
        // itself.
        assertEquals("pw-saved", prefs.get("saved-user"));
        // Typing a saved name fills its password; emptying the name empties it.
        ((TextView) activity.findViewById(R.id.zf_login_email)).setText("saved-user");
        assertEquals("pw-saved", text(activity, R.id.zf_login_psw));
        ((TextView) activity.findViewById(R.id.zf_login_email)).setText("");
        assertEquals("", text(activity, R.id.zf_login_psw));
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirScreens() {
        LoginActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        ((TextView) activity.findViewById(R.id.zf_login_email)).setText("someone@mail.example");
        // Forgotten password passes whatever is in the e-mail field as the "username" extra.
        activity.findViewById(R.id.tv_forget_password).performClick();
        Intent find = shadow.getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("someone@mail.example", find.getStringExtra("username"));
        activity.findViewById(R.id.tv_register).performClick();
        // Register is started for a result, so the account created later can come back to this
        // screen.
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(ZFHasOrNotDeviceActivity.class.getName(), register.intent.getComponent().getClassName());
        assertTrue(register.intent.getBooleanExtra("isRegister", false));
        // "yes" hands the request on, so the registration's result (its account) comes back here and fills the form.
        ZFHasOrNotDeviceActivity hasDevice = Robolectric.buildActivity(ZFHasOrNotDeviceActivity.class, register.intent).setup().get();
        hasDevice.findViewById(R.id.btn_have_device_yes).performClick();
        Intent info = shadowOf(hasDevice).getNextStartedActivity();
        assertEquals(ZFRegisterInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue((info.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // receiveResult delivers RESULT_OK for the original register request, and the UserName and
        // PassWord extras become the form's contents.
        shadow.receiveResult(register.intent, Activity.RESULT_OK,
                new Intent().putExtra("UserName", "new@mail.example").putExtra("PassWord", "newpass1"));
        assertEquals("new@mail.example", text(activity, R.id.zf_login_email));
        assertEquals("newpass1", text(activity, R.id.zf_login_psw));
    }
}
