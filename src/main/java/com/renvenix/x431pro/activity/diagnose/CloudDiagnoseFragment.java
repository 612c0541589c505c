/*
 * Shows a vehicle's cloud diagnose history, found by a scanned license plate and by VIN, in a
 * paged pull-to-refresh grid, and lets the user reopen a record, view its detail or start a new
 * diagnose. A scan result reaches onHostActivityResult, which stores the plate in
 * DiagnoseConstants and calls loadVehicles; that checks network and login and then starts
 * LoadVehiclesThread. Each request id passed to request() is served by doInBackground and answered
 * by onSuccess or onFailure, which rebuild vehicleList, work out page counts at six records per
 * page and post msgRefreshList to uiHandler. Static fields hold the current page, the header car
 * details, the plate image and several mode flags across fragment instances, and onResume clears
 * most of them after a return from the scanner outside cloud mode. LicensePlateImageLoader
 * downloads the plate picture on its own thread and passes the decoded bitmap back through
 * uiHandler.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.physics.utils.PhysicsLog;
import com.renvenix.x431pro.account.LoginChecker;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.listener.DiagnoseCallback;
import com.renvenix.x431pro.activity.golo.listener.CloudFragmentHost;
import com.renvenix.x431pro.activity.golo.listener.CloudFragmentListener;
import com.renvenix.x431pro.activity.history.HistoryShowAllFragment;
import com.renvenix.x431pro.activity.history.adapter.CloudHistoryAdapter;
import com.renvenix.x431pro.activity.login.LoginTipHelper;
import com.renvenix.x431pro.module.cloud.api.CloudApi;
import com.renvenix.x431pro.module.cloud.model.DtcInfo;
import com.renvenix.x431pro.module.cloud.model.RecordCountResult;
import com.renvenix.x431pro.module.cloud.model.RecordListResult;
import com.renvenix.x431pro.module.cloud.model.SystemDtcInfo;
import com.renvenix.x431pro.module.cloud.model.SystemListInfo;
import com.renvenix.x431pro.module.cloud.model.VehicleRecord;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.ScreenLockUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.image.BitmapUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.renvenix.x431pro.widget.dialog.MessageDialog;
import com.renvenix.x431pro.widget.dialog.ProgressTipDialog;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshGridView;
import com.renvenix.x431pro.widget.pulltorefresh.base.OnPullRefreshListener;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Cloud Diagnose fragment.
 * Manages cloud diagnose UI: vehicle list, license plate scanning, and navigation.
 */
public class CloudDiagnoseFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, CloudFragmentListener,
        OnPullRefreshListener<GridView> {

    /**
     * One-based page shown to the user; every list request sends currentPage - 1, so the server's
     * pages start at zero. It is static, so the static refreshVehicleInfo can read it and the
     * value outlives a fragment instance.
     */
    static int currentPage = 1;
    /**
     * Page counts from the VIN query and the plate query; totalPages is the one shown, and zero
     * makes the label read "(-/-)".
     */
    private int pagesFromVin;
    private int pagesFromRecords;
    private int totalPages;
    /**
     * Request code given to startActivityForResult in launchScanner and matched in
     * onHostActivityResult.
     */
    private final int REQUEST_SCAN = 0x301;
    PreferencesManager dataStore;
    private SharedPreferences prefs;
    private String serialNo;
    private int languageId;
    PullToRefreshGridView vehicleGridView;
    private CloudHistoryAdapter historyAdapter;
    private RelativeLayout reDiagnoseLayout;
    private ProgressTipDialog loadingDialog;
    private DiagnoseCallback diagnoseHelper;
    String plateLabel;
    String vinLabel;
    private LinearLayout cloudInfoLayout;
    String brandLabel;
    String carNameLabel;
    private RelativeLayout gotoCloudLayout;
    private CarIconManager dbHelper;
    private TextView nextPageButton;
    private TextView prevPageButton;
    private TextView pageText;
    String yearLabel;
    /**
     * Set in onActivityCreated only when the host activity implements CloudFragmentHost, and
     * released in onDestroy.
     */
    private CloudFragmentHost parentHost = null;

    private boolean scannerInstalled = false;
    /**
     * Package and activity of the external scanner app; launchScanner checks that the package is
     * installed before it builds the component from these two values.
     */
    private final String scannerPackage = "com.renvenix.x431pro.scanner";
    private final String scannerActivity = "com.renvenix.x431pro.scanner.activity.CaptureActivity";
    /**
     * Header car details kept across instances: refreshVehicleInfo fills them from the first
     * record of page one, onResume shows them again and clears them after a scan.
     */
    static String carModel;
    static String carYear;
    static String carBrand = "";
    static String carVin;
    static String plateImageUrl;
    static Bitmap plateBitmap;
    private final String scannerVersion = "2.7";
    private final String scannerApkName = "renvenixScanner.apk";
    /**
     * Static mode flags shared with other classes; fromScanner and scanResultReady decide in
     * onResume whether the old plate state is cleared and whether the info panel is hidden.
     */
    public static boolean fromScanner = false;
    public static boolean isRemoteDiagnose = false;
    public static boolean isTraditionalSwitch = false;
    public static boolean cloudModeActive = true;

    /**
     * Request ids for request(); doInBackground handles only the plate, plate image and VIN ids,
     * and any other id goes to the base class there and in onFailure.
     */
    private final int requestNone = 10010;
    private final int requestPlateList = 10011;
    final int requestPlateCount = 10012;
    final int requestVinCount = 10014;
    private final int requestVinList = 10015;
    private final int requestPlateImage = 10016;
    private final int requestSpare = 10013;
    TextView plateText;
    TextView vinText;
    TextView carBrandText;
    TextView carTypeText;
    TextView carYearText;
    TextView reDiagnoseText;
    TextView repairRecordText;

    public static boolean scanResultReady = false;
    public static boolean refreshRequested = false;
    public static boolean openingDetail = false;
    public static boolean cloudPending = false;
    /**
     * Message sent to uiHandler after every list change so the header and the empty state are
     * redrawn.
     */
    final int msgRefreshList = 0x123;

    private String separator = " ";
    /**
     * Backing list of historyAdapter. onSuccess sometimes replaces this object, so every
     * replacement also reassigns historyAdapter.dataList to keep both pointing at the same list.
     */
    List<VehicleInfo> vehicleList = new ArrayList<VehicleInfo>();
    boolean hasRecords = false;
    private int recordCount = 0;
    /**
     * When true and a plate is set, VIN results whose plate matches the current plate are dropped
     * before merging; it is set to true after each non-empty plate count.
     */
    private boolean useLicenseFilter = true;
    /**
     * Set in onResume after a fresh scan; the next plate count or plate list result starts a new
     * diagnose if it finds no usable record, and then clears the flag.
     */
    private boolean pendingReDiagnose = false;
    /**
     * Set by parseVehicleList when a record carries fault codes; onActivityCreated fetches the
     * plate image again only when it is true.
     */
    private boolean hasCloudInfo = false;

    private final String cloudPrefName = "cloud_info";
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy; the handler is bound
     * to this fragment and receives msgRefreshList and the decoded plate bitmap.
     */
    private final BroadcastReceiver connectReceiver = new CloudDiagnoseReceiver(this);
    private final Handler uiHandler = new CloudDiagnoseHandler(this);
    private boolean helperActive = false;

    /**
     * Static wrapper that starts the scanner for the given fragment, with shouldLaunch true so the
     * intent is actually sent.
     */
    static void openScanner(CloudDiagnoseFragment fragment) {
        fragment.launchScanner(true);
    }

    /**
     * Static wrapper that reloads the list with the two-second throttle switched on.
     */
    static void reloadVehicles(CloudDiagnoseFragment fragment) {
        fragment.loadVehicles(true);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_lisense_main, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These four broadcast actions go to connectReceiver for as long as the fragment exists,
        // from onCreate until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOUD_GET_VIN_INFO");
        intentFilter.addAction("CONNECT_DRIVER_OK");
        intentFilter.addAction("VIN_CAR_ARRAY");
        intentFilter.addAction("UPLOADRECORD_OK");
        getActivity().registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PhysicsLog.debug("CloudDiagnoseFragment", "onActivityCreated getActivity is" + getActivity() + " this is " + this);
        dataStore = PreferencesManager.getInstance(mContext);
        prefs = mContext.getSharedPreferences(cloudPrefName, Activity.MODE_PRIVATE);
        // The cast throws if the activity does not implement CloudFragmentHost; the exception is
        // logged and parentHost stays null, so scan results are not forwarded to this fragment.
        try {
            parentHost = (CloudFragmentHost) getActivity();
            if (parentHost != null) {
                parentHost.setCloudFragmentListener(this);
            }
        } catch (Exception e) {
            CLog.debug("XEE", "infaceFragmentParent Error:" + e.toString());
        }

        // The language id comes from the country code of the default locale and is stored in every
        // VehicleInfo that parseVehicleList builds.
        languageId = AndroidToLan.languages(Locale.getDefault().getCountry());
        serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
        // Each label ends with the separator, so a value can be appended straight after it, e.g.
        // the plate label followed by a space and the plate number.
        plateLabel = mContext.getResources().getString(R.string.diagnose_report_plate_number) + separator;
        brandLabel = mContext.getResources().getString(R.string.my_customer_car_brand) + separator;
        yearLabel = mContext.getResources().getString(R.string.my_customer_car_year) + separator;
        carNameLabel = mContext.getResources().getString(R.string.diagnose_report_carname) + separator;
        vinLabel = mContext.getResources().getString(R.string.report_car_vin) + separator;

        setTitle(R.string.text_cloud_diagnose);
        // Views are looked up through the activity rather than the fragment's own view, so they
        // must be in the activity's hierarchy by the time onActivityCreated runs.
        plateText = (TextView) getActivity().findViewById(R.id.tv_carlisense);
        vinText = (TextView) getActivity().findViewById(R.id.tv_carvin);
        carBrandText = (TextView) getActivity().findViewById(R.id.tv_carbrand);
        carTypeText = (TextView) getActivity().findViewById(R.id.tv_cartype);
        carYearText = (TextView) getActivity().findViewById(R.id.tv_caryear);
        reDiagnoseText = (TextView) getActivity().findViewById(R.id.tv_rediag);
        repairRecordText = (TextView) getActivity().findViewById(R.id.tv_repari_record);
        plateText.setText(plateLabel + DiagnoseConstants.LICENSEPLATE);

        nextPageButton = (TextView) getActivity().findViewById(R.id.btn_next_page);
        prevPageButton = (TextView) getActivity().findViewById(R.id.btn_pre_page);
        pageText = (TextView) getActivity().findViewById(R.id.tv_page);
        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        prevPageButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nextPageButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        carImage = (ImageView) getActivity().findViewById(R.id.car_image);
        cloudInfoLayout = (LinearLayout) getActivity().findViewById(R.id.view_cloud_info);
        // In cloud mode the info panel is hidden; otherwise the demo picture is shown and the
        // static plate image state is reset.
        if (DiagnoseConstants.isCloudDiagnose) {
            cloudInfoLayout.setVisibility(View.GONE);
        } else {
            carImage.setImageResource(R.drawable.car_demo_history);
            plateImageUrl = "";
            plateBitmap = null;
        }
        gotoCloudLayout = (RelativeLayout) getActivity().findViewById(R.id.btn_goto_cloud);
        gotoCloudLayout.setOnClickListener(this);
        reDiagnoseLayout = (RelativeLayout) getActivity().findViewById(R.id.re_diagnose);
        reDiagnoseLayout.setOnClickListener(this);

        vehicleGridView = (PullToRefreshGridView) getActivity().findViewById(R.id.history_lisense_gridview);
        vehicleGridView.setOnItemClickListener(this);
        vehicleGridView.setOnRefreshListener(this);

        historyAdapter = new CloudHistoryAdapter(mContext);
        historyAdapter.fragment = this;
        vehicleGridView.setAdapter(historyAdapter);
        // The adapter shares this list object; later code that replaces vehicleList must assign
        // the adapter's list again.
        historyAdapter.dataList = vehicleList;
        historyAdapter.notifyDataSetChanged();

        dbHelper = CarIconManager.getInstance(mContext);

        // The plate picture is downloaded again only when a plate is known, no bitmap is held and
        // this instance has already seen fault-code data; its URL is read from dataStore under the
        // plate number as key.
        if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && plateBitmap == null && hasCloudInfo) {
            plateImageUrl = dataStore.getString(DiagnoseConstants.LICENSEPLATE);
            if (!TextUtils.isEmpty(plateImageUrl) && plateBitmap == null) {
                new Thread(new LicensePlateImageLoader()).start();
            } else if (plateBitmap != null) {
                carImage.setImageBitmap(plateBitmap);
            } else {
                carImage.setImageResource(R.drawable.car_demo_history);
                plateImageUrl = "";
            }
        } else if (plateBitmap != null) {
            carImage.setImageBitmap(plateBitmap);
        } else {
            carImage.setImageResource(R.drawable.car_demo_history);
            plateImageUrl = "";
        }

        // Non-cancelable dialog that shows the VIN processing text.
        loadingDialog = new ProgressTipDialog(mContext, R.string.vin_process);
        loadingDialog.setCancelable(false);
    }

    /**
     * Returns "" for null, for an empty string or for the text "null" in any letter case,
     * otherwise the value itself; e.g. "NULL" gives "" and "Audi" gives "Audi".
     */
    static String nullToEmpty(String value) {
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("NULL")) {
            return "";
        }
        return value;
    }

    /**
     * Check network and login state, showing the matching prompt when a check fails.
     * @return true if logged in and data refresh allowed
     */
    private boolean ensureLoggedIn() {
        // Checks run in order: network, then the conflict flag, then LoginChecker, then
        // ClickUtils; the first failure returns false, and the prompt it shows appears only while
        // the fragment is visible.
        if (!ClickUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showTip(mContext, R.string.network_error);
            return false;
        }
        boolean isLoggedIn;
        // When the "isconflict" preference is true the user counts as logged out, and the confirm
        // button of the dialog is handled by LoginDialogClickListener.
        if (PreferencesManager.getInstance(mContext).getBoolean("isconflict", false)) {
            isLoggedIn = false;
            MessageDialog dialog = new MessageDialog(mContext, (byte) 0);
            dialog.setConfirmButton(R.string.btn_confirm, true, new LoginDialogClickListener(this));
            dialog.setCancelButton(R.string.btn_canlce, true, null);
            if (isVisible()) {
                dialog.show();
            }
        } else if (LoginChecker.isLoggedIn(mContext, 0)) {
            isLoggedIn = true;
        } else {
            if (isVisible()) {
                new LoginTipHelper(mContext).showLoginDialog();
            }
            isLoggedIn = false;
        }
        if (isLoggedIn == false) {
            return false;
        }
        // A second login check, made after LoginChecker passes, which shows a toast when it fails.
        if (!ClickUtils.isLoggedIn(mContext)) {
            ToastUtils.showTip(mContext, R.string.login_tip);
            return false;
        }
        return true;
    }

    /**
     * Check login and start the vehicle loading thread.
     * @param needThrottle true to skip if triggered within last 2 seconds
     */
    private void loadVehicles(boolean needThrottle) {
        // Every early return stops the pull-to-refresh spinner, so a refused or throttled reload
        // does not leave it spinning.
        if (!ensureLoggedIn()) {
            vehicleGridView.onRefreshComplete();
            return;
        }
        // Pull refresh and reloadVehicles pass true, so a repeat within two seconds is ignored; a
        // scan result passes false and always reloads.
        if (needThrottle && ClickUtils.isFastClick(2000L)) {
            vehicleGridView.onRefreshComplete();
            return;
        }
        new LoadVehiclesThread(this).start();
    }

    /**
     * Open diagnose record at given position.
     * @param position index in the vehicle list
     */
    public final void openDiagnoseRecord(int position) {
        // The screen lock is set before the throttle check, so it also applies when the click is
        // ignored.
        ScreenLockUtils.setScreenLock(mContext, true);
        if (ClickUtils.isFastClick(2000L)) {
            return;
        }

        String serialNumber = null;
        // Unlike openVehicleDetail, this makes no bounds check, so callers must pass an index
        // inside vehicleList.
        VehicleInfo vehicleInfo = vehicleList.get(position);
        if (vehicleInfo == null) {
            return;
        }

        int vehicleId = 0;
        // The path holds the record's product URL, set in parseVehicleList; the directory name,
        // vehicle id and soft version are all derived from it.
        String vehicleUid = vehicleInfo.getPath();
        String vehicleUidRaw = VehicleUtils.getVehicleDirName(vehicleUid);
        String diagnoseSoftVersion = VehicleUtils.getVehicleId(vehicleUid);
        String softVersion = VehicleUtils.getVehicleSoftVersion(mContext, vehicleUidRaw);
        // With no software version found for the directory name, a toast is shown and nothing is
        // broadcast.
        if (TextUtils.isEmpty(softVersion)) {
            ToastUtils.showText(getActivity(),
                    mContext.getString(R.string.no_this_carversion));
            return;
        }

        // saveVehicleInfo returns a long, which is narrowed to int for the "VID" extra.
        vehicleId = (int) HistoryManager.getInstance(mContext)
                .saveVehicleInfo(vehicleInfo);
        String dirName = VehicleUtils.getVehiclePath(mContext, diagnoseSoftVersion, softVersion);
        Bundle bundle = new Bundle();
        bundle.putString("path", dirName);
        bundle.putString("language", AndroidToLan.getIdToLanName(vehicleInfo.getLanguage()));
        serialNumber = vehicleInfo.getSN();
        bundle.putString("serialNo", serialNumber);
        bundle.putString("carName",
                VehicleUtils.getVehicleName(mContext, vehicleInfo.getVehicleUID()));
        bundle.putString("softPackageid", vehicleInfo.getVehicleUID());
        bundle.putString("softVersion", softVersion);
        bundle.putString("softLan", AndroidToLan.getIdToLanName(vehicleInfo.getLanguage()));
        bundle.putInt("VID", vehicleId);

        // The shared DiagnoseInfo is cleared first so no field from a previous vehicle remains for
        // fields this record does not fill.
        DiagnoseInfo.getInstance().clear();
        DiagnoseInfo.getInstance().setMake(vehicleInfo.getMark());
        DiagnoseInfo.getInstance().setModel(vehicleInfo.getModel());
        DiagnoseInfo.getInstance().setYear(vehicleInfo.getYear());
        DiagnoseInfo.getInstance().setEngine(vehicleInfo.getEngine());
        DiagnoseInfo.getInstance().setVin(vehicleInfo.getVIN());

        // The record is opened by broadcasting HISTORY_DIAG with the bundle, not by starting an
        // activity directly.
        Intent intent = new Intent("HISTORY_DIAG");
        intent.putExtras(bundle);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        openVehicleDetail(position);
    }

    /**
     * Open detail view for vehicle at given position.
     * @param position index in the vehicle list
     */
    public final void openVehicleDetail(int position) {
        // An index past the end of the list is ignored.
        if (position >= vehicleList.size()) {
            return;
        }
        VehicleInfo vehicleInfo = vehicleList.get(position);
        if (vehicleInfo == null) {
            return;
        }

        // Static flag set before the switch to HistoryShowAllFragment, which receives the record
        // as a Parcelable.
        openingDetail = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("VehicleInfo", vehicleInfo);
        replaceFragment(
                HistoryShowAllFragment.class.getName(), bundle,
                1);
    }

    /**
     * E.g. page 2 of 5 shows "(2/5)"; with totalPages 0 it shows "(-/-)". Nothing happens once the
     * fragment is detached.
     */
    private void updatePageLabel(int page) {
        if (getActivity() == null)
            return;

        if (totalPages != 0) {
            pageText.setText("(" + page + "/" + totalPages + ")");
        } else {
            pageText.setText("(-/-)");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next_page) {
            if (!ensureLoggedIn()) {
                return;
            }
            // The page moves only inside 1..totalPages, and a new page is fetched only when a
            // plate is set; the label is updated either way.
            if (currentPage < totalPages) {
                currentPage++;
                if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    request(requestPlateList, true);
                }
                updatePageLabel(currentPage);
            }
        } else if (id == R.id.btn_pre_page) {
            if (!ensureLoggedIn()) {
                return;
            }
            if (currentPage > 1) {
                currentPage--;
                if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    request(requestPlateList, true);
                }
                updatePageLabel(currentPage);
            }
        } else if (id == R.id.btn_goto_cloud) {
            // A three-second throttle and a network check come before cloud mode is turned on and
            // CONNECT_DRIVER_FOR_CLOUD is broadcast; scanResultReady is cleared so the info panel
            // can show again.
            if (ClickUtils.isFastClick(3000L)) {
                return;
            }

            if (!ClickUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, R.string.network_ineffective);
                return;
            }
            ScreenLockUtils.setScreenLock(mContext, false);
            scanResultReady = false;
            DiagnoseConstants.isCloudDiagnose = true;
            Intent intent = new Intent("CONNECT_DRIVER_FOR_CLOUD");
            getActivity().sendBroadcast(intent);
        } else if (id == R.id.re_diagnose) {
            // pendingReDiagnose is cleared first so a later list result cannot start a second
            // diagnose.
            pendingReDiagnose = false;
            startDiagnose();
        }
    }

    /**
     * Parse RecordListResult into a list of VehicleInfo.
     * Updates plateImageUrl if license plate image URL is available.
     */
    private List<VehicleInfo> parseVehicleList(RecordListResult recordResult) {
        // Returns an empty list, never null, when the result holds no data.
        List<VehicleInfo> result = new ArrayList<VehicleInfo>();
        List<VehicleRecord> vehicleData = recordResult.getData();
        if (vehicleData == null) {
            return result;
        }

        for (int i = 0; i < vehicleData.size(); i++) {
            VehicleInfo vehicleInfo = new VehicleInfo();
            VehicleRecord record = vehicleData.get(i);
            vehicleInfo.setMark(record.getCar_series());
            vehicleInfo.setVIN(record.getVin());
            vehicleInfo.setLicenseNumber(record.getPlate_num());
            vehicleInfo.setVehicleUID(record.getVehicleuid());
            vehicleInfo.setModel(record.getCar_type());
            vehicleInfo.setSubModel(record.getCar_sub_type());
            vehicleInfo.setEngine(record.getCar_engine_num());
            vehicleInfo.setYear(record.getCar_producing_year());
            vehicleInfo.setSN(serialNo);
            vehicleInfo.setVehicleSoftVersion(record.getApp_ver());
            vehicleInfo.setDiagSoftVersion(record.getDiagnose_soft_ver());
            // test_time is in seconds and is turned into milliseconds; the 1000L factor makes the
            // product a long.
            long timestamp = record.getTest_time() * 1000L;
            String timeStr = VehicleUtils.formatTime(timestamp);
            String dateTimeStr = VehicleUtils.formatTimeWithPattern(timestamp, "yyyy-MM-dd hh:mm");
            // For a 15:30 test, the 0-11 pattern gives 03:30, which does not match, so the hh text
            // 03:30 gets "PM"; at 09:30 both match and the hh text gets "AM".
            if (!TextUtils.isEmpty(dateTimeStr) && !TextUtils.isEmpty(timeStr)) {
                // The 24-hour time equals the 0-11 hour time only before noon.
                if (timeStr.equalsIgnoreCase(VehicleUtils.formatTimeWithPattern(timestamp, "yyyy-MM-dd KK:mm"))) {
                    timeStr = dateTimeStr + "AM";
                } else {
                    timeStr = dateTimeStr + "PM";
                }
            }
            vehicleInfo.setTimeStamp(timeStr);
            vehicleInfo.setMileage(record.getMileage());
            vehicleInfo.setPath(record.getProduct_url());
            vehicleInfo.setLanguage(languageId);
            vehicleInfo.setMenuPath(record.getMenu_url());
            vehicleInfo.setFlag(record.getFlag());
            vehicleInfo.setProduct_url(record.getProduct_url());

            // Records with fault codes get their DTC total and plate URL, e.g. two systems with 3
            // and 2 codes give "5". Records without fault codes get neither and do not set
            // hasCloudInfo.
            SystemListInfo systemList = record.getFault_code();
            if (systemList != null) {
                List<SystemDtcInfo> dtcList = systemList.getData();
                vehicleInfo.setSysInfo(dtcList);
                int dtcCount = 0;
                if (dtcList != null) {
                    for (int j = 0; j < dtcList.size(); j++) {
                        List<DtcInfo> dtcs = dtcList.get(j).getDtcs();
                        if (dtcs != null) {
                            dtcCount += dtcs.size();
                        }
                    }
                }
                vehicleInfo.setNumbDTC(String.valueOf(dtcCount));
                vehicleInfo.setLicense_url(record.getPlate_num_url());

                // Cache the first plate image URL under the current plate number
                if (TextUtils.isEmpty(plateImageUrl) && !TextUtils.isEmpty(record.getPlate_num_url())) {
                    plateImageUrl = record.getPlate_num_url();

                    if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                        dataStore.putString(DiagnoseConstants.LICENSEPLATE, plateImageUrl);
                    }
                }
                hasCloudInfo = true;
            }
            result.add(vehicleInfo);
        }
        return result;
    }

    @Override
    public Object doInBackground(int requestId) throws CommException {
        Object result;
        switch (requestId) {
            case requestPlateList:
                // Plate and VIN queries share getRecordList and getRecordCount, with the last
                // argument 0 for a plate and 1 for a VIN.
                result = new CloudApi(mContext).getRecordList(
                        currentPage - 1, DiagnoseConstants.LICENSEPLATE, 0);
                break;
            case requestPlateImage:
                // The scanned photo is scaled and written back to the same path, and both bitmaps
                // are recycled; this id returns null in every case.
                if (TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)) {
                    result = null;
                } else {
                    Bitmap originalBitmap = BitmapUtils.loadBitmapFromPath(DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                    if (originalBitmap != null) {
                        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(originalBitmap);
                        if (scaledBitmap != null) {
                            FileUtils.saveBitmap(scaledBitmap, DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                            scaledBitmap.recycle();
                        }
                        originalBitmap.recycle();
                        System.gc();
                    }
                    result = null;
                }
                break;
            case requestPlateCount:
                result = new CloudApi(mContext).getRecordCount(DiagnoseConstants.LICENSEPLATE, 0);
                break;
            case requestVinList:
                result = new CloudApi(mContext).getRecordList(currentPage - 1, DiagnoseConstants.READ_VIN, 1);
                break;
            case requestVinCount:
                result = new CloudApi(mContext).getRecordCount(DiagnoseConstants.READ_VIN, 1);
                break;
            default:
                // Ids not handled here are passed to BaseFragment.
                result = super.doInBackground(requestId);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        switch (requestId) {
            case requestPlateList:
                // The list is cleared before parsing, so a null result or a detached fragment
                // leaves an empty list.
                LoadingDialog.dismiss(mContext);
                RecordListResult vehicleFilter = (RecordListResult) result;
                vehicleList.clear();
                if (vehicleFilter != null && getActivity() != null) {
                    // vehicleList becomes a new object here, so the adapter is pointed at it
                    // again.
                    vehicleList = parseVehicleList(vehicleFilter);
                    historyAdapter.dataList = vehicleList;
                    historyAdapter.notifyDataSetChanged();
                    uiHandler.obtainMessage(msgRefreshList).sendToTarget();
                    // The plate image is fetched only for page one, when a URL is known and no
                    // bitmap is held yet.
                    if (!TextUtils.isEmpty(plateImageUrl) && currentPage == 1 && plateBitmap == null) {
                        new Thread(new LicensePlateImageLoader()).start();
                    }
                }
                // Start a new diagnose when no record carries flag 1
                if (pendingReDiagnose) {
                    // Only records with flag 1 count; an empty list also starts a new diagnose.
                    boolean foundFlag1 = false;
                    for (int i = 0; i < vehicleList.size(); i++) {
                        if (vehicleList.get(i).getFlag() == 1) {
                            foundFlag1 = true;
                            break;
                        }
                    }
                    if (!foundFlag1) {
                        startDiagnose();
                    }
                }
                pendingReDiagnose = false;
                vehicleGridView.onRefreshComplete();
                break;
            case requestPlateCount: {
                LoadingDialog.dismiss(mContext);
                RecordCountResult countResult = (RecordCountResult) result;
                if (countResult != null) {
                    recordCount = countResult.getData();
                    CLog.info("XEE", "车牌--历史记录个数查询成功,num:" + recordCount);
                    // With no records the list request is skipped; the page label shows "(-/-)",
                    // and a pending new diagnose starts right away.
                    if (recordCount == 0) {
                        if (pendingReDiagnose) {
                            startDiagnose();
                            pendingReDiagnose = false;
                        }
                        vehicleGridView.onRefreshComplete();
                        totalPages = 0;
                        updatePageLabel(currentPage);
                        return;
                    }
                    useLicenseFilter = true;
                    // Pages are recordCount divided by six, rounded up: 13 records give 13 % 6 =
                    // 1, so 13 / 6 + 1 = 3 pages; 12 records give 2.
                    pagesFromRecords = (recordCount % 6 == 0) ?
                            (recordCount / 6) : (recordCount / 6 + 1);
                    totalPages = pagesFromRecords;
                    currentPage = 1;
                    updatePageLabel(currentPage);
                } else {
                    // A null count shows a network toast, but the list is still requested below.
                    ToastUtils.show(mContext, R.string.network_ineffective);
                }
                fetchingCount = true;
                request(requestPlateList, true);
                break;
            }
            case requestVinCount: {
                LoadingDialog.dismiss(mContext);
                RecordCountResult countResult = (RecordCountResult) result;
                if (countResult != null) {
                    recordCount = countResult.getData();
                    // Same six-per-page rounding; the larger of the plate and VIN page counts is
                    // shown, e.g. 3 and 5 give 5.
                    pagesFromVin = (recordCount % 6 == 0) ?
                            (recordCount / 6) : (recordCount / 6 + 1);
                    currentPage = 1;
                    // The page resets to 1 before the VIN list is requested, so the first VIN page
                    // is fetched.
                    totalPages = pagesFromRecords > pagesFromVin ? pagesFromRecords : pagesFromVin;
                    updatePageLabel(currentPage);
                }
                request(requestVinList, true);
                break;
            }
            case requestVinList:
                LoadingDialog.dismiss(mContext);
                RecordListResult recordResult = (RecordListResult) result;
                if (recordResult != null) {
                    List<VehicleInfo> newList = parseVehicleList(recordResult);
                    List<VehicleInfo> merged;
                    // With a plate set and the filter on, VIN records that have the same plate,
                    // ignoring case, are dropped and the rest are appended to the current list;
                    // after each removal i-- keeps the index on the element that moved into that
                    // slot.
                    if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && useLicenseFilter) {
                        for (int i = 0; i < newList.size(); i++) {
                            if (!DiagnoseConstants.LICENSEPLATE
                                    .equalsIgnoreCase(newList.get(i).getLicenseNumber())) {
                                vehicleList.add(newList.get(i));
                            } else {
                                newList.remove(i);
                                i--;
                            }
                        }
                        merged = vehicleList;
                    } else {
                        // Without a plate or filter, the VIN records replace the list.
                        vehicleList.clear();
                        vehicleList = newList;
                        merged = vehicleList;
                    }
                    historyAdapter.dataList = merged;
                    historyAdapter.notifyDataSetChanged();
                    uiHandler.obtainMessage(msgRefreshList).sendToTarget();
                    vehicleGridView.onRefreshComplete();
                }
                break;
            case requestNone:
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object result) {
        // Each known request clears the list and stops the spinner; any other id is passed to the
        // base class and a network toast is shown.
        switch (requestId) {
            case requestPlateList:
                vehicleList.clear();
                vehicleGridView.onRefreshComplete();
                break;
            case requestPlateCount:
                vehicleList.clear();
                vehicleGridView.onRefreshComplete();
                vehicleList.clear();
                break;
            case requestVinCount:
                vehicleList.clear();
                vehicleGridView.onRefreshComplete();
                break;
            case requestVinList:
                vehicleList.clear();
                vehicleGridView.onRefreshComplete();
                break;
            default:
                super.onFailure(requestId, errorCode, result);
                ToastUtils.show(mContext, R.string.network_ineffective);
                break;
        }
        // Runs for every id, so the grid redraws with the cleared list.
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        loadVehicles(true);
    }

    private boolean fetchingCount = false;

    @Override
    public void onStart() {
        PhysicsLog.debug("CloudDiagnoseFragment", " onStart");
        super.onStart();
    }

    private void startDiagnose() {
        // Ignored when repeated within three seconds.
        if (ClickUtils.isFastClick(3000L)) {
            return;
        }

        DiagnoseActivity.isHistoryDiagnose = false;
        Intent intent;
        // When the stored serial number is invalid, the "carSerialNo" preference is used instead,
        // and this replaces the field for later calls.
        if (VehicleUtils.isSerialNoInvalid(serialNo, mContext)) {
            serialNo = PreferencesManager.getInstance(mContext).getString("carSerialNo");
        }
        // A new diagnose needs the AUTOSEARCH package for this serial; if it is missing or not
        // downloaded, a download tip is shown instead of the broadcast.
        CarIcon carIcon = dbHelper.getCarIconBySerialAndPackage(serialNo, "AUTOSEARCH");
        if (carIcon == null) {
            VehicleUtils.showDownloadTip(getActivity(), "AUTOSEARCH");
        } else {
            boolean isDownload = carIcon.getIsDownload();
            if (isDownload == true) {
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", carIcon.getVersionlist());
                bundle.putString("carname", carIcon.getName());
                bundle.putString("carname_zh", carIcon.getZhShowName(mContext));
                bundle.putString("softpackageid", carIcon.getSoftPackageId());
                // The version list, names and package id go in the bundle, so the receiver can
                // start without asking the user to pick a version.
                intent = new Intent("startDiagnoseWithoutSelectVersion");
                intent.putExtras(bundle);
                getActivity().sendBroadcast(intent);
            } else {
                VehicleUtils.showDownloadTip(getActivity(), "AUTOSEARCH");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenLockUtils.setScreenLock(mContext, true);
        // The serial number is read again on each resume, so a change made elsewhere is picked up.
        serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
        // Clear the previous vehicle and plate state
        if (!DiagnoseConstants.isCloudDiagnose && fromScanner) {
            // Runs only after a scan outside cloud mode; launchScanner(false) only checks that the
            // scanner is installed and shows the install dialog if not.
            launchScanner(false);
            DiagnoseConstants.READ_VIN = "";
            pagesFromVin = 0;
            totalPages = 0;
            pagesFromRecords = 0;
            pageText.setText("");

            DiagnoseConstants.LICENSEPLATE = "";
            DiagnoseConstants.LICENSEPLATE_PIC_PATH = "";

            if (carBrandText != null) {
                carBrandText.setText(brandLabel);
            }
            if (plateText != null) {
                plateText.setText(plateLabel);
            }
            if (vinText != null) {
                vinText.setText(vinLabel);
            }
            if (carTypeText != null) {
                carTypeText.setText(carNameLabel);
            }
            if (carYearText != null) {
                carYearText.setText(yearLabel);
            }
            vehicleList.clear();
            // The next plate result starts a new diagnose if it finds no record with flag 1.
            pendingReDiagnose = true;

            if (carImage != null) {
                carImage.setImageResource(R.drawable.car_demo_history);
            }

            plateImageUrl = "";
            // The bitmap is recycled before the static field is cleared.
            if (plateBitmap != null) {
                plateBitmap.recycle();
            }
            plateBitmap = null;
            carModel = "";
            carYear = "";
            carBrand = "";
            carVin = "";
            if (cloudInfoLayout != null) {
                cloudInfoLayout.setVisibility(View.VISIBLE);
            }
        }

        // Refresh display
        if (plateText != null) {
            plateText.setText(plateLabel + DiagnoseConstants.LICENSEPLATE);
        }

        // Values are appended only when present, so empty fields keep their bare labels.
        if (!TextUtils.isEmpty(carBrand) && carBrandText != null) {
            carBrandText.setText(brandLabel + carBrand);
        }

        if (!TextUtils.isEmpty(carVin) && vinText != null) {
            vinText.setText(vinLabel + carVin);
        }

        if (!TextUtils.isEmpty(carModel)) {
            carTypeText.setText(carNameLabel + carModel);
        }

        if (!TextUtils.isEmpty(carYear)) {
            carYearText.setText(yearLabel + carYear);
        }

        updatePageLabel(currentPage);
        // Cloud mode is turned on whenever the fragment resumes with fromScanner false.
        if (!fromScanner)
            DiagnoseConstants.isCloudDiagnose = true;

        // After a scan result the info panel stays hidden.
        if (cloudInfoLayout != null && scanResultReady) {
            cloudInfoLayout.setVisibility(View.GONE);
        }

        HomePageActivity.isHomePageVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The helper reference is dropped on detach, together with its active flag.
        diagnoseHelper = null;
        helperActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister broadcast receiver and clear references
        getActivity().unregisterReceiver(connectReceiver);
        if (parentHost != null) {
            // The listener registered in onActivityCreated is removed, so the host stops calling
            // into this fragment.
            parentHost.setCloudFragmentListener(null);
            parentHost = null;
        }
    }

    @Override
    public final void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached through the CloudFragmentListener registered in onActivityCreated, since
        // launchScanner normally starts the scanner from the host activity.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // Scanner returned - refresh UI and load cloud results
                Bundle result = data.getExtras();
                if (result == null) {
                    return;
                }
                String licensePlate = result.getString("result");
                String plateColor = result.getString("resultColor");
                String picPath = result.getString("resultPath");

                DiagnoseConstants.LICENSEPLATE = licensePlate;
                DiagnoseConstants.LICENSEPLATE_PIC_PATH = picPath;
                // The picture path is stored in prefs under the plate number, and the image is
                // rescaled, only when both values are present.
                if (!TextUtils.isEmpty(picPath) && !TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    prefs.edit().putString(DiagnoseConstants.LICENSEPLATE, picPath).commit();
                    CLog.debug("XEE", " 车牌路径:" + picPath + " 颜色:" + plateColor);
                    request(requestPlateImage);
                }

                // A scan without a picture path reuses the path stored earlier for the same plate,
                // or "" if there is none.
                if (TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH) &&
                        !TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    DiagnoseConstants.LICENSEPLATE_PIC_PATH = prefs.getString(DiagnoseConstants.LICENSEPLATE, "");
                }
                plateText.setText(plateLabel + DiagnoseConstants.LICENSEPLATE);
                scanResultReady = true;
                cloudInfoLayout.setVisibility(View.GONE);
                // A scan result reloads without the two-second throttle.
                loadVehicles(false);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Scanner cancelled - return to main page
                ((MainActivity) getActivity().getParent()).switchTab(HomePageActivity.class, null);
                // The host's parent must be a MainActivity; the tab switches to the home page
                // before cloud mode is turned off.
                DiagnoseConstants.isCloudDiagnose = false;
            }
        }
    }

    ImageView carImage;

    /**
     * Launch external scanner app.
     * @param shouldLaunch true to actually start the scanner intent
     */
    private void launchScanner(boolean shouldLaunch) {
        // The install check runs even when shouldLaunch is false, so that call can still show the
        // install dialog.
        scannerInstalled = VehicleUtils.isAppInstalled(getActivity(),
                scannerPackage);
        if (!scannerInstalled) {
            if (getActivity() != null) {
                new StorageCheckCallback(this).showDialog(mContext, R.string.dialog_title_default,
                        R.string.need_install_scanapk, false);
            }
            return;
        }

        if (!shouldLaunch) {
            return;
        }

        ComponentName component = new ComponentName(scannerPackage, scannerActivity);
        try {
            Intent intent = new Intent();
            intent.setComponent(component);
            Activity hostActivity = getActivity();
            // The activity launches the scanner when attached, so the result goes to the host
            // activity; when detached, the fragment's own startActivityForResult is used. Launch
            // errors are printed and ignored.
            if (hostActivity != null) {
                hostActivity.startActivityForResult(intent, REQUEST_SCAN);
            } else {
                startActivityForResult(intent, REQUEST_SCAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any element is non-empty and not "null" in any letter case; e.g. {"",
     * "NULL", "X"} gives true, and a null or empty array gives false.
     */
    static boolean hasAnyValue(String[] values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the car-info-failed dialog, whose buttons are handled by CarInfoFailedDialog.
     */
    static void showCarInfoFailedDialog(CloudDiagnoseFragment fragment) {
        new CarInfoFailedDialog(fragment)
                .showDialog(fragment.mContext, R.string.dialog_title_default,
                        R.string.get_carinfo_failed, false);
    }

    /**
     * Show the loaded records, or the empty state when there are none.
     */
    static void refreshVehicleInfo(CloudDiagnoseFragment fragment) {
        // Nothing happens while the fragment is detached.
        if (fragment.getActivity() != null) {
            // In the empty state the grid is hidden, the header labels are reset and the button
            // text switches to starting a diagnose.
            if (fragment.vehicleList.size() == 0) {
                CLog.info("XEE", "没有搜索到" + DiagnoseConstants.LICENSEPLATE + "的记录");
                fragment.repairRecordText.setText(fragment.getString(R.string.repari_no_record));
                fragment.reDiagnoseText.setText(R.string.diagnose_start);
                fragment.vehicleGridView.setVisibility(View.GONE);
                fragment.hasRecords = false;
                fragment.plateText.setText(fragment.plateLabel + DiagnoseConstants.LICENSEPLATE);
                fragment.vinText.setText(fragment.vinLabel);
                fragment.carBrandText.setText(fragment.brandLabel);
                fragment.carTypeText.setText(fragment.carNameLabel);
                fragment.carYearText.setText(fragment.yearLabel);
                return;
            }
            fragment.hasRecords = true;
            fragment.vehicleGridView.setVisibility(View.VISIBLE);
            fragment.repairRecordText.setText(fragment.getString(R.string.repari_record));
            fragment.reDiagnoseText.setText(R.string.re_diagnose);
            // Only page one updates the header, always from its first record; the brand shows the
            // vehicle UID, not the make.
            if (currentPage == 1) {
                VehicleInfo vehicleInfo = fragment.vehicleList.get(0);
                if (vehicleInfo != null) {
                    carModel = nullToEmpty(vehicleInfo.getModel());
                    fragment.carTypeText.setText(fragment.carNameLabel + carModel);
                    carYear = nullToEmpty(vehicleInfo.getYear());
                    fragment.carYearText.setText(fragment.yearLabel + carYear);
                    carVin = nullToEmpty(vehicleInfo.getVIN());
                    fragment.vinText.setText(fragment.vinLabel + carVin);
                    carBrand = nullToEmpty(vehicleInfo.getVehicleUID());
                    fragment.carBrandText.setText(fragment.brandLabel + carBrand);
                    String licenseUrl = vehicleInfo.getLicense_url();
                    // A plate URL that differs from the held one is stored under the plate number
                    // and downloaded again.
                    if (!TextUtils.isEmpty(licenseUrl) && !licenseUrl.equalsIgnoreCase(plateImageUrl)) {
                        plateImageUrl = licenseUrl;
                        if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                            fragment.dataStore.putString(DiagnoseConstants.LICENSEPLATE, plateImageUrl);
                        }
                        new Thread(fragment.new LicensePlateImageLoader()).start();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Returning false leaves every key event to the host.
        return false;
    }

    @Override
    public final long getMenuId() {
        // No menu for this fragment.
        return 0;
    }

    /**
     * Download the license plate image from plateImageUrl into a Bitmap.
     */
    public final class LicensePlateImageLoader implements Runnable {
        final CloudDiagnoseFragment fragment = CloudDiagnoseFragment.this;
        @Override
        public final void run() {
            HttpClient httpClient = new DefaultHttpClient();
            // The static URL is read when the thread runs, so a later change made before that
            // point is the one fetched.
            HttpGet httpGet = new HttpGet(plateImageUrl);
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Only an HTTP 200 response is decoded; any other status, or an exception, leaves
                // the view unchanged.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    byte[] responseBytes = EntityUtils.toByteArray(httpEntity);
                    if (responseBytes != null) {
                        // BitmapFactory returns null for bytes it cannot decode, so plateBitmap
                        // can become null. uiHandler stores it in plateBitmap and updates the view
                        // on the main thread, where onResume recycles and clears it.
                        uiHandler.post(new DiagnoseImageRunnable(this,
                                BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down after every run, whether or not the download
                // worked, because each run creates its own client.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
