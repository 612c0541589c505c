/*
 * Turns each seed map from the manager's carIconLists into a fresh CarIcon row and writes the
 * whole batch with one insertInTx call on the manager's carIconDao.
 */
package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Seeds the CarIcon table from the manager's seed lists: one row per entry, not downloaded. Runs
 * inside one transaction (CarIconManager.initCarIcon).
 */
final class InitCarIconTask implements Runnable {
    /**
     * Supplies both the seed lists and the DAO; the task reads them when it runs, not when it is
     * built.
     */
    final CarIconManager manager;

    InitCarIconTask(CarIconManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        List<CarIcon> rows = new ArrayList<CarIcon>();
        for (List<HashMap<String, String>> list : manager.carIconLists) {
            // A null seed list is skipped, so a missing source adds no rows instead of failing the
            // whole batch.
            if (list == null) {
                continue;
            }
            for (HashMap<String, String> entry : list) {
                // Keys absent from a map come back null. Those columns stay NULL in the new row,
                // and so do serialNo, the version fields and vehiclePath.
                CarIcon carIcon = new CarIcon();
                carIcon.setSoftPackageId(entry.get("softPackageId"));
                carIcon.setName(entry.get("name"));
                carIcon.setName_zh(entry.get("name_zh"));
                carIcon.setIcon(entry.get("icon"));
                carIcon.setAreaId(entry.get("areaId"));
                carIcon.setSname(entry.get("sname"));
                carIcon.setSname_zh(entry.get("sname_zh"));
                carIcon.setIsDownload(false);
                rows.add(carIcon);
            }
        }
        manager.carIconDao.insertInTx(rows);
    }
}
