/*
 * Message dialog shown when no serial number is stored. Any button click dismisses the loading
 * dialog and starts the device activation activity for a result with request code 100, then lets
 * the base class handle the click.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.x431pro.widget.dialog.MessageDialog;

//未绑定激活设备提示对话框
final class ServiceFunctionActivatePromptDialog extends MessageDialog {
    final ServiceFunctionFragment fragment;

    ServiceFunctionActivatePromptDialog(ServiceFunctionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onButtonClick(View view, int position) {
        LoadDialog.dismiss(fragment.mContext);
        fragment.startActivityForResult(new Intent(fragment.mContext, ZFActivateDeviceActivity.class), 100);
        super.onButtonClick(view, position);
    }
}
