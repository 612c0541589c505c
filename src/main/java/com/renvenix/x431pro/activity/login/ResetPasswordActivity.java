/*
 * password and confirmPassword must be set before request 200 runs, because doInBackground sends
 * them with the account and code taken from the intent. onSuccess maps the reply code to a toast.
 * Only code 0 finishes the screen.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;
import android.widget.EditText;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

/**
 * Sets a new password (request 200) for the account in extra "account" (phone or e-mail) with the
 * verification code in extra "code".
 */
public class ResetPasswordActivity extends BaseActivity {
    /**
     * Package-visible; doInBackground reads them as request arguments.
     */
    String password, confirmPassword;
    EditText passwordEdit, confirmPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle(R.string.zf_password_reset);
        passwordEdit = (EditText) findViewById(R.id.reset_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.reset_password_confirm);
        findViewById(R.id.reset_password_submit).setOnClickListener(new ResetPasswordSubmitListener(this));
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        if (id == 200) {
            // Account and code are read from the starting intent on each request; getStringExtra
            // gives null for a missing extra.
            return new UserApi(this).resetPassword(getIntent().getStringExtra("account"), password,
                    confirmPassword, getIntent().getStringExtra("code"));
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
        LoadingDialog.dismiss(this);
        // A null result becomes -1, which falls through to the general failure message.
        int code = result == null ? -1 : ((BaseResponse) result).getCode();
        if (code == 0) {
            ToastUtils.show(this, R.string.reset_password_succeed);
            // Only success closes the screen; on any failure the fields stay for another try.
            finish();
        } else if (code == 110101) {
            ToastUtils.show(this, R.string.reset_password_fail_prompt_110101);
        } else if (code == 110201) {
            ToastUtils.show(this, R.string.reset_password_fail_prompt_110201);
        } else {
            ToastUtils.show(this, R.string.reset_password_fail);
        }
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        super.onFailure(id, code, result);
        // Dismissed here as in onSuccess, so the dialog closes however the request ends.
        LoadingDialog.dismiss(this);
    }
}
