/*
 * Same dispatch as BottomMenuClickListener: the view's Integer tag goes to onBottomClick, so
 * untagged or non-Integer views throw on click.
 */
package com.renvenix.x431pro.activity;

import android.view.View;

final class BottomTabClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BottomTabClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBottomClick((Integer) view.getTag());
    }

}
