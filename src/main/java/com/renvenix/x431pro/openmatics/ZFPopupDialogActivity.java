/*
 * Runs a small wizard in a dialog-styled activity, stepped by dialogType: a part-replacement
 * confirmation (0), manufacturer choice (1), part choice (2) and a fitment summary (3). Each
 * confirm() stores the current selection in PreferencesManager under "zf_manufacturer" or
 * "zf_part", adds one step to dialogType and redraws through refreshViews(). Choices come from a
 * drop-down PopupWindow filled from the shared items list, whose click listener is expected to set
 * selection. Step 2 also records an IdentInfo in UploadModel. The final confirm clears both stored
 * keys and closes the activity.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.openmatics.adapter.SerialNoAdapter;
import com.renvenix.x431pro.openmatics.data.IdentInfo;
import com.renvenix.x431pro.openmatics.data.UploadModel;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

public class ZFPopupDialogActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private TextView confirmButton;
	private TextView cancelButton;
	/**
	 * Left package-private, unlike the views above it, so helpers such as PopupInputWatcher and
	 * PopupItemClickListener can reach this view and the fields below.
	 */
	TextView selectItemView;
	private TextView manufacturerResultView;
	private TextView partResultView;
	TextView okButton;
	EditText editText;

	/**
	 * 0:confirm or cancel 1：select manufactuer 2：select part 3：show part fitment
	 * result
	 */
	private int dialogType = 0;
	private int dialogWidth = 200;
	private int dialogHeight;
	
	Context context;
	List<String> items;
	/**
	 * Starts as "" rather than null, so confirm() can call equalsIgnoreCase before anything has
	 * been picked.
	 */
	String selection = "";
	/**
	 * Only one drop-down exists at a time: onClick dismisses the previous one before building
	 * another, and onDestroy dismisses whatever is still showing.
	 */
	PopupWindow spinnerPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_diagnose_dialog);
		context = this;
		titleView = (TextView) findViewById(R.id.zf_dialog_title);
		messageView = (TextView) findViewById(R.id.zf_dialog_msg);
		confirmButton = (TextView) findViewById(R.id.zf_diagnose_diaglog_btn_confirm);
		okButton = (TextView) findViewById(R.id.zf_diagnose_diaglog_btn_ok);
		cancelButton = (TextView) findViewById(R.id.zf_diagnose_diaglog_btn_cancel);
		selectItemView = (TextView) findViewById(R.id.zf_dialog_select_item);
		manufacturerResultView = (TextView) findViewById(R.id.zf_dialog_select_result_manu);
		partResultView = (TextView) findViewById(R.id.zf_dialog_select_result_part);
		editText = (EditText) findViewById(R.id.zf_dialog_edittext);
		confirmButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		selectItemView.setOnClickListener(this);
		editText.addTextChangedListener(new PopupInputWatcher(this));
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning the field replaces every other window flag, leaving only the dim, here at 40%.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;
		// Sizes the dialog at 80% of the display width and 55% of its height, e.g. 1280x800 gives
		// 1024x440; dialogHeight also sizes the drop-down in onClick.
		dialogWidth = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialogHeight = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.55);
		window.setLayout(dialogWidth, dialogHeight);

		// A missing "type" extra starts the wizard at the confirmation step (0).
		dialogType = getIntent().getIntExtra("type", 0);
		refreshViews();
	}

	/**
	 * Each branch sets its own visibilities and texts, so one activity instance can be redrawn for
	 * any step, from onCreate, onNewIntent or confirm().
	 */
	private void refreshViews() {
		if (dialogType == 3) {// 显示匹配结果
			messageView.setVisibility(View.VISIBLE);
			this.manufacturerResultView.setVisibility(View.VISIBLE);
			this.partResultView.setVisibility(View.VISIBLE);
			selectItemView.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			okButton.setEnabled(true);
			messageView.setText(R.string.zf_pop_dialog_result_text);
			titleView.setText(R.string.zf_pop_dialog_title_confirm_part_fitment);
			this.manufacturerResultView.setText(PreferencesManager.getInstance(context).get("zf_manufacturer"));
			this.partResultView.setText(PreferencesManager.getInstance(context).get("zf_part"));
		} else if (dialogType == 1) {// 显示厂商选择
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			manufacturerResultView.setVisibility(View.GONE);
			partResultView.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			selectItemView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			// OK starts disabled on the choice steps; it only becomes usable when other code
			// enables it after a pick or input.
			okButton.setEnabled(false);
			selectItemView.setText(R.string.zf_pop_dialog_manufacturer);
			titleView.setText(R.string.zf_pop_dialog_title_select_manufacturer);
			
			// items is shared by both choice steps and cleared here, so the list never holds
			// entries left over from the other step.
			if (items == null) {
				items = new ArrayList<String>();
			}
			items.clear();
			int id = R.string.zf_pop_manufacturer_1;
			// resource id of the last manufacturer string
			while (id <= 2131626799) {
				items.add(context.getString(id));
				id++;
			}
		} else if (dialogType == 2) {// 显示零件选择
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			manufacturerResultView.setVisibility(View.GONE);
			partResultView.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			selectItemView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			okButton.setEnabled(false);
			loadPartItems();
			selectItemView.setText(R.string.zf_pop_dialog_part);
			titleView.setText(R.string.zf_pop_dialog_title_select_part_being);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
			selectItemView.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			manufacturerResultView.setVisibility(View.GONE);
			partResultView.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.zf_pop_dialog_content_msg);
			titleView.setText(R.string.zf_pop_dialog_title_part_replacement);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the running instance and jumps straight to the step named by the new intent,
		// again defaulting to 0.
		dialogType = intent.getIntExtra("type", 0);
		refreshViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zf_diagnose_diaglog_btn_confirm:
			confirm();
			break;
		case R.id.zf_diagnose_diaglog_btn_ok:
			confirm();
			break;
		case R.id.zf_diagnose_diaglog_btn_cancel:
			finish();
			break;
		case R.id.zf_dialog_select_item:
			if (spinnerPopup != null) {
				spinnerPopup.dismiss();
			}
			// The drop-down matches the width of the selector it hangs from and is half the dialog
			// height, e.g. 220 px for a 440 px dialog.
			View view = getLayoutInflater().inflate(R.layout.zf_layout_dialog_spinner, null);
			spinnerPopup = new PopupWindow(view,
					selectItemView.getWidth(), dialogHeight/2);
			ListView listView = (ListView) view.findViewById(R.id.listview);
			listView.setAdapter(new SerialNoAdapter(context, items));
			spinnerPopup.showAsDropDown(selectItemView);
			listView.setOnItemClickListener(new PopupItemClickListener(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (spinnerPopup != null) {
			spinnerPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Confirming always advances a step; cancel finishes at any step without clearing the stored
	 * values.
	 */
	private void confirm() {
		if (dialogType == 1) {
			// When the picked entry is the zf_pop_manufacturer_46 string, the text typed into
			// editText is stored instead of the list entry.
			if (selection.equalsIgnoreCase(context
					.getString(R.string.zf_pop_manufacturer_46))) {
				selection = editText.getText().toString();
			}
			PreferencesManager.getInstance(context).put("zf_manufacturer", selection);
		} else if (dialogType == 2) {
			PreferencesManager.getInstance(context).put("zf_part", selection);
			// The IdentInfo pairs the manufacturer saved in step 1 with the part just chosen, so
			// step 1 must have run first.
			UploadModel.getInstance().addPart(
					new IdentInfo(PreferencesManager.getInstance(context)
							.get("zf_manufacturer"), selection));
		}
		if (dialogType != 3) {
			dialogType++;
			refreshViews();
		} else {
			// Clearing both keys after the summary means the next wizard run does not see the
			// previous manufacturer or part.
			PreferencesManager.getInstance(context).put("zf_part", "");
			PreferencesManager.getInstance(context).put("zf_manufacturer", "");
			finish();
		}
	}
	/**
	 * 加载zf的零件信息
	 */
	private void loadPartItems() {
		if (items == null) {
			items = new ArrayList<String>();
		}
		items.clear();
		// Fills the shared list with part names, one for each resource id from the first part
		// string up to the bound below.
		int id = R.string.zf_pop_partinfo_1;
		// resource id of the last part string
		while (id <= 2131626810) {
			items.add(context.getString(id));
			id++;
		}
	}
}
