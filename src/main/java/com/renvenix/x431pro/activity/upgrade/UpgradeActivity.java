/*
 * Fetches the device's available updates, lists them with a summary count, and downloads and
 * installs the chosen ones one at a time. The button moves ticked or mandatory items that are not
 * yet DONE into the pending queue; startNext polls one into manager.soft, and each download
 * callback ends in finished, which records the state and starts the next. manager.soft stays
 * non-null while a queue is being worked through, which onResume and onSelectionChanged check to
 * avoid a refresh or a second start. The count of items not DONE is stored in preferences and
 * broadcast each time a state may change.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.common.net.download.DownloadClient;
import com.renvenix.common.net.download.DownloadListener;
import com.renvenix.common.net.download.DownloadRequest;
import com.renvenix.common.utils.language.LanguageConstants;
import com.renvenix.framework.common.KeyConstant;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.upgrade.adapter.UpgradeListAdapter;
import com.renvenix.x431pro.module.config.ConfigManager;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.module.software.action.SoftRequester;
import com.renvenix.x431pro.openmatics.ZFSoftwareInfoActivity;
import com.renvenix.x431pro.openmatics.manufacturers.DownloadFragment;
import com.renvenix.x431pro.openmatics.utils.DownloadCallback;
import com.renvenix.x431pro.openmatics.utils.DownloadManager;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.UpdateRecordWriter;
import com.zf.zfsmartservice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The updates the server has for the device: its packages whose version is newer than the
 * installed one, or that are not installed. The ticked ones (mandatory ones always) are
 * downloaded one after another into the download folder and installed; the home page's badge
 * counts the rest.
 */
public class UpgradeActivity extends BaseActivity implements UpgradeCallback, DownloadListener,
		View.OnClickListener {

	/**
	 * Request id passed to request() and matched in doInBackground and onSuccess(int, Object); any
	 * other id goes to the base class.
	 */
	private static final int REQ_UPDATES = 8001;
	private final List<PayCardItem> updates = new ArrayList<PayCardItem>();
	/**
	 * Items still to download, queued in the order they appear in updates; startNext takes them
	 * from the front.
	 */
	private final LinkedList<PayCardItem> pending = new LinkedList<PayCardItem>();
	private UpgradeListAdapter adapter;
	private TextView summary;
	private Button downloadButton;
	private DownloadManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		summary = new TextView(this);
		summary.setPadding(20, 20, 20, 20);
		root.addView(summary);
		ListView list = new ListView(this);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		downloadButton = new Button(this);
		downloadButton.setText(R.string.upgrade_download);
		downloadButton.setOnClickListener(this);
		root.addView(downloadButton);
		setContentView(root);
		setTitle(R.string.tab_menu_upgrade);
		adapter = new UpgradeListAdapter(this, this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				PayCardItem item = items.get(position);
				// Rows in any state other than WAITING show their download state text in place of
				// the file size.
				if (item.getState() != DownloadFragment.WAITING) {
					((TextView) row.findViewById(R.id.tv_filesize_item)).setText(DownloadFragment.stateText(context, item));
				}
				return row;
			}
		};
		adapter.setItems(updates);
		list.setAdapter(adapter);
		// The manager is wired once here with this activity as context and callback; onDestroy
		// sets the callback to null before release.
		manager = new DownloadManager();
		manager.context = this;
		manager.client = DownloadClient.getInstance();
		manager.callback = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh is skipped while a queue runs, so the item objects whose states the
		// downloads update are not replaced mid-queue.
		if (pending.isEmpty() && manager.soft == null) {
			request(REQ_UPDATES);
		}
	}

	@Override
	public Object doInBackground(int id) throws CommException {
		if (id != REQ_UPDATES) {
			return super.doInBackground(id);
		}
		String serialNo = PreferencesManager.getInstance(this).get("serialNo");
		X431PadSoftUpdateResponse response = new SoftRequester(this).getUpdateSoftList(serialNo,
				LocaleUtils.getLanId(LocaleUtils.getLanguage()), LocaleUtils.getLanId(LanguageConstants.DEFAULT));
		List<PayCardItem> found = new ArrayList<PayCardItem>();
		// A missing, failed or list-less reply gives an empty list rather than null, so onSuccess
		// can always add the result.
		if (response == null || response.getCode() != 0 || response.getX431PadSoftList() == null) {
			return found;
		}
		String url = ConfigManager.getInstance(this).getUrl(KeyConstant.DOWNLOAD_URL);
		for (PayCardItem item : response.getX431PadSoftList()) {
			String current = SoftRequester.installedVersion(this, serialNo, item.getSoftPackageID());
			if (StringUtils.isNewerVersion(item.getVersionNo(), current)) {
				// Kept items are prefilled for download: the installed version is noted, type set
				// to 3, the download URL set, and the item ticked by default.
				item.setMaxOldVersion(current);
				item.setType(3);
				item.setUrl(url);
				item.setChecked(true);
				found.add(item);
			}
		}
		// The serial number is kept on the manager for installPackage, which reads it after each
		// download.
		manager.serialNo = serialNo;
		return found;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int id, Object result) {
		// Refills updates in place, then recomputes the button state and the badge from the new
		// items.
		if (id == REQ_UPDATES) {
			updates.clear();
			updates.addAll((List<PayCardItem>) result);
			adapter.notifyDataSetChanged();
			onSelectionChanged();
			saveBadge();
		}
	}

	/** The home page's badge: the updates not downloaded yet. */
	private void saveBadge() {
		// Counts every item not DONE, ticked or not: five updates with two installed gives 3,
		// which is shown, stored under unupdateSoftwareNum and broadcast.
		int left = 0;
		for (PayCardItem item : updates) {
			if (item.getState() != DownloadFragment.DONE) {
				left++;
			}
		}
		summary.setText(getString(R.string.upgrade_count, left));
		PreferencesManager.getInstance(this).putInt("unupdateSoftwareNum", left);
		sendBroadcast(new Intent("unupgradeSoftNumChanged"));
	}

	@Override
	public void onClick(View v) {
		for (PayCardItem item : updates) {
			// Mandatory items are queued even when unticked; DONE items are never queued again,
			// while FAILED ones are tried once more.
			if ((item.isChecked() || item.isMust()) && item.getState() != DownloadFragment.DONE) {
				item.setState(DownloadFragment.WAITING);
				pending.add(item);
			}
		}
		// With nothing to download only a tip is shown, and the button keeps its state.
		if (pending.isEmpty()) {
			ToastUtils.show(this, R.string.soft_check);
			return;
		}
		// Disabled for the whole run so a second click cannot queue the same items twice.
		downloadButton.setEnabled(false);
		startNext();
	}

	private void startNext() {
		// poll gives null on an empty queue, which ends the run: manager.soft is left null, so the
		// button may be enabled again, and the badge is recomputed.
		manager.soft = pending.poll();
		if (manager.soft == null) {
			onSelectionChanged();
			saveBadge();
		} else {
			// The item is marked RUNNING at zero progress before its download starts, so the
			// notify below shows it at once.
			manager.soft.setState(DownloadFragment.RUNNING);
			manager.soft.setProgress(0);
			manager.start();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Needs manager.soft to still be the item that just ended; it stores the final state, updates
	 * the badge, then moves on, so one failure does not stop the queue.
	 */
	private void finished(int state) {
		manager.soft.setState(state);
		saveBadge();
		startNext();
	}

	@Override
	public void onProgress(DownloadRequest request, long done, long total) {
		// Percent as an int: 3,500,000 of 7,000,000 bytes gives 50, and an unknown or zero total
		// gives 0; done * 100 is long arithmetic, so large files do not overflow.
		int progress = total > 0 ? (int) (done * 100 / total) : 0;
		// Only a changed percent posts a redraw, giving at most one post per percent step.
		if (progress != manager.soft.getProgress()) {
			manager.soft.setProgress(progress);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onSuccess(DownloadRequest request, File file) {
		// installPackage is called directly in this callback, before the post to the UI thread; a
		// failed install ends as FAILED, the same as a failed download.
		final boolean installed = DownloadCallback.installPackage(this, manager.serialNo, manager.soft, file);
		if (installed) {
			// An update record is written only after a successful install, with the package id and
			// its version number.
			UpdateRecordWriter.writeUpdateRecord(manager.soft.getSoftPackageID(), DownloadFragment.versionNumber(manager.soft));
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finished(installed ? DownloadFragment.DONE : DownloadFragment.FAILED);
			}
		});
	}

	@Override
	public void onFailure(DownloadRequest request, int code, String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finished(DownloadFragment.FAILED);
			}
		});
	}

	@Override
	public void onArrowClick(View view, String softId, int position) {
		Bundle bundle = new Bundle();
		// The package is picked by row position from updates and passed inside a bundle stored
		// under the extra name bundle.
		bundle.putString("softPackageId", updates.get(position).getSoftPackageID());
		startActivity(new Intent(this, ZFSoftwareInfoActivity.class).putExtra("bundle", bundle));
	}

	@Override
	public void onSelectionChanged() {
		boolean chosen = false;
		for (PayCardItem item : updates) {
			// Only ticked items that are not DONE count here, so at least one such item is needed
			// for the button to be enabled.
			chosen |= item.isChecked() && item.getState() != DownloadFragment.DONE;
		}
		// Stays disabled while a download runs, even when the selection changes.
		downloadButton.setEnabled(chosen && manager.soft == null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the queue leaves startNext nothing more to poll after the screen is gone.
		pending.clear();
		manager.callback = null;
		manager.release();
	}
}
