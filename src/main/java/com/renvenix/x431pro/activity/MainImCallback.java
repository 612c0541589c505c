/*
 * IM callback bound to MainActivity; it overrides nothing, so ImCallback's own behaviour applies
 * unchanged.
 */
package com.renvenix.x431pro.activity;

import com.renvenix.im.callback.ImCallback;

final class MainImCallback extends ImCallback {
    final MainActivity activity;
    
    MainImCallback(MainActivity mainActivity){
        this.activity = mainActivity;
    }
}
