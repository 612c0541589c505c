package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.login.AccountStore;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.openmatics.data.RegisterInfo;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;
import server.Uploads;
import server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZFRegisterActivityTest {

    /**
     * INFO_FIELDS and INFO_LABELS are parallel arrays: field i is named by label i in the
     * empty-field toast, and eachEmptyInfoFieldShowsItsLabel needs this order to match the order
     * in which the info screen checks its fields.
     */
    private static final int[] INFO_FIELDS = {R.id.zf_reigster_garage, R.id.zf_reigster_first_name,
            R.id.zf_reigster_family_name, R.id.zf_reigster_country, R.id.zf_reigster_postcode, R.id.zf_reigster_phone_number};
    private static final int[] INFO_LABELS = {R.string.zf_register_garage, R.string.zf_register_first_name,
            R.string.zf_register_family_name, R.string.mine_tv_areas, R.string.zf_post_code, R.string.zf_register_phone_number};

    private Context app;
    private Users users;

    @Before
    public void setUp() {
        // Must run before any activity is built: it clears the app's singletons left by the
        // previous test and gives ActivityThread its system context.
        Host.prepare();
        // The server's account store lets tests seed accounts and read the picture code the server
        // issued.
        users = StandInServer.start().users();
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started activity of that type, skipping others (all screens share one list). */
    static Intent started(Class<?> type) {
        // Each call consumes intents from the queue, so an intent of another type skipped here is
        // gone for later calls. With queue [A, B], started(B) drops A and returns B, and a later
        // started(A) returns null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private String toast() {
        // Only the newest toast is read, so each check must come before any later toast replaces
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The account screen as the register info screen opens it. */
    private static ZFRegisterActivity openRegister() {
        // Sent as the "info" extra, in place of what the info screen forwards once its form
        // passes; the last three values are empty.
        RegisterInfo info = new RegisterInfo("Garage", "Ann", "Lee", "Canada", "H2X", "5550100", "", "", "");
        return start(ZFRegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZFRegisterActivity.class)
                .putExtra("info", info));
    }

    /** Asks for the picture code of the e-mail and waits until its picture shows; returns the code. */
    private String pictureCode(ZFRegisterActivity activity, String email) {
        type(activity, R.id.zf_reigster_email, email);
        activity.findViewById(R.id.zf_register_identify_code).performClick();
        // The code view's text empties once the picture is loaded as its background; the next line
        // checks that a background was set.
        Host.waitFor(() -> text(activity, R.id.zf_register_identify_code).isEmpty());
        assertNotNull(activity.findViewById(R.id.zf_register_identify_code).getBackground());
        // The code is read from the server's record, because the picture itself cannot be read in
        // a test.
        return users.issuedCode(email);
    }

    /** Fills password, confirmation and code, then "register" and "I agree" in the terms popup. */
    private static void agree(ZFRegisterActivity activity, String password, String confirm, String code) {
        type(activity, R.id.zf_reigster_password, password);
        type(activity, R.id.zf_reigster_confirm_password, confirm);
        type(activity, R.id.zf_reigster_input_identify_code, code);
        // Register opens the terms popup, taken here as the latest dialog; its confirm button goes
        // on with the registration.
        activity.findViewById(R.id.zf_register_user_btn).performClick();
        ((ItemClickPopup) ShadowDialog.getLatestDialog()).confirmButton.performClick();
    }

    @Test
    public void newAccountRegistersFillsTheLoginFormAndLeadsToActivation() throws Exception {
        String email = "reg-new@mail.example";
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.tv_register).performClick();
        ZFHasOrNotDeviceActivity device = start(ZFHasOrNotDeviceActivity.class, started(ZFHasOrNotDeviceActivity.class));
        device.findViewById(R.id.btn_have_device_yes).performClick();
        // The login screen must stay open after "yes", because the test later reads the account it
        // fills into its form.
        assertFalse(login.isFinishing());
        ZFRegisterInfoActivity info = start(ZFRegisterInfoActivity.class, started(ZFRegisterInfoActivity.class));
        String[] values = {"Garage", "Ann", "Lee", "Canada", "H2X", "5550100"};
        for (int i = 0; i < INFO_FIELDS.length; i++) {
            type(info, INFO_FIELDS[i], values[i]);
        }
        info.findViewById(R.id.zf_register_user_btn).performClick();
        ZFRegisterActivity register = start(ZFRegisterActivity.class, started(ZFRegisterActivity.class));

        // pictureCode is evaluated as an argument, so the code is fetched before the form is
        // filled and submitted.
        agree(register, "newpass1", "newpass1", pictureCode(register, email));
        Intent[] activate = new Intent[1];
        // The one-element array lets the lambda both wait for the activation intent and keep it
        // for the checks below.
        Host.waitFor(() -> (activate[0] = started(ZFActivateDeviceActivity.class)) != null);
        assertEquals(1, activate[0].getIntExtra("FromRegister", 0));
        assertEquals(email, activate[0].getStringExtra("UserName"));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.register_ok)));
        // The new account logged in, is saved, and the login screen's form holds it.
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        assertEquals("1", prefs.get("login_state"));
        assertEquals("newpass1", new AccountStore().loadAccounts().get(email));
        assertEquals(email, text(login, R.id.zf_login_email));
        assertEquals("newpass1", text(login, R.id.zf_login_psw));
        List<Uploads.Upload> uploads = StandInServer.get().uploads().received("/usage/registration-info");
        // The newest upload is taken, so only this registration's body is checked.
        String body = uploads.get(uploads.size() - 1).body;
        // Passing body as the message shows the whole JSON if the check fails; user_id must match
        // the value stored at login.
        assertTrue(body, body.contains("\"email\":\"" + email + "\"")
                && body.contains("\"user_id\":\"" + prefs.get("user_id") + "\"") && body.contains("\"company\":\"Garage\""));
    }

    @Test
    public void eachEmptyInfoFieldShowsItsLabel() {
        ZFRegisterInfoActivity info = start(ZFRegisterInfoActivity.class, new Intent(app, ZFRegisterInfoActivity.class));
        for (int i = 0; i < INFO_FIELDS.length; i++) {
            // At pass i, fields 0 to i-1 hold "x" and field i is empty, so the toast must name
            // label i. For example, pass 0 names the garage label, and pass 3 names mine_tv_areas
            // for the country field.
            info.findViewById(R.id.zf_register_user_btn).performClick();
            assertEquals(app.getString(INFO_LABELS[i]) + app.getString(R.string.zf_register_not_null), toast());
            type(info, INFO_FIELDS[i], "x");
        }
    }

    @Test
    public void registrationRefusalsShowTheirStrings() {
        // An existing account with this e-mail makes the final valid submission meet the server's
        // refusal.
        users.registerAccount("reg-taken", "oldpass1", "reg-taken@mail.example", null);
        ZFRegisterActivity activity = openRegister();
        // With no e-mail typed, the code button refuses at once, with no call to the server.
        activity.findViewById(R.id.zf_register_identify_code).performClick();
        assertEquals(app.getString(R.string.register_input_null), toast());
        type(activity, R.id.zf_reigster_email, "not-an-email");
        activity.findViewById(R.id.zf_register_identify_code).performClick();
        assertEquals(app.getString(R.string.mine_bind_email_error), toast());
        // A picture that can't be fetched (no code issued for that account) is told.
        activity.verifyUrl = StandInServer.get().baseUrl() + "/user/codeImage?account=nobody";
        // Message 2 fetches the picture from verifyUrl; no code was issued for this account, so
        // the fetch fails and the failure prompt follows.
        activity.handler.sendEmptyMessage(2);
        Host.waitFor(() -> app.getString(R.string.get_identify_code_fail_prompt).equals(toast()));

        String code = pictureCode(activity, "reg-taken@mail.example");
        agree(activity, "abc", "abc", code);
        // These checks need no waitFor, because the screen answers without the server: a short
        // password, then a confirmation that differs.
        assertEquals(app.getString(R.string.register_password_format), toast());
        agree(activity, "newpass1", "newpass2", code);
        assertEquals(app.getString(R.string.register_password_not_match), toast());
        agree(activity, "newpass1", "newpass1", code + "0");
        // A code one character longer than the issued one is refused at once, with the same 1025
        // string the server gives below.
        assertEquals(app.getString(R.string.register_fail_prompt_1025), toast());
        // An e-mail without the mail part fails the format check; the next step restores the full
        // address.
        type(activity, R.id.zf_reigster_email, "reg-taken");
        agree(activity, "newpass1", "newpass1", code);
        assertEquals(app.getString(R.string.register_email_format), toast());
        type(activity, R.id.zf_reigster_email, "reg-taken@mail.example");
        // The code has the right form but is always wrong: "0000", or "1111" if the issued code is
        // "0000". It reaches the server, hence the waitFor.
        agree(activity, "newpass1", "newpass1", code.equals("0000") ? "1111" : "0000");
        Host.waitFor(() -> app.getString(R.string.register_fail_prompt_1025).equals(toast()));
        // A right code for an e-mail that has an account: the server refuses the registration.
        agree(activity, "newpass1", "newpass1", code);
        Host.waitFor(() -> app.getString(R.string.register_fail_prompt_30001).equals(toast()));
        // A refused registration must post no registration-info upload that mentions the account.
        assertTrue(StandInServer.get().uploads().received("/usage/registration-info").stream()
                .noneMatch(u -> u.body.contains("reg-taken")));
    }

    @Test
    public void noDeviceOpensTheInfoPageOnlineAndThePopupOffline() {
        // The "isRegister" extra opens the device question as part of registration.
        ZFHasOrNotDeviceActivity activity = start(ZFHasOrNotDeviceActivity.class,
                new Intent(app, ZFHasOrNotDeviceActivity.class).putExtra("isRegister", true));
        activity.findViewById(R.id.btn_have_device_no).performClick();
        Intent web = started(ZFWebViewActivity.class);
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        // With no active network info the app sees itself offline, so the same "no" click now
        // shows the popup instead of starting the web view.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_have_device_no).performClick();
        assertTrue(activity.notInternetPopup.isShowing());
        // A click on the popup's content dismisses it.
        activity.notInternetPopup.getContentView().performClick();
        assertFalse(activity.notInternetPopup.isShowing());
    }
}
