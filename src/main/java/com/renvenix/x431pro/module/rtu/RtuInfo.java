package com.renvenix.x431pro.module.rtu;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;

/**
 * The account bound to one activated serial number, kept in the preferences under
 * "rtu_" + serial number.
 */
public class RtuInfo {
	private final Context context;
	private final String serialNo;
	public String userName;
	public String userPassword;
	public boolean activated;

	public RtuInfo(Context context, String serialNo) {
		this.context = context;
		this.serialNo = serialNo;
	}

	public void save() {
		PreferencesManager prefs = PreferencesManager.getInstance(context);
		prefs.put("rtu_" + serialNo + "_userName", userName == null ? "" : userName);
		prefs.put("rtu_" + serialNo + "_userPassword", userPassword == null ? "" : userPassword);
		prefs.put("rtu_" + serialNo + "_activated", activated);
	}
}
