package com.renvenix.x431pro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.renvenix.framework.config.PreferencesManager;
import com.zf.zfsmartservice.R;

/**
 * The main screen: a tab host whose tabs are activities embedded in it (their getParent() is this
 * activity). Every tab switch goes through switchTab.
 */
public class MainActivity extends ActivityGroup {

    private static boolean diagnoseRunning;
    private static boolean remoteConnected;
    private static boolean remoteDiagnosing;

    public PreferencesManager preferencesManager;
    private FrameLayout tabContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        preferencesManager = PreferencesManager.getInstance(this);
        tabContent = (FrameLayout) findViewById(R.id.main_tab_content);
        View.OnClickListener tabClick = v -> selectTab(v.getId());
        findViewById(R.id.btn_home).setOnClickListener(tabClick);
        findViewById(R.id.btn_diagnose).setOnClickListener(tabClick);
        switchTab(HomePageActivity.class, null);
    }

    /**
     * Shows the activity of the given class as the current tab. With an intent, the tab is started
     * anew with it; without one, an open tab of that class is shown as it was.
     */
    public void switchTab(Class<?> cls, Intent intent) {
        Intent start = intent == null ? new Intent(this, cls) : new Intent(intent).setClass(this, cls)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window window = getLocalActivityManager().startActivity(cls.getName(), start);
        View view = window.getDecorView();
        tabContent.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        tabContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Selects the tab of a tab-bar button. */
    public void selectTab(int buttonId) {
        if (buttonId == R.id.btn_home) {
            switchTab(HomePageActivity.class, null);
        }
    }

    public static boolean isDiagnoseRunning() {
        return diagnoseRunning;
    }

    public static boolean isRemoteConnected() {
        return remoteConnected;
    }

    public static boolean isRemoteDiagnosing() {
        return remoteDiagnosing;
    }
}
