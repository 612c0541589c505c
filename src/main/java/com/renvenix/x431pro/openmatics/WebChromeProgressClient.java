/*
 * Drives the web screen's progress bar from page-load progress, and logs JavaScript alerts before
 * letting the default alert handling run.
 */
package com.renvenix.x431pro.openmatics;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvenix.x431pro.openmatics.utils.DebugLog;

final class WebChromeProgressClient extends WebChromeClient {

    final ZFWebViewActivity activity;

    WebChromeProgressClient(ZFWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // At 100 the bar is hidden, but only if it is currently shown. Any lower value, such as
        // 40, shows the bar and sets it to 40, so a new load brings it back.
        if (progress == 100) {
            if (activity.progressBar.isShown())
                activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DebugLog.logError("onJsAlert message=" + message + " ,url=" + url);
        // Returning the default keeps normal alert behaviour; this method only adds the log line.
        return super.onJsAlert(view, url, message, result);
    }
}
