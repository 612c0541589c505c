package com.renvenix.x431pro.activity.diagnose.listener;

import android.view.KeyEvent;

/** A fragment registered with a DiagnoseCallback. */
public interface DiagnoseListener {

    void onSearchDone();

    /** True when the fragment used the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
