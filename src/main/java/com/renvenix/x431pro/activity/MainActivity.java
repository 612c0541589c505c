package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.pay.PlaceOrderActivity;
import com.zf.zfsmartservice.R;

/**
 * The main screen: a tab host whose tabs are activities embedded in it (their getParent() is this
 * activity). Every tab switch goes through switchTab.
 */
public class MainActivity extends ActivityGroup {

    private static MainActivity current;
    private static boolean remoteConnected;
    private static boolean remoteDiagnosing;

    public PreferencesManager preferencesManager;
    private FrameLayout tabContent;
    /** The chat service's callbacks reach this screen through it. */
    final MainImCallback imCallback = new MainImCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        preferencesManager = PreferencesManager.getInstance(this);
        current = this;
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

    /** Back goes to the current tab activity's own key handling, which no view focus reaches in touch mode. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Activity tab = getLocalActivityManager().getCurrentActivity();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && tab != null && tab.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Selects the tab of a tab-bar button. The diagnose tab first shows its tip while
     * "is_show_diaglog_tip" is set; the tip's box decides whether it shows again.
     */
    public void selectTab(int buttonId) {
        if (buttonId == R.id.btn_home) {
            switchTab(HomePageActivity.class, null);
        } else if (buttonId == R.id.btn_diagnose) {
            if (preferencesManager.getBoolean("is_show_diaglog_tip", true)) {
                DiagnoseTipSwitchListener tip = new DiagnoseTipSwitchListener(this, this);
                tip.setPositiveButton(R.string.btn_confirm, true, v -> switchTab(DiagnoseActivity.class, null));
                tip.show();
            } else {
                switchTab(DiagnoseActivity.class, null);
            }
        }
    }

    /** The shop tile: the orders of this device, on the order page. */
    public void openShopStatistics() {
        switchTab(PlaceOrderActivity.class, null);
    }

    /** A diagnosis is open in the diagnose tab. */
    public static boolean isDiagnoseRunning() {
        return current != null
                && current.getLocalActivityManager().getActivity(DiagnoseActivity.class.getName()) != null;
    }

    public static boolean isRemoteConnected() {
        return remoteConnected;
    }

    public static boolean isRemoteDiagnosing() {
        return remoteDiagnosing;
    }
}
