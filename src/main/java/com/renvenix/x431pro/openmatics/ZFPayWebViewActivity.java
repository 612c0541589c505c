/*
 * Shows a web payment page in a WebView. When the page reports through the JavaScript bridge that
 * payment is complete, the activity redeems the returned voucher for the selected software and
 * then reports the activation. The bridge callback stores the pay state and voucher code, then
 * starts request 256, which doInBackground turns into a purchaseSingleSoft call. When that call
 * returns code 0, onSuccess sets backState to 0 and calls reportVoucher. The upload callback
 * finishes the activity with state 0 on success, or retries the report up to twice before
 * finishing with state 1. The fields voucherCode, backState and retryCount carry data between
 * these asynchronous steps, so the bridge must set voucherCode before request 256 runs.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.core.net.error.RequestException;
import com.renvenix.common.util.info.EnvironmentUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.upgrade.ProductUpgradeService;
import com.renvenix.x431pro.module.upgradedata.ProductUpgradeInfoResult;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.support.android.util.LogHelper;
import com.zf.zfsmartservice.R;

import org.json.JSONObject;

/**
 * Description:点卡支付
 */
public class ZFPayWebViewActivity extends BaseActivity {

    protected WebView webView;
    ProgressBar progressBar;
    private String pageUrl;
    private String pageTitle;
    /**
     * Both values are passed to purchaseSingleSoft; buyOrPurchase falls back to "2" when the
     * intent does not supply it.
     */
    private String softId, buyOrPurchase;
    private ProductUpgradeService payRequest;
    private String softPackageId;
    private String voucherCode;
    private OpenMaticsUploader reporter;
    private UploadCallback reportCallback;
    /**
     * Counts report retries after a successful purchase. onFailed gives up once it reaches 2, so
     * one purchase triggers at most three uploads (0→1, 1→2, then stop).
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("url");
        softPackageId = getIntent().getStringExtra("softPackageID");
        softId = getIntent().getStringExtra("softId");
        buyOrPurchase = getIntent().getStringExtra("buyOrPurchase");
        if (StringUtils.isEmpty(buyOrPurchase)) {
            buyOrPurchase = "2";
        }
        setContentView(R.layout.zf_webview_activity);
        setTitle("");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JavaScriptObject to page scripts as "android", so the payment page can call
        // android.callback(...) with its result string.
        webView.addJavascriptInterface(new JavaScriptObject(), "android");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is disabled and the existing cache is cleared, so the payment page is fetched
        // from the network on every load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugLog.logVerbose("onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                DebugLog.logVerbose("onPageFinished");
                Log.e("pageFinish", "urlConection=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                DebugLog.logVerbose("shouldOverrideUrlLoading");
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at 100; any lower value shows it again and updates it, so
                // each new page load brings it back.
                if (newProgress == 100) {
                    DebugLog.logVerbose("onProgressChanged 100");
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

        });
        // With no URL in the intent, nothing is loaded and the WebView stays blank.
        if (!StringUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }

        reportCallback = new UploadCallback() {

            @Override
            public void onSuccess(String requetCode, UploadResponse response) {
                // Closes the loading dialog that reportVoucher opened before uploading.
                LoadingDialog.dismiss(context);
                DebugLog.logError("resquestCode" + response.toString());
                NToast.shortToast(context, R.string.zf_buy_success);
                Intent intent = new Intent();
                // Result state 0 tells the caller that both the purchase and its activation report
                // succeeded.
                intent.putExtra("state", 0);
                setResult(Activity.RESULT_OK, intent);
                ActivityUtils.popCurrent();
                ActivityUtils.finishCurrent();
            }

            @Override
            public void onFailed(String requetCode, UploadResponse response) {
                DebugLog.logError("resquestCode" + response.toString());
                if (retryCount >= 2) {
                    LoadingDialog.dismiss(context);
                    Intent intent = new Intent();
                    // State 1 means the purchase succeeded but every report attempt failed; the
                    // result code is still RESULT_OK, so the caller has to read the "state" extra
                    // to tell the cases apart.
                    intent.putExtra("state", 1);
                    setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.popCurrent();
                    ActivityUtils.finishCurrent();
                } else {
                    // Each retry goes back through reportVoucher, which shows the loading dialog
                    // again and reuses the same voucherCode.
                    retryCount++;
                    reportVoucher();
                }

            }

            public void onStart() {
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * payState holds the first field of the last bridge message. backState is what a back press
     * returns: -1 until a purchase is accepted, then 0.
     */
    private String payState = "PENDING";
    private int backState = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity with backState instead of going back in the WebView history, so
        // pressing back during a report still returns 0 once the purchase has been accepted.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.logVerbose("onDestroy() mBackState=" + backState);
            Intent intent = new Intent();
            intent.putExtra("state", backState);
            setResult(Activity.RESULT_OK, intent);
            ActivityUtils.popCurrent();
            ActivityUtils.finishCurrent();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a JSON activation record built from stored preferences and the current voucherCode;
     * the upload result goes to reportCallback. Any exception while building or sending is only
     * printed.
     */
    final void reportVoucher() {
        try {
            LoadingDialog.show(context);
            if (reporter == null) {
                reporter = new OpenMaticsUploader(context);
            }
            JSONObject object = new JSONObject();
            object.put("user", PreferencesManager.getInstance(context).get("user_id"));
            object.put("item", softPackageId);
            object.put("voucher", voucherCode);
            object.put("success", true);
            object.put("device", PreferencesManager.getInstance(context).get("serialNo"));
            reporter.uploadToUrl(com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "report/voucher-activation/",
                    object.toString(), reportCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class JavaScriptObject {
        @JavascriptInterface
        public void callback(String data) {
            DebugLog.logError("JavaScriptObject callback() data=" + data);
            if (StringUtils.isEmpty(data)) {
                return;
            }

            // The message is comma-separated: field one is the state and field three is the
            // voucher. For example, "COMPLETE,x,ABC123" sets payState to COMPLETE and voucherCode
            // to ABC123. With fewer than three fields, voucherCode keeps its previous value.
            String arr[] = data.split(",");
            if (arr != null && arr.length > 0) {
                payState = arr[0];
                if (arr.length > 2) {
                    voucherCode = arr[2];
                }
                DebugLog.logError("JavaScriptObject callback() state=" + payState + ",voucher_code=" + voucherCode);
                // Only COMPLETE starts the purchase; any other state is just recorded in payState.
                if (payState.equals("COMPLETE")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.show(context);
                        }
                    });
                    requestData(256, false);
                }
            }
        }
    }


    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 256:
                if (payRequest == null) {
                    payRequest = new ProductUpgradeService(context);
                }
                // The user_id argument is the code of the current environment, not the stored
                // "user_id" preference used in reportVoucher.
                String user_id = EnvironmentUtils.toCode(EnvironmentUtils.current());
                String serialNo = PreferencesManager.getInstance(context).get("serialNo");
                // The object returned here is what onSuccess casts to BaseResponse.
                return payRequest.purchaseSingleSoft(serialNo, voucherCode, buyOrPurchase, softId, user_id);
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case 256:
                // A null result is only logged.
                if (result != null) {
                    LogHelper.print("onSuccess result=" + result);
                    BaseResponse response = (BaseResponse) result;
                    // Code 0 means the server accepted the voucher. backState becomes 0 at once,
                    // so leaving during the report still signals success, and retryCount is reset
                    // so the report gets its full three attempts.
                    if (response != null && response.getCode() == 0) {
                        backState = 0;
                        retryCount = 0;
                        reportVoucher();
                    } else {
                        // On any other code, the server's message is shown when present; otherwise
                        // a generic failure text is shown.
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
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        switch (requestCode) {
            case 256:
                LoadingDialog.dismiss(context);
                if (result != null) {
                    // Failure results are cast to ProductUpgradeInfoResult, a different type from
                    // the BaseResponse handled in onSuccess.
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
    }
}
