/*
 * Tracks a drag in downY, which is -1 whenever no drag from the top is being followed, and decides
 * on release whether to call the listener. The refreshing flag is shared between this touch path
 * and the caller: the touch path sets it before calling onRefresh, and only onRefreshComplete
 * clears it. Every event is still handed to GridView, so scrolling and item clicks work as usual.
 */
package com.renvenix.x431pro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.renvenix.x431pro.widget.pulltorefresh.base.OnPullRefreshListener;

/**
 * A GridView that asks its listener to refresh when it is pulled down from its top by more than
 * 64dp. Until onRefreshComplete() further pulls are ignored.
 */
public class PullToRefreshGridView extends GridView {

    private OnPullRefreshListener<GridView> refreshListener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnPullRefreshListener<GridView> listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /**
     * True when the grid has no children, or when item 0 is the first visible one and its top edge
     * is not above the top padding; the child-count test comes first, so getChildAt(0) is only
     * read when a child exists.
     */
    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that begins mid-list starts being measured at the first move that finds
                // the grid at its top, so only the distance pulled from there counts.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - downY;
                // The threshold is in pixels: at density 2.0 it is 64 × 2 = 128 px, so a release
                // 130 px below downY refreshes and one 120 px below does not.
                if (downY >= 0 && pull > 64 * getResources().getDisplayMetrics().density
                        && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                // Reset after every release, so the next gesture must start again from the top.
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
