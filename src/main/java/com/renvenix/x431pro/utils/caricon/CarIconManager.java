/*
 * Keeps a vehicle-package database in step with package folders on storage: one table holds a row
 * per package and area, another a row per serial number, package and version folder. initCarIcon
 * seeds the first table once from built-in region lists. updateSerialNo and updateSerialNos clear
 * every download flag and rescan a serial's folders, while updateCar, deleteOrUpdateTheCar and
 * removeCar adjust one package. Helpers read licensed V-folders, their INI_ files for language
 * codes, and FUNC.INI, VEHICLE.INI and ICON.INI. Queries then filter by serial, download flag and
 * the current language code, and one shared instance comes from getInstance.
 */
package com.renvenix.x431pro.utils.caricon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.CarVersion;
import com.renvenix.x431pro.utils.db.CarVersionDao;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.renvenix.x431pro.utils.db.dao.DaoSession;
import com.zf.zfsmartservice.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * CarIcon数据的管理
 * </p>
 */
@SuppressLint("DefaultLocale")
public class CarIconManager {
    /**
     * Tag for the CLog calls in this class; deleteAllChildVehicles logs under its own literal tag
     * instead, so its messages do not carry this one.
     */
    private static final String TAG = "b";

    /**
     * The single shared manager, created on the first getInstance call and then kept; nothing in
     * this class ever clears it or builds a second one.
     */
    private static CarIconManager instance = null;
    /**
     * Public so callers can reach the icon table directly. It comes from the shared DaoSession in
     * the constructor, so its reads and writes go through the same session as carVersionDao and
     * the seeding transaction.
     */
    public CarIconDao carIconDao;
    private CarVersionDao carVersionDao;
    /**
     * Holds whatever context the first getInstance call passed, because later calls return the
     * existing instance and ignore their argument. It is used for string resources while seeding
     * and is handed to the region list builders.
     */
    public Context context;

    private DaoSession daoSession;

    CarIcon carIconTemplate;
    /**
     * Region lists for seeding, filled only by initCarIcon when the icon table is empty. Each such
     * run replaces it with a new list of five inner lists, and it stays null until the first such
     * run.
     */
    List<List<HashMap<String, String>>> carIconLists;
    /**
     * Area ids double as folder names: scanSoftPackages looks for a folder with exactly this name
     * under a serial's path, getAreaFromPath matches path segments against them, and the queries
     * compare them with the AreaId column. They are not final, so reassigning one would change all
     * three uses at once.
     */
    public static String AREA_ASIA = "ASIA";
    public static String AREA_CHINA = "CHINA";
    public static String AREA_EUROPE = "EUROPE";
    public static String AREA_USA = "USA";
    public static String AREA_RESET = "RESET";        // 复位车型
    /**
     * COMMON is among the areas getCarIconsBySerialNo accepts, but updateCarInfo does not scan a
     * COMMON folder and getAreaFromPath does not recognize it in a path.
     */
    public static String AREA_COMMON = "COMMON";    // 公共区域
    /**
     * Heavy-duty rows are kept apart: updateCarInfo and updateCar without a known area both
     * exclude them with notEq, so such rows are refreshed only through an explicit area match or
     * through scanSoftPackages on the HEAVYDUTY folder.
     */
    public static String AREA_HEAVYDUTY = "HEAVYDUTY";

    /**
     * Static lock taken by initCarIcon, updateCarInfo and getLatestVersion. Methods declared
     * synchronized lock the instance monitor instead, which is a separate lock, so holding one
     * does not block callers of the other kind.
     */
    public static Lock dbLock = new ReentrantLock();

    /**
     * Creation happens inside the class lock, so two threads calling at once still get the same
     * instance; the first caller's context becomes the one the manager keeps for its whole life.
     */
    public static CarIconManager getInstance(Context mContext) {
        synchronized (CarIconManager.class) {
            if (instance == null) {
                instance = new CarIconManager(mContext);
            }
        }
        return instance;
    }

    /**
     * Private so the only way in is getInstance. Both DAOs come from the one DaoSession owned by
     * DaoManager, which initCarIcon also uses to run its seeding transaction.
     */
    private CarIconManager(Context mContext) {
        this.context = mContext;
        DaoManager mDaoManager = DaoManager.getInstance(context);
        daoSession = mDaoManager.daoSession;
        carIconDao = daoSession.carIconDao;
        carVersionDao = daoSession.carVersionDao;
    }

    /**
     * carIcon表是否为空
     * @return
     */
    public final boolean isCarIconEmpty() {
        // Counts all rows in the icon table; zero means the seed lists have never been written,
        // and that is the only case in which initCarIcon writes anything.
        return carIconDao.count() <= 0;
    }

    /**
     * Seeds the icon table under dbLock. When one or more rows are already present the method only
     * takes and releases the lock, so it can be called on every start without duplicating rows.
     */
    public final void initCarIcon() {
        CLog.debug(TAG, "initCarIcon enter.");
        dbLock.lock();
        try {
            if (isCarIconEmpty()) {
                carIconLists = new ArrayList<>();
                // The China list comes from a separate builder and is added to carIconLists first,
                // ahead of the Asia and Europe lists assembled inline below.
                List<HashMap<String, String>> chinaPackageList = ChinaSoftPackageList.getSoftPackages(context);
                List<HashMap<String, String>> mAsiaList = new ArrayList<>();
                // Each seed entry is a map with seven string keys: softPackageId, name, name_zh,
                // icon, areaId, sname and sname_zh. A new map is created before every entry,
                // because reusing one would make all added list items the same object holding only
                // the last entry's values.
                HashMap<String, String> tmpMap = new HashMap<>();

                tmpMap.put("softPackageId", "DEMO");
                tmpMap.put("name", context.getString(R.string.DEMO));
                // name_zh is stored as the literal string given here, while name is resolved from
                // resources in the locale active at seeding time, so name follows the device
                // language of the first run only.
                tmpMap.put("name_zh", "2131624041");
                tmpMap.put("icon", "icon_demo");
                tmpMap.put("areaId", "ASIA");
                // sname and sname_zh are the columns getCarIconsByArea and getCarIconsBySerialNo
                // order by, so these literal strings, rather than a resource name, decide where
                // this entry falls in those ordered lists.
                tmpMap.put("sname", "09");
                tmpMap.put("sname_zh", "09");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "EOBD2");
                tmpMap.put("name", context.getString(R.string.EOBD2));
                tmpMap.put("name_zh", "2131624081");
                tmpMap.put("icon", "icon_eobd2");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", "10");
                tmpMap.put("sname_zh", "10");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "ACURA");
                tmpMap.put("name", context.getString(R.string.ACURA));
                tmpMap.put("name_zh", "2131623937");
                tmpMap.put("icon", "icon_acura");
                tmpMap.put("areaId", "ASIA");
                // For brand entries sname reuses the name resource, while sname_zh is an uppercase
                // Latin key. getCarIconsByArea orders by Sname_zh when the language code is CN, so
                // these keys decide the order of the list shown in that language.
                tmpMap.put("sname", context.getString(R.string.ACURA));
                tmpMap.put("sname_zh", "OUGE");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "AUSTHOLDEN");
                tmpMap.put("name", context.getString(R.string.AUSTHOLDEN));
                tmpMap.put("name_zh", "2131623947");
                tmpMap.put("icon", "icon_austholden");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.AUSTHOLDEN));
                tmpMap.put("sname_zh", "AOZHOUHUODUN");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "DAEWOO");
                tmpMap.put("name", context.getString(R.string.DAEWOO));
                tmpMap.put("name_zh", "2131624037");
                tmpMap.put("icon", "icon_daewoo");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.DAEWOO));
                tmpMap.put("sname_zh", "DAYU");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "DAIHATSU");
                tmpMap.put("name", context.getString(R.string.DAIHATSU));
                tmpMap.put("name_zh", "2131624039");
                tmpMap.put("icon", "icon_daihatsu");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.DAIHATSU));
                tmpMap.put("sname_zh", "DAFA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "HM");
                tmpMap.put("name", context.getString(R.string.HM));
                tmpMap.put("name_zh", "2131624229");
                tmpMap.put("icon", "icon_hm");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.HM));
                tmpMap.put("sname_zh", "HM");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "HOLDEN");
                tmpMap.put("name", context.getString(R.string.HOLDEN));
                tmpMap.put("name_zh", "2131624231");
                tmpMap.put("icon", "icon_holden");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.HOLDEN));
                tmpMap.put("sname_zh", "HUODUN");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "HONDA");
                tmpMap.put("name", context.getString(R.string.HONDA));
                tmpMap.put("name_zh", "2131624235");
                tmpMap.put("icon", "icon_honda");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.HONDA));
                tmpMap.put("sname_zh", "BENTIANCHEXI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "HYUNDAI");
                tmpMap.put("name", context.getString(R.string.HYUNDAI));
                tmpMap.put("name_zh", "2131624253");
                tmpMap.put("icon", "icon_hyundai");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.HYUNDAI));
                tmpMap.put("sname_zh", "XIANDAI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INDIANMAHINDRA");
                tmpMap.put("name", context.getString(R.string.INDIANMAHINDRA));
                tmpMap.put("name_zh", "2131624274");
                // The icon key here is shared with another entry further down, so both packages
                // show the same image; icon names need not be unique across entries.
                tmpMap.put("icon", "icon_mahindra");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INDIANMAHINDRA));
                tmpMap.put("sname_zh", "YINDUMAHENGDA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INDIANMARUTI");
                tmpMap.put("name", context.getString(R.string.INDIANMARUTI));
                tmpMap.put("name_zh", "2131624276");
                tmpMap.put("icon", "icon_maruti");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INDIANMARUTI));
                tmpMap.put("sname_zh", "INDIANMARUTI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INDIANTATA");
                tmpMap.put("name", context.getString(R.string.INDIANTATA));
                tmpMap.put("name_zh", "2131624278");
                tmpMap.put("icon", "icon_tata");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INDIANTATA));
                tmpMap.put("sname_zh", "YINDUTATA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INDONESIADAIHATSU");
                tmpMap.put("name", context.getString(R.string.INDONESIADAIHATSU));
                tmpMap.put("name_zh", "2131624280");
                tmpMap.put("icon", "icon_indonesiadaihatsu");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INDONESIADAIHATSU));
                tmpMap.put("sname_zh", "YINNIDAFA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INDONESIASUZUKI");
                tmpMap.put("name", context.getString(R.string.INDONESIASUZUKI));
                tmpMap.put("name_zh", "2131624282");
                tmpMap.put("icon", "icon_suzuki");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INDONESIASUZUKI));
                tmpMap.put("sname_zh", "YINNILINGMU");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "INFINITI");
                tmpMap.put("name", context.getString(R.string.INFINITI));
                tmpMap.put("name_zh", "2131624284");
                tmpMap.put("icon", "icon_infiniti");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.INFINITI));
                tmpMap.put("sname_zh", "YINGFEINIDI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "IRCITROEN");
                tmpMap.put("name", context.getString(R.string.IRCITROEN));
                tmpMap.put("name_zh", "2131624286");
                tmpMap.put("icon", "icon_ircitroen");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.IRCITROEN));
                tmpMap.put("sname_zh", "YILANGXUETIELONG");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "IRKIA");
                tmpMap.put("name", context.getString(R.string.IRKIA));
                tmpMap.put("name_zh", "2131624288");
                tmpMap.put("icon", "icon_irkia");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.IRKIA));
                tmpMap.put("sname_zh", "YILANGQIYA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "IRPEUGEOT");
                tmpMap.put("name", context.getString(R.string.IRPEUGEOT));
                tmpMap.put("name_zh", "2131624290");
                tmpMap.put("icon", "icon_irpeugeot");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.IRPEUGEOT));
                tmpMap.put("sname_zh", "YILANGBIAOZHI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "JPISUZU");
                tmpMap.put("name", context.getString(R.string.JPISUZU));
                tmpMap.put("name_zh", "2131624346");
                tmpMap.put("icon", "icon_isuzu");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.JPISUZU));
                tmpMap.put("sname_zh", "WUSHILING");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "KIA");
                tmpMap.put("name", context.getString(R.string.KIA));
                tmpMap.put("name_zh", "2131624356");
                tmpMap.put("icon", "icon_kia");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.KIA));
                tmpMap.put("sname_zh", "QIYA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "KOREAHYUNDAI");
                tmpMap.put("name", context.getString(R.string.KOREAHYUNDAI));
                tmpMap.put("name_zh", "2131624367");
                tmpMap.put("icon", "icon_koreahyundai");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.KOREAHYUNDAI));
                tmpMap.put("sname_zh", "HANGUOXIANDAI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "KOREAKIA");
                // Unlike its neighbours, name is a fixed literal here rather than a resource
                // string, so it does not change with the device locale.
                tmpMap.put("name", "KIA (KOREA)");
                tmpMap.put("name_zh", "2131624369");
                tmpMap.put("icon", "icon_koreakia");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.KOREAKIA));
                tmpMap.put("sname_zh", "HANGUOQIYA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "LEXUS");
                tmpMap.put("name", context.getString(R.string.LEXUS));
                tmpMap.put("name_zh", "2131624375");
                tmpMap.put("icon", "icon_lexus");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.LEXUS));
                tmpMap.put("sname_zh", "LEIKESASI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MAHINDRA");
                tmpMap.put("name", context.getString(R.string.MAHINDRA));
                tmpMap.put("name_zh", "2131624393");
                tmpMap.put("icon", "icon_mahindra");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MAHINDRA));
                tmpMap.put("sname_zh", "MAHENGDA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                // This softPackageId contains a space, unlike the resource key used for its name.
                // Later queries compare softPackageId by exact equality, so the space is part of
                // the id everywhere it is matched.
                tmpMap.put("softPackageId", "MALAYSIA PERODUA");
                tmpMap.put("name", context.getString(R.string.MALAYSIAPERODUA));
                tmpMap.put("name_zh", "2131624395");
                tmpMap.put("icon", "icon_perodua");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MALAYSIAPERODUA));
                tmpMap.put("sname_zh", "MALAYSIAPERODUA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MALAYSIA PROTON");
                tmpMap.put("name", context.getString(R.string.MALAYSIAPROTON));
                tmpMap.put("name_zh", "2131624397");
                tmpMap.put("icon", "icon_proton");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MALAYSIAPROTON));
                tmpMap.put("sname_zh", "MALAIXIYABAOTENG");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MARUTI");
                tmpMap.put("name", context.getString(R.string.MARUTI));
                tmpMap.put("name_zh", "2131624399");
                tmpMap.put("icon", "icon_maruti");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MARUTI));
                tmpMap.put("sname_zh", "MARUTI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MAZDA");
                tmpMap.put("name", context.getString(R.string.MAZDA));
                tmpMap.put("name_zh", "2131624401");
                tmpMap.put("icon", "icon_mazda");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MAZDA));
                tmpMap.put("sname_zh", "MAZIDACHEXI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MITSUBISHI");
                tmpMap.put("name", context.getString(R.string.MITSUBISHI));
                tmpMap.put("name_zh", "2131624407");
                tmpMap.put("icon", "icon_mitsubishi");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.MITSUBISHI));
                tmpMap.put("sname_zh", "SANLINGCHEXI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "NISSAN");
                tmpMap.put("name", context.getString(R.string.NISSAN));
                tmpMap.put("name_zh", "2131624417");
                tmpMap.put("icon", "icon_nissan");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.NISSAN));
                tmpMap.put("sname_zh", "RICHANCHEXI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "PERODUA");
                tmpMap.put("name", context.getString(R.string.PERODUA));
                tmpMap.put("name_zh", "2131624432");
                tmpMap.put("icon", "icon_perodua");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.PERODUA));
                tmpMap.put("sname_zh", "PERODUA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "PROTON");
                tmpMap.put("name", context.getString(R.string.PROTON));
                tmpMap.put("name_zh", "2131624438");
                tmpMap.put("icon", "icon_proton");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.PROTON));
                tmpMap.put("sname_zh", "BAOTENG");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SAMSUNG");
                tmpMap.put("name", context.getString(R.string.SAMSUNG));
                tmpMap.put("name_zh", "2131624492");
                tmpMap.put("icon", "icon_samsung");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.SAMSUNG));
                tmpMap.put("sname_zh", "SANXING");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SSANGYONG");
                tmpMap.put("name", context.getString(R.string.SSANGYONG));
                tmpMap.put("name_zh", "2131624520");
                tmpMap.put("icon", "icon_shuanglong");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.SSANGYONG));
                tmpMap.put("sname_zh", "SHUANGLONG");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SUBARU");
                tmpMap.put("name", context.getString(R.string.SUBARU));
                tmpMap.put("name_zh", "2131624522");
                tmpMap.put("icon", "icon_subaru");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.SUBARU));
                tmpMap.put("sname_zh", "SIBALU");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SUZUKI");
                tmpMap.put("name", context.getString(R.string.SUZUKI));
                tmpMap.put("name_zh", "2131624526");
                tmpMap.put("icon", "icon_suzuki");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.SUZUKI));
                tmpMap.put("sname_zh", "LINGMU");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "TATA");
                tmpMap.put("name", context.getString(R.string.TATA));
                tmpMap.put("name_zh", "2131624529");
                tmpMap.put("icon", "icon_tata");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.TATA));
                tmpMap.put("sname_zh", "TATA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "TLISUZU");
                tmpMap.put("name", context.getString(R.string.TLISUZU));
                tmpMap.put("name_zh", "2131624543");
                tmpMap.put("icon", "icon_isuzu");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.TLISUZU));
                tmpMap.put("sname_zh", "TAIGUOWUSHILING");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "TOYOTA");
                tmpMap.put("name", context.getString(R.string.TOYOTA));
                tmpMap.put("name_zh", "2131624549");
                tmpMap.put("icon", "icon_toyota");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.TOYOTA));
                tmpMap.put("sname_zh", "FENGTIANCHEXI");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "LUXGEN");
                tmpMap.put("name", context.getString(R.string.LUXGEN));
                tmpMap.put("name_zh", "2131624391");
                tmpMap.put("icon", "icon_luxgen");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.LUXGEN));
                tmpMap.put("sname_zh", "LUXGEN");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SAIPA");
                tmpMap.put("name", context.getString(R.string.SAIPA));
                tmpMap.put("name_zh", "2131624490");
                // This entry reuses the demo icon key rather than one of its own.
                tmpMap.put("icon", "icon_demo");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.SAIPA));
                tmpMap.put("sname_zh", "SAIPA");
                mAsiaList.add(tmpMap);

                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "IKCO");
                tmpMap.put("name", context.getString(R.string.IKCO));
                tmpMap.put("name_zh", "2131624272");
                tmpMap.put("icon", "icon_ikco");
                tmpMap.put("areaId", "ASIA");
                tmpMap.put("sname", context.getString(R.string.IKCO));
                tmpMap.put("sname_zh", "IKCO");
                mAsiaList.add(tmpMap);
                // The Europe list starts with the same two fixed entries as the Asia list but with
                // areaId EUROPE, so those ids end up in more than one row. Lookups by
                // softPackageId alone, such as getCarIconBySoftPackageId, then return only one of
                // those rows.
                List<HashMap<String, String>> mEuropeList = new ArrayList<>();
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "DEMO");
                tmpMap.put("name", context.getString(R.string.DEMO));
                tmpMap.put("name_zh", "2131624041");
                tmpMap.put("icon", "icon_demo");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", "09");
                tmpMap.put("sname_zh", "09");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "EOBD2");
                tmpMap.put("name", context.getString(R.string.EOBD2));
                tmpMap.put("name_zh", "2131624081");
                tmpMap.put("icon", "icon_eobd2");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", "10");
                tmpMap.put("sname_zh", "10");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "AUDI");
                tmpMap.put("name", context.getString(R.string.AUDI));
                tmpMap.put("name_zh", "2131623943");
                tmpMap.put("icon", "icon_audi");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.AUDI));
                tmpMap.put("sname_zh", "AODI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "BENZ");
                tmpMap.put("name", context.getString(R.string.BENZ));
                tmpMap.put("name_zh", "2131623963");
                tmpMap.put("icon", "icon_benz");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.BENZ));
                tmpMap.put("sname_zh", "BENCHICHEXI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "BMW");
                tmpMap.put("name", context.getString(R.string.BMW));
                tmpMap.put("name_zh", "2131623973");
                tmpMap.put("icon", "icon_bmw");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.BMW));
                tmpMap.put("sname_zh", "BAOMACHEXI");

                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "CITROEN");
                tmpMap.put("name", context.getString(R.string.CITROEN));
                tmpMap.put("name_zh", "2131624027");
                tmpMap.put("icon", "icon_citroen");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.CITROEN));
                tmpMap.put("sname_zh", "XUETIELONG");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "DACIA");
                tmpMap.put("name", context.getString(R.string.DACIA));
                tmpMap.put("name_zh", "2131624033");
                tmpMap.put("icon", "icon_dacia");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.DACIA));
                tmpMap.put("sname_zh", "DAXIYA");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "EUROFORD");
                tmpMap.put("name", context.getString(R.string.EUROFORD));
                tmpMap.put("name_zh", "2131624083");
                // Icon keys are shared across packages here too: this entry and the GMSA and
                // SPRINTER entries below point at images named after another package.
                tmpMap.put("icon", "icon_ford");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.EUROFORD));
                tmpMap.put("sname_zh", "OUZHOUFUTE");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "FIAT");
                tmpMap.put("name", context.getString(R.string.FIAT));
                tmpMap.put("name_zh", "2131624171");
                tmpMap.put("icon", "icon_fiat");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.FIAT));
                tmpMap.put("sname_zh", "FEIYATECHEXI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "GAZ");
                tmpMap.put("name", context.getString(R.string.GAZ));
                tmpMap.put("name_zh", "2131624193");
                tmpMap.put("icon", "icon_gaz");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.GAZ));
                tmpMap.put("sname_zh", "GEZIGAZ");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "GMSA");
                tmpMap.put("name", context.getString(R.string.GMSA));
                tmpMap.put("name_zh", "2131624196");
                tmpMap.put("icon", "icon_opel");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.GMSA));
                tmpMap.put("sname_zh", "NANFEIOUBAO");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "JAGUAR");
                tmpMap.put("name", context.getString(R.string.JAGUAR));
                tmpMap.put("name_zh", "2131624308");
                tmpMap.put("icon", "icon_jaguar");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.JAGUAR));
                tmpMap.put("sname_zh", "JIEBAO");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "LANCIA");
                tmpMap.put("name", context.getString(R.string.LANCIA));
                tmpMap.put("name_zh", "2131624371");
                tmpMap.put("icon", "icon_lancia");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.LANCIA));
                tmpMap.put("sname_zh", "LANQIYA");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "LANDROVER");
                tmpMap.put("name", context.getString(R.string.LANDROVER));
                tmpMap.put("name_zh", "2131624373");
                tmpMap.put("icon", "icon_landrover");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.LANDROVER));
                tmpMap.put("sname_zh", "LUHU");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "MINI");
                tmpMap.put("name", context.getString(R.string.MINI));
                tmpMap.put("name_zh", "2131624405");
                tmpMap.put("icon", "icon_mini");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.MINI));
                tmpMap.put("sname_zh", "MINI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "OPEL");
                tmpMap.put("name", context.getString(R.string.OPEL));
                tmpMap.put("name_zh", "2131624430");
                tmpMap.put("icon", "icon_opel");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.OPEL));
                tmpMap.put("sname_zh", "OUBAOCHEXI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "PEUGEOT");
                tmpMap.put("name", context.getString(R.string.PEUGEOT));
                tmpMap.put("name_zh", "2131624434");
                tmpMap.put("icon", "icon_peugeot");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.PEUGEOT));
                tmpMap.put("sname_zh", "BIAOZHI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "PORSCHE");
                tmpMap.put("name", context.getString(R.string.PORSCHE));
                tmpMap.put("name_zh", "2131624436");
                tmpMap.put("icon", "icon_porsche");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.PORSCHE));
                tmpMap.put("sname_zh", "BAOSHIJIE");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "RENAULT");
                tmpMap.put("name", context.getString(R.string.RENAULT));
                tmpMap.put("name_zh", "2131624456");
                tmpMap.put("icon", "icon_renault");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.RENAULT));
                tmpMap.put("sname_zh", "LEINUO");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "ROMEO");
                tmpMap.put("name", context.getString(R.string.ROMEO));
                tmpMap.put("name_zh", "2131624478");
                tmpMap.put("icon", "icon_romeo");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.ROMEO));
                tmpMap.put("sname_zh", "LUOMIOU");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "ROVER");
                tmpMap.put("name", context.getString(R.string.ROVER));
                tmpMap.put("name_zh", "2131624480");
                tmpMap.put("icon", "icon_rover");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.ROVER));
                tmpMap.put("sname_zh", "LUOFU");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SAAB");
                tmpMap.put("name", context.getString(R.string.SAAB));
                tmpMap.put("name_zh", "2131624482");
                tmpMap.put("icon", "icon_saab");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.SAAB));
                tmpMap.put("sname_zh", "SABO");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SEAT");
                tmpMap.put("name", context.getString(R.string.SEAT));
                tmpMap.put("name_zh", "2131624494");
                tmpMap.put("icon", "icon_seat");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.SEAT));
                tmpMap.put("sname_zh", "XITE");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SPRINTER");
                tmpMap.put("name", context.getString(R.string.SPRINTER));
                tmpMap.put("name_zh", "2131624518");
                tmpMap.put("icon", "icon_benz");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.SPRINTER));
                tmpMap.put("sname_zh", "BENCHISHANGWUCHE");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SKODA");
                tmpMap.put("name", context.getString(R.string.SKODA));
                tmpMap.put("name_zh", "2131624508");
                tmpMap.put("icon", "icon_skoda");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.SKODA));
                tmpMap.put("sname_zh", "SIKEDA");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "SMART");
                tmpMap.put("name", context.getString(R.string.SMART));
                tmpMap.put("name_zh", "2131624510");
                tmpMap.put("icon", "icon_smart");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.SMART));
                tmpMap.put("sname_zh", "JINGLINGSMART");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "VAUXHALL");
                tmpMap.put("name", context.getString(R.string.VAUXHALL));
                tmpMap.put("name_zh", "2131624557");
                tmpMap.put("icon", "icon_vauxhall");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.VAUXHALL));
                tmpMap.put("sname_zh", "WOKESIHAOER");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "VAZ");
                tmpMap.put("name", context.getString(R.string.VAZ));
                tmpMap.put("name_zh", "2131624559");
                tmpMap.put("icon", "icon_vaz");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.VAZ));
                tmpMap.put("sname_zh", "VAZ");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "VOLVO");
                tmpMap.put("name", context.getString(R.string.VOLVO));
                tmpMap.put("name_zh", "2131624561");
                tmpMap.put("icon", "icon_volvo");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.VOLVO));
                tmpMap.put("sname_zh", "WOERWOCHEXI");
                mEuropeList.add(tmpMap);
                tmpMap = new HashMap<>();
                tmpMap.put("softPackageId", "VW");
                tmpMap.put("name", context.getString(R.string.VW));
                tmpMap.put("name_zh", "2131624563");
                tmpMap.put("icon", "icon_vw");
                tmpMap.put("areaId", "EUROPE");
                tmpMap.put("sname", context.getString(R.string.VW));
                tmpMap.put("sname_zh", "DAZHONG");
                mEuropeList.add(tmpMap);

                // The US list and the final data-source list come from separate builders; together
                // with the three lists above they make five inner lists in a fixed order.
                List<HashMap<String, String>> usPackageList = SoftPackageList.buildSoftPackages(this.context);
                List<HashMap<String, String>> dataSourceList = CarIconDataSource.getSoftPackages(this.context);
                carIconLists.add(chinaPackageList);
                carIconLists.add(mAsiaList);
                carIconLists.add(mEuropeList);
                carIconLists.add(usPackageList);
                carIconLists.add(dataSourceList);
                // InitCarIconTask receives this manager and runs inside a single greenDAO
                // transaction, so an exception rolls back the whole seed. carIconLists must be
                // filled before this line. The order of the adds above is China, Asia, Europe,
                // US, then the data source.
                daoSession.runInTx(new InitCarIconTask(this));
            }
        } catch (Exception e) {
            // Any failure while building or writing the seed is logged and swallowed; with the
            // table still empty, the next call to initCarIcon tries the whole seed again.
            CLog.logException(e);
        } finally {
            // Released in finally so a failed seed cannot leave dbLock held and block
            // updateCarInfo or getLatestVersion.
            dbLock.unlock();
        }
    }

    /**
     * 根据小车序列号和大车序列号更新CarIcon数据库中数据
     * @param serialNo
     * @param heavydutySerialNo
     */
    public final void updateSerialNos(String serialNo, String heavydutySerialNo) {
        CLog.debug(TAG, "update enter, serialNo=" + serialNo + ",heavydutySerialNo=" + heavydutySerialNo);
        // Flags are reset once for both serial numbers before either is scanned; resetting again
        // between the two scans would clear the rows the first scan had just marked as downloaded.
        resetDownloadFlags();
        updateCarInfo(serialNo);
        // Either serial may be empty; updateCarInfo then only logs an error, and the other
        // serial's scan still runs.
        updateCarInfo(heavydutySerialNo);
    }

    /**
     * 根据序列号更新CarIcon数据库
     * @param serialNo
     */
    public final void updateSerialNo(String serialNo) {
        CLog.debug(TAG, "update enter, serialNo=" + serialNo);
        // Because resetDownloadFlags clears every row, rows of any other serial number also lose
        // their download flag here, and only packages found under this serial's folder are marked
        // again.
        resetDownloadFlags();
        updateCarInfo(serialNo);
    }

    /**
     * Marks as downloaded every package found under the serial's folder, in two passes. First each
     * direct subfolder with licensed versions updates the matching non-heavy-duty rows and
     * collects child vehicles from its ICON.INI; then scanSoftPackages walks each area folder and
     * inserts or updates its packages. Rows from the first pass are written in batches, while the
     * area scans write row by row.
     */
    private void updateCarInfo(String serialNo) {
        try {
            CLog.debug(TAG, "updateCarInfo enter, serialNo="
                    + serialNo);
            // dbLock is held for the whole scan, including every scanSoftPackages call, and
            // released in finally even when a query or file read throws.
            dbLock.lock();
            if (!TextUtils.isEmpty(serialNo)) {
                String serialDir = PathUtils.getSerialPath(serialNo);
                File serialDirectory = new File(serialDir);
                // 新增的车型，批量插入数据库
                List<CarIcon> newCarIcon = new ArrayList<>();
                if (serialDirectory.exists()) {
                    // Every entry name under the serial folder is tried as a package id; entries
                    // without licensed V-folders give an empty version list and are skipped below.
                    String[] softPackageList = serialDirectory.list();
                    if (softPackageList != null && softPackageList.length > 0) {
                        List<CarIcon> updateCarIcon = new ArrayList<>();
                        for (String softPackageId : softPackageList) {
                            String spDir = PathUtils.getSoftPackagePath(serialDir, softPackageId);
                            // Online state comes from FUNC.INI in the package folder and is copied
                            // onto every row this package touches, child rows included.
                            boolean isOnline = isOnline(spDir);
                            // 查询是否有版本文件夹，有才向数据库插入或更新数据
                            String versionList = getVersionList(spDir);
                            if (!TextUtils.isEmpty(versionList)) {
                                QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
                                // Matches every row with this id outside HEAVYDUTY, whatever its
                                // area or previous serial, so a package seeded in both ASIA and
                                // EUROPE has both rows updated and moved to this serial.
                                queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.AreaId.notEq(AREA_HEAVYDUTY));
                                List<CarIcon> queryList = queryBuilder.list();
                                // Both values are computed once per package and shared by the
                                // parent rows and all child rows from its ICON.INI.
                                String maxVersion = getMaxVersion(spDir);
                                String langList = getLanguageList(spDir, versionList);
                                if (queryList != null && queryList.size() > 0) {
                                    for (CarIcon carIconItem : queryList) {
                                        carIconItem.setSerialNo(serialNo);
                                        carIconItem.setIsDownload(true);
                                        carIconItem.setMaxversion(maxVersion);
                                        carIconItem.setVersionlist(versionList);
                                        carIconItem.setLanguageList(langList);
                                        carIconItem.setVehiclePath(spDir);
                                        carIconItem.setIsOnline(isOnline);

                                        // Collected rather than written now, so all updates of
                                        // this serial go out in a single updateInTx after the
                                        // loop.
                                        updateCarIcon.add(carIconItem);
                                    }
                                }

                                // 子车信息
                                String childVehicleFilePath = spDir + File.separator + "ICON.INI";
                                File childVehicleFile = new File(childVehicleFilePath);
                                // Both config loaders run for every package that has versions,
                                // before the check for ICON.INI, so they run whether or not the
                                // package has children.
                                VehicleUtils.initVehicleConfig();
                                VehicleUtils.initProductConfig();
                                if (childVehicleFile.exists()) {
                                    // Each INI section is one child vehicle keyed by its id; a
                                    // MAKE section and sections with an empty name or no
                                    // properties are skipped.
                                    Map<String, Properties> iniSectionList = FileUtils.readIni(childVehicleFilePath);
                                    for (Map.Entry<String, Properties> sectionEntry : iniSectionList.entrySet()) {
                                        if (sectionEntry != null) {
                                            // The section name becomes the child's softPackageId;
                                            // the properties read below supply its names and area.
                                            String vidStr = sectionEntry.getKey();
                                            Properties props = sectionEntry.getValue();
                                            if (TextUtils.isEmpty(vidStr) || vidStr.equals("MAKE") || props == null) {
                                                continue;
                                            }
                                            String ChnName = StringUtils.nullToEmpty(props.getProperty("Chinese"));
                                            String EngName = StringUtils.nullToEmpty(props.getProperty("English"));
                                            String ChnAbbrName = StringUtils.nullToEmpty(props.getProperty("ChnAbbr"));
                                            String EngAbbrName = StringUtils.nullToEmpty(props.getProperty("EngAbbr"));
                                            // Missing keys become empty strings through
                                            // nullToEmpty, so a section without Area yields a row
                                            // with an empty areaId rather than null.
                                            String AreaId = StringUtils.nullToEmpty(props.getProperty("Area"));


                                            // A new row is prepared for every section, but it is
                                            // only queued when no row with this id exists yet.
                                            CarIcon tempCarIcon = new CarIcon();
                                            tempCarIcon.setSoftPackageId(vidStr);
                                            tempCarIcon.setName(EngName);
                                            tempCarIcon.setName_zh(ChnName);
                                            tempCarIcon.setSname(EngAbbrName);
                                            tempCarIcon.setSname_zh(ChnAbbrName);
                                            tempCarIcon.setAreaId(AreaId);
                                            tempCarIcon.setSerialNo(serialNo);
                                            tempCarIcon.setIsDownload(true);
                                            tempCarIcon.setMaxversion(maxVersion);
                                            tempCarIcon.setVersionlist(versionList);
                                            tempCarIcon.setLanguageList(langList);
                                            tempCarIcon.setVehiclePath(spDir);

                                            // The child's icon is a PNG named after its id inside
                                            // the parent package folder; for a section named
                                            // ABC123 under /pkg the path is /pkg/ABC123.PNG.
                                            String iconName = vidStr + ".PNG";
                                            String iconPath = spDir + File.separator + iconName;
                                            tempCarIcon.setIcon(iconPath);
                                            tempCarIcon.setIsOnline(isOnline);
                                            // 把数据插入数据库
                                            QueryBuilder<CarIcon> queryChildVehicleBuilder = carIconDao.queryBuilder();
                                            // This lookup has no area or serial filter, so every
                                            // existing row with the child id is overwritten with
                                            // the parent's folder, versions, and the section's
                                            // names and area.
                                            queryChildVehicleBuilder.where(CarIconDao.Properties.SoftPackageId.eq(vidStr));
                                            List<CarIcon> queryChildVehicleList = queryChildVehicleBuilder.list();
                                            if (queryChildVehicleList == null || queryChildVehicleList.isEmpty()) {
                                                // New children are also what scanSoftPackages checks
                                                // later: a package folder with the same id in any
                                                // area is deleted from storage instead of being
                                                // recorded. A child id listed in two parents'
                                                // ICON.INI during one scan is queued once per
                                                // parent, because the existence check reads the
                                                // database and nothing is inserted until after the
                                                // loop.
                                                newCarIcon.add(tempCarIcon);
                                            } else {
                                                for (CarIcon tempCarIconItem : queryChildVehicleList) {
                                                    tempCarIconItem.setSerialNo(serialNo);
                                                    tempCarIconItem.setIsDownload(true);
                                                    tempCarIconItem.setMaxversion(maxVersion);
                                                    tempCarIconItem.setVersionlist(versionList);
                                                    tempCarIconItem.setLanguageList(langList);
                                                    tempCarIconItem.setVehiclePath(spDir);
                                                    tempCarIconItem.setName(EngName);
                                                    tempCarIconItem.setName_zh(ChnName);
                                                    tempCarIconItem.setSname(EngAbbrName);
                                                    tempCarIconItem.setSname_zh(ChnAbbrName);
                                                    tempCarIconItem.setAreaId(AreaId);
                                                    tempCarIconItem.setIcon(iconPath);
                                                    tempCarIconItem.setIsOnline(isOnline);
                                                    updateCarIcon.add(tempCarIconItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 批量更新数据库
                        if (!updateCarIcon.isEmpty()) {
                            // Updates are written before their versions are recorded;
                            // insertOrUpdateVersions reads serial, id, path and version list back
                            // from these same objects.
                            carIconDao.updateInTx(updateCarIcon);
                            insertOrUpdateVersions(updateCarIcon);
                        }
                        // 批量插入数据库
                        if (!newCarIcon.isEmpty()) {
                            // New rows are inserted after the update batch, and their version
                            // records follow in the same way.
                            carIconDao.insertInTx(newCarIcon);
                            insertOrUpdateVersions(newCarIcon);
                        }
                    }
                }
                // 扫描新增车型，将车型数据插入数据库
                scanSoftPackages(serialNo, AREA_ASIA, newCarIcon); // 扫面亚洲车型的信息
                scanSoftPackages(serialNo, AREA_CHINA, newCarIcon); // 扫描中国车型的信息
                scanSoftPackages(serialNo, AREA_EUROPE, newCarIcon);
                scanSoftPackages(serialNo, AREA_USA, newCarIcon);
                scanSoftPackages(serialNo, AREA_HEAVYDUTY, newCarIcon);
                scanSoftPackages(serialNo, AREA_RESET, newCarIcon);
            } else {
                // With an empty serial nothing is read or written; the flags already cleared by
                // resetDownloadFlags stay cleared.
                CLog.error(TAG, "serial number is empty.");
            }
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * 判断车型是否是在线软件包车型
     * @param vehiclePath
     * @return
     */
    private static boolean isOnline(String vehiclePath) {
        // A package counts as online only when FUNC.INI exists and its FUNCCFG section has OnLine
        // equal to the string 1; OnLine=0, a missing key, a missing file or an empty path all give
        // false.
        if (!TextUtils.isEmpty(vehiclePath)) {
            boolean isOnline = false;
            String funcFilePath = vehiclePath + File.separator + "FUNC.INI";
            File funcFile = new File(funcFilePath);
            if (funcFile.exists()) {
                Map<String, Properties> funcProperties = FileUtils.readIni(funcFilePath);
                // 读取FUNC.INI文件看是否是在线软件包，OnLine=1为在线软件包
                String funcOnLine = FileUtils.getIniValue(funcProperties, "FUNCCFG", "OnLine");
                if ("1".equals(funcOnLine)) {
                    isOnline = true;
                }
            }
            return isOnline;
        } else {
            return false;
        }
    }

    /**
     * Records one installed version folder. versionDir is the version folder itself: for
     * /x/EUROPE/PKG/V1.20 the package folder is /x/EUROPE/PKG, the area EUROPE and the version
     * V1.20. Matching rows are updated and their ICON.INI children merged; with no match a new row
     * is built from VEHICLE.INI. It runs under the instance monitor, not dbLock.
     */
    public final synchronized void updateCar(String serialNo, String softPackageId, String versionDir) {
        CLog.debug(TAG, "serialNo=" + serialNo + ",softPackageId=" + softPackageId + ",versionPath=" + versionDir);

        // Empty arguments end the call without any change.
        if (TextUtils.isEmpty(versionDir) || TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(softPackageId)) {
            return;
        }

        // A version folder that is not on storage also ends the call without any change.
        File versionFile = new File(versionDir);
        if (!versionFile.exists()) {
            return;
        }

        // The installed version itself must carry a non-empty LICENSE.DAT; a zero-length file
        // counts as absent and nothing is recorded.
        String licenseDir = versionDir + File.separator + "LICENSE.DAT";
        boolean isLicenseValid = hasLicenseFile(licenseDir);
        // license.dat不存在不更新
        if (!isLicenseValid) {
            return;
        }
        // Named serialDir but holding the package folder, the parent of the version folder; every
        // later path and the rows' vehiclePath are based on it.
        String serialDir = versionFile.getParentFile().getAbsolutePath();
        // The version list covers every licensed V-folder of the package, not just this one, so
        // the rows end up listing all installed versions.
        String versionList = getVersionList(serialDir);
        boolean isOnline = isOnline(serialDir);
        if (TextUtils.isEmpty(versionList)) {
            return;
        }
        String packageVersion = versionFile.getName();
        // An empty result means no known area name appears in the path; the query then takes every
        // non-heavy-duty row with the id, as updateCarInfo does.
        String areaId = getAreaFromPath(versionDir);
        QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
        String iconPath = "";
        if (TextUtils.isEmpty(areaId)) {
            queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.AreaId.notEq(AREA_HEAVYDUTY));
        } else {
            queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.AreaId.eq(areaId));
            // Only when the area is known is the icon reset to ICONCN.PNG in the package folder;
            // otherwise the rows keep their existing icon paths.
            iconPath = serialDir + File.separator + "ICONCN.PNG";
        }
        List<CarIcon> carIconList = queryBuilder.list();
        if (carIconList != null && carIconList.size() > 0) {
            String maxVersion = getMaxVersion(serialDir);
            // Computed once and shared with the child rows below, which get the same versions and
            // languages as the parent package.
            String langList = getLanguageList(serialDir, versionList);
            for (CarIcon carIconItem : carIconList) {
                carIconItem.setSerialNo(serialNo);
                carIconItem.setIsDownload(true);
                carIconItem.setMaxversion(maxVersion);
                carIconItem.setVersionlist(versionList);
                carIconItem.setLanguageList(langList);
                carIconItem.setVehiclePath(serialDir);
                if (!TextUtils.isEmpty(iconPath)) {
                    carIconItem.setIcon(iconPath);
                }
                carIconItem.setIsOnline(isOnline);
                // Written row by row rather than in a batch transaction, so a failure part way
                // through leaves the earlier rows already updated.
                carIconDao.update(carIconItem);
                CLog.debug(TAG, "update carIcon item =" + carIconItem);
            }

            // 子车信息
            String childVehicleFilePath = serialDir + File.separator + "ICON.INI";
            File childVehicleFile = new File(childVehicleFilePath);
            VehicleUtils.initVehicleConfig();
            VehicleUtils.initProductConfig();
            // Children are processed only when the package already had rows; a freshly inserted
            // package in the else branch does not have its ICON.INI read here.
            if (childVehicleFile.exists()) {
                Map<String, Properties> iniSectionList = FileUtils.readIni(childVehicleFilePath);
                for (Map.Entry<String, Properties> sectionEntry : iniSectionList.entrySet()) {
                    if (sectionEntry != null) {
                        String vidStr = sectionEntry.getKey();
                        Properties props = sectionEntry.getValue();
                        if (TextUtils.isEmpty(vidStr) || vidStr.equals("MAKE") || props == null) {
                            continue;
                        }
                        QueryBuilder<CarIcon> queryChildVehicleBuilder = carIconDao.queryBuilder();
                        queryChildVehicleBuilder.where(CarIconDao.Properties.SoftPackageId.eq(vidStr));
                        // The child lookup is by id only, across all areas and serials.
                        List<CarIcon> queryChildVehicleList = queryChildVehicleBuilder.list();

                        String ChnName = StringUtils.nullToEmpty(props.getProperty("Chinese"));
                        String EngName = StringUtils.nullToEmpty(props.getProperty("English"));
                        String ChnAbbrName = StringUtils.nullToEmpty(props.getProperty("ChnAbbr"));
                        String EngAbbrName = StringUtils.nullToEmpty(props.getProperty("EngAbbr"));
                        String AreaId = StringUtils.nullToEmpty(props.getProperty("Area"));

                        boolean isNeedInsert = true;

                        if (queryChildVehicleList != null && !queryChildVehicleList.isEmpty()) {
                            for (CarIcon carIconItem : queryChildVehicleList) {
                                String carIconVehiclePath = carIconItem.getVehiclePath();
                                // A child whose stored path contains its own id had a package
                                // folder of its own, which is deleted from storage along with the
                                // row and its version records; for a child id C1, a path
                                // /x/ASIA/C1 matches. The test is a plain substring match on the
                                // whole path.
                                if (!TextUtils.isEmpty(carIconVehiclePath) && carIconVehiclePath.contains(vidStr)) {
                                    // 子车型有独立的软件包目录时，删除该目录及其数据库记录
                                    FileUtils.deleteFile(carIconVehiclePath);
                                    carIconDao.delete(carIconItem);
                                    // Version rows are removed under the row's old serial number,
                                    // which may differ from the serial being installed.
                                    removeTheCarAllVersion(carIconItem.getSerialNo(), carIconItem.getSoftPackageId());
                                } else {
                                    carIconItem.setSerialNo(serialNo);
                                    carIconItem.setIsDownload(true);
                                    carIconItem.setMaxversion(maxVersion);
                                    carIconItem.setVersionlist(versionList);
                                    carIconItem.setLanguageList(langList);
                                    carIconItem.setVehiclePath(serialDir);
                                    carIconItem.setAreaId(AreaId);
                                    carIconItem.setName(EngName);
                                    carIconItem.setName_zh(ChnName);
                                    carIconItem.setSname(EngAbbrName);
                                    carIconItem.setSname_zh(ChnAbbrName);
                                    String iconName = vidStr + ".PNG";
                                    carIconItem.setIcon(serialDir + File.separator + iconName);
                                    carIconItem.setIsOnline(isOnline);
                                    carIconDao.update(carIconItem);
                                    // One kept row is enough to skip the insert; the insert below
                                    // happens only when no row existed or every row was deleted in
                                    // this loop.
                                    isNeedInsert = false;
                                }
                            }
                        }

                        // 需要插入
                        if (isNeedInsert) {
                            // The new child row points at the parent package folder and takes its
                            // icon from a PNG named after the child id there.
                            CarIcon tempCarIcon = new CarIcon();
                            tempCarIcon.setSoftPackageId(vidStr);
                            tempCarIcon.setName(EngName);
                            tempCarIcon.setName_zh(ChnName);
                            tempCarIcon.setSname(EngAbbrName);
                            tempCarIcon.setSname_zh(ChnAbbrName);
                            tempCarIcon.setAreaId(AreaId);
                            tempCarIcon.setSerialNo(serialNo);
                            tempCarIcon.setIsDownload(true);
                            tempCarIcon.setMaxversion(maxVersion);
                            tempCarIcon.setVersionlist(versionList);
                            tempCarIcon.setLanguageList(langList);
                            tempCarIcon.setVehiclePath(serialDir);
                            String iconName = vidStr + ".PNG";
                            tempCarIcon.setIcon(serialDir + File.separator + iconName);
                            tempCarIcon.setIsOnline(isOnline);
                            carIconDao.insert(tempCarIcon);
                        }
                        // packageVersion is a single folder name, so splitVersionList yields one
                        // entry and only this version's record is saved for the child.
                        saveVersionRecords(serialNo, vidStr, serialDir, packageVersion);
                    }
                }
            }
        } else {
            // No row matched, so a new one is built; areaId here may be empty when the path holds
            // no known area name.
            CarIcon tempCarIcon = new CarIcon();
            tempCarIcon.setSerialNo(serialNo);
            tempCarIcon.setAreaId(areaId);
            tempCarIcon.setIsDownload(true);
            tempCarIcon.setSoftPackageId(softPackageId);
            tempCarIcon.setIcon("");
            String maxVersion = getMaxVersion(serialDir);
            String laguageId = getLanguageList(serialDir, versionList);
            tempCarIcon.setMaxversion(maxVersion);
            tempCarIcon.setVersionlist(versionList);
            tempCarIcon.setLanguageList(laguageId);
            tempCarIcon.setVehiclePath(serialDir);

            String vehicleInfoPath = serialDir + File.separator + "VEHICLE.INI";
            // Display names come from the Name and AbbrName sections of VEHICLE.INI under their
            // English and Chinese keys, and the icon of a new row is ICONCN.PNG in the package
            // folder.
            Map<String, Properties> vehicleProperties = FileUtils.readIni(vehicleInfoPath);
            String nameEN = FileUtils.getIniValue(vehicleProperties, "Name", "English");
            String nameZH = FileUtils.getIniValue(vehicleProperties, "Name", "Chinese");
            String abbrNameEn = FileUtils.getIniValue(vehicleProperties, "AbbrName", "English");
            String abbrNameZh = FileUtils.getIniValue(vehicleProperties, "AbbrName", "Chinese");
            tempCarIcon.setName(nameEN);
            tempCarIcon.setName_zh(nameZH);
            tempCarIcon.setSname(abbrNameEn);
            tempCarIcon.setSname_zh(abbrNameZh);
            tempCarIcon.setIcon(serialDir + File.separator + "ICONCN.PNG");
            tempCarIcon.setIsOnline(isOnline);
            carIconDao.insert(tempCarIcon);
        }
        // Runs after either branch, so the installed version gets its record even when the package
        // had no earlier row.
        saveVersionRecords(serialNo, softPackageId, serialDir, packageVersion);
    }

    /**
     * Brings rows in line after one version folder was removed. If the package folder is gone or
     * has no licensed V-folder left, this serial's downloaded rows are cleared and all its version
     * records dropped; otherwise the rows get the recomputed version data and only the given
     * version's record is deleted. Files on storage are not touched.
     */
    public final synchronized void deleteOrUpdateTheCar(String serialNo, String softPackageId,
                                                        String deletePackagePath, String version) {
        CLog.debug(TAG, "deleteOrUpdateTheCar serialNo=" + serialNo + ",softPackageId=" + softPackageId
                + ",theCarVersionPath=" + deletePackagePath + ",versionNo=" + version);

        if (TextUtils.isEmpty(deletePackagePath) || TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(softPackageId) || TextUtils.isEmpty(version)) {
            return;
        }
        // deletePackagePath is the removed version folder; its parent is the package folder that
        // is checked for what remains.
        File versionFile = new File(deletePackagePath);
        File serialFile = versionFile.getParentFile();
        String serialDir = serialFile.getAbsolutePath();
        boolean isDeleted = false;// 代表车型文件夹已经删除
        String versionList = null;
        // versionList is assigned only when the package folder exists, because the || stops at the
        // first true test. When the folder remains, versionList holds the licensed versions left,
        // such as V1.10 after V1.20 was removed, and an empty list counts as deleted.
        if (!serialFile.exists() || (versionList = getVersionList(serialDir)) == null || TextUtils.isEmpty(versionList)) {
            isDeleted = true;// 车型文件夹已经删除
        }

        QueryBuilder<CarIcon> queryChildVehicleBuilder = carIconDao.queryBuilder();
        // Only rows of this serial that are currently marked downloaded are changed; rows of the
        // same package under other serials stay as they are.
        queryChildVehicleBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.SerialNo
                .eq(serialNo), CarIconDao.Properties.IsDownload.eq(true));
        List<CarIcon> queryChildVehicleList = queryChildVehicleBuilder.list();
        if (queryChildVehicleList != null && queryChildVehicleList.size() > 0) {
            if (isDeleted) {// 没有剩余的版本文件夹时，清空该车型的所有标记
                // Clearing serialNo along with the flag means later queries filtered by serial no
                // longer see these rows at all.
                for (CarIcon carIconItem : queryChildVehicleList) {
                    carIconItem.setIsDownload(false);
                    carIconItem.setMaxversion("");
                    carIconItem.setVersionlist("");
                    carIconItem.setLanguageList("");
                    carIconItem.setVehiclePath("");
                    carIconItem.setSerialNo("");
                    carIconDao.update(carIconItem);
                    CLog.debug(TAG, "update carIcon item =" + carIconItem);
                }
            } else {// 对于车型文件夹未被删除的，需要重新更新车型的一些信息（最新的最大版本，版本list等）
                for (CarIcon carIconItem : queryChildVehicleList) {
                    carIconItem.setSerialNo(serialNo);
                    carIconItem.setIsDownload(true);
                    // getMaxVersion and getLanguageList are recomputed for each row; every row
                    // gets the same values since they depend only on the folder.
                    carIconItem.setMaxversion(getMaxVersion(serialDir));
                    carIconItem.setVersionlist(versionList);
                    carIconItem.setLanguageList(getLanguageList(serialDir, versionList));
                    carIconItem.setVehiclePath(serialDir);
                    carIconDao.update(carIconItem);
                    CLog.debug(TAG, "update carIcon item =" + carIconItem);
                }
            }
        }
        // The version table is updated whether or not any icon row matched above.
        if (isDeleted) {
            removeTheCarAllVersion(serialNo, softPackageId);
        } else {
            deleteVersion(serialNo, softPackageId, version);// 删除具体的版本
        }
    }

    /**
     * Deletes every version record for the serial and package in one transaction, whether or not
     * it is flagged as downloaded; an empty result writes nothing.
     */
    private synchronized void removeTheCarAllVersion(String serialNo, String softPackageId) {
        CLog.debug(TAG, "removeTheCarAllVersion enter.");
        QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
        queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialNo), CarVersionDao.Properties.SoftPackageId.eq(softPackageId));
        List<CarVersion> result = queryBuilder.list();
        CLog.debug(TAG, "result=" + result);
        if (result != null && !result.isEmpty()) {
            carVersionDao.deleteInTx(result);
        }
    }

    /**
     * Returns the first path segment, from the root side, that equals one of six area names;
     * /x/ASIA/PKG/V1.0 gives ASIA and /x/other/PKG gives an empty string. COMMON is not among the
     * names tested.
     */
    private static String getAreaFromPath(String packagePath) {
        String areaname = "";
        if (!TextUtils.isEmpty(packagePath)) {
            // split takes a regular expression; with the usual Android separator, a slash, the
            // pattern is a literal character.
            String[] pathArray = packagePath.split(File.separator);
            if (pathArray == null || pathArray.length == 0) {
                return areaname;
            }
            for (String pathName : pathArray) {
                if (AREA_ASIA.equals(pathName) || AREA_CHINA.equals(pathName) || AREA_EUROPE.equals(pathName) || AREA_USA.equals(pathName) || AREA_HEAVYDUTY.equals(pathName) || AREA_RESET.equals(pathName)) {
                    areaname = pathName;
                    break;
                }
            }
        }
        return areaname;
    }

    /**
     * Builds version records for a batch of icon rows from each row's serial, id, vehiclePath and
     * version list. For each listed version it reads the INI_ languages from vehiclePath/version,
     * then updates the first existing record for that serial, id and version or queues a new one.
     * Each queue is written in one transaction after the loop.
     */
    private void insertOrUpdateVersions(List<CarIcon> carIconList) {
        if (!carIconList.isEmpty()) {
            List<CarVersion> insertLists = new ArrayList<CarVersion>();
            List<CarVersion> updateLists = new ArrayList<CarVersion>();
            for (CarIcon carIcon : carIconList) {
                String serialNo = carIcon.getSerialNo();
                String softPackageId = carIcon.getSoftPackageId();
                String carIconVehiclePath = carIcon.getVehiclePath();
                String[] versionDirs = splitVersionList(carIcon.getVersionlist());
                // Rows without versions are skipped; splitVersionList returns null for an empty
                // list.
                if (versionDirs == null || versionDirs.length <= 0) {
                    continue;
                }
                for (String version : versionDirs) {
                    // Version folders are looked up under the icon row's vehiclePath, so the
                    // language list can only be read when that path still holds the folder.
                    String versionPath = carIconVehiclePath + File.separator + version;
                    String laguageStr = getIniLanguages(versionPath);
                    QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
                    queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialNo), CarVersionDao.Properties.SoftPackageId.eq(softPackageId), CarVersionDao.Properties.VersionNo.eq(version));
                    List<CarVersion> carVersionList = queryBuilder.list();
                    // A missing record is queued as downloaded with the languages just read.
                    if (carVersionList == null || carVersionList.isEmpty()) {
                        CarVersion tmpCarVersion = new CarVersion();
                        tmpCarVersion.serialNo = serialNo;
                        tmpCarVersion.softPackageId = softPackageId;
                        tmpCarVersion.versionNo = version;
                        tmpCarVersion.languageList = laguageStr;
                        tmpCarVersion.isDownload = true;
                        insertLists.add(tmpCarVersion);
                    } else {
                        // Only the first matching record is refreshed; further records with the
                        // same serial, id and version keep their old values.
                        CarVersion carVersion = carVersionList.get(0);
                        carVersion.languageList = laguageStr;
                        carVersion.isDownload = true;
                        updateLists.add(carVersion);
                    }
                }
            }
            if (!insertLists.isEmpty()) {
                // The sets drop repeated entries only as far as CarVersion's equals and hashCode
                // tell two records apart; two icon rows with the same serial, id and version each
                // queue their own new record before the set is built.
                Set<CarVersion> insertSet = new HashSet<CarVersion>();
                insertSet.addAll(insertLists);
                CLog.debug(TAG, "insertSet=" + insertSet);
                carVersionDao.insertInTx(insertSet);
            }
            if (!updateLists.isEmpty()) {
                Set<CarVersion> updateSet = new HashSet<CarVersion>();
                updateSet.addAll(updateLists);
                carVersionDao.updateInTx(updateSet);
            }
        }
    }

    /**
     * Loads every row of both tables and marks each as not downloaded, writing each table back in
     * one transaction; the callers then mark again only what they find on storage. The work grows
     * with the size of both tables.
     */
    private void resetDownloadFlags() {
        List<CarIcon> carIconList = carIconDao.loadAll();
        if (carIconList != null && carIconList.size() > 0) {
            for (CarIcon carIcon : carIconList) {
                carIcon.setIsDownload(false);
            }
            carIconDao.updateInTx(carIconList);
        }

        List<CarVersion> carVersions = carVersionDao.loadAll();
        if (carVersions != null && !carVersions.isEmpty()) {
            for (CarVersion carVersion : carVersions) {
                carVersion.isDownload = false;
            }
            carVersionDao.updateInTx(carVersions);
        }
    }

    /**
     * 为软件包的每个版本插入或更新版本记录
     */
    private void saveVersionRecords(String serialNo, String softPackageId, String vehiclePath, String versionList) {
        // versionList is #-separated, so V1.00#V1.10 gives two records. For each version, the
        // first existing record for serial, id and version is updated with the languages found
        // under vehiclePath/version, or a new downloaded record is inserted. An empty list ends
        // the call.
        if (TextUtils.isEmpty(versionList)) {
            return;
        }
        String[] versionDirs = splitVersionList(versionList);
        if (versionDirs != null && versionDirs.length > 0) {
            for (String version : versionDirs) {
                // The language string comes from the version folder itself, for example CN#EN for
                // a folder holding INI_CN and INI_EN.
                String laguageStr = getIniLanguages(vehiclePath + File.separator + version);
                QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
                queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialNo), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                        CarVersionDao.Properties.VersionNo.eq(version));
                List<CarVersion> carVersionList = queryBuilder.list();
                if (carVersionList != null && !carVersionList.isEmpty()) {
                    CarVersion carVersion = carVersionList.get(0);
                    carVersion.languageList = laguageStr;
                    carVersion.isDownload = true;
                    carVersionDao.update(carVersion);
                } else {
                    CarVersion tmpCarVersion = new CarVersion();
                    tmpCarVersion.serialNo = serialNo;
                    tmpCarVersion.softPackageId = softPackageId;
                    tmpCarVersion.versionNo = version;
                    tmpCarVersion.languageList = laguageStr;
                    tmpCarVersion.isDownload = true;
                    carVersionDao.insert(tmpCarVersion);
                }
            }
        }
    }

    /**
     * 扫描指定区域下的车型软件包，插入或更新数据库
     */
    private void scanSoftPackages(String serialNo, String areaId, List<CarIcon> newCarIcon) {
        // Registers each licensed package folder under one area folder of a serial, the folder
        // named exactly as the area id directly below the serial path. An existing row with the
        // same id and area is refreshed in place and keeps its names, while a missing one is
        // inserted with names from VEHICLE.INI; version records follow in both cases. Any
        // exception is logged and ends the scan of this area, leaving packages already handled
        // written.
        String areaDir = PathUtils.getSerialPath(serialNo) + File.separator + areaId;
        try {
            File areaFile = new File(areaDir);
            if (areaFile.exists()) {
                String[] softPackageList = areaFile.list();
                if (softPackageList != null && softPackageList.length > 0) {
                    for (String softPackageId : softPackageList) {
                        // Online state is read before the child check, from the package folder's
                        // FUNC.INI.
                        String spDir = PathUtils.getSoftPackagePath(areaDir, softPackageId);
                        boolean isOnline = isOnline(spDir);
                        // 已作为子车插入的车型，删除其软件包目录
                        boolean isChildVehicle = false;
                        // A folder whose id matches a child inserted earlier in the same
                        // updateCarInfo run is deleted from storage and not recorded, so that
                        // vehicle is kept only as a child of its parent package.
                        if (!newCarIcon.isEmpty()) {
                            for (CarIcon carIcon : newCarIcon) {
                                if (carIcon != null && softPackageId.equals(carIcon.getSoftPackageId())) {
                                    FileUtils.deleteFile(spDir);
                                    isChildVehicle = true;
                                    break;
                                }
                            }
                        }
                        if (!isChildVehicle) {
                            String versionList = getVersionList(spDir);
                            // Folders without a licensed V-folder are skipped; they get no row and
                            // no version records.
                            if (!TextUtils.isEmpty(versionList)) {
                                CarIcon tempCarIcon = new CarIcon();
                                tempCarIcon.setSerialNo(serialNo);
                                tempCarIcon.setAreaId(areaId);
                                tempCarIcon.setIsDownload(true);
                                tempCarIcon.setSoftPackageId(softPackageId);
                                tempCarIcon.setIcon("");
                                String maxVersion = getMaxVersion(spDir);
                                String langList = getLanguageList(spDir, versionList);
                                tempCarIcon.setMaxversion(maxVersion);
                                tempCarIcon.setVersionlist(versionList);
                                tempCarIcon.setLanguageList(langList);
                                tempCarIcon.setVehiclePath(spDir);
                                // Names come from VEHICLE.INI in the package folder; they reach
                                // the database only when this package has no row in this area yet.
                                Map<String, Properties> vehicleProperties = FileUtils.readIni(spDir + File.separator
                                        + "VEHICLE.INI");
                                String nameEN = FileUtils.getIniValue(vehicleProperties, "Name", "English");
                                String nameZH = FileUtils.getIniValue(vehicleProperties, "Name", "Chinese");
                                String abbrNameEn = FileUtils.getIniValue(vehicleProperties, "AbbrName", "English");
                                String abbrNameZh = FileUtils.getIniValue(vehicleProperties, "AbbrName", "Chinese");
                                tempCarIcon.setName(nameEN);
                                tempCarIcon.setName_zh(nameZH);
                                tempCarIcon.setSname(abbrNameEn);
                                tempCarIcon.setSname_zh(abbrNameZh);
                                String iconPath = spDir + File.separator + "ICONCN.PNG";
                                tempCarIcon.setIcon(iconPath);
                                tempCarIcon.setIsOnline(isOnline);
                                QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
                                queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.AreaId.eq(areaId));
                                // unique returns null when no row matches and throws when more
                                // than one does; that exception reaches the catch below and stops
                                // the rest of this area.
                                CarIcon carIconItem = queryBuilder.unique();
                                if (carIconItem == null) {
                                    carIconDao.insert(tempCarIcon);
                                } else {
                                    // The existing row keeps its name and short-name fields; only
                                    // serial, flags, versions, path, icon and online state are
                                    // replaced.
                                    carIconItem.setSerialNo(serialNo);
                                    carIconItem.setIsDownload(true);
                                    carIconItem.setMaxversion(maxVersion);
                                    carIconItem.setVersionlist(versionList);
                                    carIconItem.setLanguageList(langList);
                                    carIconItem.setVehiclePath(spDir);
                                    carIconItem.setIcon(iconPath);
                                    carIconItem.setIsOnline(isOnline);
                                    carIconDao.update(carIconItem);
                                }
                                // Uses the full version list of the package folder, so every
                                // licensed version gets a record.
                                saveVersionRecords(serialNo, softPackageId, spDir, versionList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CLog.logException(e);
        }
    }

    /**
     * Returns the highest downloaded version of the package for this serial that lists the wanted
     * language, or an empty string when the id is empty or nothing matches. languageId, when
     * non-empty, replaces the device language code; for EN the pattern is %EN%, a substring match
     * against the #-joined codes stored per version.
     */
    public final String getLatestVersion(String serialno, String softPackageId, String languageId) {
        if (TextUtils.isEmpty(softPackageId)) {
            return "";
        }
        List<CarVersion> carVersionList = null;
        String laguage = "%" + VehicleUtils.getLanguageCode() + "%";
        if (!languageId.isEmpty()) {
            laguage = "%" + languageId + "%";
        }
        dbLock.lock();
        try {
            QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
            queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                    CarVersionDao.Properties.IsDownload.eq(true), CarVersionDao.Properties.LanguageList.like(laguage));
            carVersionList = queryBuilder.list();
        } finally {
            dbLock.unlock();
        }
        if (carVersionList != null && !carVersionList.isEmpty()) {
            // The first element after sorting with VersionDescendingComparator is returned. dbLock is
            // released before the sort, since only the query needs it.
            Collections.sort(carVersionList, new VersionDescendingComparator(this));
            return carVersionList.get(0).versionNo;
        }
        return "";
    }

    /**
     * Picks the newest V-named subfolder of the package folder. Unlike getVersionList it does not
     * require LICENSE.DAT, so the result can name a folder that the version list leaves out.
     */
    private static String getMaxVersion(String packagePath) {
        String maxVersion = "";
        if (!TextUtils.isEmpty(packagePath)) {
            File softPackageFile = new File(packagePath);
            if (softPackageFile.exists()) {
                File[] arrayFiles = softPackageFile.listFiles();
                for (File tempFile : arrayFiles) {
                    String val = tempFile.getName();
                    // Only directories whose names start with V count; files beside them, such as
                    // INI files, are ignored.
                    if (tempFile.isDirectory() && val.startsWith("V")) {
                        // Names are compared by their dotted numbers, so "V10.00" beats "V9.00".
                        // Starting from "" lets the first V-name win, and a package with no V
                        // directory gives "".
                        if (maxVersion.length() == 0 || StringUtils.isNewerVersion(val, maxVersion)) {
                            maxVersion = val;
                        }
                    }
                }
            }
        }
        return maxVersion;
    }

    /**
     * Joins the names of licensed V-folders with #, in the order listFiles returns them; folders
     * V1.00 and V1.10 that both hold a non-empty LICENSE.DAT give V1.00#V1.10 or the reverse. An
     * empty string means none, and the callers treat it as no installed version.
     */
    private static String getVersionList(String packagePath) {
        StringBuilder versionList = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(packagePath)) {
                File parentFile = new File(packagePath);
                if (parentFile.exists()) {
                    File[] arrayFiles = parentFile.listFiles();
                    if (arrayFiles != null && arrayFiles.length > 0) {
                        for (File tempFile : arrayFiles) {
                            String name = tempFile.getName();
                            // A V-folder counts only with its own non-empty LICENSE.DAT; this is
                            // what makes a version count as installed for the other methods here.
                            if (tempFile.isDirectory() && name.startsWith("V")) {
                                // 保证LICENSE.DAT存在才加入列表
                                String licensePath = tempFile.getAbsolutePath() + File.separator + "LICENSE.DAT";
                                if (hasLicenseFile(licensePath)) {
                                    versionList.append(name);
                                    versionList.append("#");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing is printed, and the names gathered so far are still
            // returned.
            e.printStackTrace();
        }
        String list = versionList.toString();
        // Drops the trailing separator; the builder and the string have the same length, so
        // V1.00#V1.10# becomes V1.00#V1.10.
        if (list.indexOf("#") >= 0) {
            list = list.substring(0, versionList.length() - 1);
        }

        return list;
    }

    /**
     * LICENSE.DAT存在的情况下，才返回true。
     * @param licensePath
     * @return
     */
    private static boolean hasLicenseFile(String licensePath) {
        // True only when the path exists with non-zero length; an empty LICENSE.DAT counts as
        // missing.
        File file = new File(licensePath);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an empty array, for an empty or null list, so each caller checks for null
     * before looping.
     */
    private static String[] splitVersionList(String versionList) {
        return !TextUtils.isEmpty(versionList) ? versionList.split("#") : null;
    }

    /**
     * Joins the language sets of all listed versions: codes inside one version are #-joined by
     * getIniLanguages, and versions are joined with $. With V1 holding INI_CN and INI_EN and V2
     * holding INI_EN, the result is CN#EN$EN. Versions with no INI_ entry add nothing, and the
     * queries match the result with LIKE %code%.
     */
    private static String getLanguageList(String packagePath, String versionList) {
        StringBuilder langList = new StringBuilder();
        if (!TextUtils.isEmpty(versionList)) {
            String[] parentArray = versionList.split("#");
            for (String item : parentArray) {
                String path = packagePath + File.separator + item;
                String tempval = getIniLanguages(path);
                if (!TextUtils.isEmpty(tempval)) {
                    langList.append(tempval);
                    langList.append("$");
                }

            }
        }
        String tempstr = langList.toString();
        if (tempstr.indexOf("$") >= 0) {

            // Removes the final $ only; an empty builder is returned as an empty string.
            tempstr = tempstr.substring(0, langList.length() - 1);
        }
        return tempstr;
    }

    /**
     * Collects the part after the first underscore of every entry whose name starts with INI_ in
     * the version folder: INI_CN gives CN and INI_EN_X gives EN, joined as CN#EN. Any extension
     * stays attached, and an entry named just INI_ splits into one element, so reading index 1
     * throws; the catch logs it and the codes found so far are returned.
     */
    private static String getIniLanguages(String versionPath) {
        StringBuilder laguageList = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(versionPath)) {
                File versionFile = new File(versionPath);// 版本文件夹
                if (versionFile.exists()) {
                    File[] arrayFiles = versionFile.listFiles();
                    if (arrayFiles != null && arrayFiles.length > 0) {
                        for (File tempFile : arrayFiles) {
                            String name = tempFile.getName();
                            // Files and folders both qualify; only the name is checked.
                            if (name.startsWith("INI_")) {
                                String[] temparry = name.split("_");
                                String laguage = temparry[1];
                                laguageList.append(laguage);
                                laguageList.append("#");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CLog.logError(e, TAG, e.getMessage());
        }

        String tempLaguageStr = laguageList.toString();
        if (tempLaguageStr.indexOf("#") >= 0) {
            tempLaguageStr = tempLaguageStr.substring(0, laguageList.length() - 1);
        }
        return tempLaguageStr;
    }

    /**
     * Lists downloaded rows of one area and serial whose language list contains the device
     * language code, leaving out AUTOSEARCH. CN is ordered by Sname_zh and EN by Sname; for any
     * other code the rows in that language are merged with the EN rows and the merged list is
     * sorted again with SnameComparator. With code DE, a package available only in EN is still
     * listed.
     */
    public final synchronized List<CarIcon> getCarIconsByArea(String areaid, String serialno) {
        List<CarIcon> carIconList = null;
        QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
        String language = VehicleUtils.getLanguageCode();
        String laguage = "%" + language + "%";
        // The language code decides both the LIKE pattern and the sort column; the CN and EN
        // branches differ only in that column.
        if (language.equals("CN")) {
            queryBuilder.where(CarIconDao.Properties.AreaId.eq(areaid), CarIconDao.Properties.IsDownload.eq(true),
                    CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialno), CarIconDao.Properties.SoftPackageId.notEq("AUTOSEARCH"));
            queryBuilder.orderAsc(CarIconDao.Properties.Sname_zh);
            carIconList = queryBuilder.list();
        } else {
            if (language.equals("EN")) {
                queryBuilder.where(CarIconDao.Properties.AreaId.eq(areaid), CarIconDao.Properties.IsDownload.eq(true),
                        CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialno), CarIconDao.Properties.SoftPackageId.notEq("AUTOSEARCH"));
                queryBuilder.orderAsc(CarIconDao.Properties.Sname);
                carIconList = queryBuilder.list();
            } else { // 默认语言版本
                queryBuilder.where(CarIconDao.Properties.AreaId.eq(areaid), CarIconDao.Properties.IsDownload.eq(true),
                        CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialno), CarIconDao.Properties.SoftPackageId.notEq("AUTOSEARCH"));
                queryBuilder.orderAsc(CarIconDao.Properties.Sname);
                List<CarIcon> carIconListofLaguage = queryBuilder.list();
                QueryBuilder<CarIcon> queryBuilderDefaultlaguage = carIconDao.queryBuilder();
                // EN is the fallback language for every code other than CN and EN.
                String defaultLaguage = "%EN%";
                queryBuilderDefaultlaguage.where(CarIconDao.Properties.AreaId.eq(areaid), CarIconDao.Properties.IsDownload.eq(true),
                        CarIconDao.Properties.LanguageList.like(defaultLaguage), CarIconDao.Properties.SerialNo.eq(serialno), CarIconDao.Properties.SoftPackageId.notEq("AUTOSEARCH"));
                queryBuilderDefaultlaguage.orderAsc(CarIconDao.Properties.Sname);
                List<CarIcon> carIconListofDefaultLaguage = queryBuilderDefaultlaguage.list();
                // 语言包和默认语言的车型列表合并
                if (carIconListofLaguage != null && !carIconListofLaguage.isEmpty()) {
                    if (carIconListofDefaultLaguage != null && !carIconListofDefaultLaguage.isEmpty()) {
                        for (CarIcon carIcon : carIconListofDefaultLaguage) {
                            // contains relies on CarIcon's equals, so a row found by both queries
                            // is added once only if equals treats the two loaded copies as equal.
                            if (!carIconListofLaguage.contains(carIcon)) {
                                carIconListofLaguage.add(carIcon);
                            }
                        }
                        Collections.sort(carIconListofLaguage, new SnameComparator(this));
                    }
                    carIconList = carIconListofLaguage;
                } else {
                    // When no row has the device language, the EN list is returned as it is,
                    // already ordered by Sname.
                    carIconList = carIconListofDefaultLaguage;
                }
            }
        }
        return carIconList;
    }

    /**
     * 获取CarIcon表中指定序列号的车型包信息，不包含AUTOSEARCH
     * @param serialNo
     * @return
     */
    public final synchronized List<CarIcon> getCarIconsBySerialNo(String serialNo) {
        // Same language rules as getCarIconsByArea, but over the seven listed areas at once and
        // with SnameOrderComparator for the merged case. The queries do not exclude AUTOSEARCH;
        // the loop below drops it case-insensitively and keeps only the first row per
        // softPackageId, so a package seeded in both ASIA and EUROPE appears once. The result is
        // never null.
        List<CarIcon> carIconList = null;
        List<CarIcon> newList = new ArrayList<CarIcon>();
        QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
        String language = VehicleUtils.getLanguageCode();
        String laguage = "%" + language + "%";
        // COMMON is included here, while getCarIconsByArea takes whichever single area the caller
        // passes.
        String[] areaArray = new String[]{"ASIA", "CHINA", "EUROPE", "USA", "COMMON", "HEAVYDUTY", "RESET"};
        if (language.equals("CN")) {
            queryBuilder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialNo),
                    CarIconDao.Properties.AreaId.in(areaArray));
            queryBuilder.orderAsc(CarIconDao.Properties.Sname_zh);
            carIconList = queryBuilder.list();
        } else {
            if (language.equals("EN")) {
                queryBuilder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialNo),
                        CarIconDao.Properties.AreaId.in(areaArray));
                queryBuilder.orderAsc(CarIconDao.Properties.Sname);
                carIconList = queryBuilder.list();
            } else { // 默认语言版本
                queryBuilder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(laguage), CarIconDao.Properties.SerialNo.eq(serialNo),
                        CarIconDao.Properties.AreaId.in(areaArray));
                queryBuilder.orderAsc(CarIconDao.Properties.Sname);
                List<CarIcon> carIconListofLaguage = queryBuilder.list();
                QueryBuilder<CarIcon> queryBuilderDefaultlaguage = carIconDao.queryBuilder();
                String defaultLaguage = "%EN%";
                queryBuilderDefaultlaguage.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(defaultLaguage),
                        CarIconDao.Properties.SerialNo.eq(serialNo), CarIconDao.Properties.AreaId.in(areaArray));
                queryBuilderDefaultlaguage.orderAsc(CarIconDao.Properties.Sname);
                List<CarIcon> carIconListofDefaultLaguage = queryBuilderDefaultlaguage.list();
                // 语言包和默认语言的车型列表合并
                if (carIconListofLaguage != null && !carIconListofLaguage.isEmpty()) {
                    if (carIconListofDefaultLaguage != null && !carIconListofDefaultLaguage.isEmpty()) {
                        for (CarIcon carIcon : carIconListofDefaultLaguage) {
                            if (!carIconListofLaguage.contains(carIcon)) {
                                carIconListofLaguage.add(carIcon);
                            }
                        }
                        Collections.sort(carIconListofLaguage, new SnameOrderComparator(this));
                    }
                    carIconList = carIconListofLaguage;
                } else {
                    carIconList = carIconListofDefaultLaguage;
                }
            }
        }
        // The duplicate check compares ids case-sensitively and scans newList for each row, so it
        // takes time quadratic in the number of rows.
        if (carIconList != null && !carIconList.isEmpty()) { // 相同softpackageid的车型，只取其中一个数据
            for (CarIcon carIconItem : carIconList) {
                if (!carIconItem.getSoftPackageId().equalsIgnoreCase("AUTOSEARCH")) {
                    boolean isFind = false;
                    if (!newList.isEmpty()) {
                        for (CarIcon listedItem : newList) {
                            if (carIconItem.getSoftPackageId().equals(listedItem.getSoftPackageId())) {
                                isFind = true;
                                break;
                            }
                        }
                    }
                    if (!isFind) {
                        newList.add(carIconItem);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * 获取版本列表
     * @param serialno
     * @param softPackageId
     * @return
     */
    public final synchronized List<CarVersion> getMatchedVersionList(String serialno, String softPackageId) {
        // Returns the downloaded version records of the package for this serial whose language
        // list contains the device code. CN and EN use one query; for any other code the EN
        // records are used only when no record has that code, so unlike the icon lists the two
        // sets are never merged.
        List<CarVersion> carVersionList = null;
        Set<String> matchedVersionList = new HashSet<String>();
        QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
        String language = VehicleUtils.getLanguageCode();
        String laguage = "%" + language + "%";
        if (language.equals("CN")) {
            queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                    CarVersionDao.Properties.LanguageList.like(laguage), CarVersionDao.Properties.IsDownload.eq(true));
            carVersionList = queryBuilder.list();
        } else {
            if (language.equals("EN")) {
                queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                        CarVersionDao.Properties.IsDownload.eq(true), CarVersionDao.Properties.LanguageList.like(laguage));
                carVersionList = queryBuilder.list();
            } else { // 默认语言版本
                queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                        CarVersionDao.Properties.IsDownload.eq(true), CarVersionDao.Properties.LanguageList.like(laguage));
                carVersionList = queryBuilder.list();
                // The fallback runs only on an empty result.
                if (carVersionList == null || carVersionList.isEmpty()) {
                    QueryBuilder<CarVersion> queryBuilderDefaultlaguage = carVersionDao.queryBuilder();
                    String defaultLaguage = "%EN%";
                    queryBuilderDefaultlaguage.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                            CarVersionDao.Properties.IsDownload.eq(true), CarVersionDao.Properties.LanguageList.like(defaultLaguage));
                    carVersionList = queryBuilderDefaultlaguage.list();
                }
            }
        }
        if (carVersionList != null && !carVersionList.isEmpty()) {
            for (CarVersion carVersion : carVersionList) {
                matchedVersionList.add(carVersion.versionNo);
            }
        }
        CLog.debug(TAG, "getMatchedVersionListByLanguage exit,matchedVersionList=" + matchedVersionList);
        return carVersionList;
    }

    /**
     * Deletes every version record matching serial, id and version in one transaction. It takes
     * neither dbLock nor the instance monitor itself; deleteOrUpdateTheCar calls it while holding
     * the monitor.
     */
    public final void deleteVersion(String serialno, String softPackageId, String versionId) {
        List<CarVersion> carVersionList = null;
        QueryBuilder<CarVersion> queryBuilder = carVersionDao.queryBuilder();
        queryBuilder.where(CarVersionDao.Properties.SerialNo.eq(serialno), CarVersionDao.Properties.SoftPackageId.eq(softPackageId),
                CarVersionDao.Properties.VersionNo.eq(versionId));
        carVersionList = queryBuilder.list();
        if (carVersionList != null && !carVersionList.isEmpty()) {
            carVersionDao.deleteInTx(carVersionList);
        }
    }

    /**
     * Returns the first row with this id and serial in query order, with no sort given, or null
     * when none matches or the id is empty; with the id stored in several areas, which row comes
     * back is left to the database.
     */
    public final CarIcon getCarIconBySerialAndPackage(String serialNo, String softPackageId) {
        if (TextUtils.isEmpty(softPackageId)) {
            return null;
        }
        QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
        queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.SerialNo.eq(serialNo));
        List<CarIcon> queryList = queryBuilder.list();
        CarIcon item = null;
        if (queryList != null && queryList.size() > 0) {
            item = queryList.get(0);
        }
        return item;
    }

    /**
     * Like getCarIconBySerialAndPackage but across all serials and areas; ids seeded in more than
     * one area return only one of their rows.
     */
    public final CarIcon getCarIconBySoftPackageId(String softPackageId) {
        if (TextUtils.isEmpty(softPackageId)) {
            return null;
        }
        QueryBuilder<CarIcon> queryBuilder = carIconDao.queryBuilder();
        queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId));
        List<CarIcon> queryList = queryBuilder.list();
        CarIcon item = null;
        if (queryList != null && queryList.size() > 0) {
            item = queryList.get(0);
        }
        return item;
    }

    /**
     * 删除车型
     * @param serialNo
     * @param softPackageId
     */
    public final void removeCar(String serialNo, String softPackageId) {
        // Clears the download state of this serial's downloaded rows for the package, as
        // deleteOrUpdateTheCar does when no version is left, then drops all its version records.
        // Files on storage are not touched, and it runs without dbLock or the instance monitor.
        CLog.debug(TAG, "removeTheCar softPackageId=" + softPackageId + ",serialNo=" + serialNo);
        QueryBuilder<CarIcon> queryChildVehicleBuilder = carIconDao.queryBuilder();
        queryChildVehicleBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId), CarIconDao.Properties.SerialNo
                .eq(serialNo), CarIconDao.Properties.IsDownload.eq(true));
        List<CarIcon> queryChildVehicleList = queryChildVehicleBuilder.list();
        if (queryChildVehicleList != null && queryChildVehicleList.size() > 0) {
            for (CarIcon carIconItem : queryChildVehicleList) {
                carIconItem.setIsDownload(false);
                carIconItem.setMaxversion("");
                carIconItem.setVersionlist("");
                carIconItem.setLanguageList("");
                carIconItem.setVehiclePath("");
                carIconItem.setSerialNo("");
                carIconDao.update(carIconItem);
                CLog.debug(TAG, "update carIcon item =" + carIconItem);
            }
        }
        removeTheCarAllVersion(serialNo, softPackageId);
    }

    /**
     * 根据软件包的路径删除所有的子车
     * @param spDir
     */
    public final void deleteAllChildVehicles(String spDir) {
        // Reads ICON.INI from the package folder, matched by name without regard to case, and
        // deletes every icon row of each child id it lists, across all serials and areas, plus the
        // version records stored under each row's serial. The parent package's rows and the
        // folders on storage stay.
        CLog.debug("dbg", "deleteAllChildVehicle enter,softPath=" + spDir);
        if (!TextUtils.isEmpty(spDir)) {
            File spDirFile = new File(spDir);
            if (spDirFile.exists()) {
                File[] relsFiles = spDirFile.listFiles();
                // Only the top level of the folder is searched; subfolders are not entered.
                for (File relsFile : relsFiles) {
                    if (relsFile.isFile() && relsFile.getName().equalsIgnoreCase("ICON.INI")) {
                        Map<String, Properties> sections = FileUtils.readIni(relsFile
                                .getAbsolutePath());
                        CLog.debug("dbg", "sections=" + sections);
                        for (Map.Entry<String, Properties> sectionEntry : sections.entrySet()) {
                            if (sectionEntry != null) {
                                String vidStr = sectionEntry.getKey();
                                Properties props = sectionEntry.getValue();
                                // The same sections are skipped here as when children are added,
                                // so the MAKE section never deletes a row with that id.
                                if (TextUtils.isEmpty(vidStr) || vidStr.equals("MAKE") || props == null) {
                                    continue;
                                }
                                QueryBuilder<CarIcon> queryChildVehicleBuilder = carIconDao.queryBuilder();
                                queryChildVehicleBuilder.where(CarIconDao.Properties.SoftPackageId.eq(vidStr));
                                List<CarIcon> queryChildVehicleList = queryChildVehicleBuilder.list();
                                CLog.debug("dbg", "deleteAllChildVehicle enter,queryChildList=" + queryChildVehicleList);
                                if (queryChildVehicleList != null && !queryChildVehicleList.isEmpty()) {
                                    for (CarIcon carIconItem : queryChildVehicleList) {
                                        // Each row's versions are removed under that row's own
                                        // serial, so a child recorded under several serials loses
                                        // its records under all of them.
                                        carIconDao.delete(carIconItem);
                                        removeTheCarAllVersion(carIconItem.getSerialNo(), carIconItem.getSoftPackageId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
