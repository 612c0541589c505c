/*
 * Passes the clicked view's tag to the fragment's onBottomClick; every view given this listener
 * must carry an Integer tag, or the cast fails.
 */
package com.renvenix.x431pro.activity;

import android.view.View;

final class BottomMenuClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BottomMenuClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 任一底部按钮点击时触发此方法。 Called when a view has been clicked.
     */
    @Override
    public final void onClick(View v) {
        this.fragment.onBottomClick((Integer) v.getTag());
    }

}
