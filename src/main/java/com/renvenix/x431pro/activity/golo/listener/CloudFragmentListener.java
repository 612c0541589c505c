package com.renvenix.x431pro.activity.golo.listener;

import android.content.Intent;
import android.view.KeyEvent;

/** What a CloudFragmentHost hands to its cloud fragment. */
public interface CloudFragmentListener {

    void onHostActivityResult(int requestCode, int resultCode, Intent data);

    /** True when the fragment used the key. */
    boolean onKeyEvent(KeyEvent event);

    long getMenuId();
}
