/*
 * Requests go by id. onClick and checkPhoneExists pass an id to sendRequest, doInBackground runs
 * the UserApi call for that id, and onSuccess updates check boxes, errors and buttons for the same
 * id. The check boxes hold the form state between requests: isFormValid reads them together with
 * the password fields, and Register is reset from it after every reply. The fields email, phone,
 * phoneCode and pictureCodeValue are arguments to the background calls, so they must hold current
 * values before the matching request is sent.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.framework.utils.device.DeviceIdUtil;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.net.NetResponse;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Registers an account by e-mail and picture code, where phone login is offered also by phone and
 * SMS code. The watchers check the fields as they are typed (the check boxes show what passed) and
 * enable Register; the new account goes on to RegisterFinishActivity.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible; doInBackground reads these as request arguments.
     */
    String email, phone, phoneCode, pictureCode, pictureCodeValue;
    EditText emailEdit, phoneEdit, phoneCodeEdit, pictureCodeEdit, pictureCodeInput;
    CheckBox emailCheckBox, phoneCheckBox, phoneCodeCheckBox, pictureCodeCheckBox, pictureCodeValidCheckBox;
    Button registerButton, getCodeButton;
    private EditText passwordEdit, confirmPasswordEdit;
    private ImageView pictureView;
    private Bitmap picture;
    private String password;
    /**
     * Built once in onCreate and used for every request.
     */
    private UserApi reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setTitle(R.string.res_register);
        reader = new UserApi(this);
        emailEdit = (EditText) findViewById(R.id.regist_email);
        emailEdit.addTextChangedListener(new RegistEmailWatcher(this));
        // the code is typed into one field, which is also where the value to check is read
        pictureCodeEdit = pictureCodeInput = (EditText) findViewById(R.id.regist_picture_code);
        pictureCodeEdit.addTextChangedListener(new RegistPictureCodeWatcher(this));
        pictureView = (ImageView) findViewById(R.id.regist_picture);
        pictureView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.regist_phone);
        phoneEdit.addTextChangedListener(new RegistPhoneWatcher(this));
        phoneCodeEdit = (EditText) findViewById(R.id.regist_phone_code);
        phoneCodeEdit.addTextChangedListener(new RegistPhoneCodeWatcher(this));
        passwordEdit = (EditText) findViewById(R.id.regist_password);
        passwordEdit.addTextChangedListener(new RegistFormWatcher(this));
        confirmPasswordEdit = (EditText) findViewById(R.id.regist_confirm_password);
        confirmPasswordEdit.addTextChangedListener(new RegistFormWatcher(this));
        emailCheckBox = (CheckBox) findViewById(R.id.regist_email_ok);
        pictureCodeCheckBox = (CheckBox) findViewById(R.id.regist_picture_ok);
        pictureCodeValidCheckBox = (CheckBox) findViewById(R.id.regist_picture_valid);
        phoneCheckBox = (CheckBox) findViewById(R.id.regist_phone_ok);
        phoneCodeCheckBox = (CheckBox) findViewById(R.id.regist_phone_code_ok);
        getCodeButton = (Button) findViewById(R.id.regist_get_code);
        getCodeButton.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.regist_button);
        registerButton.setOnClickListener(this);
        // Without phone login the phone section is hidden, and both isFormValid and request 200
        // skip the phone fields.
        if (!VehicleUtils.hasPhoneLogin(this)) {
            findViewById(R.id.regist_phone_layout).setVisibility(View.GONE);
        }
    }

    /** A valid e-mail with its checked picture code, a valid confirmed password, and where phone login is offered a checked SMS code. */
    boolean isFormValid() {
        String pwd = passwordEdit.getText().toString();
        // Example: e-mail and picture code checked and both passwords equal and accepted by
        // isValidPassword, but phone login offered with the SMS code unchecked, gives false.
        return emailCheckBox.isChecked() && pictureCodeValidCheckBox.isChecked()
                && (!VehicleUtils.hasPhoneLogin(this) || phoneCodeCheckBox.isChecked())
                && StringUtils.isValidPassword(pwd) && pwd.equals(confirmPasswordEdit.getText().toString());
    }

    static void updateFormState(RegistActivity activity) {
        // Enables Register exactly when isFormValid holds, so calling this after any field change
        // keeps the button current.
        activity.registerButton.setEnabled(activity.isFormValid());
    }

    /** A new phone number needs a new SMS code: the emptied code field shows no error yet. */
    static void resetPhoneCodeState(RegistActivity activity) {
        activity.phoneCodeEdit.setError(null);
    }

    static void checkPhoneExists(RegistActivity activity) {
        activity.sendRequest(204);
    }

    @Override
    public void onClick(View v) {
        if (v == pictureView) {
            // Request 201 sends the e-mail, so a picture is only asked for once the e-mail box is
            // checked; otherwise the e-mail field shows the format error.
            if (emailCheckBox.isChecked()) {
                sendRequest(201);
            } else {
                emailEdit.setError(getString(R.string.register_email_format));
            }
        } else if (v == getCodeButton) {
            // An unchecked phone sends nothing. The loading dialog is shown only when a request is
            // sent, because onSuccess and onFailure dismiss it.
            if (phoneCheckBox.isChecked()) {
                LoadingDialog.show(this);
                sendRequest(202);
            }
        } else if (v == registerButton && isFormValid()) {
            // Copied to a field because doInBackground and the finish screen read it after the
            // click.
            password = passwordEdit.getText().toString();
            LoadingDialog.show(this);
            sendRequest(200);
        }
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        switch (id) {
            case 201:
                NetResponse response = reader.sendEmailCode(email, DeviceIdUtil.getDeviceId(), "2");
                // The picture is downloaded in the background too, since the reply's data holds
                // only its address. A non-zero code sets picture to null, so onSuccess won't show
                // an older picture.
                picture = response.getCode() == 0 ? loadPicture(response.getData().toString()) : null;
                return response;
            case 202:
                return reader.sendPhoneCode(phone, DeviceIdUtil.getDeviceId(), "2", "1");
            case 203:
                return reader.checkCode(email, pictureCodeValue);
            case 2031:
                return reader.checkCode(phone, phoneCode);
            case 204:
                return reader.checkEmail(phone);
            case 200:
                boolean byPhone = VehicleUtils.hasPhoneLogin(this);
                // With phone login the phone number and SMS code fill their arguments; otherwise
                // they are empty strings. The e-mail is passed in two places.
                return reader.register("", email, byPhone ? phone : "", byPhone ? phoneCode : "", "", pictureCodeValue,
                        password, "8321", "", email, "", "", "", "", byPhone ? phone : "", "", "");
        }
        return super.doInBackground(id);
    }

    /** The picture at the address in the reply's data, or null. */
    private static Bitmap loadPicture(String data) {
        // The address runs from the first "http" to just before the last character of data.
        // Without "http", indexOf gives -1 and substring throws, and the catch turns that into
        // null like any failed download.
        try (InputStream in = new URL(data.substring(data.indexOf("http"), data.length() - 1)).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        LoadingDialog.dismiss(this);
        // For every id, a null result and a non-zero code both count as failure.
        boolean ok = result != null && ((BaseResponse) result).getCode() == 0;
        switch (id) {
            case 201:
                // Needs both a good reply and a decoded picture. This box marks a picture as
                // received, while pictureCodeValidCheckBox marks the typed code as checked by
                // request 203.
                if (ok && picture != null) {
                    pictureView.setImageBitmap(picture);
                    pictureCodeCheckBox.setChecked(true);
                } else {
                    ToastUtils.show(this, R.string.get_identify_code_fail_prompt);
                }
                break;
            case 202:
                // After a code is sent the button stays disabled, so the code isn't requested
                // twice; a failure leaves it enabled for a retry.
                getCodeButton.setEnabled(!ok);
                if (!ok) {
                    ToastUtils.show(this, R.string.get_identify_code_fail_prompt);
                }
                break;
            case 203:
                // Set on both outcomes, so a failed check also clears an earlier pass.
                pictureCodeValidCheckBox.setChecked(ok);
                if (!ok) {
                    pictureCodeEdit.setError(getString(R.string.register_fail_prompt_1025));
                }
                break;
            case 2031:
                phoneCodeCheckBox.setChecked(ok);
                if (!ok) {
                    phoneCodeEdit.setError(getString(R.string.register_fail_prompt_1025));
                }
                break;
            case 204:
                // Only a failing reply changes state: the phone box is unchecked and the field
                // shows the error text.
                if (!ok) {
                    phoneCheckBox.setChecked(false);
                    phoneEdit.setError(getString(R.string.register_fail_prompt_30001));
                }
                break;
            case 200:
                if (ok) {
                    // The new account goes on as extras, with the e-mail as user name.
                    startActivity(new Intent(this, RegisterFinishActivity.class)
                            .putExtra("UserName", email).putExtra("PassWord", password));
                    finish();
                } else {
                    ToastUtils.show(this, R.string.register_fail);
                }
                break;
        }
        // Re-evaluated after every reply, since replies such as 203 and 2031 change check boxes
        // that isFormValid reads.
        registerButton.setEnabled(isFormValid());
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        super.onFailure(id, code, result);
        // Dismissed on failure too, so the loading dialog from a failed 202 or 200 request doesn't
        // stay up.
        LoadingDialog.dismiss(this);
    }
}
