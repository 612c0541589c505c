/*
 * Adds LoginFragment, then gives it a main-thread Handler whose callback receives the login
 * result. On code 0 it records the user name in a serialized name list in the preferences, opens
 * MainActivity and finishes. Any other code only shows a toast.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.zf.zfsmartservice.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The login screen: it hosts LoginFragment and acts on its login result.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(LoginFragment.class.getName());
        // The lookup uses the class name as tag, so it relies on addFragment having added the
        // fragment under that tag.
        LoginFragment fragment = (LoginFragment) getFragmentManager()
                .findFragmentByTag(LoginFragment.class.getName());
        fragment.handler = new Handler(Looper.getMainLooper(), msg -> onLoginResult(fragment, msg));
    }

    /** A successful login keeps the user name in the list of saved names and opens the main screen. */
    private boolean onLoginResult(LoginFragment fragment, Message msg) {
        if (msg.what != LoginHelper.MSG_LOGIN) {
            // Returning false lets other messages reach the handler's own handling.
            return false;
        }
        // arg1 is the service code. A non-zero code with no message, such as -1 when no answer
        // came, shows the generic network error.
        if (msg.arg1 != 0) {
            if (msg.obj != null) {
                ToastUtils.showText(this, msg.obj.toString());
            } else {
                ToastUtils.show(this, R.string.common_network_error);
            }
            return true;
        }
        // Only a new name is added and saved, so repeated logins don't duplicate entries.
        if (!fragment.usernameList.contains(fragment.username)) {
            fragment.usernameList.add(fragment.username);
            try {
                PreferencesManager.getInstance(this).putString("username_list",
                        serializeList(fragment.usernameList));
            } catch (IOException e) {
                // A failed save is only logged; the login still goes on to the main screen.
                e.printStackTrace();
            }
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return true;
    }

    /** The saved user names as LoginFragment stores them: Java serialization, then Base64. */
    public static String serializeList(ArrayList<String> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        out.close();
        // Base64 turns the serialized bytes into text that can be stored as a string preference.
        return new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT));
    }
}
