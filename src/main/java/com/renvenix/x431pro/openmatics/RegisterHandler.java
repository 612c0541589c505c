/*
 * Main-thread message handler for the registration screen, dispatching on msg.what. Message 2
 * starts RegisterImageLoader on a new thread, which fetches the verification image and later posts
 * 3. Message 3 shows that drawable as the code view's background. Message 123 with arg1 0 opens
 * device activation with the credentials, and 124 finishes with RESULT_OK.
 */
package com.renvenix.x431pro.openmatics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

/**
 * 注册消息回调
 */
final class RegisterHandler extends Handler {
    final ZFRegisterActivity activity;

    RegisterHandler(ZFRegisterActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                new Thread(new RegisterImageLoader(this)).start();
                break;
            case 3:
                // setBackground needs API 16, hence the TargetApi annotation. The text is cleared
                // so only the image shows.
                activity.identifyCodeView.setBackground(activity.drawable);
                activity.identifyCodeView.setText("");
                break;
            case 123:
                // Any other arg1 leaves the screen as it is.
                if (msg.arg1 == 0) {
                    Intent intent = new Intent(activity.context, ZFActivateDeviceActivity.class);
                    intent.putExtra("FromRegister", 1);
                    intent.putExtra("UserName", activity.userInfo.getmEmail());
                    intent.putExtra("PassWord", activity.userInfo.getmPassword());
                    // Request code 100 lets the activity match the activation screen's result when
                    // it returns.
                    activity.startActivityForResult(intent, 100);
                }
                break;
            case 124:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
