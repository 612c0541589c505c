package com.renvenix.x431pro.activity.pay;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.zf.zfsmartservice.R;

/**
 * After a report about the cards: a success reloads the list, a failure is shown.
 */
final class CardChargeCallback implements UploadCallback {
	final PayCardChargeActivity activity;

	CardChargeCallback(PayCardChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String requestCode, UploadResponse response) {
		activity.startRequest(28672);
	}

	@Override
	public void onFailed(String requestCode, UploadResponse response) {
		NToast.shortToast(activity, R.string.load_data_failed);
	}
}
