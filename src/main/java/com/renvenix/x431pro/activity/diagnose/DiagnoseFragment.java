/*
 * Shows the installed packages of the current devices as swipeable pages of icon grids, grouped by
 * area, and starts a diagnosis when one is tapped. onActivityCreated wires the views, may request
 * an immediate start from its arguments, and asks CarIconManager to refresh, with
 * CarIconDataCallback as the listener. search filters allCarIcons by the typed text, cuts the
 * result into pages with buildPages and hands them to IconPagerAdapter, which makes one grid per
 * page. A tap sends a startDiagnoseWithoutSelectVersion broadcast that the hosting diagnose
 * activity turns into a running package. The handler, searchRunnable and searchScheduled let a
 * search run after the text changes, and popupEnabled keeps the result popup tied to the resumed
 * state.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.adapter.GridAdapter;
import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;
import com.renvenix.x431pro.activity.diagnose.caricon.ItemClickListener;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The traditional diagnosis: the installed software of the current devices as pages of icons per
 * area, a search over them and the VIN buttons. A tap starts the diagnosis of a package; with
 * the package keys as arguments (online programming) that package starts at once.
 */
public class DiagnoseFragment extends BaseFragment {

    /**
     * Written with its full name because the imported CarIconManager is a different class from
     * another package.
     */
    com.renvenix.x431pro.utils.caricon.CarIconManager carIconDb;
    EditText searchEdit;
    /**
     * The icons of each area, keyed by area id; search reads it and never changes it.
     */
    SparseArray<List<CarIcon>> allCarIcons = new SparseArray<List<CarIcon>>();
    /**
     * Keyed by area * 100 + page, as made by buildPages; also used to find the pager position of
     * the last page viewed.
     */
    SparseArray<List<CarIcon>> pagedCarIcons = new SparseArray<List<CarIcon>>();
    final IconPagerAdapter pagerAdapter = new IconPagerAdapter();
    ViewPager viewPager;
    /**
     * Decided once from the device saved under "serialNo".
     */
    boolean isHeavyDuty;
    /** Vehicles of VehicleUtils.VEHICLE_TYPE_SPECIAL use their own device, specialSerialNo. */
    int vehicleType;
    String specialSerialNo;
    /**
     * search clears this flag when it runs.
     */
    boolean searchScheduled;
    /**
     * Bound to the looper of the thread that creates the fragment; search and the popup runnable
     * are posted to it.
     */
    final Handler handler = new Handler();
    final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            search();
        }
    };
    /** The search result popup shows only while the fragment is resumed. */
    boolean popupEnabled;
    /**
     * The text of the last count of results, shown by the posted PopupShowRunnable.
     */
    String popupData;
    View popupAnchor;
    PopupWindow popupWindow;
    private TextView popupText;
    /**
     * One listener handles clicks and long clicks on every page's grid.
     */
    private final ItemClickListener itemListener = new SoftItemListener(this);

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnose, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.main_tab_diagnose);
        radioGroup_head.setVisibility(View.GONE);
        View root = getView();
        searchEdit = (EditText) root.findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new FocusKeyboardHider(this));
        VinScanClickListener vinListener = new VinScanClickListener(this);
        root.findViewById(R.id.vinscan_list).setOnClickListener(vinListener);
        root.findViewById(R.id.img_vinscan_obd).setOnClickListener(vinListener);
        root.findViewById(R.id.img_vinscan_input).setOnClickListener(vinListener);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
        popupText = new TextView(mContext);
        // A plain text view with a toast background serves as the popup's content, anchored under
        // the search box.
        popupText.setBackgroundResource(android.R.drawable.toast_frame);
        popupWindow = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupAnchor = searchEdit;
        carIconDb = com.renvenix.x431pro.utils.caricon.CarIconManager.getInstance(mContext);
        isHeavyDuty = VehicleUtils.isHeavydutySerialNo(
                PreferencesManager.getInstance(mContext).getString("serialNo"), mContext);
        Bundle args = getArguments();
        // The whole arguments bundle becomes the broadcast's extras, so an "areaId" argument also
        // reaches startPackage.
        if (args != null && args.containsKey("softpackageid")) {
            mContext.sendBroadcast(new Intent("startDiagnoseWithoutSelectVersion").putExtras(args));
        }
        CarIconManager icons = CarIconManager.getInstance(mContext);
        // The listener is set before refresh so that the loaded data is delivered to this
        // fragment.
        icons.setCarIconDataListener(new CarIconDataCallback(this));
        LoadingDialog.show(mContext);
        icons.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        popupEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        popupEnabled = false;
        // Hides a result popup left on screen when the fragment leaves the foreground.
        popupWindow.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending search and the data listener are dropped so that neither touches the destroyed
        // views.
        handler.removeCallbacks(searchRunnable);
        CarIconManager.getInstance(mContext).setCarIconDataListener(null);
        LoadingDialog.dismiss(mContext);
    }

    /** Splits each area's list into pages of size icons; a page's key is area * 100 + page. */
    SparseArray<List<CarIcon>> buildPages(int size, SparseArray<List<CarIcon>> icons) {
        SparseArray<List<CarIcon>> pages = new SparseArray<List<CarIcon>>();
        for (int i = 0; i < icons.size(); i++) {
            List<CarIcon> list = icons.valueAt(i);
            for (int page = 0; page * size < list.size(); page++) {
                // Example: with size 12, area 3 holding 30 icons gives keys 300 (icons 0 to 11),
                // 301 (12 to 23) and 302 (24 to 29); an empty list gives no page. SparseArray
                // keeps keys sorted, so each area's pages stay together, in ascending area order.
                // The pages are subList views of the area lists.
                pages.put(icons.keyAt(i) * 100 + page,
                        list.subList(page * size, Math.min(list.size(), (page + 1) * size)));
            }
        }
        return pages;
    }

    /** The pager position of the page the user looked at last, else the first. */
    int getCurrentPage() {
        // indexOfKey returns a negative number when that page no longer exists, which Math.max
        // turns into the first page.
        return Math.max(0, pagedCarIcons.indexOfKey(CarIconManager.getInstance(mContext).currentCategory));
    }

    /** Shows the packages whose name or id holds the search text; all of them for no text. */
    void search() {
        searchScheduled = false;
        // The text watcher can fire after the fragment is detached, when the views and getString
        // can no longer be used.
        if (!isAdded()) {
            return;
        }
        String key = searchEdit.getText().toString().trim().toLowerCase(Locale.ROOT);
        SparseArray<List<CarIcon>> found = allCarIcons;
        if (key.length() > 0) {
            found = new SparseArray<List<CarIcon>>();
            int count = 0;
            for (int i = 0; i < allCarIcons.size(); i++) {
                List<CarIcon> hits = new ArrayList<CarIcon>();
                for (CarIcon icon : allCarIcons.valueAt(i)) {
                    // Name, Chinese name and package id are joined with spaces, so a key such as
                    // "bmw" matches any of the three, and a key that contains a space can match
                    // across two fields.
                    if ((icon.getName() + " " + icon.getZhShowName(mContext) + " " + icon.getSoftPackageId())
                            .toLowerCase(Locale.ROOT).contains(key)) {
                        hits.add(icon);
                    }
                }
                if (!hits.isEmpty()) {
                    found.put(allCarIcons.keyAt(i), hits);
                    count += hits.size();
                }
            }
            // The count is the total of matches over all areas; the popup shows only when there is
            // search text.
            popupData = getString(R.string.diagnose_search_result, count);
            handler.post(new PopupShowRunnable(this));
        }
        pagedCarIcons = buildPages(CarIconManager.getInstance(mContext).getIconSize(), found);
        pagerAdapter.iconPages = pagedCarIcons;
        // A new adapter is set each time, so the pager rebuilds every page and starts again at the
        // first one.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Gives the package's listeners access to the private popup text view.
     */
    static void setPopupText(DiagnoseFragment fragment, String text) {
        fragment.popupText.setText(text);
    }

    /** A tap on a package: its diagnosis starts, or the download tip shows. */
    static void startDiagnose(DiagnoseFragment fragment, AdapterView<?> parent, int position) {
        CarIcon icon = (CarIcon) parent.getItemAtPosition(position);
        // A package that is not downloaded only shows the download tip.
        if (!icon.getIsDownload()) {
            VehicleUtils.showDownloadTip(fragment.getActivity(), icon.getSoftPackageId());
            return;
        }
        // The hosting activity reads only "softpackageid" and "areaId" from this broadcast and
        // picks the version itself.
        Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
        intent.putExtra("versionlist", icon.getVersionlist());
        intent.putExtra("carname", icon.getName());
        intent.putExtra("carname_zh", icon.getZhShowName(fragment.mContext));
        intent.putExtra("softpackageid", icon.getSoftPackageId());
        intent.putExtra("areaId", icon.getAreaId());
        fragment.mContext.sendBroadcast(intent);
    }

    /** One grid of icons per page of iconPages. */
    final class IconPagerAdapter extends PagerAdapter {

        /**
         * Replaced as a whole by search before each new setAdapter, so the adapter needs no change
         * notifications.
         */
        SparseArray<List<CarIcon>> iconPages = new SparseArray<List<CarIcon>>();

        @Override
        public int getCount() {
            return iconPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = (GridView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_grid_diagnose_viewpage, container, false);
            GridAdapter adapter = new GridAdapter(mContext, DiagnoseFragment.this);
            // Pages are addressed by index, and with sorted keys index order is area order and
            // then page order.
            adapter.setData(iconPages.valueAt(position));
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(itemListener);
            grid.setOnItemLongClickListener(itemListener);
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
