package com.renvenix.x431pro.activity;

final class PermissionSettingsClickListener implements com.afollestad.materialdialogs.h.i {
    final PermissionRequestFragment fragment;
    
    PermissionSettingsClickListener(PermissionRequestFragment fragment) {
        this.fragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.afollestad.materialdialogs.h.i#a(com.afollestad.materialdialogs.h)
     */
    @Override
    public final void a(com.afollestad.materialdialogs.h dialog) {
        // The callback is optional. With none registered, confirming here triggers nothing.
        if (this.fragment.callback != null) {
            this.fragment.callback.onSettingsConfirmed();
        }
        
    }

}
