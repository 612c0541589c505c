/*
 * Lets a user reset a forgotten password by proving control of a phone number or email address.
 * Each server call is started by a request id through startRequest, run by doInBackground and
 * answered in onSuccess or onFailure. These methods share the entered values through fields such
 * as phoneOrEmail, retrieveCode and password. The reset button starts disabled, and in this code
 * only a code check that returns status 0 enables it, so getVerifyCode and the check must come
 * before onClick can send the reset. A successful reset clears stored login state and saved
 * passwords, broadcasts the change and closes the screen.
 */
package com.renvenix.x431pro.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LcEditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.utils.language.LangManager;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.module.user.model.UserInfo;
import com.renvenix.x431pro.module.user.model.UserInfoResponse;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：找回密码Activity
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Makes every server call; when it is null, doInBackground falls through to the superclass for
     * every id.
     */
    private UserApi service;
    private String userName;
    /**
     * account is the phone or email field read at click time and is used only to blank stored
     * entries after a reset; password and confirmPassword are sent in the reset request.
     */
    private String account, password, confirmPassword;
    TextView titleView;
    TextView getCodeView;
    private TextView tipsView;
    private PreferencesManager preferences;
    private String intentUsername;
    private LcEditText usernameEdit, passwordEdit, confirmPasswordEdit;
    ClearEditText phoneOrEmailEdit, retrieveCodeEdit, snEdit;
    private Spinner retrieveWaySpinner;
    ArrayList<String> wayList;
    /**
     * Selected retrieval way: wayPhone (0) or wayEmail (1), the same numbers as the phone and
     * email positions in wayList.
     */
    int retrieveWay;
    ArrayAdapter<String> wayAdapter;
    Button findPasswordButton;
    /**
     * Serial number passed to the user-info lookup.
     */
    String serialNumber;
    /**
     * Stays null until a user-info lookup returns status 0 with data, and is set back to null when
     * that lookup fails or returns another status.
     */
    UserInfo userInfo;
    /**
     * Request ids such as this one are the keys that doInBackground, onSuccess and onFailure
     * switch on, so each must stay distinct from the others.
     */
    private final int requestUserInfo = 201;

    /**
     * Captured by getVerifyCode and reused by the code check and the reset, so those requests
     * target the value entered when the code was asked for, not what the field holds later.
     */
    String phoneOrEmail;
    private boolean isEmailBound;
    boolean isMobileBound;
    private final int requestGetCode = 202;
    private final int requestCheckCode = 203;

    private final int wayEmail = 1;
    private final int wayPhone = 0;
    /**
     * Server status codes compared with response.getCode(); 0 means success throughout this class.
     */
    private final int codeIdentifyFail1 = 110001;
    private final int codeIdentifyFail2 = 110002;
    private final int codeTokenExpired = 1022;
    private final int codeInvalidToken = 1023;
    private final int codeGetCodeFail = 30009;
    private final int codeGetCodeFail2 = 110003;
    private final int codeNoData = 10001;
    private final int codeGetCodeFrequent = 30031;
    private final int codeResetFail = 110101;

    private final int requestResetPassword = 200;
    private final int codeResetFailUser = 110201;
    private final int codeResetFailPrompt = 110101;
    private final int codeResetFailOther = 110202;
    /**
     * Replaced by the file contents loaded through AccountStore after a successful reset.
     */
    private HashMap<String, String> savedPasswords = new HashMap<String, String>();

    private final int flagZero = 0;
    private final int flagOne = 1;
    /**
     * The password fields below are capped at maxLength + 8, that is 12 + 8 = 20 characters.
     */
    private final int maxLength = 12;
    private String supportEmail = "support@helpdesk.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_layout_findpassword);

        // activity is the inherited context used by toasts, dialogs and sendEmail, so it has to be
        // set before any of them run.
        activity = this;
        setTitle(R.string.login_find_password);
        setSubtitle(R.string.zf_password_reset);
        service = new UserApi(this);
        Bundle bundle = getIntent().getExtras();
        intentUsername = bundle.getString("username");
        preferences = PreferencesManager.getInstance(activity);

        wayList = new ArrayList<String>();
        // Phone goes in at index 0 and email at index 1 so that a spinner position equals wayPhone
        // or wayEmail.
        wayList.add(flagZero, getString(R.string.retrieve_password_phone_way));
        wayList.add(flagOne, getString(R.string.retrieve_password_email_way));

        // Without phone login only the email way is offered, so it becomes the starting way.
        if (!VehicleUtils.hasPhoneLogin(activity)) {
            retrieveWay = wayEmail;
        } else {
            retrieveWay = wayPhone;
        }
        isEmailBound = false;
        isEmailBound = false;
        // The checked layout draws the closed spinner and the dropdown layout draws the open list.
        wayAdapter = new ArrayAdapter<String>(activity,
                R.layout.spinner_checked, wayList);
        wayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

        userInfo = null;
        noticeLayout.setVisibility(View.GONE);
        getCodeView = (TextView) findViewById(R.id.btn_getvcode);
        getCodeView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_phoneoremail_title);

        findPasswordButton = (Button) findViewById(R.id.btn_findpass);
        findPasswordButton.setOnClickListener(this);
        // Kept disabled until a code check returns status 0 in onSuccess.
        findPasswordButton.setEnabled(false);

        snEdit = (ClearEditText) findViewById(R.id.edit_sn);
        snEdit.addTextChangedListener(new SnTextWatcher(this));

        usernameEdit = (LcEditText) findViewById(R.id.edit_username);
        phoneOrEmailEdit = (ClearEditText) findViewById(R.id.edit_phoneoremail);
        retrieveCodeEdit = (ClearEditText) findViewById(R.id.edit_retrieve_code);
        retrieveCodeEdit.addTextChangedListener(new RetrieveCodeTextWatcher(
                this));
        retrieveWaySpinner = (Spinner) findViewById(R.id.spinner_retrieve_way);
        retrieveWaySpinner.setAdapter(wayAdapter);
        retrieveWaySpinner.setOnItemSelectedListener(new WayItemSelectedListener(this));


        // With only email available the spinner is hidden and the hint, button and title texts
        // switch to their email wording.
        if (!VehicleUtils.hasPhoneLogin(activity)) {
            retrieveWaySpinner.setVisibility(View.GONE);
            phoneOrEmailEdit.setHint(R.string.retrieve_password_email);
            getCodeView.setText(R.string.register_get_identify_code);
            titleView.setText(R.string.register_hint_email);
        }

        snEdit.setOnEditorActionListener(new FindEditorActionListener(this));
        passwordEdit = (LcEditText) findViewById(R.id.editText_password);
        // Limits input to 20 characters.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 8)});
        confirmPasswordEdit = (LcEditText) findViewById(R.id.editText_comfirm_password);
        confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 8)});
        //设置下划线
        tipsView = (TextView) findViewById(R.id.tips);
        String tipText = getString(R.string.zf_find_password_note);
        SpannableString spannableString = new SpannableString(tipText);
        ZFLineSpan zfLineSpan = new ZFLineSpan(supportEmail);
        // If the tip text does not contain the support address, indexOf gives -1 and no span is
        // set; if it is found at, say, index 40, the span covers 40 up to 40 plus the address
        // length.
        int index = tipText.indexOf(supportEmail);
        if (index != -1) {
            spannableString.setSpan(zfLineSpan, index, index + supportEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipsView.setText(spannableString);
        // Without LinkMovementMethod taps on the TextView would not reach the span's onClick.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        if (service != null) {
            switch (id) {
                case requestUserInfo:
                    return service.getUserInfo(LangManager.getLanguage(), serialNumber);
                case requestGetCode:
                    return service.requestVerifyCode(phoneOrEmail, LangManager.getLanguage(), "3", null);
                case requestCheckCode:
                    return service.checkVerifyCode(phoneOrEmail, retrieveCode);
                case requestResetPassword:
                    // The reset sends phoneOrEmail from getVerifyCode together with the code typed
                    // in before the click.
                    return service.resetPassword(phoneOrEmail, password, confirmPassword, retrieveCode);
            }
        }
        return super.doInBackground(id);
    }

    /**
     * Set in onClick and read by both the code check and the reset request.
     */
    String retrieveCode;

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case requestUserInfo:
                if (result != null) {
                    UserInfoResponse response = (UserInfoResponse) result;
                    if (response.getCode() == 0) {
                        userInfo = response.getData();
                        if (userInfo != null) {
                            // A bind flag counts only when it equals 1; any other value is treated
                            // as not bound.
                            isMobileBound = userInfo.getIs_bind_mobile() == 1;
                            isEmailBound = userInfo.getIs_bind_email() == 1;
                            // On the phone way a bound mobile fills the field; otherwise the field
                            // is cleared and shows the phone hint.
                            if (retrieveWay == wayPhone) {
                                if (isMobileBound) {
                                    phoneOrEmailEdit.setText(userInfo.getMobile());
                                } else {
                                    phoneOrEmailEdit.setText("");
                                    phoneOrEmailEdit.setHint(R.string.retrieve_password_phone);
                                }
                            } else {
                                if (isEmailBound) {
                                    phoneOrEmailEdit.setText(userInfo.getEmail());
                                } else {
                                    phoneOrEmailEdit.setText("");
                                    phoneOrEmailEdit.setHint(R.string.retrieve_password_email);
                                }
                                // For email, the code is requested and, when getVerifyCode asked
                                // for it, the countdown started at once, without waiting for the
                                // code response.
                                if (getVerifyCode() && countDownTimer != null) {
                                    countDownTimer.start();
                                }
                            }
                            // An empty user name from the server clears the user name field.
                            if (!StringUtils.isEmpty(userInfo.getUser_name())) {
                                usernameEdit.setText(userInfo.getUser_name());
                            } else {
                                usernameEdit.setText("");
                            }
                        } else {
                            phoneOrEmailEdit.setText("");
                            if (retrieveWay == wayPhone) {
                                phoneOrEmailEdit.setHint(R.string.retrieve_password_phone);
                            } else {
                                phoneOrEmailEdit.setHint(R.string.retrieve_password_email);
                            }
                        }
                    } else {
                        // A non-zero status clears the stored user and both fields, shows the hint
                        // for the current way, and tells the user no phone or email was found.
                        userInfo = null;
                        usernameEdit.setText("");
                        phoneOrEmailEdit.setText("");
                        if (retrieveWay == wayPhone) {
                            phoneOrEmailEdit.setHint(R.string.retrieve_password_phone);
                        } else {
                            phoneOrEmailEdit.setHint(R.string.retrieve_password_email);
                        }
                        ToastUtils.show(activity, R.string.retrieve_password_phone_and_email_null);
                    }
                }
                break;

            case requestGetCode:
                // Dismissed first because getVerifyCode showed the loading dialog before starting
                // this request.
                LoadingDialog.dismiss(this);
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.getCode() == 0) {
                        // The countdown starts only on status 0, followed by a popup with a single
                        // OK button.
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                        ItemClickPopup dialog = new ItemClickPopup(activity, '\0');
                        dialog.addButton(R.string.OK, true, null);
                        dialog.show();
                    } else if (response.getCode() == codeNoData) {
                        // this code is ignored without a prompt
                        return;
                    } else if (response.getCode() == codeIdentifyFail1) {
                        ToastUtils.show(this, R.string.get_identify_code_fail_prompt_110001);
                    } else if (response.getCode() == codeIdentifyFail2) {
                        ToastUtils.show(this, R.string.get_identify_code_fail_prompt_110002);
                    } else if (response.getCode() == codeGetCodeFail) {
                        ToastUtils.show(this, R.string.get_identify_code_fail_prompt_30009);
                    } else if (response.getCode() == codeGetCodeFrequent) {
                        if (retrieveWay == wayPhone) {
                            ToastUtils.show(this, R.string.retrieve_password_get_vcode_frequently);
                        } else {
                            ToastUtils.show(this, R.string.retrieve_password_get_vcode_frequently_mail);
                        }
                        // Nothing follows the switch, so this return ends the method just as a
                        // break would.
                        return;
                    } else {
                        ToastUtils.show(this, R.string.get_identify_code_fail_prompt);
                    }
                }
                break;

            case requestCheckCode:
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    // Only status 0 enables the reset button; codes other than codeResetFailPrompt
                    // give no message.
                    if (response.getCode() == 0) {
                        findPasswordButton.setEnabled(true);
                    } else if (response.getCode() == codeResetFailPrompt) {
                        ToastUtils.show(this, R.string.reset_password_fail_prompt_110101);
                    }
                }
                break;

            case requestResetPassword:
                LoadingDialog.dismiss(this);
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    boolean isSuccess = (response.getCode() == 0);
                    if (isSuccess) {
                        ToastUtils.show(this, R.string.reset_password_succeed);
                        if (preferences != null) {
                            // Clears the saved token and password and sets login and auto-login
                            // state to "0", so the old credentials are not reused on the next
                            // start.
                            preferences.put("token", "");
                            preferences.put("login_state", "0");
                            preferences.put("if_auto_login", "0");
                            preferences.put("login_password", "");
                            if (!StringUtils.isEmpty(userName)) {
                                preferences.put(userName, "");
                            }
                            // The entries keyed by the user name and by the account are blanked as
                            // well.
                            preferences.put(account, "");
                        }

                        if (activity != null) {
                            // Tells receivers of "RESET_PASSWORD" which user name was reset.
                            Intent intent = new Intent("RESET_PASSWORD");
                            intent.putExtra("username", userName);
                            activity.sendBroadcast(intent);
                        }
                        AccountStore accountFile = new AccountStore();
                        savedPasswords = accountFile.loadAccounts();
                        boolean isNeedSave = false;
                        // A stored entry is blanked only if it differs from the new password; for
                        // example a stored "old1" against the new "new2" becomes "", while an
                        // entry already equal to the new password is kept.
                        if (savedPasswords.containsKey(userName)) {
                            if (!password.equals(savedPasswords.get(userName))) {
                                savedPasswords.put(userName, "");
                                isNeedSave = true;
                            }
                        }
                        if (savedPasswords.containsKey(account)) {
                            if (!password.equals(savedPasswords.get(account))) {
                                savedPasswords.put(account, "");
                                isNeedSave = true;
                            }
                        }
                        // The file is rewritten only if an entry changed; a write error is printed
                        // and the screen still closes.
                        if (isNeedSave) {
                            try {
                                accountFile.saveAccounts(AccountStore.toJson(savedPasswords));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    } else {
                        // codeResetFailOther and any unlisted code show the same generic failure
                        // message.
                        switch (response.getCode()) {
                            case codeResetFailOther:
                                ToastUtils.show(this, R.string.reset_password_fail);
                                break;
                            case codeResetFailPrompt:
                                ToastUtils.show(this, R.string.reset_password_fail_prompt_110101);
                                break;
                            case codeResetFailUser:
                                ToastUtils.show(this, R.string.reset_password_fail_prompt_110201);
                                break;
                            default:
                                ToastUtils.show(this,
                                        R.string.reset_password_fail);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        // The superclass handles the failure first, then each id restores its own state.
        super.onFailure(id, errorCode, msg);
        switch (id) {
            case requestUserInfo:
                // Leaves the screen in the same state as a user-info response with a non-zero
                // status.
                userInfo = null;
                phoneOrEmailEdit.setText("");
                if (retrieveWay == wayPhone) {
                    phoneOrEmailEdit.setHint(R.string.retrieve_password_phone);
                } else {
                    phoneOrEmailEdit.setHint(R.string.retrieve_password_email);
                }
                usernameEdit.setText("");
                ToastUtils.show(activity, R.string.retrieve_password_phone_and_email_null);
                break;
            case requestGetCode:
                LoadingDialog.dismiss(this);
                break;
            case requestCheckCode:
                break;
            case requestResetPassword:
                // Closes the loading dialog opened by onClick before showing the failure message.
                LoadingDialog.dismiss(activity);
                ToastUtils.show(this, R.string.reset_password_fail);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_findpass:
                // An empty phone or email field stops the click with no message.
                account = phoneOrEmailEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                retrieveCode = retrieveCodeEdit.getText().toString();
                if (TextUtils.isEmpty(retrieveCode)) {
                    ToastUtils.show(activity, R.string.reset_password_input_identificode);
                    return;
                }
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(activity, R.string.reset_password_input_password);
                    return;
                } else {
                    // An invalid password shows two toasts: the general error and the character
                    // rule.
                    if (!StringUtils.isValidPassword(password)) {
                        ToastUtils.show(activity, R.string.reset_password_password_error);
                        ToastUtils.show(activity, R.string.register_password_char_error);
                        return;
                    }
                }
                confirmPassword = confirmPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.show(activity, R.string.reset_password_input_confirm_password);
                    return;
                } else {
                    if (!StringUtils
                            .isValidPassword(confirmPassword)) {
                        ToastUtils
                                .show(activity, R.string.reset_password_confirm_password_error);
                        ToastUtils.show(activity, R.string.register_password_char_error);
                        return;
                    }
                }
                // Compared only after both values have passed the format check.
                if (!password.equals(confirmPassword)) {
                    ToastUtils.show(activity, R.string.register_password_not_match);
                    return;
                }
                // Read last because onSuccess uses it to clear preferences and saved passwords.
                userName = usernameEdit.getText().toString();
                // The dialog is dismissed in onSuccess or onFailure for requestResetPassword.
                LoadingDialog.show(activity);
                startRequest(requestResetPassword);
                break;
            case R.id.btn_getvcode:
                // The returned boolean is ignored here; onSuccess uses it for the email way to
                // decide whether to start the countdown.
                getVerifyCode();
                break;
        }
    }

    /**
     * Either an email or a phone format is accepted, whatever the selected way. The selected way
     * only picks the error message. True when the code was asked for.
     */
    final boolean getVerifyCode() {
        // Example: with the email way and the input "abc", both format checks fail, the email
        // toast shows and false is returned without any request.
        phoneOrEmail = phoneOrEmailEdit.getText().toString();
        if (!StringUtils.isValidEmail(phoneOrEmail)
                && !StringUtils.isValidPhone(phoneOrEmail)) {
            if (wayEmail == retrieveWay) {
                ToastUtils.show(this, R.string.retrieve_password_email_null);
            } else if (retrieveWay == wayPhone) {
                ToastUtils.show(this, R.string.retrieve_password_phone_null);
            }
        } else {
            LoadingDialog.show(activity);
            startRequest(requestGetCode);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen and returns true so the key event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created when the activity object is built, before onCreate, and tied to this activity so it
     * can update its views.
     */
    CountDownTimer countDownTimer = new VerifyCodeCountDownTimer(this);
    long startTime;

    @Override
    protected void onDestroy() {
        // A running countdown would keep updating this screen's views after it is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public final void sendEmail(String subject, String recipient, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.zf_share_choice_email_way)));
    }

    /**
     * URLSpan is Parcelable, and this inner subclass declares no CREATOR, so lint's ParcelCreator
     * check is suppressed.
     */
    @SuppressLint("ParcelCreator")
    class ZFLineSpan extends URLSpan {

        public ZFLineSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the default link style first, then the underline and blue
            // color are set on top of it.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(getColor(R.color.zf_blue));
        }

        @Override
        public void onClick(View widget) {
            // Replaces URLSpan's default action of opening the URL with a mail chooser that has
            // the support address as recipient and an empty subject and body.
            sendEmail("", supportEmail, "");
        }
    }
}
