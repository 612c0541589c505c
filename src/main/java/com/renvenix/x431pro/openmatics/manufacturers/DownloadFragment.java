/*
 * Runs a queue of package downloads one at a time and keeps one text row per package in step with
 * its state. onActivityCreated resets the items, wires a DownloadManager to this fragment as
 * listener, and startNext hands it the first waiting item. Download callbacks post messages
 * (onSuccess after installing the file) to a main-looper handler, whose handleMessage changes the
 * item's state, queues its update record on a one-thread executor, starts the next item and
 * redraws. Back and the logout message both set stopped, after which nothing new starts.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.common.net.download.DownloadClient;
import com.renvenix.common.net.download.DownloadListener;
import com.renvenix.common.net.download.DownloadRequest;
import com.renvenix.framework.common.DataCache;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.DownloadCallback;
import com.renvenix.x431pro.openmatics.utils.DownloadManager;
import com.renvenix.x431pro.utils.UpdateRecordWriter;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Downloads the packages in DataCache "downloadList" one after another into the download folder,
 * installs each and shows each one's state. Back stops the downloads and leaves; a "logout" broadcast stops them.
 */
public class DownloadFragment extends BaseFragment implements DownloadListener, Handler.Callback,
        View.OnClickListener {

    /** PayCardItem states of a download. */
    public static final int WAITING = 0, RUNNING = 1, DONE = 2, FAILED = 3;
    /**
     * MSG_PROGRESS has no case and reaches refresh through default, so its value must differ from
     * DownloadManager.MSG_DONE and MSG_FAILED.
     */
    static final int MSG_PROGRESS = 1, MSG_LEFT = 10, MSG_LOGGED_OUT = 13;

    /**
     * Its soft field is the item in progress, read by the callbacks and handleMessage.
     */
    DownloadManager manager;
    /** Writes the update records; Back waits for it before leaving. */
    ThreadPoolExecutor executorService;
    Handler handler;
    private List<PayCardItem> items;
    private LinearLayout rows;
    private LogoutReceiver logoutReceiver;
    /**
     * Once true, startNext starts nothing and onDestroy skips its own stop.
     */
    private boolean stopped;

    /** The state of a download as shown to the user. */
    public static String stateText(Context context, PayCardItem item) {
        // WAITING and any unknown state fall to default and read as waiting.
        switch (item.getState()) {
            case RUNNING:
                return context.getString(R.string.download_state_running, item.getProgress());
            case DONE:
                return context.getString(R.string.download_state_done);
            case FAILED:
                return context.getString(R.string.download_state_failed);
            default:
                return context.getString(R.string.download_state_waiting);
        }
    }

    /** A version such as "V10.20" as the number of updateRecord.xml (1020). */
    public static long versionNumber(PayCardItem item) {
        // The leading 0 makes a version with no digits, such as "V", give 0 instead of
        // NumberFormatException; a null version throws NullPointerException, and 20 or more digits
        // overflow long and throw.
        return Long.parseLong("0" + item.getVersionNo().replaceAll("\\D", ""));
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(rows);
        // Height 0 with weight 1 gives the scroll view all leftover space, so Back stays at the
        // bottom however many rows there are.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button back = new Button(getActivity());
        back.setText(R.string.base_back);
        back.setOnClickListener(this);
        root.addView(back);
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = (List<PayCardItem>) DataCache.getInstance().get("downloadList");
        if (items == null) {
            items = new ArrayList<PayCardItem>();
        }
        // Resetting makes a list holding DONE or FAILED states from an earlier run download again
        // from the start.
        for (PayCardItem item : items) {
            item.setState(WAITING);
            item.setProgress(0);
        }
        // The main looper makes handleMessage run on the UI thread whichever thread the callbacks
        // use, so states and views change on one thread.
        handler = new Handler(Looper.getMainLooper(), this);
        // One thread writes the update records one at a time, in the order downloads finish.
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        manager = new DownloadManager();
        manager.serialNo = PreferencesManager.getInstance(mContext).get("serialNo");
        manager.context = mContext;
        manager.client = DownloadClient.getInstance();
        manager.callback = this;
        logoutReceiver = new LogoutReceiver(this);
        mContext.registerReceiver(logoutReceiver, new IntentFilter("logout"));
        startNext();
    }

    private void startNext() {
        for (PayCardItem item : items) {
            // With stopped set or no item WAITING nothing starts and only the rows redraw; the
            // break keeps one download running at a time.
            if (!stopped && item.getState() == WAITING) {
                item.setState(RUNNING);
                manager.soft = item;
                manager.start();
                break;
            }
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            // Rows match items by index and are only added, never removed; since items is not
            // replaced after onActivityCreated, later calls only reset text.
            if (rows.getChildCount() <= i) {
                TextView row = new TextView(mContext);
                row.setPadding(20, 20, 20, 20);
                rows.addView(row);
            }
            PayCardItem item = items.get(i);
            ((TextView) rows.getChildAt(i)).setText(item.getSoftName() + " " + item.getVersionNo() + "   "
                    + stateText(mContext, item));
        }
    }

    @Override
    public void onProgress(DownloadRequest request, long done, long total) {
        // Whole percent, rounded down: 512 of 2048 bytes gives 25, and a total of 0 or less gives
        // 0. Posting only on a change caps one download at about a hundred messages.
        int progress = total > 0 ? (int) (done * 100 / total) : 0;
        if (progress != manager.soft.getProgress()) {
            manager.soft.setProgress(progress);
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    @Override
    public void onSuccess(DownloadRequest request, File file) {
        // Installing happens in the listener's calling thread, and its result alone picks MSG_DONE
        // or MSG_FAILED.
        handler.sendEmptyMessage(DownloadCallback.installPackage(mContext, manager.serialNo, manager.soft, file)
                ? DownloadManager.MSG_DONE : DownloadManager.MSG_FAILED);
    }

    @Override
    public void onFailure(DownloadRequest request, int code, String message) {
        DebugLog.logError("download of " + request.fileName + " failed: " + code + " " + message);
        handler.sendEmptyMessage(DownloadManager.MSG_FAILED);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadManager.MSG_DONE:
                // A final local, because startNext below points manager.soft at the next item
                // before the record task runs.
                final PayCardItem done = manager.soft;
                done.setState(DONE);
                done.setProgress(100);
                // After stop the executor would reject the task, so a download finishing after
                // Back writes no record.
                if (!executorService.isShutdown()) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            UpdateRecordWriter.writeUpdateRecord(done.getSoftPackageID(), versionNumber(done));
                        }
                    });
                }
                startNext();
                break;
            case DownloadManager.MSG_FAILED:
                manager.soft.setState(FAILED);
                startNext();
                break;
            case MSG_LOGGED_OUT:
                stopped = true;
                for (PayCardItem item : items) {
                    // WAITING and RUNNING sit below DONE and become FAILED; DONE and FAILED keep
                    // their state.
                    if (item.getState() < DONE) {
                        item.setState(FAILED);
                    }
                }
                refresh();
                break;
            case MSG_LEFT:
                // A late message after removal does nothing.
                if (isAdded()) {
                    popBackStack();
                }
                break;
            default:
                refresh();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Stopping first means no new download or record task starts while the wait thread runs.
        stop();
        LoadingDialog.show(mContext);
        new ExecutorWaitThread(this).start();
    }

    private void stop() {
        stopped = true;
        // Clearing the callback before release ends this fragment's role as listener; shutdown
        // lets queued record writes finish but refuses new ones.
        manager.callback = null;
        manager.release();
        executorService.shutdown();
    }

    /** Reports each download's package, version and state to the platform. */
    void uploadDownloadLog() {
        try {
            JSONArray downloads = new JSONArray();
            for (PayCardItem item : items) {
                // Each entry is {item, version, state} with the int state; org.json drops a key
                // whose value is null, so a missing version leaves only item and state.
                downloads.put(new JSONObject().put("item", item.getSoftPackageID())
                        .put("version", item.getVersionNo()).put("state", item.getState()));
            }
            String json = new JSONObject().put("serial_no", manager.serialNo).put("downloads", downloads).toString();
            new OpenMaticsUploader(mContext).uploadToServer(json, "usage/download-log", null);
        } catch (Exception e) {
            DebugLog.logError("download log not sent: " + e);
        }
    }

    /** After a logout while the page is not shown, the page goes. */
    void handleLogout() {
        // commitAllowingStateLoss lets the removal go through after the activity saved its state,
        // where commit would throw IllegalStateException.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran; unregistering a receiver that was never
        // registered would throw.
        if (logoutReceiver != null) {
            mContext.unregisterReceiver(logoutReceiver);
        }
        // Skips stop when Back or the logout message already set stopped, or when manager was
        // never built.
        if (!stopped && manager != null) {
            stop();
        }
    }
}
