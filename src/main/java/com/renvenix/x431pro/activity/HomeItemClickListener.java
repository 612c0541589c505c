/*
 * Resolves a grid click by position through the activity's homeAdapter to a HomeItem and passes
 * only its type to handleHomeItem; the clicked view and id are unused.
 */
package com.renvenix.x431pro.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvenix.x431pro.activity.home.HomeItem;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    HomeItemClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeItem item = this.activity.homeAdapter.getHomeItem(position);
        this.activity.handleHomeItem(item.type);
    }

}
