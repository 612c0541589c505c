/*
 * Builds the settings screen inside MineActivity. onCreateFragmentView inflates the layout, sets
 * the activity header title and routes clicks from six tiles to the single onClick handler. That
 * handler either swaps in a report, device, history or password fragment, or starts the version,
 * pay-card or login activity. The password tile opens the change screen only when the stored login
 * state is "1", and otherwise sends the user to login.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.mine.DeviceFragment;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.PasswordChangeFragment;
import com.renvenix.x431pro.activity.mine.ReportFragment;
import com.renvenix.x431pro.activity.pay.PayCardChargeActivity;
import com.renvenix.x431pro.activity.setting.HistoryFragment;
import com.renvenix.x431pro.openmatics.ZFVersionActivity;
import com.renvenix.x431pro.widget.zfviews.ZFMainView;
import com.zf.zfsmartservice.R;

/**
 * 设置页面
 */

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private ZFMainView reportView;
    private ZFMainView deviceView;
    private ZFMainView historyView;
    private ZFMainView passwordView;
    private ZFMainView versionView;
    private ZFMainView paylistView;

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set by casting the host activity to MineActivity, so this fragment must be
        // hosted by MineActivity or the cast throws.
        View view = inflater.inflate(R.layout.zf_main_settings_activity, container, false);
        ((MineActivity) getActivity()).setHeadTitle(getString(R.string.zf_main_settings_and_configuration_big));

        // Each id must exist in zf_main_settings_activity, otherwise findViewById returns null and
        // the setSquare call below throws.
        reportView = (ZFMainView) view.findViewById(R.id.zf_main_setting_report);
        deviceView = (ZFMainView) view.findViewById(R.id.zf_main_setting_device);
        historyView = (ZFMainView) view.findViewById(R.id.zf_main_setting_history);
        passwordView = (ZFMainView) view.findViewById(R.id.zf_main_setting_psw);
        versionView = (ZFMainView) view.findViewById(R.id.zf_main_fun_settings_version);
        paylistView = (ZFMainView) view.findViewById(R.id.zf_main_setting_paylist);

        // Every tile is set to non-square before being shown.
        reportView.setSquare(false);
        deviceView.setSquare(false);
        historyView.setSquare(false);
        passwordView.setSquare(false);
        versionView.setSquare(false);
        paylistView.setSquare(false);

        // All six tiles share this fragment as listener, so onClick tells them apart by view id.
        reportView.setOnClickListener(this);
        deviceView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        paylistView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Report, device and history each replace the current fragment by class name through
            // the base class.
            case R.id.zf_main_setting_report:
                //报告
                replaceFragment(ReportFragment.class.getName(), 1);
                break;
            case R.id.zf_main_setting_device:
                //设备
                replaceFragment(DeviceFragment.class.getName(), 1);
                break;
            case R.id.zf_main_setting_history:
                //历史记录
                replaceFragment(HistoryFragment.class.getName(), 1);
                break;
            case R.id.zf_main_setting_psw:
                // Login state is read as a string defaulting to "0", so a missing value counts as
                // logged out.
                if (PreferencesManager.getInstance(getActivity()).getString("login_state",
                        "0").equals("1")) {
                    replaceFragment(PasswordChangeFragment.class.getName(), 1);
                } else {
                    // Sends the user to login instead of the password change screen.
                    Intent intent = new Intent(mContext,
                            LoginActivity.class);
                    // If LoginActivity is already in the task, the activities above it are
                    // finished and that instance is brought to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            // The version and pay-card tiles open separate activities instead of swapping
            // fragments.
            case R.id.zf_main_fun_settings_version:
                //版本
                startActivity(new Intent(mContext, ZFVersionActivity.class));
                break;
            case R.id.zf_main_setting_paylist:
                startActivity(new Intent(mContext, PayCardChargeActivity.class));
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
