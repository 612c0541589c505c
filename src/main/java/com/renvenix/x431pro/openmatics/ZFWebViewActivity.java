/*
 * Opens the URL from the Intent extra url in a WebView with JavaScript, zoom and a wide viewport,
 * bypassing the cache, and attaches WebPageClient and WebChromeProgressClient. A JsBridge instance
 * is exposed to page scripts as appJavaScriptObject. onDestroy destroys the WebView.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

public class ZFWebViewActivity extends BaseActivity {

	private String title;
	private String url;
	protected WebView webView;
	JsBridge jsBridge;

	ProgressBar progressBar;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.zf_webview_activity);
		// The title bar is left blank even though the title extra is read.
		setTitleText("");
		progressBar = findViewById(R.id.progressBar);
		webView = findViewById(R.id.webview);

		jsBridge = new JsBridge(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts see this object under the name appJavaScriptObject.
		webView.addJavascriptInterface(jsBridge, "appJavaScriptObject");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// LOAD_NO_CACHE together with clearCache(true) makes each load fetch from the network
		// instead of stored copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
 		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeProgressClient(this));
		// A missing or empty url leaves the WebView blank.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	public final class JsBridge {
		Context context;

		public JsBridge(Context context) {
			this.context = context;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the WebView after super.onDestroy releases its resources when the activity
		// goes away.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
				ActivityUtils.getInstance();
				ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
