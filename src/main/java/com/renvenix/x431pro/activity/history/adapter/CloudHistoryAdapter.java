/*
 * Binds cloud vehicle records to vertical cells, each made of a multi-line summary text and a
 * start button. The cell is built once and then recycled, and each bind rewrites the text, the
 * button's visibility and its click target. A tap on the button asks the fragment to rerun the
 * record at that position, so the fragment field must be set before the cells are shown.
 */
package com.renvenix.x431pro.activity.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per cloud record: test time, plate, make, model, year, VIN and fault-code count. A record
 * that can be diagnosed again (flag 1) has a start button that reruns it through the fragment.
 */
public class CloudHistoryAdapter extends BaseAdapter {
    /**
     * This field is not set by the constructor; it must be assigned before any start button is
     * tapped, or the click reaches a null reference.
     */
    public CloudDiagnoseFragment fragment;
    public List<VehicleInfo> dataList = new ArrayList<VehicleInfo>();
    private final Context context;

    public CloudHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public VehicleInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        // The summary must stay child 0 and the button child 1, because each bind finds them by
        // index with getChildAt.
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(8, 8, 8, 8);
            cell.addView(new TextView(context));
            TextView start = new TextView(context);
            start.setText(R.string.diagnose_start);
            start.setTextColor(context.getResources().getColor(R.color.white));
            start.setBackgroundResource(R.color.zf_blue);
            start.setPadding(8, 8, 8, 8);
            // Keeping the button unfocusable stops it from taking focus, so taps on the rest of
            // the cell still reach the grid's own item click handling.
            start.setFocusable(false);
            cell.addView(start);
        }
        VehicleInfo info = getItem(position);
        ((TextView) cell.getChildAt(0)).setText(info.getTimeStamp()
                + "\n" + context.getString(R.string.diagnose_report_plate_number) + ": " + info.getLicenseNumber()
                + "\n" + context.getString(R.string.Historical_records_make_txt) + info.getMark()
                + "\n" + context.getString(R.string.Historical_records_model_txt) + info.getModel()
                + "\n" + context.getString(R.string.Historical_records_year_txt) + info.getYear()
                + "\n" + context.getString(R.string.Historical_records_vin_txt) + info.getVIN()
                + "\n" + context.getString(R.string.tv_fault_title) + ": " + info.getNumbDTC());
        View start = cell.getChildAt(1);
        // Only flag 1 shows the button; for other flags it is GONE, so it takes no space in the
        // cell.
        start.setVisibility(info.getFlag() == 1 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, because a recycled cell would otherwise still
        // hold the position of the record it showed before.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openDiagnoseRecord(position);
            }
        });
        return cell;
    }
}
