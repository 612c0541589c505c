/*
 * Shows the downloaded online-programming software packages for the serial number stored in
 * preferences, as a single-page grid inside a ViewPager, and lets the user open or delete them.
 * initViews builds the pager, grid adapter and package manager once the activity exists.
 * loadPackages queries the package table, filters the rows and pushes the result into the adapter;
 * it runs on each resume, on configuration change and from the delete dialogs once they finish. A
 * tap opens DiagnoseFragment with the package details in a Bundle. A long press shows a tip popup,
 * a MergeDeleteTask or a SingleDeleteTask, depending on the package's merge relationship.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.utils.language.LanguageUtils;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.adapter.GridAdapter;
import com.renvenix.x431pro.activity.diagnose.adapter.ViewPagerAdapter;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.caricon.SnameSorter;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlineProgrammingFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    GridAdapter gridAdapter;
    private GridView gridView;
    /**
     * Replaced as a whole list by each loadPackages call; it is never modified in place.
     */
    List<CarIcon> softPackages;
    String carSerialNo;
    /**
     * Assigned in initViews, which runs before onResume calls loadPackages. MergeDeleteTask and
     * SingleDeleteTask read it directly through their owner reference.
     */
    CarIconManager softPackageManager;
    private Handler handler = new Handler();

    /**
     * initViews runs here because it looks up the ViewPager through getActivity(). Any exception
     * is printed and swallowed, which leaves the view fields unassigned.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
            initViews();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The listener returns true for every event, so the root view consumes any touch that none
        // of its children handle.
        view.setOnTouchListener(new OnlineTouchListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.diagnose_fragment, container, false);
    }

    public void onResume()
    {
        super.onResume();
        // Reloading on every resume keeps the grid in step with changes made while the fragment
        // was not in front.
        loadPackages();
    }

    /** Fills the grid with the online-programming packages of the current serial number. */
    void loadPackages()
    {
        // The serial number is reread from preferences on every load, so a newly stored serial
        // takes effect at the next load.
        carSerialNo = PreferencesManager.getInstance(getActivity()).getString("carSerialNo");
        CarIconManager manager = softPackageManager;
        String serialNo = carSerialNo;
        List<CarIcon> result = new ArrayList<CarIcon>();
        QueryBuilder<CarIcon> builder = manager.carIconDao.queryBuilder();
        String language = VehicleUtils.getLanguageCode();
        // The LIKE pattern matches any language list that contains the code; for example, code CN
        // gives %CN%.
        String languagePattern = "%" + language + "%";
        // Only rows in these five area ids are listed here.
        Object[] areas = {"ASIA", "CHINA", "EUROPE", "USA", "HEAVYDUTY"};
        List<CarIcon> icons;
        // Chinese results are sorted by the Chinese short name and English results by the English
        // one. Any other language also merges in the packages listed for English.
        if (language.equals("CN"))
        {
            builder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(languagePattern),
                    CarIconDao.Properties.SerialNo.eq(serialNo), CarIconDao.Properties.AreaId.in(areas),
                    CarIconDao.Properties.IsOnline.eq(true));
            builder.orderAsc(CarIconDao.Properties.Sname_zh);
            icons = builder.list();
        }
        else if (language.equals("EN"))
        {
            builder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(languagePattern),
                    CarIconDao.Properties.SerialNo.eq(serialNo), CarIconDao.Properties.AreaId.in(areas),
                    CarIconDao.Properties.IsOnline.eq(true));
            builder.orderAsc(CarIconDao.Properties.Sname);
            icons = builder.list();
        }
        else
        {
            builder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like(languagePattern),
                    CarIconDao.Properties.SerialNo.eq(serialNo), CarIconDao.Properties.AreaId.in(areas),
                    CarIconDao.Properties.IsOnline.eq(true));
            builder.orderAsc(CarIconDao.Properties.Sname);
            icons = builder.list();

            // 其他语言时补充英文的车型
            QueryBuilder<CarIcon> englishBuilder = manager.carIconDao.queryBuilder();
            englishBuilder.where(CarIconDao.Properties.IsDownload.eq(true), CarIconDao.Properties.LanguageList.like("%EN%"),
                    CarIconDao.Properties.SerialNo.eq(serialNo), CarIconDao.Properties.AreaId.in(areas),
                    CarIconDao.Properties.IsOnline.eq(true));
            englishBuilder.orderAsc(CarIconDao.Properties.Sname);
            List<CarIcon> englishIcons = englishBuilder.list();
            // If the native-language query found rows, English rows that List.contains does not
            // already find are appended, and the combined list is re-sorted with SnameSorter. If
            // it found nothing, the English list is used as it is.
            if (icons != null && !icons.isEmpty())
            {
                if (englishIcons != null && !englishIcons.isEmpty())
                {
                    for (CarIcon icon : englishIcons)
                    {
                        if (!icons.contains(icon))
                        {
                            icons.add(icon);
                        }
                    }
                    Collections.sort(icons, new SnameSorter(manager));
                }
            }
            else
            {
                icons = englishIcons;
            }
        }
        // 去掉AUTOSEARCH和重复的软件包
        if (icons != null && !icons.isEmpty())
        {
            for (CarIcon icon : icons)
            {
                if (!icon.getSoftPackageId().equalsIgnoreCase("AUTOSEARCH"))
                {
                    boolean exists = false;
                    for (CarIcon added : result)
                    {
                        if (icon.getSoftPackageId().equals(added.getSoftPackageId()))
                        {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists)
                    {
                        result.add(icon);
                    }
                }
            }
        }
        // result starts as an empty list, so a query with no rows gives an empty grid rather than
        // null.
        softPackages = result;
    
        gridAdapter.setData(softPackages);
        // The pager adapter is notified and then set on the ViewPager again, which makes the pager
        // rebuild its single page from the new grid data.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Creates a new page list, pager adapter, grid adapter and listener bindings on every call.
     * tv_title and radioGroup_head come from BaseFragment.
     */
    private void initViews()
    {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.diagnose_online_programming_title);
        radioGroup_head.setVisibility(View.GONE);
        
        // The ViewPager is found in the activity's view hierarchy, not in the view this fragment
        // inflated.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);

        // 将要分页显示的View装入数组中
        LayoutInflater mLi = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        // Only one page is inflated. It is cast to GridView below, so the layout's root must be a
        // GridView.
        pageViews.add(mLi.inflate(R.layout.item_grid_diagnose_viewpage, null));

        // 创建适配器
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        
        
        gridAdapter = new GridAdapter(mContext, this);
        gridView = (GridView) pageViews.get(0);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        
        // Later calls to loadPackages, and both delete dialogs, read the manager from this field.
        softPackageManager = CarIconManager.getInstance(mContext);
    }

    /**
     * In factory mode only the demo and eobd2 packages, matched case-insensitively, may be opened;
     * other packages show the factory restriction warning. Outside factory mode any downloaded
     * package opens. In both modes a package that is not downloaded shows its name followed by the
     * not-downloaded message.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        if (PreferenceKeys.isFactoryMode){
    
            CarIcon item = (CarIcon) adapter.getItemAtPosition(position);
            if (item.getIsDownload())
            {
                if (item.getSoftPackageId().equalsIgnoreCase("demo") || item.getSoftPackageId().equalsIgnoreCase("eobd2"))
                {
                    // Both branches hand DiagnoseFragment the same five keys: versionlist,
                    // carname, carname_zh, softpackageid and areaId.
                    Bundle bundle = new Bundle();
                    bundle.putString("versionlist", item.getVersionlist());
                    bundle.putString("carname", item.getName());
                    bundle.putString("carname_zh", item.getZhShowName(mContext));
                    bundle.putString("softpackageid", item.getSoftPackageId());
                    bundle.putString("areaId", item.getAreaId());
                    DiagnoseFragment fragment = new DiagnoseFragment();
                    fragment.setArguments(bundle);
                    // This path ends the transaction with commit(). The normal path below uses commitAllowingStateLoss().
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier,
                            fragment).commit();
                    
                    tv_title.setVisibility(View.VISIBLE);
                    radioGroup_head.setVisibility(View.GONE);
                }
                else
                {
                    ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
                }
            }
            else
            {
                ToastUtils.showMessage(getActivity(), item.getName() + mContext.getString(R.string.software_not_download));
            }
        }else{
            // This assignment is made only in the non-factory branch, and before the download
            // check, so it takes effect even when the package turns out not to be downloaded.
            DiagnoseConstants.DIAG_INPUT_TYPE = "4";
            CarIcon item = (CarIcon) adapter.getItemAtPosition(position);
            if (item.getIsDownload())
            {
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", item.getVersionlist());
                bundle.putString("carname", item.getName());
                bundle.putString("carname_zh", item.getZhShowName(mContext));
                bundle.putString("softpackageid", item.getSoftPackageId());
                bundle.putString("areaId", item.getAreaId());
                DiagnoseFragment fragment = new DiagnoseFragment();
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier,
                        fragment).commitAllowingStateLoss();
                
                // After the switch to DiagnoseFragment the title stays visible and the header
                // radio group stays hidden.
                tv_title.setVisibility(View.VISIBLE);
                radioGroup_head.setVisibility(View.GONE);
            }
            else
            {
                ToastUtils.showMessage(getActivity(), item.getName() + mContext.getString(R.string.software_not_download));
            }
        }
    
    }

    /**
     * There are three outcomes. A merge child only gets a tip naming its parent. A package with
     * merge children opens MergeDeleteTask. Any other package opens SingleDeleteTask. The method
     * always returns true, marking the long press as handled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
    {
        
        CarIcon softPackage = (CarIcon) adapter.getItemAtPosition(position);
        // 车型为子包不允许删除，需要删除其对应的合并包
        if (VehicleUtils.isMergeChild(softPackage.getSoftPackageId(), softPackage.getVehiclePath()))
        {
            // The parent id is derived from the child's serial number and vehicle path. The
            // parent's record is fetched only to put its name into the tip; nothing is deleted in
            // this branch.
            String parentPKG = VehicleUtils.getMergeParentPackageId(softPackage.getSerialNo(), softPackage.getVehiclePath());
            CarIcon parentVehicle =
                    softPackageManager.getCarIconBySerialAndPackage(softPackage.getSerialNo(), parentPKG);
            String name;
            if (LanguageUtils.getLanguage().equalsIgnoreCase("zh"))
            {
                name = parentVehicle.getZhShowName(mContext);
            }
            else
            {
                name = parentVehicle.getName();
            }
            String msg = String.format(getString(R.string.delete_merge_child_tip), name);
            new ItemClickPopup(mContext).show(mContext.getResources().getString(R.string.dialog_title_default), msg);
        }
        else
        {
            // 如果为组合包，找到删除的源版本
            List<String> childList = VehicleUtils.getMergeChildPackageIds(softPackage.getVehiclePath());
            if (!childList.isEmpty())
            {
                // Child names are joined with 、 and the last one ends with 。; for example,
                // children A, B and C give A、B、C。
                StringBuffer sb = new StringBuffer();
                for (int i=0; i<childList.size(); i++)
                {
                    CarIcon child = softPackageManager.getCarIconBySerialAndPackage(softPackage.getSerialNo(), childList.get(i));
                    String cname;
                    if (LanguageUtils.getLanguage().equalsIgnoreCase("zh"))
                    {
                        cname = child.getZhShowName(mContext);
                    }
                    else
                    {
                        cname = child.getName();
                    }
                    if (i != childList.size()-1)
                    {
                        sb.append(cname).append("、");
                    }
                    else
                    {
                        sb.append(cname).append("。");
                    }
                }
    
                String pName;
                if (LanguageUtils.getLanguage().equalsIgnoreCase("zh"))
                {
                    pName = softPackage.getZhShowName(mContext);
                }
                else
                {
                    pName = softPackage.getName();
                }
                
                String tip1 = String.format(getString(R.string.delete_merge_parent_tip1), pName);
                tip1 = tip1+sb.toString();
                
                String tip2 = String.format(getString(R.string.delete_merge_parent_tip2), pName, pName);
                // The message is tip1 formatted with the parent name, then the joined child names,
                // then tip2 with the parent name filled in twice.
                String msg = tip1+tip2;
                
                // The dialog receives the child package ids rather than their records. On confirm
                // it removes them under the parent's serial number.
                new MergeDeleteTask(this, childList, softPackage).show(mContext, mContext.getResources().getString(R.string.dialog_title_default),
                        msg);
                
            }
            else
            {
                // 直接删除的包
                String name;
                if (LanguageUtils.getLanguage().equalsIgnoreCase("zh"))
                {
                    name = softPackage.getZhShowName(mContext);
                }
                else
                {
                    name = softPackage.getName();
                }
                // SingleDeleteTask deletes this package's files and record on confirm, then
                // reloads the grid.
                new SingleDeleteTask(this, softPackage).show(
                        mContext,
                        mContext.getResources().getString(R.string.dialog_title_default),
                        String.format(getString(R.string.dialog_content_delthissoftfile), name));    
            }
        }
        
        
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Views and adapters are recreated here, so the packages are loaded into them again.
        initViews();
        loadPackages();
    }

    /**
     * When the view goes away, the title and header state are restored and any loading dialog tied
     * to mContext is dismissed.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        tv_title.setVisibility(View.VISIBLE);
        radioGroup_head.setVisibility(View.GONE);
        LoadingDialog.dismiss(mContext);
    }
}
