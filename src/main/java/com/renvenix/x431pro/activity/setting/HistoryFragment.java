/*
 * Lists the locally stored diagnosis records in a plain ListView, one text row per record, and
 * opens the detail screen for a tapped row. The list is rebuilt from HistoryManager on every
 * onResume, so records added while the screen was away appear on return.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.history.HistoryShowAllFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.zf.zfsmartservice.R;

import java.util.List;

/**
 * The diagnosis records of the local history, newest first; a click shows one in
 * HistoryShowAllFragment.
 */
public class HistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView list;
    /**
     * Filled in onResume in the same order as the adapter rows, so a click position indexes it
     * directly; null until the first onResume.
     */
    private List<VehicleInfo> records;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.Historical_records_txt);
        // A fresh list and adapter are built on each resume instead of updating the old adapter,
        // so rows and records always come from the same read.
        records = HistoryManager.getInstance(mContext).getVehicleInfoList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (VehicleInfo info : records) {
            adapter.add(info.getTimeStamp() + "  " + info.getMark() + " " + info.getModel() + " " + info.getYear()
                    + "  " + info.getVIN());
        }
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The chosen record travels as a Parcelable under the key VehicleInfo, which the detail
        // fragment receives in its arguments bundle.
        bundle.putParcelable("VehicleInfo", records.get(position));
        replaceFragment(HistoryShowAllFragment.class.getName(), bundle, 1);
    }
}
