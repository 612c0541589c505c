package com.renvenix.x431pro.activity.diagnose.listener;

/** The diagnose screen, as its fragments see it. */
public interface DiagnoseCallback {

    /** The fragment then gets the screen's keys first. */
    void registerFragment(DiagnoseListener listener);
}
