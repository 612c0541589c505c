/*
 * Serves a fixed list of prebuilt views as ViewPager pages and supplies matching tab titles for a
 * PagerSlidingTabStrip, both looked up by page position.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public final class PagerViewAdapter extends PagerAdapter implements PagerSlidingTabStrip.TabProvider {
    private ArrayList<View> views;

    private String[] titles = null;
    public PagerViewAdapter(ArrayList<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }


    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the array needs at least as many entries as
        // there are views.
        return titles[position];
    }

    @Override
    public final int getCount() {
        if(views == null) {
            return 0;
        }

        return views.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (position < views.size()) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A view that already has a parent is returned without being added again; a new one goes
        // in at index 0.
        if (views.get(position).getParent() == null) {
            container.addView(views.get(position),0);
        }

        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity matches a page to its
        // key.
        return view == object;
    }

}
