package com.renvenix.x431pro.activity.diagnose.caricon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.List;

/**
 * Loads the icons of the diagnose grid: the installed software of the current devices, one list
 * per area (the category), in the order of AREAS. refresh() loads on a worker thread and hands
 * the lists to the listener on the main thread.
 */
public class CarIconManager {

    /** Grid categories: the key of each list is its index here. */
    private static final String[] AREAS = {
            com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_ASIA,
            com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_CHINA,
            com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_EUROPE,
            com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_USA,
            com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_HEAVYDUTY};

    /** Icons on one page of the grid. */
    private static final int ICONS_PER_PAGE = 12;

    /** Receives the loaded lists, keyed by category. */
    public interface CarIconDataListener {
        void onIconsLoaded(SparseArray<List<CarIcon>> icons);
    }

    private static CarIconManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CarIconDataListener listener;

    /** The category of the page the user looks at. */
    public int currentCategory;

    private CarIconManager(Context context) {
        this.context = context;
    }

    public static synchronized CarIconManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new CarIconManager(app != null ? app : context);
        }
        return instance;
    }

    /** The listener that refresh() reports to; null stops the reports. */
    public void setCarIconDataListener(CarIconDataListener listener) {
        this.listener = listener;
    }

    public int getIconSize() {
        return ICONS_PER_PAGE;
    }

    /** Reloads the installed icons and reports them to the listener. */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SparseArray<List<CarIcon>> icons = load();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CarIconDataListener target = listener;
                        if (target != null) {
                            target.onIconsLoaded(icons);
                        }
                    }
                });
            }
        }, "CarIconLoader").start();
    }

    /**
     * Car areas come from the car serial ("carSerialNo", else "serialNo"), HEAVYDUTY from the
     * heavy-duty serial ("heavydutySerialNo", else "serialNo"). Empty areas are left out.
     */
    private SparseArray<List<CarIcon>> load() {
        PreferencesManager prefs = PreferencesManager.getInstance(context);
        String serialNo = prefs.getString("serialNo");
        String carSerialNo = prefs.getString("carSerialNo", "");
        String heavySerialNo = prefs.getString("heavydutySerialNo", "");
        com.renvenix.x431pro.utils.caricon.CarIconManager db =
                com.renvenix.x431pro.utils.caricon.CarIconManager.getInstance(context);
        SparseArray<List<CarIcon>> icons = new SparseArray<List<CarIcon>>();
        for (int i = 0; i < AREAS.length; i++) {
            boolean heavy = com.renvenix.x431pro.utils.caricon.CarIconManager.AREA_HEAVYDUTY.equals(AREAS[i]);
            String serial = heavy ? heavySerialNo : carSerialNo;
            if (serial.length() == 0) {
                serial = serialNo;
            }
            List<CarIcon> list = db.getCarIconsByArea(AREAS[i], serial);
            if (list != null && !list.isEmpty()) {
                icons.put(i, list);
            }
        }
        return icons;
    }
}
