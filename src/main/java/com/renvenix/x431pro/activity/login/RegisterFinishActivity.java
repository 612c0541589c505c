package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/**
 * The end of a registration: the new account (extras UserName, PassWord) goes to the login form
 * as either button closes the screen.
 */
public class RegisterFinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        setTitle(R.string.register_ok);
        findViewById(R.id.register_finish_close).setOnClickListener(new RegisterFinishCloseListener(this));
        findViewById(R.id.register_finish_update).setOnClickListener(new RegisterFinishShowUpdateListener(this));
    }

    void onRegisterDone() {
        sendBroadcast(new Intent("com.launch.regist_success").setPackage(getPackageName())
                .putExtra("UserName", getIntent().getStringExtra("UserName"))
                .putExtra("PassWord", getIntent().getStringExtra("PassWord")));
    }
}
