/*
 * Builds the list of tool entries for the helper apps found installed on the device, each entry
 * holding an icon and title resource plus the package and activity class to launch. The
 * constructor fills the list at once, and refreshData can be called again later to rebuild it in
 * place. getList hands out that same list object, so a caller holding it sees the rebuilt
 * contents.
 */
package com.renvenix.x431pro.module.tools;

import android.content.Context;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.x431pro.module.net.AbstractSerializable;
import com.renvenix.x431pro.module.tools.model.ToolItem;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;

/**
 * 系统工具列表对象
 * 
 */
public final class ToolList extends AbstractSerializable {
	private static final long serialVersionUID = 2688699541675754386L;

	/**
	 * Created once and reused; refreshData clears and refills this instance rather than replacing
	 * it.
	 */
	private ArrayList<ToolItem> list=new ArrayList<ToolItem>();

	public ArrayList<ToolItem> getList() {
		return list;
	}

	public ToolList(Context context){
		refreshData(context);
	}
	
	public void refreshData(Context context){
		// Clearing first keeps repeated refreshes from duplicating entries: two refreshes with
		// three apps installed still leave three entries, not six.
		if(list.size()>0){
			list.clear();
		}
		// One variable is reused, but each branch assigns a fresh ToolItem before adding it, so no
		// entry already in the list is changed afterwards.
		ToolItem item=null;
		if(SystemAppTools.getAppsIsExist(context,"com.renvenix.oscilloscope")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_oscilloscope);
			item.setTitleResid(R.string.tool_item_name_oscillograph);
			item.setPkgeName("com.renvenix.oscilloscope");
			item.setClsName("com.renvenix.oscilloscope.OscilloscopeActivity");
			list.add(item);
		}
		
		
		if(SystemAppTools.getAppsIsExist(context,"com.renvenix.sensor")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_sensor);
			item.setTitleResid(R.string.tool_item_name_sensor);
			item.setPkgeName("com.renvenix.sensor");
			item.setClsName("com.renvenix.sensor.SensorActivity");
			list.add(item);
		}
		
		
		// Gated on the same sensor package as the entry above, so both entries appear or neither
		// does, and this one launches a class inside that package.
		if(SystemAppTools.getAppsIsExist(context,"com.renvenix.sensor")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_multimeter);
			item.setTitleResid(R.string.tool_item_name_multimeter);
			item.setPkgeName("com.renvenix.sensor");
			item.setClsName("com.renvenix.multimeter.MultimeterActivity");
			list.add(item);
		}
		
		if(SystemAppTools.getAppsIsExist(context,"com.renvenix.batterytest")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_batterycheck);
			item.setTitleResid(R.string.tool_item_name_battery_detection);
			item.setPkgeName("com.renvenix.batterytest");
			item.setClsName("com.renvenix.batterytest.BatteryTestActivity");
			list.add(item);
		}
		
		// This entry and the next both depend on gallery3d and launch the same camera activity,
		// differing only in icon and title.
		if(SystemAppTools.getAppsIsExist(context,"com.android.gallery3d")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_endoscopy);
			item.setTitleResid(R.string.tool_item_name_endoscope);
			item.setPkgeName("com.android.gallery3d");
			item.setClsName("com.android.camera.CameraLauncher");
			list.add(item);
		}
		

		if(SystemAppTools.getAppsIsExist(context,"com.android.gallery3d")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_photograph);
			item.setTitleResid(R.string.tool_item_name_photograph);
			item.setPkgeName("com.android.gallery3d");
			item.setClsName("com.android.camera.CameraLauncher");
			list.add(item);
		}

		
		// Added with no install check and "browser" as both package and class name, so the list is
		// never empty.
		item=new ToolItem(); 
		item.setImageResid(R.drawable.tools_browser);
		item.setTitleResid(R.string.tool_item_name_browser);
		item.setPkgeName("browser");
		item.setClsName("browser");
		list.add(item);

		// Appended last, after the browser entry, although it uses the same oscilloscope check as
		// the first entry.
		if(SystemAppTools.getAppsIsExist(context,"com.renvenix.oscilloscope")){
			item=new ToolItem();
			item.setImageResid(R.drawable.tools_ignition);
			item.setTitleResid(R.string.tool_item_name_ignitionanalysis);
			item.setPkgeName("com.renvenix.oscilloscope");
			item.setClsName("com.renvenix.ignition.IgnitionActivity");
			list.add(item);
		}
	}
}
