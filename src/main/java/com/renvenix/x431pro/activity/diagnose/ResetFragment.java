/*
 * Shows the reset software packages for the stored serial number in a one-page grid inside a
 * ViewPager, and lets the user start or delete them. The lifecycle and the grid setup follow
 * OnlineProgrammingFragment. loadPackages takes the AREA_RESET icons from CarIconManager instead
 * of building its own query. A tap sends a startDiagnoseWithoutSelectVersion broadcast carrying
 * the package details, where OnlineProgrammingFragment would replace the fragment. Deletions go
 * through ResetMergeDeleteTask and ResetSingleDeleteTask.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.utils.language.LanguageUtils;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.adapter.GridAdapter;
import com.renvenix.x431pro.activity.diagnose.adapter.ViewPagerAdapter;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

public class ResetFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    GridAdapter gridAdapter;
    private GridView gridView;
    /**
     * Replaced as a whole list by each loadPackages call.
     */
    List<CarIcon> softPackages;
    String carSerialNo;
    /**
     * Assigned in initViews and read by loadPackages and the long-press handler.
     * ResetMergeDeleteTask and ResetSingleDeleteTask are also given this fragment.
     */
    CarIconManager softPackageManager;
    private Handler handler = new Handler();

    /**
     * initViews needs getActivity() to find the ViewPager. Any exception is printed and swallowed.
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
        // ResetTouchListener returns true for every event, so the root view consumes any touch
        // that its children leave unhandled.
        view.setOnTouchListener(new ResetTouchListener(this));
        super.onViewCreated(view, savedInstanceState);
    }

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.diagnose_fragment, container, false);
    }

    public void onResume()
    {
        super.onResume();
        // Reloading on each resume picks up changes made while the fragment was away.
        loadPackages();
    }

    /** Fills the grid with the reset packages of the current serial number. */
    void loadPackages()
    {
        // The serial number is read from preferences on every load.
        carSerialNo = PreferencesManager.getInstance(getActivity()).getString("carSerialNo");
        // The list from getCarIconsByArea is shown as returned. No language merge, AUTOSEARCH
        // removal or duplicate filtering happens in this fragment.
        softPackages = softPackageManager.getCarIconsByArea(CarIconManager.AREA_RESET, carSerialNo);

        gridAdapter.setData(softPackages);
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter on the pager again after notifying it makes the single grid page
        // rebuild.
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews()
    {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.diagnose_reset_title);
        radioGroup_head.setVisibility(View.GONE);

        // The ViewPager belongs to the activity's layout, not to the view this fragment inflated.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);

        // 将要分页显示的View装入数组中
        LayoutInflater mLi = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        // A single page is inflated; pageViews.get(0) is cast to GridView, so the layout root must
        // be a GridView.
        pageViews.add(mLi.inflate(R.layout.item_grid_diagnose_viewpage, null));

        // 创建适配器
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);


        gridAdapter = new GridAdapter(mContext, this);
        gridView = (GridView) pageViews.get(0);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        softPackageManager = CarIconManager.getInstance(mContext);
    }

    /**
     * In factory mode only demo and eobd2 may start, and other packages get the factory
     * restriction warning. Outside factory mode any downloaded package starts. This method never
     * sets DIAG_INPUT_TYPE. Packages that are not downloaded show the not-downloaded message.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        if (PreferenceKeys.isFactoryMode)
        {

            CarIcon item = (CarIcon) adapter.getItemAtPosition(position);
            if (item.getIsDownload())
            {
                if (item.getSoftPackageId().equalsIgnoreCase("demo")
                        || item.getSoftPackageId().equalsIgnoreCase("eobd2"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("versionlist", item.getVersionlist());
                    bundle.putString("carname", item.getName());
                    bundle.putString("carname_zh", item.getZhShowName(mContext));
                    bundle.putString("softpackageid", item.getSoftPackageId());
                    bundle.putString("areaId", item.getAreaId());

                    // This method does not start the diagnosis itself. A receiver of the
                    // startDiagnoseWithoutSelectVersion action gets the five keys as intent
                    // extras.
                    Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
                    intent.putExtras(bundle);
                    getActivity().sendBroadcast(intent);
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
        }
        else
        {
            CarIcon item = (CarIcon) adapter.getItemAtPosition(position);
            if (item.getIsDownload())
            {
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", item.getVersionlist());
                bundle.putString("carname", item.getName());
                bundle.putString("carname_zh", item.getZhShowName(mContext));
                bundle.putString("softpackageid", item.getSoftPackageId());
                bundle.putString("areaId", item.getAreaId());

                Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
                intent.putExtras(bundle);
                getActivity().sendBroadcast(intent);
            }
            else
            {
                ToastUtils.showMessage(getActivity(), item.getName() + mContext.getString(R.string.software_not_download));
            }
        }

    }

    /**
     * A merge child only gets a tip naming its parent. A package with children opens
     * ResetMergeDeleteTask, and any other package opens ResetSingleDeleteTask. The method always
     * returns true.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
    {

        CarIcon softPackage = (CarIcon) adapter.getItemAtPosition(position);
        // 车型为子包不允许删除，需要删除其对应的合并包
        if (VehicleUtils.isMergeChild(softPackage.getSoftPackageId(), softPackage.getVehiclePath()))
        {
            // The parent id comes from the child's serial number and vehicle path; the parent
            // record is used only for its display name.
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
                // children X and Y give X、Y。
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < childList.size(); i++)
                {
                    CarIcon child =
                            softPackageManager.getCarIconBySerialAndPackage(softPackage.getSerialNo(), childList.get(i));
                    String cname;
                    if (LanguageUtils.getLanguage().equalsIgnoreCase("zh"))
                    {
                        cname = child.getZhShowName(mContext);
                    }
                    else
                    {
                        cname = child.getName();
                    }
                    if (i != childList.size() - 1)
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
                tip1 = tip1 + sb.toString();

                String tip2 = String.format(getString(R.string.delete_merge_parent_tip2), pName, pName);
                // The message is tip1 with the parent name, then the joined child names, then tip2
                // with the parent name filled in twice.
                String msg = tip1 + tip2;

                // The dialog receives the child ids together with the parent record.
                new ResetMergeDeleteTask(this, childList, softPackage).show(mContext, mContext.getResources().getString(R.string.dialog_title_default),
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
                new ResetSingleDeleteTask(this, softPackage).show(
                        mContext,
                        mContext.getResources().getString(R.string.dialog_title_default),
                        String.format(getString(R.string.dialog_content_delthissoftfile), name));
            }
        }


        return true;
    }

    /**
     * Only initViews runs here, so the new grid adapter gets its data at the next loadPackages
     * call, for example on resume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        initViews();
    }

    /**
     * The title and header state are restored and any loading dialog tied to mContext is
     * dismissed.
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
