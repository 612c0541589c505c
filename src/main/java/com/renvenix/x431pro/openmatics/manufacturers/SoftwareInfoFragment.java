/*
 * Shows the name, version and description of one diagnostic software package and leads on to its
 * download. onActivityCreated picks the package id from the arguments, falling back to "EOBD2",
 * and sets the description text. It then works out the language codes and starts request 8000.
 * That request fetches the base-info list for the device serial, and its success handler finds the
 * matching package and chains request 9000 for the latest version by soft id. The 9000 result
 * fills selectedSoft with a download URL and type and shows its name and version. The confirm
 * handlers hand selectedSoft to DownloadFragment through DataCache.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.framework.common.DataCache;
import com.renvenix.framework.common.KeyConstant;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.CLog;
import com.renvenix.common.utils.language.LangManager;
import com.renvenix.framework.utils.language.LanguageConst;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.module.config.ConfigManager;
import com.renvenix.x431pro.module.software.action.SoftRequester;
import com.renvenix.x431pro.module.software.DiagSoftBaseInfoResponse;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.SoftBaseInfo;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.openmatics.ZFDongleConnectActivity;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载页面
 */

public class SoftwareInfoFragment extends BaseFragment implements View.OnClickListener {

    /** 软件名 */
    private TextView nameView;
    /** 软件版本 */
    private TextView versionView;
    /** 软件名 版本 */
    private TextView nameVersionView;
    /** 软件描述 */
    private TextView describeView;

    /** 软件请求*/
    private SoftRequester softRequest;

    /** 设备序列号 */
    private String serialNo;

    /** 当前软件的基础信息 */
    private SoftBaseInfo softInfo;

    /** 软件类型 */
    private String softPackageId;

    /** 选定的软件 */
    private PayCardItem selectedSoft = null;

    /** resetMapper */
    private ServiceResetMapper resetMapper;

    /** Language code */
    private String langCode;

    /** Language parameter */
    private String langParam;

    /** 标记是否加载过网络数据 */
    private boolean loaded = false;

    /** 默认id */
    private String defaultSoftId = "EOBD2";

    /**
     * Only inflates here, because the views are looked up later through the activity in
     * onActivityCreated, once this view is attached.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zf_software_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, softPackageId stays null and is replaced by the default below.
        Bundle argument = getBundle();
        if (argument != null) {
            softPackageId = argument.getString("softPackageId");
        }
        // A missing or empty package id falls back to "EOBD2".
        if (StringUtils.isEmpty(softPackageId)){
            softPackageId = defaultSoftId;
        }
        // 序列号
        serialNo = PreferencesManager.getInstance(mContext).get("serialNo");

        resetMapper = new ServiceResetMapper();
        nameView = (TextView) getActivity().findViewById(R.id.zf_software_name);
        versionView = (TextView) getActivity().findViewById(R.id.zf_software_version);
        nameVersionView = (TextView) getActivity().findViewById(R.id.zf_software_name_version);
        describeView = (TextView) getActivity().findViewById(R.id.zf_software_describe);

        ((TextView)getActivity().findViewById(R.id.zf_software_title_version)).setText(getString(R.string.tv_carver).toUpperCase());

        // The whole info layout and the confirm button trigger the same action in onClick.
        getActivity().findViewById(R.id.zf_software_info_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.zf_software_info_home).setOnClickListener(this);
        getActivity().findViewById(R.id.zf_software_info_search_bluetooth).setOnClickListener(this);
        getActivity().findViewById(R.id.zf_software_info_confirm).setOnClickListener(this);

        // Matching ignores case, and ids with no fixed string here, including the default "EOBD2",
        // get their description from ServiceResetMapper.
        if (softPackageId.equalsIgnoreCase("RESETOIL")){
            describeView.setText(R.string.zf_software_info_reset_oil);
        }else if (softPackageId.equalsIgnoreCase("RESETBLEED")){
            describeView.setText(R.string.zf_software_info_reset_bleed);
        }else if (softPackageId.equalsIgnoreCase("RESETBRAKE")){
            describeView.setText(R.string.zf_software_info_reset_brake);
        }else if (softPackageId.equalsIgnoreCase("RESETSAS")){
            describeView.setText(R.string.zf_software_info_reset_sas);
        }else if(softPackageId.equalsIgnoreCase("OBD2")||softPackageId.equalsIgnoreCase("OBD")){
            describeView.setText(R.string.zf_software_info_obd);
        }else {
            describeView.setText(resetMapper.getResetTitle(getActivity(), softPackageId));
        }
        // Resetting loaded just before testing it means this branch runs on every
        // onActivityCreated call.
        loaded = false;
        if (!loaded){
            loaded = true;
            // Reuses an existing requester if one was already created.
            if (softRequest == null){
                softRequest = new SoftRequester(mContext);
            }
            // For Chinese, Taiwan and Hong Kong use their own code with the default parameter,
            // while other Chinese regions use ZH_CN for both. Non-Chinese languages use their own
            // code with the default parameter. Request 9000 parses both values with
            // Integer.valueOf, so they must be numeric strings.
            if (LangManager.getLanguage().equalsIgnoreCase("zh")) {
                if (LangManager.getCountry().equalsIgnoreCase("TW")) {
                    langCode = LangManager.getLanguageCode(LanguageConst.ZH_TW);
                    langParam = LangManager.getLanguageCode(LanguageConst.DEFAULT);
                } else if (LangManager.getCountry().equalsIgnoreCase("HK")) {
                    langCode = LangManager.getLanguageCode(LanguageConst.ZH_HK);
                    langParam = LangManager.getLanguageCode(LanguageConst.DEFAULT);
                } else {
                    langCode = LangManager.getLanguageCode(LanguageConst.ZH_CN);
                    langParam = langCode;
                }
            } else {
                langCode = LangManager.getLanguageCode(LangManager.getLanguage());
                langParam = LangManager.getLanguageCode(LanguageConst.DEFAULT);
            }
            // This dialog is dismissed on the failure branches of 8000, at the start of 9000's
            // success handling, or in onFailure.
            LoadingDialog.show(mContext, R.string.string_loading);
            // Request codes 8000 and 9000 are served by doInBackground and onSuccess below.
            request(8000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int requestCode) throws CommException {
        switch (requestCode) {
            case 8000:
                // Fetches the base-info list for this device serial on the "android" platform.
                return softRequest.getDiagSoftBaseInfo(serialNo, "android", langCode);
            case 9000:
                // When no package matched in step 8000, softInfo is null and id stays 0, so null
                // is returned. onSuccess(9000) then only dismisses the dialog and the texts stay
                // empty.
                int id = 0;
                if (softInfo != null){
                    id = softInfo.getSoftId();
                }
                CLog.d("weige", "getDiagSoftLatestInfoBySoftIdForEzDiag softId="+ id);

                if (id == 0){
                    return null;
                }
                // Both language strings are parsed as ints here, so a non-numeric code throws
                // NumberFormatException.
                return softRequest.getDiagSoftLatestInfoBySoftId(serialNo, id, Integer.valueOf(langCode)
                        .intValue(), Integer.valueOf(langParam).intValue(), "android");
            default:
                // Any other request code is handled by the base class.
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 8000:
                if (result != null) {
                    DiagSoftBaseInfoResponse response = (DiagSoftBaseInfoResponse) result;
                    CLog.d("weige", "REQ_SOFTBASEINFO result ="+result.toString());
                    if (isSuccess(response.getCode())) {
                        List<SoftBaseInfo> baseInfos = response.getDiagSoftBaseInfoList();

                        CLog.d("weige", "REQ_SOFTBASEINFO 1result ="+baseInfos.toString());
                        // Takes the first entry whose package id equals softPackageId, ignoring
                        // case, and leaves softInfo unchanged when none match.
                        for (SoftBaseInfo softBaseInfoDTO : baseInfos) {
                            CLog.d("weige", "softPackageId="+softPackageId+" ,softBaseInfoDTO.getSoftPackageId()="+softBaseInfoDTO.getSoftPackageId());
                            if (softPackageId.equalsIgnoreCase(softBaseInfoDTO.getSoftPackageId())) {
                                softInfo = softBaseInfoDTO;
                                break;
                            }
                        }

                        // The dialog is deliberately left open, because the chained request 9000
                        // dismisses it.
                        request(9000);
                    } else {
                        // On a non-success code or a null result, a toast is shown and the dialog
                        // closes without requesting 9000.
                        NToast.shortToast(mContext, R.string.load_data_failed);
                        LoadingDialog.dismiss(mContext);
                    }
                } else {
                    NToast.shortToast(mContext, R.string.load_data_failed);
                    LoadingDialog.dismiss(mContext);
                }
                break;
            case 9000:
                // Dismissed first, so every outcome of 9000 closes the dialog.
                LoadingDialog.dismiss(mContext);
                if (result != null) {
                    X431PadSoftUpdateResponse updateResponse = (X431PadSoftUpdateResponse) result;
                    if (isSuccess(updateResponse.getCode())) {

                        List<PayCardItem> softInfos = updateResponse
                                .getX431PadSoftList();
                        if (softInfos != null) {
                            if (softInfos.size() > 0) {

                                // Only the first returned item is used.
                                selectedSoft = softInfos.get(0);
                                selectedSoft.setUrl(getDownloadUrl());
                                // otherType minus 1 evaluates to 3, the same value as binType.
                                selectedSoft.setType(SoftType.otherType- 1);
                                // Skips view updates when the activity is gone or finishing,
                                // because the views were looked up through it.
                                if (null != getActivity()
                                        && !getActivity().isFinishing()
                                        && null != selectedSoft) {
                                    // The mapper's name is preferred, and the server's soft name
                                    // is the fallback. A name of "EOBD" is then shown as "EOBD2",
                                    // for example.
                                    String softName = resetMapper.getResetName(selectedSoft.getSoftPackageID());
                                    if (StringUtils.isEmpty(softName)) {
                                        softName = selectedSoft.getSoftName();
                                    }
                                    if (!StringUtils.isEmpty(softName) && softName.equalsIgnoreCase("EOBD")){
                                        softName = defaultSoftId;
                                    }
                                    nameView.setText(softName);
                                    // Shows the name, then " | ", the upper-cased version label, a
                                    // space and the version number.
                                    nameVersionView.setText(softName + " | " + getString(R.string.tv_carver).toUpperCase() +" "+ selectedSoft.getVersionNo());
                                    versionView.setText(selectedSoft.getVersionNo());
                                }

                            }
                        }
                    }

                }
                break;
        }
        // The base class sees every success after the local handling above.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Failure closes the dialog whichever request failed.
        super.onFailure(requestCode, errorCode, result);
        LoadingDialog.dismiss(mContext);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.zf_software_info_layout:
            // Stores the list under "downloadList" before adding DownloadFragment, and the list is
            // empty when nothing was selected.
            case R.id.zf_software_info_confirm:
                //确认
                List<PayCardItem> downloadList = new ArrayList<PayCardItem>();
                if(selectedSoft!=null) {
                    downloadList.add(selectedSoft);
                }
                DataCache.getInstance().put("downloadList",
                        downloadList);
                addFragment(DownloadFragment.class.getName());
                break;
            // Returns to the previous screen.
            case R.id.zf_software_info_home:
                //退出
                popBackStack();
                break;
            // Opens the dongle connection screen.
            case R.id.zf_software_info_search_bluetooth:
                //设备
                startActivity(new Intent(mContext, ZFDongleConnectActivity.class));
                break;
        }
    }

    /**
     * 获取下载的url
     */
    private String getDownloadUrl() {
        // Chooses the resumable URL key when "enable_breakpointresume" is true (default false). If
        // the config lookup throws CommException, the stack trace is printed and "" is returned.
        ConfigManager config = ConfigManager.getInstance(mContext);
        String url = "";
        try {
            boolean isSupportResume = PreferencesManager.getInstance(mContext).getBoolean("enable_breakpointresume", false);
            url = isSupportResume ? config
                    .getUrl(KeyConstant.DOWNLOAD_URL_RESUMABLE) :

                    config.getUrl(KeyConstant.DOWNLOAD_URL);
        } catch (CommException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Integer package-type codes from 1 to 4, with VALUES listing them in the order none, public,
     * bin, other.
     */
    final static class SoftType {
        /** 二进制 */
        public static final int binType = 3;
        /** 未知/不可用 */
        public static final int noneType = 1;
        /** 其它类型 */
        public static final int otherType = 4;
        /** 公共类型 */
        public static final int publicType = 2;
        /**
         * Holds the values.
         */
        private static final int[] VALUES =
                new int[] { noneType, publicType, binType,
                        otherType, };

        /** 返回所有类型值的副本 */
        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }

    }
}
