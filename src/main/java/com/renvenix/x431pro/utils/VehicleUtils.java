package com.renvenix.x431pro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.zf.zfsmartservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Device serial numbers, installed vehicle software and the device's language.
 * <p>
 * A device serial number has 12 digits; its leading digits tell the kind of device (car,
 * heavy-duty, or both). The prefixes ship as string resources serial_prefix_*.
 */
public final class VehicleUtils {

    private static final String TAG = "VehicleUtils";

    private static String carPrefix;
    private static String heavydutyPrefix;
    private static String carAndHeavydutyPrefix;

    /** The vehicle type that is diagnosed with its own connector serial number. */
    public static final int VEHICLE_TYPE_SPECIAL = 2;

    /** Version directories of a package are named V followed by the version. */
    private static final String VERSION_DIR_PREFIX = "V";

    private static volatile boolean vehicleConfigLoaded;

    private VehicleUtils() {
    }

    // ---- device serial numbers ----

    private static boolean isSerialOfKind(String serialNo, String prefix) {
        return serialNo != null && serialNo.length() == 12 && StringUtils.isValidSerialFormat(serialNo)
                && serialNo.startsWith(prefix);
    }

    public static boolean isCarSerialNo(String serialNo, Context context) {
        initProductConfig();
        return isSerialOfKind(serialNo, carPrefix);
    }

    public static boolean isHeavydutySerialNo(String serialNo, Context context) {
        initProductConfig();
        return isSerialOfKind(serialNo, heavydutyPrefix);
    }

    public static boolean isCarAndHeavySerialNo(String serialNo, Context context) {
        initProductConfig();
        return isSerialOfKind(serialNo, carAndHeavydutyPrefix);
    }

    /** True when the serial number is empty or names no known kind of device. */
    public static boolean isSerialNoInvalid(String serialNo, Context context) {
        return !isCarSerialNo(serialNo, context) && !isHeavydutySerialNo(serialNo, context)
                && !isCarAndHeavySerialNo(serialNo, context);
    }

    /**
     * Stores the first device found on storage as the current serial number ("serialNo"): a car
     * connector before a heavy-duty one before a combined one. Nothing is stored when storage
     * holds no device directory.
     */
    public static void initSerialNo(Context context) {
        List<String> names = FileUtils.listDirectoryNames(PathUtils.getRootPath());
        String found = null;
        initProductConfig();
        for (String prefix : new String[]{carPrefix, heavydutyPrefix, carAndHeavydutyPrefix}) {
            for (String name : names) {
                if (isSerialOfKind(name, prefix)) {
                    found = name;
                    break;
                }
            }
            if (found != null) {
                break;
            }
        }
        if (found != null) {
            PreferencesManager.getInstance(context).putString("serialNo", found);
        }
    }

    /** Loads the serial number prefix of each kind of device from the shipped settings. */
    public static synchronized void initProductConfig() {
        if (carPrefix == null) {
            Context context = PathUtils.appContext();
            heavydutyPrefix = context.getString(R.string.serial_prefix_heavyduty);
            carAndHeavydutyPrefix = context.getString(R.string.serial_prefix_car_and_heavyduty);
            carPrefix = context.getString(R.string.serial_prefix_car);
        }
    }

    /** Makes sure the app's storage directories exist before packages are scanned. */
    public static void initVehicleConfig() {
        if (!vehicleConfigLoaded) {
            vehicleConfigLoaded = true;
            prepareStorage();
        }
    }

    /** Creates the app's storage directories. */
    public static void prepareStorage() {
        FileUtils.initFiles(PathUtils.appContext());
    }

    public static boolean isSpecialVehicle(int vehicleType, Context context) {
        return vehicleType == VEHICLE_TYPE_SPECIAL;
    }

    public static boolean isX30Device() {
        return Build.MODEL != null && Build.MODEL.toUpperCase(Locale.US).contains("X30");
    }

    public static boolean isA8050Device() {
        return Build.MODEL != null && Build.MODEL.toUpperCase(Locale.US).contains("A8050");
    }

    // ---- language and account ----

    /** The device language, e.g. "en". */
    public static String getLanguage() {
        return LocaleUtils.getLanguage();
    }

    /**
     * The device language as used in the names of a package's language files (INI_EN_...):
     * "EN", "CN", "TW", "DE", ...
     */
    public static String getLanguageCode() {
        String language = LocaleUtils.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            String country = LocaleUtils.getCountry();
            language = "zh_" + ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) ? country : "CN");
        }
        return LocaleUtils.getLanSuffix(LocaleUtils.getLanId(language));
    }

    /** Accounts by phone number exist only in China. */
    public static boolean hasPhoneLogin(Context context) {
        String country = PreferencesManager.getInstance(context).getString("current_country", "");
        if (StringUtils.isEmpty(country)) {
            country = LocaleUtils.getCountry();
        }
        return "CN".equalsIgnoreCase(country);
    }

    /** Whether registered accounts are kept for the login screen (setting "is_save_account"). */
    public static boolean isAccountSaveEnabled(Context context) {
        return PreferencesManager.getInstance(context).getBoolean("is_save_account", true);
    }

    // ---- installed vehicle software ----

    /** The package id in a diagnose path: the directory above a V* version directory, else the last one. */
    public static String getVehicleDirName(String path) {
        String[] parts = pathParts(path);
        if (parts.length == 0) {
            return "";
        }
        String last = parts[parts.length - 1];
        if (parts.length > 1 && last.startsWith(VERSION_DIR_PREFIX) && last.length() > 1
                && Character.isDigit(last.charAt(1))) {
            return parts[parts.length - 2];
        }
        return last;
    }

    /** The vehicle (package) id that a diagnose path belongs to. */
    public static String getVehicleId(String path) {
        return getVehicleDirName(path);
    }

    private static String[] pathParts(String path) {
        List<String> parts = new ArrayList<String>();
        if (path != null) {
            for (String part : path.split("[/\\\\]")) {
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    private static CarIcon installedCar(Context context, String softPackageId) {
        String serialNo = PreferencesManager.getInstance(context).getString("serialNo");
        CarIcon carIcon = CarIconManager.getInstance(context).getCarIconBySerialAndPackage(serialNo, softPackageId);
        if (carIcon == null || !carIcon.getIsDownload() || StringUtils.isEmpty(carIcon.getVehiclePath())) {
            return null;
        }
        return carIcon;
    }

    /** The highest installed version of the package for the current device, or "". */
    public static String getVehicleSoftVersion(Context context, String softPackageId) {
        CarIcon carIcon = installedCar(context, softPackageId);
        return carIcon == null ? "" : StringUtils.nullToEmpty(carIcon.getMaxversion());
    }

    /** The directory of one installed version of the package, or "" when it is not installed. */
    public static String getVehiclePath(Context context, String softPackageId, String version) {
        CarIcon carIcon = installedCar(context, softPackageId);
        if (carIcon == null) {
            return "";
        }
        return carIcon.getVehiclePath() + File.separator + version;
    }

    /** The display name of the package: Chinese when the device language is Chinese. */
    public static String getVehicleName(Context context, String softPackageId) {
        String serialNo = PreferencesManager.getInstance(context).getString("serialNo");
        CarIconManager manager = CarIconManager.getInstance(context);
        CarIcon carIcon = manager.getCarIconBySerialAndPackage(serialNo, softPackageId);
        if (carIcon == null) {
            carIcon = manager.getCarIconBySoftPackageId(softPackageId);
        }
        if (carIcon == null) {
            return StringUtils.nullToEmpty(softPackageId);
        }
        if ("zh".equalsIgnoreCase(LocaleUtils.getLanguage())) {
            return carIcon.getZhShowName(context);
        }
        return StringUtils.isEmpty(carIcon.getName()) ? softPackageId : carIcon.getName();
    }

    /**
     * A merged child is a vehicle served from another package: its row points at a package
     * directory named differently from itself.
     */
    public static boolean isMergeChild(String softPackageId, String vehiclePath) {
        if (StringUtils.isEmpty(softPackageId) || StringUtils.isEmpty(vehiclePath)) {
            return false;
        }
        return !softPackageId.equalsIgnoreCase(new File(vehiclePath).getName());
    }

    /** The package that serves a merged child: the directory its row points at. */
    public static String getMergeParentPackageId(String serialNo, String vehiclePath) {
        return StringUtils.isEmpty(vehiclePath) ? "" : new File(vehiclePath).getName();
    }

    /** The child vehicles a package serves, from the sections of its ICON.INI; never null. */
    public static List<String> getMergeChildPackageIds(String vehiclePath) {
        List<String> children = new ArrayList<String>();
        if (StringUtils.isEmpty(vehiclePath)) {
            return children;
        }
        String own = new File(vehiclePath).getName();
        Map<String, Properties> sections = FileUtils.readIni(vehiclePath + File.separator + "ICON.INI");
        for (String section : sections.keySet()) {
            if (section.length() > 0 && !section.equals("MAKE") && !section.equalsIgnoreCase(own)) {
                children.add(section);
            }
        }
        return children;
    }

    /** Tells the user that the package must be downloaded first. */
    public static void showDownloadTip(Activity activity, String softPackageId) {
        if (activity == null) {
            return;
        }
        String name = softPackageId;
        int id = activity.getResources().getIdentifier(softPackageId, "string", activity.getPackageName());
        if (id != 0) {
            name = activity.getString(id);
        }
        ToastUtils.showMessage(activity, name + activity.getString(R.string.software_not_download));
    }

    // ---- other apps ----

    public static boolean isAppInstalled(Context context, String packageName) {
        return SystemAppTools.getAppsIsExist(context, packageName);
    }

    /** Copies an APK shipped in the app's assets to the download directory and opens the installer. */
    public static void installApk(Activity activity, String assetName) {
        File apk = new File(PathUtils.getDownloadDir(), assetName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getAssets().open(assetName);
            out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            CLog.error(TAG, "cannot copy " + assetName + ": " + e);
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                CLog.logException(e);
            }
        }
        ClickUtils.openFile(activity, apk.getAbsolutePath());
    }

    // ---- formatting ----

    /** A size in bytes as "1.5 MB", "200 KB" or "12 B". */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size >= 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024 * 1024)) + " GB";
        }
        if (size >= 1024L * 1024) {
            return format.format(size / (1024.0 * 1024)) + " MB";
        }
        if (size >= 1024L) {
            return format.format(size / 1024.0) + " KB";
        }
        return size + " B";
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long timeMillis) {
        return formatTimeWithPattern(timeMillis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeWithPattern(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
