/*
 * Activity base that asks for runtime permissions and reports the outcome through a
 * PermissionCallback. requestPermissions copies the names, drops those already granted and, if any
 * remain, stores the request code and callback and asks the system. onRequestPermissionsResult
 * sorts the refusals into permanent and ordinary ones and calls the matching callback.
 * showPermissionDialog explains the missing permissions, and a result under code 199 re-runs the
 * check on the permissions refused last time.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 权限修改界面
 */
public class PermissionRequestFragment extends android.support.v4.app.FragmentActivity {

    /**
     * Code of the pending request; a permission result is handled only when its code matches this
     * one, and the recheck after code 199 reuses it.
     */
    private int requestCode;
    /**
     * Rebuilt on each matching result with the refused permissions; the recheck passes this same
     * list, so permissions granted since then are removed from it.
     */
    public List<String> deniedPermissions;
    PermissionCallback callback;

    public interface PermissionCallback {
        void onPermissionsDeniedPermanently();//永久拒绝权限时

        void onPermissionsDenied();//执行操作故权限,拒绝设置权限

        void onSettingsConfirmed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 判断权限，如果没有提示用户
    private void requestPermissionsIfNeeded(int requestCode, PermissionCallback callback, List<String> permissions) {
        // Runtime permissions exist only from API 23, so earlier versions return with nothing
        // requested and no callback called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (permissions == null || permissions.isEmpty()) return;
        // Removes already granted permissions from the given list itself, so the list must be
        // modifiable.
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext())
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, iterator.next()) == PackageManager.PERMISSION_GRANTED)
                iterator.remove();//如果有权限不会添加提示请求,若权限通过
        if (permissions.isEmpty()) {
            if (callback != null) return;
        } else {
            // Code and callback are stored only when a request is actually sent.
            this.requestCode = requestCode;
            this.callback = callback;
            //请求权限
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }


    /**
     * 用户请求权限
     */
    public final void requestPermissions(PermissionCallback callback, String... args) {
        // Arrays.asList is fixed-size and the filter removes entries, so a modifiable ArrayList
        // copy is passed; with no arguments null is passed and nothing happens.
        List<String> permissions = Arrays.asList(args);
        if (permissions == null || permissions.isEmpty()) {
            requestPermissionsIfNeeded(100, callback, null);
        } else {
            this.requestPermissionsIfNeeded(100, callback, new ArrayList<String>(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == this.requestCode) {
            final int count = grantResults.length;
            deniedPermissions = new ArrayList<>();
            List<String> neverAskPer = new ArrayList<String>();
            for (int i = 0; i < count; ++i) {
                String permission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                    // 判断是否选择了不再提示
                    if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) { // never ask again
                        neverAskPer.add(permission);
                    }
                }
            }
            if (!deniedPermissions.isEmpty()) {
                // Permanent only if every refused permission is never-ask: camera never-ask plus
                // location refused once gives 2 refused and 1 never-ask, so onPermissionsDenied
                // runs; if all are granted, no callback runs.
                if (neverAskPer.size() == deniedPermissions.size()) {//已勾选不再提示
                    if (callback != null)
                        callback.onPermissionsDeniedPermanently();//权限被拒绝的时候使用
                } else {
                    if (callback != null)
                        callback.onPermissionsDenied();//权限被拒绝的时候使用
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void showPermissionDialog(String... args) {
        StringBuffer stringBuffer = new StringBuffer();
        // Joins exactly the first two arguments with a newline; callers must pass at least two,
        // and any further ones are not shown.
        for (int i = 0, size = 2; i < size; i++) {
            if (i == (size - 1)) {
                stringBuffer.append(args[i]);
            } else {
                stringBuffer.append(args[i]);
                stringBuffer.append("\n");
            }
        }
        // Cancel goes to PermissionSettingsClickListener, which reports onSettingsConfirmed; the
        // settings button uses OpenSettingsClickListener.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .backgroundColor(getResources().getColor(android.R.color.white))
                .titleColor(getResources().getColor(android.R.color.black))
                .contentColor(getResources().getColor(android.R.color.black))
                .title(getResources().getString(R.string.permission_setting))
                .content(getResources().getString(R.string.permission_str1) +
                        getResources().getString(R.string.app_name) +
                        getResources().getString(R.string.permission_str2) +
                        "\n" + stringBuffer.toString())
                .negativeText(getResources().getString(R.string.cancel))

                .onNegative(new PermissionSettingsClickListener(this))

                .positiveText(getResources().getString(R.string.home_setting_text))
                .onPositive(new OpenSettingsClickListener(this))
                .build()
                .show()
                .getAlertDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks the permissions refused last time with the saved code and callback; if no
        // result has arrived yet the list is null and the check returns at once.
        if (requestCode == 199) {
            requestPermissionsIfNeeded(this.requestCode, this.callback, deniedPermissions);
        }
    }
}
