/*
 * After each edit, copies the phone verification code into RegistActivity. Once the code has four
 * characters and the phone checkbox is checked, it shows a loading dialog and sends request 2031.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

/**
 * 手机验证码输入框变化监听
 * <p><strong>类型 :</strong>RegistPhoneCodeWatcher</p>
 */
final class RegistPhoneCodeWatcher implements TextWatcher {
	final RegistActivity activity;
    RegistPhoneCodeWatcher(RegistActivity aty) {
		this.activity = aty;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
		activity.phoneCode = activity.phoneCodeEdit.getText().toString();
		// Exactly four characters triggers the check. Any other length unchecks the code checkbox
		// and shows an error, while four characters with the phone checkbox unchecked sends
		// nothing and leaves the code checkbox as it was.
		if(activity.phoneCode.length() == 4) {
			// The phone number is read again here, so the stored value matches the field at the
			// moment the request is sent.
			activity.phone = activity.phoneEdit.getText().toString();
			if (activity.phoneCheckBox.isChecked()) {
				LoadingDialog.show(activity.context, R.string.register_check_identify_code);
				activity.sendRequest(2031);
			}
		}else{
			activity.phoneCodeCheckBox.setChecked(false);
			activity.phoneCodeEdit.setError(activity.getString(R.string.register_phone_code));
		}
		// The register button state is refreshed on every edit, including one that just sent a
		// request.
		activity.registerButton.setEnabled(activity.isFormValid());
    }
}
