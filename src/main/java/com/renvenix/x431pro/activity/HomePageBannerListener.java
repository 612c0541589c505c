/*
 * Holds the home page activity for banner carousel callbacks; it declares no callback bodies of
 * its own.
 */
package com.renvenix.x431pro.activity;

import com.renvenix.x431pro.widget.cycleviewpager.CycleViewPager;

final class HomePageBannerListener implements CycleViewPager.CycleListener {

    final HomePageActivity activity;

    HomePageBannerListener(HomePageActivity activity) {
        this.activity = activity;
    }
}
