/*
 * Builds a new list of twelve software-package maps in a fixed order on each call, each map
 * holding the same seven string keys: softPackageId, name, name_zh, icon, areaId, sname and
 * sname_zh. Display names come from the given Context's string resources, so the Context must be
 * non-null and the names follow its locale. Every entry's areaId is USA.
 */
package com.renvenix.x431pro.utils.caricon;

import android.content.Context;

import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SoftPackageList
{
	public static List<HashMap<String, String>> buildSoftPackages(Context context)
	{
		List<HashMap<String, String>> softPackages = new ArrayList<HashMap<String, String>>();
		// One variable is reused, but each entry gets a new HashMap before its puts, so no entry
		// overwrites an earlier one.
		HashMap<String, String> map;

		map = new HashMap<String, String>();
		map.put("softPackageId", "DEMO");
		map.put("name", context.getString(R.string.DEMO));
		// In most entries name_zh is a fixed digit string stored as text, not read through the
		// Context; only the AUTOSEARCH entry resolves name_zh from a string resource.
		map.put("name_zh", "2131624041");
		map.put("icon", "icon_demo");
		map.put("areaId", "USA");
		// The first three entries use short literal snames, and under String.compareTo "09" < "10"
		// < "A06" because digits sort before uppercase letters.
		map.put("sname", "09");
		map.put("sname_zh", "09");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "EOBD2");
		map.put("name", context.getString(R.string.EOBD2));
		map.put("name_zh", "2131624081");
		map.put("icon", "icon_eobd2");
		map.put("areaId", "USA");
		map.put("sname", "10");
		map.put("sname_zh", "10");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "AUTOSEARCH");
		map.put("name", context.getString(R.string.AUTOSEARCH));
		map.put("name_zh", context.getString(R.string.AUTOSEARCH_zh));
		// AUTOSEARCH reuses the DEMO icon name, so the icon value does not identify an entry;
		// softPackageId is the key that differs for every entry.
		map.put("icon", "icon_demo");
		map.put("areaId", "USA");
		map.put("sname", "A06");
		map.put("sname_zh", "A06");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "AUSTFORD");
		map.put("name", context.getString(R.string.AUSTFORD));
		map.put("name_zh", "2131623945");
		map.put("icon", "icon_ford");
		map.put("areaId", "USA");
		// From here on sname is the localized display name, so it changes with locale, while
		// sname_zh stays a fixed uppercase literal.
		map.put("sname", context.getString(R.string.AUSTFORD));
		map.put("sname_zh", "AUSTFORD");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "BENZNAPA");
		map.put("name", context.getString(R.string.BENZNAPA));
		map.put("name_zh", "2131623962");
		map.put("icon", "icon_benznapa");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.BENZNAPA));
		map.put("sname_zh", "BENZNAPA");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "BXFIAT");
		map.put("name", context.getString(R.string.BXFIAT));
		map.put("name_zh", "2131623983");
		map.put("icon", "icon_fiat");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.BXFIAT));
		map.put("sname_zh", "BAXIFEIYATE");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "BXGM");
		map.put("name", context.getString(R.string.BXGM));
		map.put("name_zh", "2131623985");
		map.put("icon", "icon_bxgm");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.BXGM));
		map.put("sname_zh", "BAXITONGYONG");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "CHEVY");
		map.put("name", context.getString(R.string.CHEVY));
		map.put("name_zh", "2131624013");
		map.put("icon", "icon_chevy");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.CHEVY));
		map.put("sname_zh", "XUEFOLAN");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "CHRYSLER");
		map.put("name", context.getString(R.string.CHRYSLER));
		map.put("name_zh", "2131624017");
		map.put("icon", "icon_chrysler");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.CHRYSLER));
		map.put("sname_zh", "KELAISILE");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "GM");
		map.put("name", context.getString(R.string.GM));
		map.put("name_zh", "2131624197");
		map.put("icon", "icon_gm");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.GM));
		map.put("sname_zh", "TONGYONG");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "HOLDE_EV");
		map.put("name", context.getString(R.string.HOLDE_EV));
		map.put("name_zh", "2131624233");
		map.put("icon", "icon_holden");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.HOLDE_EV));
		map.put("sname_zh", "HUODUNEV");
		softPackages.add(map);

		map = new HashMap<String, String>();
		map.put("softPackageId", "USAFORD");
		map.put("name", context.getString(R.string.USAFORD));
		map.put("name_zh", "2131624555");
		// USAFORD shares icon_ford with AUSTFORD.
		map.put("icon", "icon_ford");
		map.put("areaId", "USA");
		map.put("sname", context.getString(R.string.USAFORD));
		map.put("sname_zh", "FUTE");
		softPackages.add(map);

		// The caller owns the returned mutable ArrayList, whose entries are in the order built
		// above and are not sorted by sname.
		return softPackages;
	}

}
