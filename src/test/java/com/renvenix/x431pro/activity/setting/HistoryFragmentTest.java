/*
 * Saves two vehicle records through HistoryManager, opens history from the settings screen, and
 * checks that the list holds both with the newest first. Clicking the first row must replace the
 * list with HistoryShowAllFragment showing that record's make.
 */
package com.renvenix.x431pro.activity.setting;

import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.history.HistoryShowAllFragment;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void historyListsTheSavedRecordsNewestFirstAndOpensOne() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // BMW is saved second, so newest-first puts it at position 0.
        for (String make : new String[] {"AUDI", "BMW"}) {
            VehicleInfo info = new VehicleInfo();
            info.setMark(make);
            info.setModel(make + " model");
            // The suffix is the make's length, so AUDI ends in 4 and BMW in 3, which keeps the two
            // VINs distinct.
            info.setVIN("WVWZZZ1JZXW00000" + make.length());
            HistoryManager.getInstance(mine).saveVehicleInfo(info);
        }
        mine.findViewById(R.id.zf_main_setting_history).performClick();
        // The fragment's root view is the ListView itself, so it is cast directly.
        ListView list = (ListView) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();
        assertEquals(2, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().contains("BMW BMW model"));
        // The click goes through the list's item-click path with position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(HistoryShowAllFragment.class,
                mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass());
        assertEquals("BMW", ((TextView) mine.findViewById(R.id.tv_make_value)).getText().toString());
    }
}
