package com.renvenix.x431pro.utils.caricon;

import android.content.Context;

import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Seed entries for the service (reset) functions that are sold as software packages, in area
 * RESET. Same keys as SoftPackageList; name_zh holds a string resource id as a decimal.
 */
final class CarIconDataSource {

    private static final String[] IDS = {"RESETOIL", "RESETBLEED", "RESETBRAKE", "RESETSAS"};
    private static final int[] NAMES = {R.string.reset_name_oil, R.string.reset_name_bleed,
            R.string.reset_name_brake, R.string.reset_name_sas};

    private CarIconDataSource() {
    }

    static List<HashMap<String, String>> getSoftPackages(Context context) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < IDS.length; i++) {
            HashMap<String, String> entry = new HashMap<String, String>();
            String name = context.getString(NAMES[i]);
            entry.put("softPackageId", IDS[i]);
            entry.put("name", name);
            entry.put("name_zh", String.valueOf(NAMES[i]));
            entry.put("icon", "reset_buy_blue");
            entry.put("areaId", CarIconManager.AREA_RESET);
            entry.put("sname", name);
            entry.put("sname_zh", IDS[i]);
            list.add(entry);
        }
        return list;
    }
}
