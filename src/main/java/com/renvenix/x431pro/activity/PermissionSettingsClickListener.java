/*
 * Callback for the cancel button of the permission dialog in PermissionRequestFragment: it calls
 * the fragment's onSettingsConfirmed when a callback is registered and does nothing otherwise.
 */
package com.renvenix.x431pro.activity;

final class PermissionSettingsClickListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final PermissionRequestFragment fragment;
    
    PermissionSettingsClickListener(PermissionRequestFragment fragment) {
        this.fragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback#onClick(com.afollestad.materialdialogs.MaterialDialog)
     */
    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog) {
        if (this.fragment.callback != null) {
            this.fragment.callback.onSettingsConfirmed();
        }
        
    }

}
