package com.renvenix.x431pro.activity.tools;

import android.util.SparseArray;

import com.renvenix.x431pro.module.tools.ToolList;
import com.renvenix.x431pro.module.tools.model.ToolItem;
import com.renvenix.x431pro.utils.PathUtils;
import com.zf.zfsmartservice.R;

/**
 * The tool apps found installed when the app started (ToolList), each keyed by its home item flag.
 * The list is kept, so that a removed app can still be matched to its item.
 */
public final class ToolsManager {

    private static final int[] TITLES = {R.string.tool_item_name_oscillograph, R.string.tool_item_name_sensor,
            R.string.tool_item_name_multimeter, R.string.tool_item_name_battery_detection,
            R.string.tool_item_name_endoscope, R.string.tool_item_name_photograph,
            R.string.tool_item_name_browser, R.string.tool_item_name_ignitionanalysis};
    private static final int[] FLAGS = {8192, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216};

    private static ToolsManager instance;
    private final SparseArray<ToolItem> tools = new SparseArray<ToolItem>();

    private ToolsManager() {
        for (ToolItem item : new ToolList(PathUtils.appContext()).getList()) {
            for (int i = 0; i < TITLES.length; i++) {
                if (TITLES[i] == item.getTitleResid()) {
                    tools.put(FLAGS[i], item);
                }
            }
        }
    }

    public static synchronized ToolsManager getInstance() {
        if (instance == null) {
            instance = new ToolsManager();
        }
        return instance;
    }

    public SparseArray<ToolItem> getToolList() {
        return tools;
    }

    @SuppressWarnings("rawtypes")
    public SparseArray getItems() {
        return tools;
    }
}
