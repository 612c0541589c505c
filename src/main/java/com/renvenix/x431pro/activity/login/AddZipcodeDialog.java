/*
 * Shows a non-cancelable dialog that asks for a zip code and labels it with a country name taken
 * from the user's country id. The constructor inflates the layout, routes the submit button's
 * clicks to this dialog's onClick and attaches a ZipcodeTextWatcher to the input. onClick passes
 * the typed text to the subclass through submitZipcode, and getContentView returns the inflated
 * view.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431pro.module.user.model.UserInfoResponse;
import com.renvenix.x431pro.widget.dialog.BaseDialog;
import com.zf.zfsmartservice.R;

public abstract class AddZipcodeDialog extends BaseDialog {
	EditText zipcodeInput;
	Button submitButton;
	private View contentView = null;
	private TextView countryNameView;
	Context context = null;
	UserInfoResponse countryInfo;
	public AddZipcodeDialog(Context context, UserInfoResponse countryInfo){
		super(context);
		initDialog();
		this.countryInfo = countryInfo;
		this.context = context;
		setTitle(R.string.add_zipcode);
		contentView = LayoutInflater.from(context).inflate(R.layout.login_add_zipcode, null);
		zipcodeInput = (EditText)contentView.findViewById(R.id.zipcode);
		countryNameView = (TextView)contentView.findViewById(R.id.countryname);
		submitButton = (Button)contentView.findViewById(R.id.submit_zipcode);
		// The submit button starts disabled, and this class never enables it itself.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		// Only ids 137, 235 and 325 get a label, compared ignoring case. Any other id, and an
		// empty or null one (TextUtils.isEmpty covers both), hides the country name view.
		String countryId = this.countryInfo.getData().getCountry();
		if (!TextUtils.isEmpty(countryId)) {
			if (countryId.equalsIgnoreCase("137")) {
				countryNameView.setText("Canada");
			} else if (countryId.equalsIgnoreCase("235")) {
				countryNameView.setText("Mexico");
			} else if (countryId.equalsIgnoreCase("325")) {
				countryNameView.setText("United States");
			} else {
				countryNameView.setVisibility(View.GONE);
			}
		}else{
			countryNameView.setVisibility(View.GONE);
		}
		zipcodeInput.addTextChangedListener(new ZipcodeTextWatcher(this));
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_zipcode:
			submitZipcode(zipcodeInput.getText().toString());
			break;

		default:
			break;
		}
	}
	
	@Override
	public final View getContentView() {
		return contentView;
	}
	
	/**提交邮编*/
	public abstract void submitZipcode(String zipcode);
}
