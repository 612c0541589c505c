package com.renvenix.x431pro.openmatics.utils;

import android.content.Context;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.PathUtils;
import com.zf.zfsmartservice.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names, texts and icons of the service (reset) functions that are sold as software packages,
 * and the usage state of a bought package.
 */
public class ServiceResetMapper {

    /** Usage state of a bought package that is still valid. */
    private static final int STATE_VALID = 1;
    /** Usage state of a bought package whose expiry date has passed. */
    private static final int STATE_EXPIRED = 3;

    public static final String[] RESET_IDS = {"RESETOIL", "RESETBLEED", "RESETBRAKE", "RESETSAS"};
    public static final int[] RESET_NAMES = {R.string.reset_name_oil, R.string.reset_name_bleed,
            R.string.reset_name_brake, R.string.reset_name_sas};
    private static final int[] RESET_TITLES = {R.string.zf_software_info_reset_oil,
            R.string.zf_software_info_reset_bleed, R.string.zf_software_info_reset_brake,
            R.string.zf_software_info_reset_sas};

    /** Icon of each service function, by package id. */
    public Map<String, Integer> iconMap = new HashMap<String, Integer>();

    public ServiceResetMapper() {
        for (String id : RESET_IDS) {
            iconMap.put(id, R.drawable.reset_buy_blue);
        }
        iconMap.put("EOBD2", R.drawable.zf_main_eobd_icon);
    }

    private static int indexOf(String softPackageId) {
        for (int i = 0; i < RESET_IDS.length; i++) {
            if (RESET_IDS[i].equalsIgnoreCase(softPackageId)) {
                return i;
            }
        }
        return -1;
    }

    /** The name of a reset function, or "" when the package is not one. */
    public String getResetName(String softPackageId) {
        int i = indexOf(softPackageId);
        return i < 0 ? "" : PathUtils.appContext().getString(RESET_NAMES[i]);
    }

    /** The description shown for a package: reset functions, EOBD and the reset bundle; "" for others. */
    public CharSequence getResetTitle(Context context, String softPackageId) {
        int i = indexOf(softPackageId);
        if (i >= 0) {
            return context.getText(RESET_TITLES[i]);
        }
        if ("EOBD2".equalsIgnoreCase(softPackageId) || "EOBD".equalsIgnoreCase(softPackageId)
                || "OBD2".equalsIgnoreCase(softPackageId) || "OBD".equalsIgnoreCase(softPackageId)) {
            return context.getText(R.string.zf_software_info_obd);
        }
        if ("bundles".equalsIgnoreCase(softPackageId)) {
            return context.getText(R.string.reset_bundle_title);
        }
        return "";
    }

    /** The icon for a package id (upper case, no spaces); vehicle software gets the diagnose icon. */
    public int getBlueIconResId(String softPackageId) {
        Integer icon = iconMap.get(softPackageId);
        return icon != null ? icon : R.drawable.zf_main_eobd_icon;
    }

    /** STATE_EXPIRED once the item's expiry date ("yyyy-MM-dd") is before today, else STATE_VALID. */
    public static int getUsageStatus(PayCardItem item) {
        String expiry = item.getExpiryDate();
        if (expiry == null || expiry.length() == 0) {
            return STATE_VALID;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return expiry.compareTo(today) < 0 ? STATE_EXPIRED : STATE_VALID;
    }
}
