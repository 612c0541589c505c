/*
 * After each edit, copies the picture code into RegistActivity. At exactly four characters, it
 * stores pictureCodeInput's text in pictureCodeValue and, if pictureCodeCheckBox is checked, shows
 * a loading dialog and sends request 203.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

final class RegistPictureCodeWatcher implements TextWatcher {
	final RegistActivity activity;
	RegistPictureCodeWatcher(RegistActivity aty) {
		this.activity = aty;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.pictureCode = activity.pictureCodeEdit.getText().toString();
		if (activity.pictureCode.length() == 4) {
			activity.pictureCodeValue = activity.pictureCodeInput.getText().toString();
			// Sending depends on pictureCodeCheckBox, while a wrong length unchecks the separate
			// pictureCodeValidCheckBox.
			if (activity.pictureCodeCheckBox.isChecked()) {
				LoadingDialog.show(activity.context, R.string.register_check_identify_code);
				activity.sendRequest(203);
			}
		} else {
			// Any length other than four shows the picture-code error. A length of four with the
			// checkbox unchecked sends nothing and changes no checkbox.
			activity.pictureCodeEdit.setError(activity.getString(R.string.register_picture_code));
			activity.pictureCodeValidCheckBox.setChecked(false);
		}
		// The register button state is refreshed on every edit, whichever branch ran.
		activity.registerButton.setEnabled(activity.isFormValid());
	}
}
