/*
 * Lists the stored device serial numbers on each resume by loading them from the DAO into a fresh
 * adapter. The row whose number equals the saved "serialNo" preference is checked. The list only
 * displays: its choice mode is single, but every row is disabled, so taps cannot move the check.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.zf.zfsmartservice.R;

import java.util.List;

/**
 * The device serial numbers of the SerialNumber table; the one in use (pref "serialNo") is
 * checked.
 */
public class DeviceFragment extends BaseFragment {

    private ListView list;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.res_device);
        List<SerialNumber> serials = DaoManager.getInstance(mContext).daoSession.serialNumberDao.loadAll();
        String current = PreferencesManager.getInstance(mContext).getString("serialNo", "");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice) {
            @Override
            public boolean isEnabled(int position) {
                // No row is ever enabled, so the check mark only reflects the preference and
                // cannot be changed by the user.
                return false;
            }
        };
        list.setAdapter(adapter);
        for (SerialNumber serial : serials) {
            adapter.add(serial.serialNo);
            // Checks or unchecks the row just added, at count minus one. A null serialNo is never
            // checked, and in single-choice mode a later match replaces an earlier one.
            list.setItemChecked(adapter.getCount() - 1, serial.serialNo != null && serial.serialNo.equals(current));
        }
    }
}
