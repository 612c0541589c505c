/*
 * Keeps two parallel lists, the File objects and the adapter's names, filled in the same order so
 * one row position indexes both. loadReports rebuilds both on each resume, and it is also passed
 * as the callback to PdfSaveDialog when a long click saves a report.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.rename.PdfSaveDialog;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.zf.zfsmartservice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved reports of the report folder, newest first. A click opens one (a PDF in
 * PdfPreviewFragment, any other in ReportDetailFragment); a long click saves a text or image
 * report as a PDF.
 */
public class ReportFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Its index matches the adapter rows; only regular files are added, so folders never appear in
     * the list.
     */
    private final List<File> reports = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.res_reports);
        loadReports();
    }

    /** Reads the report folder again. */
    public void loadReports() {
        reports.clear();
        adapter.clear();
        List<File> files = FileUtils.listFiles(PathUtils.getPdfPath());
        // Sorts by modification time, newest first; for example, a file changed at 2000 ms comes
        // before one changed at 1000 ms.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (file.isFile()) {
                reports.add(file);
                adapter.add(file.getName());
            }
        }
    }

    private static boolean isPdf(File file) {
        // Case-insensitive, so a name ending in .PDF also counts; only the name decides, not the
        // file content.
        return file.getName().toLowerCase().endsWith(".pdf");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File report = reports.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("report_name", report.getPath());
        // Passes the full path under "report_name", the key PdfPreviewFragment reads it from.
        replaceFragment((isPdf(report) ? PdfPreviewFragment.class : ReportDetailFragment.class).getName(), bundle, 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        File report = reports.get(position);
        if (isPdf(report)) {
            // A PDF returns false, so the long click is not consumed and nothing is saved.
            return false;
        }
        // loadReports is passed as the callback so that the list can be read again.
        new PdfSaveDialog(getActivity(), report.getPath(), this::loadReports).save();
        return true;
    }
}
