/*
 * Shows one saved report file as text or as an image, chosen by its extension, and lets the user
 * print, delete or share it. The path comes from the fragment bundle in onAttach, and
 * onActivityCreated wires the buttons and loads the content. Printing runs as request 20013
 * through doInBackground, then onSuccess or onFailure. Both outcomes dismiss the loading dialog
 * and post message 0 to PrintStateHandler to uncheck the print button. Share is reachable from the
 * icon and the bottom bar, both opening ShareActivity with the same path.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.PrintResultUtils;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.print.BitmapPrintHelper;
import com.renvenix.x431pro.utils.print.PrintHelper;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.renvenix.x431pro.widget.dialog.PrinterConnectDialog;
import com.renvenix.x431pro.widget.button.IconButton;
import com.renvenix.x431pro.widget.button.IconRadioButton;
import com.zf.zfsmartservice.R;

import java.util.LinkedHashMap;

/**
 *查看报告
 */
@SuppressLint("HandlerLeak")
public class ReportDetailFragment extends BaseFragment implements View.OnClickListener{
	private TextView reportText;
	private ImageView reportImage;
	private IconButton shareButton, deleteButton;

	/**
	 * Package-private so ReportDeleteDialog can delete this file; replaced by the bundle's
	 * "report_name" value in onAttach.
	 */
	String reportPath = "";
	
	private String reportTextContent = "";
	
	/**
	 * The decoded image as displayed on screen.
	 */
	private Bitmap reportBitmap;
	
	/**
	 * Print copy derived from reportBitmap by scaleBitmap and then adjustBitmap; the displayed
	 * image is left as decoded.
	 */
	private Bitmap bitmap;
	
	private String tempPath = "";
	
	IconRadioButton printButton;
	
	/**
	 * True for any path not ending in ".txt"; doInBackground uses it to choose text or bitmap
	 * printing.
	 */
	private boolean isImageReport = false;
	
	/**
	 * Bottom-bar entries, label string resource to icon drawable; LinkedHashMap keeps insertion
	 * order.
	 */
	private LinkedHashMap<Integer, Integer> bottomButtons = new LinkedHashMap<Integer, Integer>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getBundle();
		if (bundle != null) {
			reportPath = bundle.getString("report_name");
		}
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity's own bottom view is hidden before this fragment builds its bottom bar with
		// only a share button.
		getActivity().findViewById(R.id.bottom).setVisibility(View.GONE);
		bottomButtons.put(R.string.btn_share, R.drawable.select_btn_diagnose_share);
        initDiagnoseBottomView(bottomButtons);
		setTitle(R.string.mine_title_report_details);
		printButton = (IconRadioButton)getActivity().findViewById(R.id.iv_print_report);
		printButton.setOnClickListener(this);
		deleteButton = (IconButton)getActivity().findViewById(R.id.iv_delete_report);
		deleteButton.setOnClickListener(this);
		shareButton = (IconButton)getActivity().findViewById(R.id.iv_share_report);
		shareButton.setOnClickListener(this);
		setLeftImage(mContext.getResources().getDrawable(R.drawable.select_btn_menu));
		reportText = (TextView)getActivity().findViewById(R.id.tv_report_texts);
		reportImage = (ImageView)getActivity().findViewById(R.id.iv_report_images);
		reportText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// "scan.txt" is read and shown as scrollable text; anything else, e.g. "scan.jpg", is
		// decoded with BitmapFactory and shown as an image.
		if(reportPath.endsWith(".txt")) {
			reportText.setVisibility(View.VISIBLE);
			reportImage.setVisibility(View.GONE);
			reportTextContent = FileUtils.readFileText(reportPath);
			reportText.setText(reportTextContent);
		}else {
			isImageReport = true;
			reportImage.setVisibility(View.VISIBLE);
			reportText.setVisibility(View.GONE);
			reportBitmap = BitmapFactory.decodeFile(reportPath);
			reportImage.setImageBitmap(reportBitmap);
			bitmap = reportBitmap;
			bitmap = PrintResultUtils.scaleBitmap(bitmap);
	         bitmap = PrintResultUtils.adjustBitmap(bitmap);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return initView(R.layout.show_files_fragment);
	}

	/**
	 * Built with this fragment, so the print callbacks can reach the print button through message
	 * 0.
	 */
	private Handler handler = new PrintStateHandler(this);
	
	/** 点击事件监听器 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_print_report:
			//	打印
			LoadingDialog.show(mContext, R.string.printing_progress);
			// 20013 is the id that doInBackground, onSuccess and onFailure all match on.
			request(20013);
			break;
		// Confirming the dialog deletes reportPath and pops the back stack; cancel changes
		// nothing.
		case R.id.iv_delete_report:
			//删除
			new ReportDeleteDialog(this).show(getActivity(), R.string.dialog_title_default,
					R.string.mine_dialog_content_delreport, true);
			break;
		case R.id.iv_share_report:
			//分享
			Intent intent = new Intent();
			// The path travels under the "FilePath" key, the same extra onBottomClick sends.
			Bundle bundle = new Bundle();
			bundle.putString("FilePath", reportPath);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), ShareActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public Object doInBackground(int id) throws CommException {
		switch (id) {
            case 20013:
                // Stays 0 if neither print branch runs.
                int result = 0;
                if (!this.isImageReport) {
                	if(reportPath.endsWith(".txt")) {
                		result = PrintHelper.printText(mContext, reportTextContent);
                	}
                } else {
                    PreferencesManager prefManager = PreferencesManager.getInstance(mContext);
                    // With the printer-connected preference set, the stored printer type is
                    // passed; otherwise the context overload prints.
                    if (prefManager.getBoolean(PreferenceKeys.PREF_PRINTER_CONNECTED, false)) {
                        result = BitmapPrintHelper.printBitmap(bitmap, prefManager.getInt(PreferenceKeys.PREF_PRINTER_TYPE));
                    } else {
                        result = BitmapPrintHelper.printBitmap(mContext, bitmap);
                    }
                }
                FileUtils.deleteFile(tempPath);
                // Returned as an Integer that onSuccess unboxes as the result code.
                return result;
        }
        return super.doInBackground(id);
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
            case 20013:
                // Message 0 makes PrintStateHandler uncheck the print button.
                handler.obtainMessage(0).sendToTarget();
                LoadingDialog.dismiss(mContext);
                int resultCode = (Integer)result;
                PrintResultUtils.showPrintResult(getActivity(), resultCode);
                // For code 4095 the follow-up depends on the printer-connected preference: a
                // connect dialog if it is set, otherwise a long toast asking to connect a printer.
                if (resultCode == 4095) {
                    if (PreferencesManager.getInstance(mContext).getBoolean(PreferenceKeys.PREF_PRINTER_CONNECTED, false)) {
                        new PrinterConnectDialog(mContext).show();
                    } else {
                        ToastUtils.showLong(mContext, R.string.print_connect_printer);
                    }
                }
                break;
            default:
                super.onSuccess(id, result);
                break;
        }
	}

	@Override
    public void onFailure(int id, int code, Object result) {
        switch (id) {
            case 20013:
                // Same cleanup as onSuccess, then a generic failure toast, so the button and
                // dialog never stay in the printing state.
                handler.obtainMessage(0).sendToTarget();
                LoadingDialog.dismiss(mContext);
                ToastUtils.show(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(id, code, result);
                break;
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    protected void onBottomClick(int res_id) {
	    // The base class handles the click first; only the share label gets extra handling here.
	    super.onBottomClick(res_id);
	    switch (res_id) {
            case R.string.btn_share:
                //分享
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("FilePath", reportPath);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
