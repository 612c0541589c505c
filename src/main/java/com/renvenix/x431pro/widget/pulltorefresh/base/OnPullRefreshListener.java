package com.renvenix.x431pro.widget.pulltorefresh.base;

/** Told when the user pulls the view of type T down to refresh it. */
public interface OnPullRefreshListener<T> {
    void onRefresh();
}
