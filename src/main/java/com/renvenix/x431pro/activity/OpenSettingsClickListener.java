/*
 * Builds an app-details settings intent for the fragment's package and starts it for a result, so
 * the return from settings reaches the fragment's onActivityResult with request code 199.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission dialog's settings button: opens this app's settings; the return re-checks (199). */
final class OpenSettingsClickListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final PermissionRequestFragment fragment;

    OpenSettingsClickListener(PermissionRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // The package: URI selects which app's details page the settings screen opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getPackageName(), null));
        fragment.startActivityForResult(intent, 199);
    }
}
