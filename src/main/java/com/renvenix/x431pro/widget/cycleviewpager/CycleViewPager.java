package com.renvenix.x431pro.widget.cycleviewpager;

/** The banner pager's listener types. */
public final class CycleViewPager {

    /** Listens to the banner's pages. */
    public interface OnPageChangeListener {
    }

    /** A page listener that handles no event itself. */
    public interface CycleListener extends OnPageChangeListener {
    }

    private CycleViewPager() {
    }
}
