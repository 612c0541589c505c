/*
 * Runs an account sign-up screen that collects an email, a password and a four-character emailed
 * code, completing a RegisterInfo taken from the launching Intent. Tapping the code view validates
 * the email and requests an emailed code. checkRegisterInfo validates the form and stores
 * password, email and code, then starts a code check whose success leads straight into the
 * register call. Each server call starts with request and a code that doInBackground turns into a
 * UserApi call and that onSuccess or onFailure then handle. After registration succeeds, the user
 * id is saved, the data is uploaded with the latest status result, the credentials are broadcast
 * and cached files are deleted.
 */
package com.renvenix.x431pro.openmatics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.framework.utils.device.DeviceIdUtil;
import com.renvenix.gmap.map.logic.model.MapCallback;
import com.renvenix.gmap.map.net.callback.StatusResultListener;
import com.renvenix.golo3.util.EmailChecker;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.login.AccountStore;
import com.renvenix.x431pro.module.net.NetResponse;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.module.user.model.CountryInfo;
import com.renvenix.x431pro.module.user.model.UserResponse;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.RegisterInfo;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements StatusResultListener so onStatusResult can hand over the status object that the
 * upload after registration includes.
 */
public class ZFRegisterActivity extends BaseActivity implements
        View.OnClickListener, StatusResultListener {
    /**
     * These form fields are read only when a request is built or checkRegisterInfo runs;
     * identifyCodeInput must hold exactly four characters to reach the code check.
     */
    ClearEditText passwordInput, confirmPasswordInput, emailInput, identifyCodeInput;
    /**
     * Clicking this view sends the email-code request through submitEmail; it does not check a
     * code.
     */
    TextView identifyCodeView;

    /**
     * The user register information.
     */
    RegisterInfo userInfo;

    /**
     * The identify code image url.
     */
    String verifyUrl;

    /**
     * The identify code.
     */
    String identifyCode;

    /**
     * The identify code image drawable.
     */
    Drawable drawable;
    /**
     * Filled from the cached country file in onCreate; stays null when that file does not exist.
     */
    private CountryInfo countryInfo;
    /**
     * Passed first to the register call; stays null when no country file was found at creation.
     */
    private String countryNcode;
    /**
     * Holds the latest non-null status object from onStatusResult and is passed to buildUserJson
     * after registration; it is null if none has arrived.
     */
    private MapCallback statusResult;
    private UserApi registerApi;
    /**
     * Appended to the data directory to form the country cache path; both the back key and a
     * successful registration delete that file.
     */
    private String countryInfoFileName = "countryInfo.ini";
    /**
     * This picture file is removed from the data directory after a successful registration, and
     * only if it exists.
     */
    String codePicFileName = "codepic.png";
    /**
     * Replaced by the stored accounts when registration succeeds and account saving is enabled, so
     * the initial empty map is discarded.
     */
    HashMap<String, String> accountMap = new HashMap<String, String>();

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;

    /**
     * common service id
     */
    private final int registerRequest = 200, sendEmailCodeRequest = 201, phoneCodeRequest = 2011, fetchCountryRequest = 202, verifyCodeRequest = 203,
            phoneRequest = 2031, checkEmailRequest = 204;

    /**
     * response code
     */
    private final int resultOk = 0, errorCode1024 = 1024,
            errorCode1025 = 1025, errorCode30001 = 30001, errorCode30002 = 30002,
            errorCode30003 = 30003, errorCode30006 = 30006, errorCode30007 = 30007,
            errorCode30009 = 30009, errorCode30010 = 30010, errorCode30011 = 30011,
            errorCode30012 = 30012, errorCode30013 = 30013, errorCode30014 = 30014,
            errorCode30015 = 30015, errorCode30027 = 30027;
    /**
     * Holds at most the one country display name read in onCreate, because it is cleared before
     * that name is added.
     */
    private    ArrayList<String> emailHistory = new ArrayList<>();
    private int timeoutSeconds = 60;

    /**
     * Built with this activity; onSuccess sends it message 2 once the code image URL has been
     * stored in verifyUrl.
     */
    Handler handler = new RegisterHandler(this);

    /**
     * The register call back.
     */
    UploadCallback registerCallback = new RegisterCallback(this);

    /**
     * Inflates the layout, takes the RegisterInfo extra and wires the listeners. If the country
     * cache file exists, it is loaded into countryInfo and countryNcode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_register_activity);
        initWindow();
        initTitle();
        if (getIntent() != null) {
            userInfo = (RegisterInfo) getIntent().getSerializableExtra("info");
            if (userInfo == null) {
                // finish only schedules closing, so the rest of the setup still runs during this
                // call.
                finish();
            }
        }
        findViewById(R.id.zf_register_user_btn).setOnClickListener(this);
        emailInput = (ClearEditText) findViewById(R.id.zf_reigster_email);
        emailInput.setOnEditorActionListener(new RegisterEditorActionListener(this));
        passwordInput = (ClearEditText) findViewById(R.id.zf_reigster_password);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.zf_reigster_confirm_password);

        identifyCodeInput = (ClearEditText) findViewById(R.id.zf_reigster_input_identify_code);

        identifyCodeView = (TextView) findViewById(R.id.zf_register_identify_code);
        registerApi = new UserApi(mContext);
        identifyCodeView.setOnClickListener(this);
        emailInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        // Called before the path under the data directory is built, as the back-key path and the
        // success path also do.
        VehicleUtils.prepareStorage();
        String registerInfofile = PathUtils.getDataDir() + countryInfoFileName;
        File file = new File(registerInfofile);
        if (file.exists()) {
            countryInfo = loadCountryInfo(registerInfofile);
            emailHistory.clear();
            // loadCountryInfo never returns null, but getDisplay can be null when no line in the
            // file had four fields.
            emailHistory.add(countryInfo.getDisplay());
            countryNcode = countryInfo.getNcode();

        }
    }

    /**
     * Reads the file line by line and applies each line that splits on '|' into exactly four
     * parts, so the last such line wins. For "A|B|1|2" the display is A, ncode B, is_sms 1 and
     * pre_code 2. A line like "A|B|1|" splits into three parts, because split drops trailing empty
     * strings, and is skipped. Any read or parse error is logged and the partly filled object is
     * still returned.
     */
    private static CountryInfo loadCountryInfo(String mConfigFileString) {
        CountryInfo info = new CountryInfo();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(mConfigFileString));
            String config = null;
            while ((config = bufferedReader.readLine()) != null) {
                String[] configArr = config.split("\\|");
                if (configArr != null && configArr.length == 4) {
                    info.setDisplay(configArr[0]);
                    info.setNcode(configArr[1]);
                    // A non-numeric third field throws here after display and ncode are already
                    // set; the generic catch keeps those values.
                    info.setIs_sms(Integer.parseInt(configArr[2]));
                    info.setPre_code(Integer.parseInt(configArr[3]));
                }
            }
        } catch (FileNotFoundException e) {
            CLog.printStack(e);
        } catch (IOException e) {
            CLog.printStack(e);
        } catch (Exception e) {
            CLog.printStack(e);
        } finally {
            // Closed in finally so the reader is released on both the success path and the error
            // path.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    CLog.printStack(e);
                }
            }
        }
        return info;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zf_register_identify_code:
                submitEmail();
                break;
            case R.id.zf_register_user_btn:
                // The message is the first part, then the lowercased title, then the second part.
                // The span starts after the first part and covers the title's length: with a
                // 13-character first part and a 5-character title it covers indices 13 to 18.
                String pointStr = getString(R.string.zf_register_terms_and_condition);
                final ItemClickPopup itemClickPopup = new ItemClickPopup(mContext);
                String spanStr1 = getString(R.string.zf_register_agreement_detail_frist);
                String spanStr2 = getString(R.string.zf_register_agreement_detail_second);
                String urlStr = "https://aftermarket.example/go/en/service/diagnostics/diagnostics-for-passenger-cars/";
                String showStr = spanStr1 + pointStr.toLowerCase() + spanStr2;
                SpannableString spannableString = new SpannableString(showStr);
                // Clicking this span opens the in-app web view rather than URLSpan's default of
                // handing the URL to an outside viewer.
                ZFLineSpan lineSpan = new ZFLineSpan(mContext, urlStr);
                // setSpan为字符串URL设置超链接
                spannableString.setSpan(lineSpan, spanStr1.length(), spanStr1.length() + pointStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                final String agree = getString(R.string.zf_register_iagree);
                itemClickPopup.setTitleText(pointStr);
                itemClickPopup.messageView.setText(spannableString);
                // LinkMovementMethod is what lets the span inside the TextView receive clicks.
                itemClickPopup.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                itemClickPopup.setCancelable(true);
                // A placeholder confirm button is set before show. The real listener is attached
                // at the end, after the cancel button has been set up.
                itemClickPopup.setConfirmButton(agree, (View.OnClickListener) null);
                itemClickPopup.show();
                itemClickPopup.cancelButton.setText(getString(R.string.cancel));
                itemClickPopup.showCancel = true;
                itemClickPopup.cancelButton.setVisibility(View.VISIBLE);
                itemClickPopup.cancelListener = null;
                // This second call replaces the confirm handler, so the agree button runs the
                // listener built with this activity.
                itemClickPopup.setConfirmButton(getString(R.string.zf_register_iagree), new RegisterClickListener(this));
                break;
            default:
                break;
        }

    }

    /**
     * Rejects empty input before checking the format, so each case gets its own toast. Only a
     * non-empty, valid address starts sendEmailCodeRequest, and doInBackground reads the field
     * again for it.
     */
    final void submitEmail(){
        if (StringUtils.isEmpty(emailInput.getText().toString())) {
            ToastUtils.showToast(mContext, R.string.register_input_null);
            return;
        }
        if (!EmailChecker.isValid(emailInput.getText().toString())) {
            ToastUtils.showToast(mContext, R.string.mine_bind_email_error);
            return;
        }
        request(sendEmailCodeRequest);
    }
    /**
     * Consumes back presses. It broadcasts LoginActivityKeyBack, deletes the country cache so the
     * next visit starts without it, and closes; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendBroadcast(new Intent("LoginActivityKeyBack"));
            VehicleUtils.prepareStorage();
            String registerInfofile = PathUtils.getDataDir() + countryInfoFileName;
            FileUtils.deleteFile(registerInfofile);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public Object doInBackground(int requestCode) throws CommException {
        // Runs the blocking UserApi call for each request code and returns its result for
        // onSuccess; codes not listed fall through to the base class.
        switch (requestCode) {
            case sendEmailCodeRequest:
                // The email is read from the field, not from userInfo, because userInfo is filled
                // only by checkRegisterInfo.
                return registerApi.sendEmailCode(emailInput.getText().toString(), DeviceIdUtil.getDeviceId(), "2");
            case fetchCountryRequest:
                return registerApi.getCountryList(DeviceIdUtil.getDeviceId());
            case phoneCodeRequest:
                return registerApi.sendPhoneCode(userInfo.getmPhone(), DeviceIdUtil.getDeviceId(), "3", "1");
            case phoneRequest:
                return registerApi.checkCode(userInfo.getmPhone(), "");
            case verifyCodeRequest://邮箱验证
                // Checks the typed code against userInfo's email, so checkRegisterInfo must have
                // stored that email first.
                return registerApi.checkCode(userInfo.getmEmail(), identifyCodeInput.getText().toString());
            case registerRequest:
            // With first name A and family name B the full name is "A B"; a null part becomes the
            // text null.
            String fullName =userInfo.getmFirstName()+" "+ userInfo.getmFamilyName();
                // Uses identifyCode stored by checkRegisterInfo and countryNcode from onCreate;
                // the email and the country are each passed in two argument positions.
                return registerApi.register(countryNcode, userInfo.getmEmail(), "", "", "", identifyCode, userInfo.getmPassword(),
                        "8321", fullName, userInfo.getmEmail(), userInfo.getmPostCode(), userInfo.getmCountry(), userInfo.getmCountry(),
                        "", userInfo.getmPhone(), "", "");
            case checkEmailRequest:
                return  registerApi.checkEmail(userInfo.getmEmail());
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case sendEmailCodeRequest:
                LoadingDialog.hideLoading(mContext);
                if (result != null) {
                    NetResponse base = (NetResponse) result;
                    boolean flag = base.getCode() == resultOk;
                    if (flag) {
                        // Takes the data text from the first "http" up to, but not including, its
                        // last character, dropping one trailing character such as a closing
                        // bracket. If "http" is absent, indexOf gives -1 and substring throws.
                        verifyUrl = base.getData().toString().substring(base.getData().toString().indexOf("http"), base.getData().toString().length() - 1);
                        handler.sendEmptyMessage(2);
                    } else {
                        // Codes 30031, 10001 and 110001 get specific prompts. Any other nonzero
                        // code gets the general failure prompt, which is shown only while mContext
                        // is set.
                        switch (base.getCode()) {
                            case 30031:
                                ToastUtils.showToast(mContext, R.string.retrieve_password_operate_frequently);
                                break;
                            case 10001:
                                ToastUtils.showText(mContext, getString(R.string.get_identify_code_fail_prompt_10001));
                                break;
                            case 110001:
                                ToastUtils.showText(mContext, getString(R.string.get_identify_code_fail_prompt_110001));
                                break;
                            default:
                                if (mContext != null) {
                                    ToastUtils.showToast(mContext, R.string.get_identify_code_fail_prompt);
                                }
                                break;
                        }
                    }
                }
                break;
            case verifyCodeRequest:
                LoadingDialog.hideLoading(mContext);
                NetResponse verifyCodeResult  = (NetResponse) result;
                boolean verified = verifyCodeResult.getCode() == resultOk;//成功
                if (verified) {
                    // Loading was hidden just above and is shown again because the register
                    // request follows at once.
                    LoadingDialog.showLoading(mContext);
                    request(registerRequest);
                }else{
                    // Any nonzero code shows the wrong-code prompt; the server's own message is
                    // not shown.
                    ToastUtils.showText(mContext, getString(R.string.register_fail_prompt_1025));//验证码错误
                }
                break;
            case registerRequest:
                if (result != null) {
                    UserResponse userResponse = (UserResponse) result;
                    boolean flag = userResponse.getCode() == resultOk;
                    if (flag) {
                        try {
                            // The user id is saved before the upload, so it stays stored even if
                            // building or sending the JSON throws.
                            PreferencesManager.getInstance(mContext).put("user_id", userResponse.getData().getUser_id());
                            OpenMaticsUploader uploader = new OpenMaticsUploader(mContext);
                            // The upload body combines userInfo with statusResult, which is null
                            // if onStatusResult never delivered a value; the outcome goes to
                            // registerCallback.
                            uploader.uploadToServer(uploader.buildUserJson(userInfo, statusResult).toString(), "usage/registration-info", registerCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Loading is hidden here only when the upload throws; on the normal
                            // path this method leaves it shown.
                            LoadingDialog.hideLoading(mContext);
                        }
                        Intent intent = new Intent("com.launch.regist_success");
                        // setPackage limits this success broadcast, which carries the credentials,
                        // to this app's own receivers.
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("UserName", userInfo.getmEmail());
                        intent.putExtra("PassWord", userInfo.getmPassword());
                        mContext.sendBroadcast(intent);
                        if (VehicleUtils.isAccountSaveEnabled(mContext)) {
                            AccountStore accountStore = new AccountStore();
                            accountMap = accountStore.loadAccounts();
                            // put replaces any saved password for the same email, so registering
                            // an address again keeps a single entry.
                            accountMap.put(userInfo.getmEmail(), userInfo.getmPassword());
                            String strAccountJson = null;
                            try {
                                strAccountJson = AccountStore.toJson(accountMap);
                                accountStore.saveAccounts(strAccountJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        ToastUtils.showToast(mContext, R.string.register_ok);
                        // Both cached files are removed after success, as the back key does for
                        // the country file.
                        VehicleUtils.prepareStorage();
                        String registerInfofile = PathUtils.getDataDir() + countryInfoFileName;
                        FileUtils.deleteFile(registerInfofile);
                        String codePicFilepath = PathUtils.getDataDir() + codePicFileName;
                        File codePicFile = new File(codePicFilepath);
                        if (codePicFile.exists()) {
                            FileUtils.deleteFile(codePicFilepath);
                        }
                        // The screen is not finished here; after success it stays open with the
                        // toast shown.
                        return;
                    } else {
                        LoadingDialog.hideLoading(mContext);
                        // Only the listed codes get specific prompts. Other codes, such as 30002
                        // and 30010, get the general failure text.
                        switch (userResponse.getCode()) {
                            case errorCode1024:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_1024);
                                break;
                            case errorCode1025:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_1025);
                                break;
                            case errorCode30001:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_30001);
                                break;
                            case errorCode30006:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_30006);
                                break;
                            case errorCode30007:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_30007);
                                break;
                            case errorCode30009:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_30009);
                                break;
                            case errorCode30011:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_300011);
                                break;
                            case errorCode30027:
                                ToastUtils.showToast(mContext, R.string.register_fail_prompt_30027);
                                break;
                            default:
                                ToastUtils.showToast(mContext, R.string.register_fail);
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Base handling runs first, then each listed request hides its own loading dialog;
        // fetchCountryRequest and phoneRequest reach only the default branch.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case sendEmailCodeRequest:
                LoadingDialog.hideLoading(mContext);
                break;
            case verifyCodeRequest:
                LoadingDialog.hideLoading(mContext);
                if (result != null) {
                    // A non-empty failure text is shown as it is and ends handling; otherwise the
                    // generic identify-failure toast is shown.
                    if (!StringUtils.isEmpty(result.toString())) {
                        ToastUtils.showText(mContext, result.toString());
                        Log.e("kaito", "result=" + result.toString());
                        return;
                    }
                }
                ToastUtils.showToast(mContext, R.string.zf_register_indentify_failed);
                break;
            case registerRequest:
                LoadingDialog.hideLoading(mContext);
                if (result != null) {
                    // The result is taken to be a UserResponse and its message is preferred; a
                    // null result shows no toast at all.
                    UserResponse userResponse = (UserResponse) result;
                    if (userResponse != null && !StringUtils.isEmpty(userResponse.getMessage())) {
                        NToast.shortToast(mContext, userResponse.getMessage());
                        return;
                    }
                    NToast.shortToast(mContext, R.string.register_fail);
                }
                break;
            case checkEmailRequest:
                LoadingDialog.hideLoading(mContext);
                break;
            case phoneCodeRequest:
                LoadingDialog.hideLoading(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Intent i = new Intent();
            i.putExtra("UserName", userInfo.getmEmail());
            i.putExtra("PassWord", userInfo.getmPassword());
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public final void onStatusResult(int statusCode, MapCallback statusResult) {
        if (statusResult != null) {
            this.statusResult = statusResult;
            DebugLog.logError("result=" + statusResult.toString());
        }else{
            DebugLog.logError("statusCode=" + statusCode);
        }
    }

    @SuppressLint("ParcelCreator")
    class ZFLineSpan extends URLSpan{
        private Context context;
        private String url;

        public ZFLineSpan(Context context, String url) {
            super(url);
            this.context = context;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);// 设置下划线
            // getColor here is the enclosing activity's method, which is reachable because this
            // inner class is not static.
            ds.setColor(getColor(R.color.zf_blue));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ZFWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", context.getString(R.string.zf_register_terms_and_condition));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the entered password, email and identify code, then starts the identify code check.
     */
    final void checkRegisterInfo() {
        // Checks run in order: password format, confirmation match, email format, then the code.
        // Each check stops at the first failure with its own toast.
        String password = passwordInput.getText().toString();
        if (!StringUtils.isValidPassword(password)) {
            NToast.shortToast(mContext, getString(R.string.register_password_format));
            return;
        }
        if (!confirmPasswordInput.getText().toString().equals(password)) {
            NToast.shortToast(mContext, getString(R.string.register_password_not_match));
            return;
        }
        String email = emailInput.getText().toString();
        if (!StringUtils.isValidEmail(email)) {
            NToast.shortToast(mContext, getString(R.string.register_email_format));
            return;
        }
        // userInfo is updated before the code is checked, so a missing or wrong-length code still
        // leaves the new password and email stored.
        userInfo.setmUserName("");
        userInfo.setmPassword(password);
        userInfo.setmEmail(email);
        identifyCode = identifyCodeInput.getText().toString();
        if (identifyCode.length() == 0) {
            NToast.shortToast(mContext, getString(R.string.register_input_null));
            return;
        }
        // Exactly four characters start the server check. For example, "123" or "12345" gets the
        // wrong-code prompt without sending any request.
        if (identifyCode.length() == 4) {
            LoadingDialog.showLoadingMessage(mContext, R.string.register_check_identify_code);
            request(verifyCodeRequest);
        } else {
            NToast.shortToast(mContext, getString(R.string.register_fail_prompt_1025));
        }
    }
}
