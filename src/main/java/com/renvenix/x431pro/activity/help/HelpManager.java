/*
 * Maps a home item's flag to its help PDF, for example flag 3 to "help_3.pdf", and opens that file
 * or shows a toast when the path is empty.
 */
package com.renvenix.x431pro.activity.help;

import android.content.Context;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

/**
 * Opens the help document of a home item: "help_FLAG.pdf" in the help folder.
 */
public final class HelpManager {

    private static final HelpManager INSTANCE = new HelpManager();

    private HelpManager() {
    }

    public static HelpManager getInstance() {
        return INSTANCE;
    }

    /**
     * This method is static and reads no instance state, so callers do not need getInstance().
     */
    public static void showHelp(Context context, int flag) {
        String path = PathUtils.getHelpPath(context, "help_" + flag + ".pdf");
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showShort(context, R.string.help_not_found);
        } else {
            ClickUtils.openFile(context, path);
        }
    }
}
