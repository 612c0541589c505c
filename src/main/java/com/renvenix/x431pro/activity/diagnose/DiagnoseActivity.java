/*
 * Shows the screen chosen by the intent's mode and runs diagnostic packages on the engine and the
 * vehicle interface. Broadcasts from its screens feed startPackage, launch or connectDevice, which
 * set the engine to STATUS_CONNECTING, show the progress dialog and start a
 * ConnectionStatusThread. Handler message 20502 carries the connection result to
 * onConnectionState, which sets the engine to running, expands the panel and schedules statusCheck
 * again every 3 seconds. A lost link raises the alarm and offers a reconnect. The engine status,
 * lastLaunch and the static soundStopped tie these steps together, and clearDiagnoseState undoes
 * them, queueing a cloud record for upload when a cloud diagnosis was running.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.listener.DiagnoseCallback;
import com.renvenix.x431pro.activity.diagnose.listener.DiagnoseListener;
import com.renvenix.x431pro.activity.golo.listener.CloudFragmentHost;
import com.renvenix.x431pro.activity.golo.listener.CloudFragmentListener;
import com.renvenix.x431pro.module.cloud.api.CloudApi;
import com.renvenix.x431pro.module.cloud.model.UploadRequestBuilder;
import com.renvenix.x431pro.module.cloud.model.VehicleUploadResponse;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.renvenix.x431pro.module.history.upload.HistoryUploadDb;
import com.renvenix.x431pro.openmatics.manufacturers.HomePageFragment;
import com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragment;
import com.renvenix.x431pro.openmatics.manufacturers.ServiceFunctionFragment;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.SlidingUpPanelLayout;
import com.renvenix.x431pro.widget.dialog.InputDialog;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.ProgressTipDialog;
import com.zf.zfsmartservice.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The diagnose tab. It shows the screen of the mode it is opened in ("diagnose_flag" or
 * "diagnoseStyle"), runs the packages that its screens ask for by broadcast on the diagnose
 * engine and the vehicle interface, shows the running diagnosis in a panel over the screen, and
 * answers the cloud screen.
 */
public class DiagnoseActivity extends BaseActivity implements CloudFragmentHost, DiagnoseCallback {

    /** Event: the record recordId waits for its upload to the cloud. */
    static final int EVENT_UPLOAD_RECORD = 20023;
    /** Prompt: the diagnosis is stopped; offer to start it again. */
    static final int PROMPT_RESTART = 109;

    /**
     * Set to true for a HISTORY_DIAG start and false for a startDiagnoseWithoutSelectVersion
     * start; it is static so other classes can read it without this activity.
     */
    public static boolean isHistoryDiagnose;
    /** True while the connection alarm holds the panel's buttons. */
    static boolean soundStopped;

    /**
     * Set by openMode; exitDiagnose and onKeyDown compare it with fragment class names to decide
     * where to go next.
     */
    String currentFragmentName;
    Context appContext;
    /**
     * Runs on the main thread, so onConnectionState may touch views; in message 20502, arg1 == 1
     * means connected and any other value means not connected; every message is consumed.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 20502) {
            onConnectionState(msg.arg1 == 1);
        }
        return true;
    });
    /** Cloud records wait for upload while this is on. */
    boolean cloudEnabled;
    /**
     * The VID of the queued record that doInBackground uploads and onSuccess removes from
     * HistoryForUpload.
     */
    int recordId = -1;
    View panelView;
    /**
     * Shown by prepareDiagnose while connecting and dismissed on the first connection report or
     * when the diagnosis is cleared.
     */
    ProgressTipDialog progressDialog;
    SoundPool soundPool;
    int soundId;
    int soundStreamId;
    final PromptHelper promptHelper = new PromptHelper();

    /**
     * The code treats any status above STATUS_STOPPED as a diagnosis in progress and ignores
     * connection reports below STATUS_CONNECTING.
     */
    private final DiagnoseEngine engine = new DiagnoseEngine();
    /**
     * Each run starts a fresh ConnectionStatusThread; onConnectionState posts it 3 seconds after
     * each connected report, and setDiagnoseStatus and clearDiagnoseState remove it.
     */
    private final Runnable statusCheck = () -> new ConnectionStatusThread(this).start();
    /**
     * A daemon timer, so it does not keep the process alive; it only runs the 10-second dismissal
     * of the restart prompt and is cancelled in onDestroy.
     */
    private final Timer timer = new Timer(true);
    private SlidingUpPanelLayout panelLayout;
    private TextView infoText;
    private Button stopButton;
    private Button exitButton;
    private Button alarmButton;
    /** The last package started: softpackageid, carname, version, path, serialNo. */
    private Bundle lastLaunch;
    /**
     * Receives forwarded activity results and gets the second look at key events.
     */
    private CloudFragmentListener cloudListener;
    /**
     * Gets the first look at key events, but only while it is a visible Fragment.
     */
    private DiagnoseListener keyListener;
    /**
     * Registered in onCreate for the five actions in its filter and unregistered first thing in
     * onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDiagnoseBroadcast(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_diagnose);
        panelLayout = (SlidingUpPanelLayout) findViewById(R.id.layout_diagnose_root);
        // The views are looked up before configClickListener and openMode because both use the
        // buttons, the info text and the dialog.
        panelLayout.setSlideListener(new PanelSlideListener(this));
        panelView = findViewById(R.id.layout_diagnose_panel);
        panelView.setOnClickListener(new EmptyClickListener(this));
        infoText = (TextView) findViewById(R.id.tv_diagnose_info);
        stopButton = (Button) findViewById(R.id.btn_diagnose_stop);
        exitButton = (Button) findViewById(R.id.btn_diagnose_exit);
        alarmButton = (Button) findViewById(R.id.btn_diagnose_alarm);
        // clearDiagnoseState performs a click on this button while soundStopped is set.
        alarmButton.setOnClickListener(new ResumeSoundClickListener(this));
        configClickListener();
        progressDialog = new ProgressTipDialog(this, R.string.diagnose_connecting);
        progressDialog.setOnCancelListener(new DiagnoseCancelListener(this));
        // SoundPool.load is asynchronous, so raiseAlarm only starts loading and the load-complete
        // listener receives the result.
        soundPool = new SoundPool.Builder().build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        // These five actions are the only ones that reach onDiagnoseBroadcast.
        IntentFilter filter = new IntentFilter("startDiagnoseWithoutSelectVersion");
        filter.addAction("HISTORY_DIAG");
        filter.addAction("CONNECT_DRIVER_FOR_CLOUD");
        filter.addAction("InputVinFragment");
        filter.addAction("com.renvenix.diagnose.exit");
        registerReceiver(receiver, filter);
        // Runs last because an eztrw_diagnose intent goes on to launch, which needs the views and
        // the dialog made above.
        openMode(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first so that no start broadcast can arrive while the activity is
        // being torn down.
        unregisterReceiver(receiver);
        // A diagnosis still in progress is cleared, which can queue its cloud record before the
        // engine state is lost.
        if (engine.getDiagnoseStatue() > DiagnoseEngine.STATUS_STOPPED) {
            clearDiagnoseState();
        }
        progressDialog.dismiss();
        soundPool.release();
        // Drops a pending dismissal of the restart prompt.
        timer.cancel();
        super.onDestroy();
    }

    /** Shows the screen of the intent's mode; an "eztrw_diagnose" intent starts its package too. */
    private void openMode(Intent intent) {
        // "diagnose_flag" wins; "diagnoseStyle" is read only when "diagnose_flag" is absent.
        String mode = intent.getStringExtra("diagnose_flag");
        if (mode == null) {
            mode = intent.getStringExtra("diagnoseStyle");
        }
        if ("reset".equals(mode)) {
            currentFragmentName = ResetFragment.class.getName();
        } else if ("online_programming".equals(mode)) {
            currentFragmentName = OnlineProgrammingFragment.class.getName();
        } else if ("zf_reset".equals(mode)) {
            currentFragmentName = ServiceFunctionFragment.class.getName();
        } else if ("zf_manufacturers".equals(mode)) {
            currentFragmentName = ManufacturerFragment.class.getName();
        } else if ("zf_eobd".equals(mode)) {
            currentFragmentName = HomePageFragment.class.getName();
        } else if (!"traditional".equals(mode) && CloudDiagnoseFragment.cloudModeActive && !CloudDiagnoseFragment.isTraditionalSwitch) {
            currentFragmentName = CloudDiagnoseFragment.class.getName();
        } else {
            currentFragmentName = DiagnoseFragment.class.getName();
        }
        // For "zf_eobd" only the name is recorded and no fragment is added; exitDiagnose later
        // uses that name to return to the home tab.
        if (!HomePageFragment.class.getName().equals(currentFragmentName)) {
            addFragment(currentFragmentName);
        }
        Bundle carInfo = intent.getBundleExtra("carinfoBundle");
        // A package starts at once only when the action is "eztrw_diagnose" and the intent carries
        // "carinfoBundle" with a serialized CarIcon under "caricon".
        if ("eztrw_diagnose".equals(intent.getAction()) && carInfo != null) {
            launchIcon((CarIcon) carInfo.getSerializable("caricon"));
        }
    }

    private void onDiagnoseBroadcast(Intent intent) {
        String action = intent.getAction();
        if ("startDiagnoseWithoutSelectVersion".equals(action)) {
            isHistoryDiagnose = false;
            startPackage(intent.getStringExtra("softpackageid"), intent.getStringExtra("areaId"));
        } else if ("HISTORY_DIAG".equals(action)) {
            isHistoryDiagnose = true;
            // The history extras use other key spellings ("softPackageid", "carName") than the
            // start broadcast, and they go straight to launch without an icon lookup.
            launch(intent.getStringExtra("softPackageid"), intent.getStringExtra("carName"),
                    intent.getStringExtra("softVersion"), intent.getStringExtra("path"),
                    intent.getStringExtra("serialNo"));
        } else if ("CONNECT_DRIVER_FOR_CLOUD".equals(action)) {
            // No package is loaded here, so a successful connection only stops the engine and, in
            // cloud mode, sends CONNECT_DRIVER_OK to the cloud screen.
            prepareDiagnose();
            connectDevice(PreferencesManager.getInstance(this).getString("serialNo"), "");
        } else if ("InputVinFragment".equals(action)) {
            new InputDialog(this, getString(R.string.diagnose_input_vin), DiagnoseInfo.getInstance().getVin()) {
                @Override
                public void onConfirm(String text) {
                    dismiss();
                    // Locale.ROOT keeps the upper-casing independent of the device language; the
                    // entered VIN then drives the AUTOSEARCH package with no area, so the car
                    // device's serial is tried first.
                    DiagnoseInfo.getInstance().setVin(text.trim().toUpperCase(Locale.ROOT));
                    startPackage("AUTOSEARCH", "");
                }

                @Override
                public void onSkip() {
                    dismiss();
                }
            }.show();
        } else if ("com.renvenix.diagnose.exit".equals(action) && getParent() instanceof MainActivity) {
            // The home page's answer to a mode conflict: the diagnosis ends and the asked mode opens.
            exitDiagnose();
            ((MainActivity) getParent()).switchTab(DiagnoseActivity.class, new Intent().putExtras(intent));
        }
    }

    /** The installed package of the area's device (else of the current device). */
    private void startPackage(String softPackageId, String areaId) {
        // The area picks the device: AREA_HEAVYDUTY looks under "heavydutySerialNo" and any other
        // area under "carSerialNo"; when no icon is found there, "serialNo" is tried before the
        // download tip is shown.
        PreferencesManager prefs = PreferencesManager.getInstance(this);
        CarIconManager db = CarIconManager.getInstance(this);
        CarIcon icon = db.getCarIconBySerialAndPackage(prefs.getString(
                CarIconManager.AREA_HEAVYDUTY.equals(areaId) ? "heavydutySerialNo" : "carSerialNo"), softPackageId);
        if (icon == null) {
            icon = db.getCarIconBySerialAndPackage(prefs.getString("serialNo"), softPackageId);
        }
        if (icon == null) {
            VehicleUtils.showDownloadTip(this, softPackageId);
        } else {
            launchIcon(icon);
        }
    }

    /** Starts the highest version of the package that is installed with its licence. */
    private void launchIcon(CarIcon icon) {
        // Example: a versionlist of "V1.0#V1.2" keeps whichever of the two
        // StringUtils.isNewerVersion ranks newer; a null or empty list splits into one empty
        // string, so version stays "" and the download tip shows.
        String version = "";
        String versions = icon.getVersionlist() == null ? "" : icon.getVersionlist();
        for (String v : versions.split("#")) {
            if (version.length() == 0 || StringUtils.isNewerVersion(v, version)) {
                version = v;
            }
        }
        if (!icon.getIsDownload() || version.length() == 0) {
            VehicleUtils.showDownloadTip(this, icon.getSoftPackageId());
            return;
        }
        // The package folder is the vehicle path joined with the chosen version.
        launch(icon.getSoftPackageId(), icon.getName(), version,
                icon.getVehiclePath() + File.separator + version, icon.getSerialNo());
    }

    /** Hands the package to the engine and connects the device; it runs once connected. */
    private void launch(String softPackageId, String name, String version, String path, String serialNo) {
        // A missing folder returns before lastLaunch changes, so a later restart still uses the
        // previous package.
        if (path == null || !new File(path).isDirectory()) {
            VehicleUtils.showDownloadTip(this, softPackageId);
            return;
        }
        lastLaunch = new Bundle();
        lastLaunch.putString("softpackageid", softPackageId);
        lastLaunch.putString("carname", name);
        lastLaunch.putString("version", version);
        lastLaunch.putString("path", path);
        lastLaunch.putString("serialNo", serialNo);
        // The package is loaded before connecting so that onConnectionState finds
        // engine.hasPackage() true and moves to running instead of stopping.
        engine.load(softPackageId, version, path, serialNo);
        DiagnoseConstants.DIAGNOSE_CURRENT_PATH = path;
        infoText.setText(getString(R.string.diagnose_running_info, name, version, serialNo));
        prepareDiagnose();
        connectDevice(serialNo, "");
    }

    /**
     * Returns the engine itself, so callers can read and change its status directly.
     */
    public DiagnoseEngine getDiagnoseState() {
        return engine;
    }

    void setDiagnoseStatus(int status) {
        engine.setDiagnoseStatus(status);
        // A stopped or lower status also ends the periodic connection check.
        if (status <= DiagnoseEngine.STATUS_STOPPED) {
            handler.removeCallbacks(statusCheck);
        }
    }

    void prepareDiagnose() {
        // The status must be at least STATUS_CONNECTING, or onConnectionState ignores the result
        // of the connection.
        engine.setDiagnoseStatus(DiagnoseEngine.STATUS_CONNECTING);
        progressDialog.show();
    }

    /** Hands the saved Bluetooth details to the interface, connects it and reports the result. */
    void connectDevice(String serialNo, String address) {
        // join blocks the caller until the Bluetooth details are handed over, so engine.connect
        // never runs before them; an interruption is re-flagged on the thread and the connection
        // goes ahead anyway.
        Thread info = new BluetoothInfoThread(this);
        info.start();
        try {
            info.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        engine.connect(serialNo, address);
        new ConnectionStatusThread(this).start();
    }

    void disconnectDevice(String serialNo, String address) {
        // The disconnect runs before clearDiagnoseState, so a running cloud diagnosis still queues
        // its record from the engine's data.
        engine.disconnect();
        clearDiagnoseState();
    }

    private void onConnectionState(boolean connected) {
        int status = engine.getDiagnoseStatue();
        // Reports that arrive after a stop or before any connect are dropped.
        if (status < DiagnoseEngine.STATUS_CONNECTING) {
            return;
        }
        progressDialog.dismiss();
        if (!connected) {
            // The alarm sounds only when a running diagnosis loses its link; a failed first
            // connection only offers the reconnect dialog, which uses the engine's serial.
            if (status == DiagnoseEngine.STATUS_RUNNING) {
                raiseAlarm();
            }
            new ReconnectCallback(this, engine.getSerialNo(), "").showDialog(this,
                    R.string.dialog_title_default, R.string.diagnose_connect_failed, false);
            return;
        }
        // While still running, a connected report skips this block and only schedules the next
        // check.
        if (status == DiagnoseEngine.STATUS_CONNECTING) {
            if (!engine.hasPackage()) {
                engine.setDiagnoseStatus(DiagnoseEngine.STATUS_STOPPED);
                if (DiagnoseConstants.isCloudDiagnose) {
                    sendBroadcast(new Intent("CONNECT_DRIVER_OK"));
                }
                return;
            }
            engine.setDiagnoseStatus(DiagnoseEngine.STATUS_RUNNING);
            panelLayout.expandPanel();
            // For a cloud AUTOSEARCH run, the VIN and the make, model and year read from the
            // vehicle go to the cloud screen's receiver, which fills its fields from them.
            if (DiagnoseConstants.isCloudDiagnose && "AUTOSEARCH".equalsIgnoreCase(engine.getPackageId())) {
                DiagnoseInfo vehicle = DiagnoseInfo.getInstance();
                DiagnoseConstants.READ_VIN = vehicle.getVin();
                sendBroadcast(new Intent("CLOUD_GET_VIN_INFO").putExtra("vin", vehicle.getVin()));
                sendBroadcast(new Intent("VIN_CAR_ARRAY").putExtra("carInfo",
                        new String[]{vehicle.getMake(), vehicle.getModel(), vehicle.getYear()}));
            }
        }
        // Only connected reports reach this line, so after a lost link the periodic check stops
        // until the next connect.
        handler.postDelayed(statusCheck, 3000);
    }

    /** The link was lost: the alarm loops and the panel's buttons wait until it is silenced. */
    private void raiseAlarm() {
        // The static flag lets the alarm be raised once until it is cleared, even if several
        // lost-link reports arrive.
        if (soundStopped) {
            return;
        }
        soundStopped = true;
        // Keeps the progress dialog from appearing over the alarm.
        progressDialog.setbCanShowDialog(false);
        stopButton.setOnClickListener(new NoOpClickListener(this));
        exitButton.setOnClickListener(new NoOpClickListener(this));
        alarmButton.setVisibility(View.VISIBLE);
        soundId = soundPool.load(this, R.raw.diagnose_alarm, 1);
    }

    void configClickListener() {
        // Restores the normal stop and exit actions and hides the alarm button, undoing what
        // raiseAlarm changed.
        stopButton.setOnClickListener(new StatusClickListener(this));
        exitButton.setOnClickListener(new ExitDiagnoseClickListener(this));
        alarmButton.setVisibility(View.GONE);
    }

    void sendCommand(String command, String data, int type) {
        engine.sendCommand(command, data, type);
    }

    void onDiagnoseCancel() {
        clearDiagnoseState();
    }

    void restartDiagnose(Bundle launchInfo) {
        // A null argument falls back to the last package started; with neither, nothing happens.
        Bundle info = launchInfo != null ? launchInfo : lastLaunch;
        if (info != null) {
            launch(info.getString("softpackageid"), info.getString("carname"), info.getString("version"),
                    info.getString("path"), info.getString("serialNo"));
        }
    }

    /** Ends the diagnosis; a cloud diagnosis leaves its record for upload. */
    void clearDiagnoseState() {
        // The check is removed first so that no new status thread starts while the state is being
        // torn down.
        handler.removeCallbacks(statusCheck);
        if (soundStopped) {
            alarmButton.performClick();
        }
        // Checked before engine.clear because queueCloudRecord reads the engine's serial, package
        // id, version and path.
        if (DiagnoseConstants.isCloudDiagnose && engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING) {
            queueCloudRecord();
        }
        engine.clear();
        progressDialog.dismiss();
        panelLayout.collapsePanel();
    }

    /** Ends the diagnosis and lets the device go; after an EOBD start the home tab shows again. */
    void exitDiagnose() {
        disconnectDevice(engine.getSerialNo(), "");
        // Only a tab opened in EOBD mode returns to the home tab; other modes stay on their
        // screen.
        if (HomePageFragment.class.getName().equals(currentFragmentName) && getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).switchTab(HomePageActivity.class, null);
        }
    }

    private void queueCloudRecord() {
        DiagnoseInfo vehicle = DiagnoseInfo.getInstance();
        VehicleInfo info = new VehicleInfo();
        info.setSN(engine.getSerialNo());
        info.setVIN(vehicle.getVin());
        info.setLicenseNumber(DiagnoseConstants.LICENSEPLATE.trim());
        info.setMark(vehicle.getMake());
        info.setModel(vehicle.getModel());
        info.setYear(vehicle.getYear());
        info.setEngine(vehicle.getEngine());
        info.setVehicleUID(engine.getPackageId());
        info.setVehicleSoftVersion(engine.getVersion());
        // The same engine version is stored as both the vehicle software version and the diagnose
        // software version.
        info.setDiagSoftVersion(engine.getVersion());
        info.setPath(engine.getPath());
        info.setLanguage(AndroidToLan.languages(Locale.getDefault().getCountry()));
        ContentValues row = new ContentValues();
        // The upload row points at the saved vehicle record through the VID that saveVehicleInfo
        // returns.
        row.put("VID", HistoryManager.getInstance(this).saveVehicleInfo(info));
        row.put("LicenseNumber", info.getLicenseNumber());
        // Stored in seconds, for example 12345678 ms becomes 12345.
        row.put("Time", System.currentTimeMillis() / 1000);
        HistoryUploadDb.getInstance(this).helper.getWritableDatabase().insert("HistoryForUpload", null, row);
        cloudEnabled = true;
        new Thread(new ConnectionCheckRunnable(this)).start();
    }

    /** May be called from any thread. */
    void handleEvent(int event) {
        // All other events are ignored.
        if (event == EVENT_UPLOAD_RECORD) {
            request(EVENT_UPLOAD_RECORD, false);
        }
    }

    /** May be called from any thread. */
    void checkDiagnoseNetState() {
        // Uses the application context so that no activity reference is needed to show the toast.
        if (!ClickUtils.isNetworkAvailable(appContext)) {
            ToastUtils.show(appContext, R.string.network_ineffective);
        }
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        // The id argument is not consulted; the record is always looked up by recordId. A queued
        // row with no vehicle record behind it is deleted and null is returned.
        List<VehicleInfo> records = HistoryManager.getInstance(appContext)
                .queryVehicles("VID=?", String.valueOf(recordId));
        if (records.isEmpty()) {
            HistoryUploadDb.getInstance(appContext).deleteRecord(recordId);
            return null;
        }
        VehicleInfo info = records.get(0);
        // Only the first matching record is uploaded, together with its licence image URL.
        return new CloudApi(appContext).uploadVehicleInfo(
                UploadRequestBuilder.buildRequest(info, null, null, info.getLicense_url(), 0, null));
    }

    /** An uploaded record leaves the queue, and the cloud screen hears of it. */
    @Override
    public void onSuccess(int id, Object result) {
        // Only a response with code 0 removes the row; a null result or any other code leaves it
        // queued.
        if (result != null && ((VehicleUploadResponse) result).getCode() == 0) {
            HistoryUploadDb.getInstance(appContext).deleteRecord(recordId);
            sendBroadcast(new Intent("UPLOADRECORD_OK"));
        }
    }

    @Override
    public void setCloudFragmentListener(CloudFragmentListener listener) {
        cloudListener = listener;
    }

    @Override
    public void registerFragment(DiagnoseListener listener) {
        keyListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the cloud fragment receives results for the activities it starts
        // through this host.
        if (cloudListener != null) {
            cloudListener.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back: the registered or the cloud fragment first; then it leaves the diagnosis, the
     * fragment on top, the cloud diagnosis, and last the tab.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a registered listener that is a visible Fragment gets the key; otherwise the cloud
        // listener is asked next.
        if (keyListener instanceof Fragment && ((Fragment) keyListener).isVisible()
                && keyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        if (cloudListener != null && cloudListener.onKeyEvent(event)) {
            return true;
        }
        // Keys other than Back go to the default handling once neither listener has consumed them.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While a diagnosis is in progress, Back acts exactly like the exit button, including its
        // alarm-time listener.
        if (engine.getDiagnoseStatue() > DiagnoseEngine.STATUS_STOPPED) {
            exitButton.performClick();
        } else if (panelLayout.isExpanded()) {
            exitDiagnose();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (CloudDiagnoseFragment.class.getName().equals(currentFragmentName)
                && DiagnoseConstants.isCloudDiagnose) {
            // During a cloud diagnosis, Back asks for confirmation before leaving it.
            ItemClickPopup popup = new ItemClickPopup(this);
            popup.setPositiveButton(R.string.btn_confirm, false, new ExitConfirmClickListener(this, popup));
            popup.show(getString(R.string.dialog_title_default), getString(R.string.diagnose_exit_cloud_tip));
        } else if (CloudDiagnoseFragment.class.getName().equals(currentFragmentName)) {
            new SwitchTraditionalCallback(this).showDialog(this, R.string.dialog_title_default,
                    R.string.diagnose_switch_traditional_tip, true);
        } else if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).switchTab(HomePageActivity.class, null);
        }
        // Back is always consumed here, even when no branch applies.
        return true;
    }

    /** The screen's prompts by number. */
    final class PromptHelper {

        void show(int prompt) {
            // Only the restart prompt exists, and it needs a previous launch to restart from.
            if (prompt != PROMPT_RESTART || lastLaunch == null) {
                return;
            }
            DiagnoseActionDialog dialog = new DiagnoseActionDialog(DiagnoseActivity.this, DiagnoseActivity.this);
            dialog.setPositiveButton(R.string.diagnose_restart, false, null);
            dialog.show(getString(R.string.dialog_title_default), getString(R.string.diagnose_stopped_tip));
            // The prompt closes by itself after 10 seconds through the daemon timer.
            timer.schedule(new DismissDialogTask(DiagnoseActivity.this, dialog), 10000);
        }
    }
}
