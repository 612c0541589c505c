package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays its last child, the panel, over the others at the bottom. Collapsed, the panel is moved
 * down out of sight; expandPanel() brings it up, collapsePanel() takes it down again. The listener
 * hears the offset (1 open, 0 closed) and, on collapsing, the panel.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public interface SlideListener {
        void onPanelSlide(float slideOffset);

        void onPanelCollapsed(View panel);
    }

    private SlideListener slideListener;
    private boolean expanded;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expandPanel() {
        expanded = true;
        requestLayout();
        if (slideListener != null) {
            slideListener.onPanelSlide(1.0f);
        }
    }

    public void collapsePanel() {
        expanded = false;
        requestLayout();
        if (slideListener != null) {
            slideListener.onPanelSlide(0.0f);
            slideListener.onPanelCollapsed(getPanel());
        }
    }

    private View getPanel() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        if (panel != null && getChildCount() > 1) {
            panel.setTranslationY(expanded ? 0 : getHeight() - panel.getTop());
        }
    }
}
