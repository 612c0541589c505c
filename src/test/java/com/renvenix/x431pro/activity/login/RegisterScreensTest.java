/*
 * Robolectric tests for the registration flow, password reset, the verification-code help page and
 * the ZIP code dialog. Verification codes come from the StandInServer users store: the tests read
 * the issued code with issuedCode to type the right one. To type a wrong one they pick "0000" or
 * "1111", whichever differs from the issued code. A registration or reset counts as working only
 * when a UserApi login with the new credentials returns code 0.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.module.user.model.UserInfo;
import com.renvenix.x431pro.module.user.model.UserInfoResponse;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;
import server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, password reset, the verification code help and the ZIP code dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {

    private Context app;
    private Users users;

    @Before
    public void setUp() {
        // The users store is kept so tests can register accounts and read the codes the server
        // issued.
        users = StandInServer.start().users();
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setClass overwrites any component on the intent, so callers pass a bare Intent that
        // carries only extras.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    /** Fills e-mail and picture code (fetched by a tap on the picture) as the watchers check them. */
    private RegistActivity fillIn(String email, String password, String confirm) {
        RegistActivity screen = open(RegistActivity.class, new Intent());
        screen.emailEdit.setText(email);
        // Tapping the picture fetches a picture code. pictureCodeCheckBox is ticked once it has
        // arrived, and the code must exist before it can be read back.
        screen.findViewById(R.id.regist_picture).performClick();
        Host.waitFor(() -> screen.pictureCodeCheckBox.isChecked());
        // The picture code is issued under the e-mail address, and the watcher then checks the
        // typed code and ticks pictureCodeValidCheckBox.
        screen.pictureCodeEdit.setText(users.issuedCode(email));
        Host.waitFor(() -> screen.pictureCodeValidCheckBox.isChecked());
        screen.<TextView>findViewById(R.id.regist_password).setText(password);
        screen.<TextView>findViewById(R.id.regist_confirm_password).setText(confirm);
        return screen;
    }

    @Test
    public void anEmailAccountIsRegisteredAndHandedToTheLoginForm() {
        RegistActivity screen = fillIn("reg-new@mail.example", "secret12", "secret12");
        // Register is enabled only when the e-mail, the picture code and the matching passwords
        // are all accepted.
        assertTrue(screen.registerButton.isEnabled());
        screen.registerButton.performClick();
        Host.waitFor(() -> screen.isFinishing());
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals("reg-new@mail.example", finish.getStringExtra("UserName"));
        // A login result code of 0 means the server accepted the new credentials.
        assertEquals(0, new UserApi(app).login("reg-new@mail.example", "secret12").getCode());
        RegisterFinishActivity done = open(RegisterFinishActivity.class, finish);
        done.findViewById(R.id.register_finish_update).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The finish button sends "show_update" and then "com.launch.regist_success", which
        // carries the password, so these must be the last two broadcasts.
        assertEquals("show_update", sent.get(sent.size() - 2).getAction());
        assertEquals("com.launch.regist_success", sent.get(sent.size() - 1).getAction());
        assertEquals("secret12", sent.get(sent.size() - 1).getStringExtra("PassWord"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void withPhoneLoginThePhoneIsCheckedByItsSmsCode() {
        // With current_country set to "CN", a valid e-mail and password are not enough: register
        // stays disabled until the phone is verified.
        com.renvenix.framework.config.PreferencesManager.getInstance(app).putString("current_country", "CN");
        RegistActivity screen = fillIn("reg-phone@mail.example", "secret12", "secret12");
        assertFalse(screen.registerButton.isEnabled());
        screen.phoneEdit.setText("13800000077");
        screen.getCodeButton.performClick();
        // The get-code button disables itself once the SMS code request is under way, which is the
        // signal that a code was issued.
        Host.waitFor(() -> !screen.getCodeButton.isEnabled());
        screen.phoneCodeEdit.setText(users.issuedCode("13800000077"));
        Host.waitFor(() -> screen.phoneCodeCheckBox.isChecked());
        screen.registerButton.performClick();
        Host.waitFor(() -> screen.isFinishing());
        assertEquals(0, new UserApi(app).login("13800000077", "secret12").getCode());
    }

    @Test
    public void wrongEntriesKeepRegisterDisabled() {
        RegistActivity screen = fillIn("reg-wrong@mail.example", "secret12", "secret13");
        assertFalse(screen.registerButton.isEnabled());
        // Whichever of "0000" and "1111" differs from the issued code is used, so the typed code
        // is always wrong.
        screen.pictureCodeEdit.setText(users.issuedCode("reg-wrong@mail.example").equals("0000") ? "1111" : "0000");
        // The picture code is checked without blocking the test, so the test waits for the error
        // to appear instead of reading it at once.
        Host.waitFor(() -> screen.pictureCodeEdit.getError() != null);
        assertFalse(screen.pictureCodeValidCheckBox.isChecked());
        screen.emailEdit.setText("not-an-address");
        // The e-mail format check runs as the text changes, so no wait is needed here.
        assertFalse(screen.emailCheckBox.isChecked());
        assertEquals(app.getString(R.string.register_email_format), screen.emailEdit.getError().toString());
    }

    private String codeFor(String account) {
        // The code is issued through UserApi, as the forgotten-password screen would request it,
        // and then read back from the server's store.
        new UserApi(app).requestVerifyCode(account, "en", "3", null);
        return users.issuedCode(account);
    }

    private ResetPasswordActivity reset(String account, String code, String password, String confirm) {
        // The account and code arrive as extras, as if passed on from the previous step, and the
        // passwords are then typed and submitted.
        ResetPasswordActivity screen = open(ResetPasswordActivity.class,
                new Intent().putExtra("account", account).putExtra("code", code));
        screen.passwordEdit.setText(password);
        screen.confirmPasswordEdit.setText(confirm);
        screen.findViewById(R.id.reset_password_submit).performClick();
        return screen;
    }

    @Test
    public void aNewPasswordIsSetWithTheMailedCode() {
        users.registerAccount("reset-user", "oldpass1", "reset-user@mail.example", "");
        // The reset is requested by e-mail address, yet the login afterwards uses the account
        // name, so both must refer to the same user.
        ResetPasswordActivity screen = reset("reset-user@mail.example", codeFor("reset-user@mail.example"), "newpass1", "newpass1");
        Host.waitFor(() -> screen.isFinishing());
        assertEquals(app.getString(R.string.reset_password_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new UserApi(app).login("reset-user", "newpass1").getCode());
    }

    @Test
    public void aResetIsRefusedForDifferentPasswordsOrAWrongCode() {
        users.registerAccount("reset-wrong", "oldpass1", "reset-wrong@mail.example", "");
        // Different passwords are refused at once with a toast, before the code "0000" could
        // matter.
        reset("reset-wrong", "0000", "newpass1", "newpass2");
        assertEquals(app.getString(R.string.register_password_not_match), ShadowToast.getTextOfLatestToast());
        // A code is issued first, so the wrong one is checked against a code that really exists.
        String wrong = codeFor("reset-wrong").equals("0000") ? "1111" : "0000";
        ResetPasswordActivity screen = reset("reset-wrong", wrong, "newpass1", "newpass1");
        // A wrong code brings the server's 110101 failure text, and the screen stays open.
        Host.waitFor(() -> app.getString(R.string.reset_password_fail_prompt_110101).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theCodeHelpPageShowsAndBackCloses() {
        HowToGetJointVerifyCodeActivity help = open(HowToGetJointVerifyCodeActivity.class, new Intent());
        assertEquals(app.getString(R.string.get_identify_code_head), help.<TextView>findViewById(R.id.tv_title).getText().toString());
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(help.isFinishing());
    }

    @Test
    public void theZipCodeDialogSubmitsOnlyATypedCode() {
        UserInfo user = new UserInfo();
        // The dialog must show the country name for this country value, as asserted after show().
        user.setCountry("325");
        UserInfoResponse info = new UserInfoResponse();
        info.setData(user);
        String[] submitted = new String[1];
        // The anonymous subclass captures the zip code instead of submitting it. The one-element
        // array lets the inner class write the value back to the test.
        AddZipcodeDialog dialog = new AddZipcodeDialog(Robolectric.setupActivity(android.app.Activity.class), info) {
            @Override
            public void submitZipcode(String zipcode) {
                submitted[0] = zipcode;
            }
        };
        dialog.show();
        assertEquals("United States", dialog.<TextView>findViewById(R.id.countryname).getText().toString());
        assertFalse(dialog.submitButton.isEnabled());
        // Whitespace only does not count as a typed code.
        dialog.zipcodeInput.setText("  ");
        assertFalse(dialog.submitButton.isEnabled());
        dialog.zipcodeInput.setText("90210");
        dialog.submitButton.performClick();
        assertEquals("90210", submitted[0]);
    }
}
