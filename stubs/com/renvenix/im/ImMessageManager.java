// Stand-in for the maker's chat service (com.renvenix.im): the message count is ImManager's.
package com.renvenix.im;

import android.content.Context;

public final class ImMessageManager {

    private ImMessageManager() {
    }

    public static ImManager getInstance(Context context) {
        return ImManager.getInstance(context);
    }
}
