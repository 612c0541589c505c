/*
 * Base activity for screens that fixes the screen orientation from stored preferences before the
 * parent's creation runs, pops fragments on Back, and turns HTTP failure codes into toasts. It
 * acts as its own DataListener, so the success and background-work callbacks here are empty
 * defaults. The context field is set to the activity itself, and helper classes in this package
 * read preferences and resources through it.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.DataListener;
import com.renvenix.framework.network.http.HttpManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.common.ActivityHelper;
import com.zf.zfsmartservice.R;

public class BaseScreenActivity extends PermissionRequestFragment implements DataListener {

    private final String tag = BaseScreenActivity.class.getSimpleName();
    public Context context;
    private HttpManager httpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned first so code reached from ActivityHelper.setup or the parent onCreate can
        // already use context.
        context = this;
        ActivityHelper.setup(this);
        // Orientation is chosen before super.onCreate. With the switch off, or with "Orientation"
        // stored as 0, it is landscape. A value of 1, which is also the default when nothing is
        // stored, gives portrait. Any other value, such as 2, follows the sensor.
        if (PreferencesManager.getInstance(this).getBoolean("is_screen_switch", false)) {
            if (PreferencesManager.getInstance(this).getInt("Orientation", 1) != 0) {
                if (PreferencesManager.getInstance(this).getInt("Orientation", 1) == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // The HTTP manager is only fetched after the parent onCreate has run.
        httpClient = HttpManager.getInstance(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first unwinds the fragment back stack one entry at a time. Only when the stack is
        // empty does the event reach the normal Back handling, which may close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFailure(int what, int serviceCode, Object error) {
        // Only the network-unavailable code and the unknown or request error codes show a toast.
        // Every other service code is ignored without any message.
        switch (serviceCode) {
            case BaseActivity.NO_NETWORK:
                ToastUtils.show(context,
                        R.string.common_network_unavailable);
                break;
            case BaseActivity.UNKNOWN_ERROR:
            case BaseActivity.REQUEST_ERROR:
                ToastUtils.show(context,
                        R.string.common_network_error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
    }

    @Override
    public Object doInBackground(int what) throws CommException {
        // Returning null means no background result is produced unless a subclass overrides this.
        return null;
    }
}
