/*
 * Shows each earlier diagnosed VIN once, as a list labelled with make, model and year, and waits
 * for a tap. The tapped record fills the shared DiagnoseInfo and is sent as a broadcast carrying
 * its package id; the dialog then closes. Labels and records are built in one pass, so a list
 * position is also the index of its record.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The VINs of the vehicles diagnosed before, newest first. Picking one makes it the vehicle of the
 * next diagnosis and starts the package it was diagnosed with.
 */
public class VINSelectDialogActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Kept in the same order as the adapter's labels, so onItemClick can map a position straight
     * to its record.
     */
    private final List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vin_select_title);
        List<String> labels = new ArrayList<String>();
        Set<String> seen = new HashSet<String>();
        for (VehicleInfo info : HistoryManager.getInstance(this).queryVehicles("VIN<>?", "")) {
            // The check ignores case, so "wba1" and "WBA1" count as one VIN; only the first record
            // the query returns for that VIN is kept.
            if (seen.add(info.getVIN().toUpperCase(Locale.ROOT))) {
                vehicles.add(info);
                labels.add(info.getVIN() + "  " + info.getMark() + " " + info.getModel() + " " + info.getYear());
            }
        }
        // With no records, a padded text view replaces the list and no click listener is set, so
        // onItemClick cannot run.
        if (vehicles.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.vin_select_empty);
            empty.setPadding(32, 32, 32, 32);
            setContentView(empty);
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleInfo info = vehicles.get(position);
        DiagnoseInfo vehicle = DiagnoseInfo.getInstance();
        // The shared vehicle is cleared before being filled, so only the picked record's VIN,
        // make, model, year and engine are set.
        vehicle.clear();
        vehicle.setVin(info.getVIN());
        vehicle.setMake(info.getMark());
        vehicle.setModel(info.getModel());
        vehicle.setYear(info.getYear());
        vehicle.setEngine(info.getEngine());
        // The receiver gets the record's vehicle UID as "softpackageid", which names the package
        // to start.
        sendBroadcast(new Intent("startDiagnoseWithoutSelectVersion")
                .putExtra("softpackageid", info.getVehicleUID()));
        finish();
    }
}
