/*
 * Lets the user activate a point card for one software package chosen by the caller, passed in as
 * a PayCardItem. Packages whose ID contains one of the reset or EOBD2 markers are treated as the
 * reset bundle and redeemed with purchaseAllSoft (request 257). All others go through
 * purchaseSingleSoft (request 256), with the typed card code as the voucher. When either request
 * returns code 0, reportVoucher posts the activation to the voucher-activation endpoint, and a
 * PointCardCallback bound to this activity handles the upload result. The card code is read from
 * its input field again at report time, not saved from the request.
 */
package com.renvenix.x431pro.openmatics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.core.net.error.RequestException;
import com.renvenix.common.util.info.EnvironmentUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.upgrade.ProductUpgradeService;
import com.renvenix.x431pro.module.upgradedata.ProductUpgradeInfoResult;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.support.android.util.LogHelper;
import com.zf.zfsmartservice.R;

import org.json.JSONObject;

/**
 * 简介：软件升级点卡页面
 * 功能：点卡及 reset 点卡激活
 */
public class ZFPointCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView carIcon;
    private TextView carName, priceText;
    /**
     * snInput is only checked for length; the serial sent in both requests and in the report comes
     * from the "serialNo" preference.
     */
    private ClearEditText snInput, codeInput;

    private PayCardItem softItem;
    private ProductUpgradeService payRequest;
    private String buyOrPurchase;
    private ServiceResetMapper resetMapper;
    /**
     * Request codes shared by doInBackground, onSuccess and onFailure: 256 buys a single package
     * and 257 activates the reset bundle.
     */
    private final int buyRequestCode = 256;
    private final int activateRequestCode = 257;
    private UploadCallback reportCallback;
    private boolean isReset = false;
    /**
     * Set to 0 before each report round in onSuccess.
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_activity_point_card);
        setTitle(getString(R.string.zf_pay_production_upgrade));

        carIcon = findViewById(R.id.zf_pay_car_icon);
        carName = findViewById(R.id.zf_pay_car_name);
        priceText = findViewById(R.id.zf_pay_point_card_price);
        snInput = (ClearEditText) findViewById(R.id.zf_pay_point_card_sn);
        codeInput = (ClearEditText) findViewById(R.id.zf_pay_point_card_code);
        findViewById(R.id.zf_pay_point_card_activate).setOnClickListener(this);

        softItem = (PayCardItem) getIntent().getSerializableExtra("data");
        if (null == softItem) {
            ActivityUtils.popCurrent();
            ActivityUtils.finishCurrent();
        }
        buyOrPurchase = getIntent().getStringExtra("buyOrPurchase");
        if (StringUtils.isEmpty(buyOrPurchase)) {
            buyOrPurchase = "2";
        }

        resetMapper = new ServiceResetMapper();
        String itemName = softItem.getSoftPackageID();
        // The match is on substrings, so an ID such as "X_RESETOIL" selects the reset bundle and
        // forces buyOrPurchase to "1", overriding the intent value.
        if (itemName.contains("RESETOIL") || itemName.contains("RESETBLEED") || itemName.contains("RESETBRAKE") || itemName.contains("RESETSAS") || itemName.contains("EOBD2")) {
            isReset = true;
            buyOrPurchase = "1";
        }

        if (isReset) { // reset 点卡
            carIcon.setImageResource(R.drawable.reset_buy_blue);
            carName.setText("The Bundle");
        } else { // 升级点卡
            // The icon key is the package ID with spaces removed and upper-cased; for example,
            // "Reset Tpms" looks up "RESETTPMS".
            int iconId = resetMapper.getBlueIconResId(softItem.getSoftPackageID().replaceAll(" ", "").toUpperCase());
            carIcon.setImageResource(iconId);

            String descStr = "";
            // IDs that contain RESET but none of the bundle markers take their display name from
            // the mapper. If the mapper returns an empty name, the software name is used instead.
            if (softItem.getSoftPackageID().contains("RESET")) { // reset 升级点卡
                descStr = resetMapper.getResetName(softItem.getSoftPackageID());
            }

            if (StringUtils.isEmpty(descStr)) { // 普通升级点卡
                descStr = softItem.getSoftName();
            }

            // A name of "EOBD" in any letter case is displayed as "EOBD2".
            if (descStr.equalsIgnoreCase("EOBD")) {
                descStr = "EOBD2";
            }

            carName.setText(descStr);
            // A price of 0 leaves the price view with its layout text.
            if (softItem.getPrice() != 0) {
                priceText.setText(String.valueOf(softItem.getPrice()));
            }
        }

        reportCallback = new PointCardCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives no state extra from this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            ActivityUtils.popCurrent();
            ActivityUtils.finishCurrent();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zf_pay_point_card_activate) {
            // The serial input needs at least 12 characters (untrimmed), and the card code must be
            // non-blank after trimming; the loading dialog and request follow only when both
            // checks pass.
            if (snInput.getText().toString().length() < 12) {
                NToast.shortToast(context, getString(R.string.connector_serial_tips));
                return;
            } else if (codeInput.getText().toString().trim().length() == 0) {
                NToast.shortToast(context, R.string.zf_pay_point_card_correct_number);
                return;
            } else {
                LoadingDialog.show(context);
                if (isReset) { // 购买所有服务
                    requestData(activateRequestCode);
                } else { // 购买点卡
                    requestData(buyRequestCode);
                }
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case buyRequestCode: {
                if (payRequest == null) {
                    payRequest = new ProductUpgradeService(context);
                }
                String user_id = EnvironmentUtils.toCode(EnvironmentUtils.current());
                String serialNo = PreferencesManager.getInstance(context).get("serialNo");
                // The card code is sent as typed, untrimmed, although only its trimmed length was
                // checked.
                return payRequest.purchaseSingleSoft(serialNo, codeInput.getText().toString(), buyOrPurchase, softItem.getSoftId(), user_id);
            }
            case activateRequestCode: {
                if (payRequest == null) {
                    payRequest = new ProductUpgradeService(context);
                }
                String serialNo = PreferencesManager.getInstance(context).get("serialNo");
                // This path sends only the serial and the card code, so the buyOrPurchase value
                // set for reset packages is not used here.
                return payRequest.purchaseAllSoft(serialNo, codeInput.getText().toString());
            }
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case buyRequestCode:
            case activateRequestCode: {
                // A null result is only logged.
                if (result != null) {
                    LogHelper.print("onSuccess result=" + result);
                    BaseResponse response = (BaseResponse) result;
                    // Code 0 starts the activation report. The loading dialog opened in onClick
                    // stays up, because reportVoucher does not open another one.
                    if (response != null && response.getCode() == 0) {
                        retryCount = 0;
                        reportVoucher();
                    } else {
                        LoadingDialog.dismiss(context);
                        if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                            NToast.shortToast(context, response.getMessage());
                        } else {
                            NToast.shortToast(context, R.string.zf_pay_point_card_failed);
                        }
                    }
                } else {
                    LogHelper.print("onSuccess result is null");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        switch (requestCode) {
            case activateRequestCode:
            case buyRequestCode: {
                LoadingDialog.dismiss(context);
                if (result != null) {
                    // Failure results are cast to ProductUpgradeInfoResult, unlike the
                    // BaseResponse handled in onSuccess.
                    ProductUpgradeInfoResult response = (ProductUpgradeInfoResult) result;
                    if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                        NToast.shortToast(context, response.getMessage());
                    } else {
                        NToast.shortToast(context, R.string.zf_pay_point_card_failed);
                    }
                } else {
                    NToast.shortToast(context, R.string.zf_pay_point_card_failed);
                }
                break;
            }
            default:
                break;
        }
    }

    private OpenMaticsUploader reporter;

    /**
     * Builds the activation record from preferences, the package ID and the current card-code
     * text, then uploads it with reportCallback. Any exception is only printed.
     */
    final void reportVoucher() {
        try {
            if (reporter == null) {
                reporter = new OpenMaticsUploader(context);
            }
            JSONObject object = new JSONObject();
            object.put("user", PreferencesManager.getInstance(context).get("user_id"));
            object.put("item", softItem.getSoftPackageID());
            object.put("voucher", codeInput.getText().toString());
            object.put("success", true);
            object.put("device", PreferencesManager.getInstance(context).get("serialNo"));
            reporter.uploadToUrl(com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "report/voucher-activation/",
                    object.toString(), reportCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
