/*
 * Builds its layout in code: a bar with the page number, the page count and a delete button, above
 * a PDFView that takes the remaining height. The file path is read from the arguments before
 * loading, and the load-complete, page-change and error listeners each receive this fragment. The
 * delete button opens PdfDeleteDialog for it.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.renvenix.x431pro.activity.BaseFragment;
import com.zf.zfsmartservice.R;

import java.io.File;

/**
 * Shows the saved PDF report whose path is the bundle's "report_name", with its page number and
 * page count, and deletes it after the confirm dialog.
 */
public class PdfPreviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays empty when there are no arguments, so the viewer is then given a File with an empty
     * path.
     */
    String pdfPath = "";
    PDFView pdfView;
    TextView pageNumberText;
    TextView pageCountText;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getBundle() != null) {
            pdfPath = getBundle().getString("report_name", "");
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        pageNumberText = new TextView(getActivity());
        pageCountText = new TextView(getActivity());
        Button delete = new Button(getActivity());
        delete.setText(R.string.res_delete);
        delete.setOnClickListener(this);
        bar.addView(pageNumberText);
        // Zero width with weight 1 gives the count text all spare width, which pushes the delete
        // button to the right end.
        bar.addView(pageCountText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(delete);
        root.addView(bar);
        pdfView = new PDFView(getActivity());
        // Zero height with weight 1 gives the viewer all the height left below the bar.
        root.addView(pdfView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pdfView.load(new File(pdfPath), new PdfLoadCompleteListener(this), new PdfPageChangeListener(this),
                new PdfLoadErrorListener(this));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.mine_title_report_details);
    }

    @Override
    public void onClick(View v) {
        // Does not check which view was tapped; the delete button is the only view registered with
        // this listener.
        new PdfDeleteDialog(this).show(getActivity(), R.string.dialog_title_default,
                R.string.mine_dialog_content_delreport, true);
    }
}
