/*
 * Runs the change-password flow. Three watchers validate the fields and toggle submit.
 * submitPassword checks the input again, copies both passwords and starts the background request,
 * which sends them with the stored user id and token. onSuccess either re-enables submit when the
 * code shows failure or stores the new password and pops back. onFailure dismisses the loading
 * dialog and re-enables submit.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.login.AccountStore;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * Changes the signed-in user's password through the user service. Submit is enabled only while
 * the old and new passwords are valid and the confirmation matches (the watchers judge it).
 */
public class PasswordChangeFragment extends BaseFragment {

    /**
     * Request id used by request, doInBackground, onSuccess and onFailure; any other id is passed
     * on to the base class.
     */
    private static final int CHANGE_PASSWORD = 0x601;

    /**
     * Package-visible so the watcher classes in this package can read these views and toggle them.
     */
    Button submitButton;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    View oldPasswordError;
    View newPasswordError;
    View confirmPasswordError;
    /**
     * Copied from the fields at submit, so the request sends the values that were validated even
     * if the text changes while it runs.
     */
    private String oldPassword;
    private String newPassword;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.password_change_fragment, container, false);
        submitButton = (Button) view.findViewById(R.id.mine_password_submit);
        oldPasswordEdit = (EditText) view.findViewById(R.id.mine_old_password);
        newPasswordEdit = (EditText) view.findViewById(R.id.mine_new_password);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.mine_confirm_password);
        oldPasswordError = view.findViewById(R.id.mine_old_password_state);
        newPasswordError = view.findViewById(R.id.mine_new_password_state);
        confirmPasswordError = view.findViewById(R.id.mine_confirm_password_state);
        oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
        confirmPasswordEdit.setOnEditorActionListener(new ImeSubmitListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.res_password);
    }

    /** Shows a field's indicator: a check mark when ok, else a cross. */
    static void setErrorVisibility(View indicator, int visibility, boolean ok) {
        // The indicator must be a TextView because of the casts below. The symbol and colour are
        // set even when the indicator is hidden.
        indicator.setVisibility(visibility);
        ((TextView) indicator).setText(ok ? "\u2713" : "\u2717");
        ((TextView) indicator).setTextColor(indicator.getResources().getColor(
                ok ? R.color.mine_state_ok : R.color.mine_state_error, null));
    }

    /**
     * Gate for submit: the old and new passwords must each pass isValidPassword, and the
     * confirmation must equal the new text exactly, with no trimming.
     */
    boolean isInputValid() {
        String password = newPasswordEdit.getText().toString();
        return StringUtils.isValidPassword(oldPasswordEdit.getText().toString())
                && StringUtils.isValidPassword(password) && password.equals(confirmPasswordEdit.getText().toString());
    }

    static void submitPassword(PasswordChangeFragment fragment) {
        // Checked again here because the fields may have changed since submit was last enabled.
        if (!fragment.isInputValid()) {
            return;
        }
        fragment.oldPassword = fragment.oldPasswordEdit.getText().toString();
        fragment.newPassword = fragment.newPasswordEdit.getText().toString();
        // Disabled so a second tap cannot start a second request; a failed code or onFailure turns
        // it back on.
        fragment.submitButton.setEnabled(false);
        LoadingDialog.show(fragment.mContext);
        fragment.request(CHANGE_PASSWORD);
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        if (id == CHANGE_PASSWORD) {
            PreferencesManager prefs = PreferencesManager.getInstance(mContext);
            return new UserApi(mContext).changePassword(prefs.getString("user_id"), prefs.getString("token"),
                    oldPassword, newPassword);
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
        if (id != CHANGE_PASSWORD) {
            super.onSuccess(id, result);
            return;
        }
        LoadingDialog.dismiss(mContext);
        // A null result or any non-zero code counts as failure, and re-enabling submit lets the
        // user retry.
        if (result == null || ((BaseResponse) result).getCode() != 0) {
            ToastUtils.show(mContext, R.string.mine_pwd_change_failed);
            submitButton.setEnabled(true);
            return;
        }
        keepNewPassword();
        ToastUtils.show(mContext, R.string.mine_pwd_changed);
        popBackStack();
    }

    /** The remembered password of the user (session and saved account) becomes the new one. */
    private void keepNewPassword() {
        PreferencesManager prefs = PreferencesManager.getInstance(mContext);
        String user = prefs.getString("login_username");
        // The session password is replaced every time, even when the user has no saved account
        // entry.
        prefs.putString("login_password", newPassword);
        AccountStore store = new AccountStore();
        HashMap<String, String> accounts = store.loadAccounts();
        // Only an account already in the saved store is updated; its password is also written to a
        // preference keyed by the user name.
        if (accounts.containsKey(user)) {
            accounts.put(user, newPassword);
            prefs.putString(user, newPassword);
            try {
                store.saveAccounts(AccountStore.toJson(accounts));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        // Handles only this request's cleanup; the base class still receives the failure for every
        // id.
        if (id == CHANGE_PASSWORD) {
            LoadingDialog.dismiss(mContext);
            submitButton.setEnabled(true);
        }
        super.onFailure(id, code, result);
    }
}
