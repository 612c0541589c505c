/*
 * Page client for the web screen that keeps every link inside the same WebView; the started and
 * finished callbacks only call the defaults.
 */
package com.renvenix.x431pro.openmatics;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final ZFWebViewActivity  activity;

    WebPageClient(ZFWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true takes over navigation instead of handing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }
}
