/*
 * After each edit, stores the phone number and, when VehicleUtils.hasPhoneLogin allows phone
 * login, validates it. A valid number re-arms the get-code button and clears any entered code
 * before RegistActivity checks whether the number already exists. The register button state is
 * refreshed on every edit either way.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.zf.zfsmartservice.R;

/**
 * 手机号输入框变化监听
 * <p><strong>类型 :</strong>RegistPhoneWatcher</p>
 */
final class RegistPhoneWatcher implements TextWatcher {
	final RegistActivity activity;
	RegistPhoneWatcher(RegistActivity aty) {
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
    	activity.phone = activity.phoneEdit.getText().toString();
        // Without phone login no validation runs, and only the phone text and the register button
        // are updated.
        if(VehicleUtils.hasPhoneLogin(activity.context)) {
            if (!StringUtils.isValidPhone(activity.phone)) {
                activity.phoneCheckBox.setChecked(false);
                activity.phoneEdit.setError(activity.getString(R.string.register_phone_format));
            } else {
                activity.phoneCheckBox.setChecked(true);
                // The reset runs only while the get-code button is disabled. Editing a valid
                // number while the button is enabled keeps the entered code and does not repeat
                // the existence check.
                if(!activity.getCodeButton.isEnabled()){
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(activity.getString(R.string.register_get_identify_code));
                    activity.phoneCodeEdit.setText("");
                    // The code field and its checkbox are cleared before resetPhoneCodeState and
                    // checkPhoneExists run.
                    activity.phoneCodeCheckBox.setChecked(false);
                    RegistActivity.resetPhoneCodeState(activity);
                    RegistActivity.checkPhoneExists(activity);
                }
            }
        }
    	activity.registerButton.setEnabled(activity.isFormValid());
    }
}
