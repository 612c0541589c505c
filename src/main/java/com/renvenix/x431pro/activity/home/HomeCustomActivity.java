/*
 * Builds two parallel lists from HomeItemRepository.allItems, the items and their titles, so list
 * position i is items.get(i). It ticks each row from the stored flag bits. Each tap rewrites only
 * that item's bit, then broadcasts.
 */
package com.renvenix.x431pro.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page items (a tab): ticks the items the home page shows. Each change is saved in
 * HomeItemConfig and announced with "user_custom_update", on which the home page reloads its grid.
 */
public class HomeCustomActivity extends BaseActivity {

    /**
     * Kept in step with the titles given to the ArrayAdapter, so one position indexes both.
     */
    private final List<HomeItem> items = new ArrayList<HomeItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_item_custom);
        List<String> titles = new ArrayList<String>();
        for (HomeItem item : HomeItemRepository.allItems()) {
            // The custom item is left out, so it can never be unticked.
            if (item.type != HomeItemRepository.CUSTOM) {
                items.add(item);
                titles.add(getString(item.titleId));
            }
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        int flags = HomeItemConfig.getFlags(this);
        for (int i = 0; i < items.size(); i++) {
            list.setItemChecked(i, HomeItemConfig.hasFlag(flags, items.get(i).type));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            int type = items.get(position).type;
            // The flags are reread on each tap, not kept from onCreate, so only this item's bit
            // changes. Example: with 0b0110 stored, unticking type 2 writes 0b0100, and ticking
            // type 1 writes 0b0111.
            int current = HomeItemConfig.getFlags(this);
            // By the time the click listener runs, ListView has already toggled the tick, so
            // isItemChecked gives the new state.
            HomeItemConfig.setFlags(this, list.isItemChecked(position) ? current | type : current & ~type);
            sendBroadcast(new Intent("user_custom_update"));
        });
        setContentView(list);
    }
}
