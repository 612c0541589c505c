package com.renvenix.x431pro.activity;

import com.renvenix.im.callback.ImCallback;

/**
 * Holds the MainActivity this ImCallback was created for so its callbacks can reach it.
 */
final class MainActivityRef extends ImCallback {
    final MainActivity activity;
    
    MainActivityRef(MainActivity mainActivity){
        this.activity = mainActivity;
    }
}
