/*
 * Checks the connector serial number after every edit of the activity's serial field. It copies
 * the text into the activity's inputSerialNo and sets an error message on the field when the value
 * is too short or fails the format and vehicle-type checks.
 */
package com.renvenix.x431pro.openmatics;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.zf.zfsmartservice.R;

final class SerialNoWatcher implements TextWatcher {

    final ZFActivateDeviceActivity activity;

    SerialNoWatcher(ZFActivateDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the field rather than s, so activity.inputSerialNo holds the latest full text
        // after each edit.
        activity.inputSerialNo = activity.serialNumberInput.getText().toString();
        // Anything under 12 characters gets only the hint text, e.g. "12345" shows
        // connector_serial_tips and skips the other checks.
        if (activity.inputSerialNo.length() < 12) {
            activity.serialNumberInput.setError(activity.getString(R.string.connector_serial_tips));
            return;
        } else if (activity.inputSerialNo.length() != 12 || !StringUtils.isValidSerialFormat(activity.inputSerialNo)
                || !VehicleUtils.isCarSerialNo(activity.inputSerialNo, activity.mContext)
                && !VehicleUtils.isHeavydutySerialNo(activity.inputSerialNo, activity.mContext)
                && !VehicleUtils.isCarAndHeavySerialNo(activity.inputSerialNo, activity.mContext)) {
            // Reached for a value longer than 12 characters, one that fails the format check, or
            // one that none of the three vehicle serial checks accepts.
            activity.serialNumberInput.setError(activity.getString(R.string.connector_serialno_wrong));
        }
    }
}
