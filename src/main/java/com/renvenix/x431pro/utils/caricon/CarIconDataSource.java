package com.renvenix.x431pro.utils.caricon;

import android.content.Context;

import static com.renvenix.x431pro.openmatics.utils.ServiceResetMapper.RESET_IDS;
import static com.renvenix.x431pro.openmatics.utils.ServiceResetMapper.RESET_NAMES;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Seed entries for the service (reset) functions that are sold as software packages, in area
 * RESET. Same keys as SoftPackageList; name_zh holds a string resource id as a decimal.
 */
final class CarIconDataSource {

    private CarIconDataSource() {
    }

    static List<HashMap<String, String>> getSoftPackages(Context context) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < RESET_IDS.length; i++) {
            HashMap<String, String> entry = new HashMap<String, String>();
            String name = context.getString(RESET_NAMES[i]);
            entry.put("softPackageId", RESET_IDS[i]);
            entry.put("name", name);
            entry.put("name_zh", String.valueOf(RESET_NAMES[i]));
            entry.put("icon", "reset_buy_blue");
            entry.put("areaId", CarIconManager.AREA_RESET);
            entry.put("sname", name);
            entry.put("sname_zh", RESET_IDS[i]);
            list.add(entry);
        }
        return list;
    }
}
