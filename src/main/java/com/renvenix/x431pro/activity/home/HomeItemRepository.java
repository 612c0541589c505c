package com.renvenix.x431pro.activity.home;

import android.content.Context;
import android.util.SparseArray;

import com.renvenix.x431pro.activity.tools.ToolsManager;
import com.renvenix.x431pro.module.tools.model.ToolItem;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home items: the app's own (flag, title, icon) and one per installed tool app.
 */
public final class HomeItemRepository {

    /** The item that opens HomeCustomActivity; it always shows, so that the others can come back. */
    static final int CUSTOM = 1073741824;

    private static final int[][] ITEMS = {
            {1, R.string.home_item_diagnose, 0},
            {2, R.string.diagnose_reset_title, 0},
            {4, R.string.tab_menu_upgrade, 0},
            {8, R.string.home_item_feedback, 0},
            {16, R.string.home_item_repair_help, 0},
            {32, R.string.home_item_mine, 0},
            {64, R.string.diagnose_online_programming_title, 0},
            {128, R.string.home_item_purchase, 0},
            {256, R.string.home_item_tools, 0},
            {512, R.string.home_item_community, 0},
            {1024, R.string.home_setting_text, 0},
            {2048, R.string.home_item_portal, 0},
            {4096, R.string.EOBD2, R.drawable.zf_main_eobd_icon},
            {16384, R.string.home_item_quick_start, 0},
            {32768, R.string.home_item_manual, 0},
            {65536, R.string.home_item_theory, 0},
            {131072, R.string.home_item_faq, 0},
            {33554432, R.string.home_item_service_manual, 0},
            {67108864, R.string.home_item_practice, 0},
            {134217728, R.string.home_item_special_tools, 0},
            {268435456, R.string.home_item_shop, 0},
            {CUSTOM, R.string.home_item_custom, 0},
    };

    private HomeItemRepository() {
    }

    /** Every item that can show, whether chosen or not. */
    static List<HomeItem> allItems() {
        List<HomeItem> items = new ArrayList<HomeItem>();
        for (int[] item : ITEMS) {
            items.add(new HomeItem(item[0], item[1], item[2]));
        }
        SparseArray<ToolItem> tools = ToolsManager.getInstance().getToolList();
        for (int i = 0; i < tools.size(); i++) {
            items.add(new HomeItem(tools.keyAt(i), tools.valueAt(i).getTitleResid(), tools.valueAt(i).getImageResid()));
        }
        return items;
    }

    /** The items the user keeps on the home page (HomeItemConfig). */
    public static List<HomeItem> loadItems(Context context) {
        int flags = HomeItemConfig.getFlags(context);
        List<HomeItem> items = new ArrayList<HomeItem>();
        for (HomeItem item : allItems()) {
            if (item.type == CUSTOM || HomeItemConfig.hasFlag(flags, item.type)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The items keyed by their flag, in flag order. */
    public static SparseArray<HomeItem> toSparseArray(List<HomeItem> items) {
        SparseArray<HomeItem> array = new SparseArray<HomeItem>();
        for (HomeItem item : items) {
            array.put(item.type, item);
        }
        return array;
    }
}
