/*
 * Permission callback for storage access. When permission is refused, whether once or permanently,
 * the home page is shown the same two storage locations to choose from. Confirming the settings
 * prompt triggers nothing here.
 */
package com.renvenix.x431pro.activity;

import com.zf.zfsmartservice.R;

final class HomePageStoragePathListener implements PermissionRequestFragment.PermissionCallback {

    final HomePageActivity activity;

    HomePageStoragePathListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionsDeniedPermanently() {
        // The option labels come from resources, so they follow the current locale.
        activity.showStoragePathOptions(new String[]{
                activity.getResources().getString(R.string.location),
                activity.getResources().getString(R.string.sdcard)});
    }

    @Override
    public final void onPermissionsDenied() {
        activity.showStoragePathOptions(new String[]{
                activity.getResources().getString(R.string.location),
                activity.getResources().getString(R.string.sdcard)});
    }

    @Override
    public final void onSettingsConfirmed() {
        // nothing to do
    }
}
