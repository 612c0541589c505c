package com.renvenix.x431pro.activity.home;

/**
 * One tile of the home grid. Its type is the flag that HomePageActivity.handleHomeItem acts on;
 * badge is the count shown on the tile (0 shows none).
 */
public class HomeItem {
    public final int type;
    public final int titleId;
    public final int iconId;
    public int badge;

    HomeItem(int type, int titleId, int iconId) {
        this.type = type;
        this.titleId = titleId;
        this.iconId = iconId;
    }
}
