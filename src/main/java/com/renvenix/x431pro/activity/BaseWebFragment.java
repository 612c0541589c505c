/*
 * Abstract fragment that hosts a WebView with a progress bar. onActivityCreated finds both views
 * in the activity, attaches PageLoadWebViewClient and ProgressWebChromeClient, sets zoom, wide
 * viewport and JavaScript, then hands the WebView to the subclass. Page start and finish post
 * messages 0 and 1, and progress changes post message 2, to a ProgressHandler that updates the
 * bar. The static hooks are empty, so page events do nothing beyond the progress display.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zf.zfsmartservice.R;

@SuppressLint("HandlerLeak")
public abstract class BaseWebFragment extends BaseFragment {
	public WebView webView;
	ProgressBar progressBar = null;
	private WebSettings webSettings;

	private PageLoadWebViewClient webViewClient;
	/**
	 * Created with the fragment, so it is bound to the looper of the constructing thread; the web
	 * callbacks post to it rather than touching the progress bar themselves.
	 */
	final Handler handler = new ProgressHandler(this);

	public abstract void setupWebView(WebView webView);

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_websearch, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.webViewClient = new PageLoadWebViewClient();
		this.webView = (WebView) this.getActivity().findViewById(R.id.webview);
		this.progressBar = (ProgressBar) this.getActivity().findViewById(R.id.webview_progressbar);
		// WebChromeClient reports progress from 0 to 100, and ProgressHandler passes that value
		// straight to setProgress.
		this.progressBar.setMax(100);
		webView.setWebViewClient(this.webViewClient);
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		this.webSettings = webView.getSettings();
		this.webSettings.setSupportZoom(true);
		this.webSettings.setUseWideViewPort(true);
		this.webSettings.setLoadWithOverviewMode(true);
		this.webSettings.setBuiltInZoomControls(true);
		this.webSettings.setJavaScriptEnabled(true);
		// Called last, so a subclass can override any setting or client set above.
		setupWebView(webView);
	}

	public static void onPageStartHook() {
	}

	/**
	 * Returns its argument unchanged, so URL loading keeps WebViewClient's default decision.
	 */
	public static boolean passThroughResult(boolean result) {
		return result;
	}

	public static void onPageFinishHook() {
	}

	public static void onLoadResourceHook() {
	}

	final class PageLoadWebViewClient extends WebViewClient {

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = super.shouldOverrideUrlLoading(view, url);
			return passThroughResult(result);
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Message 0 shows the progress bar; onPageFinished sends 1 to hide it again.
			handler.obtainMessage(0).sendToTarget();
			onPageStartHook();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			handler.obtainMessage(1).sendToTarget();
			onPageFinishHook();
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			onLoadResourceHook();
		}
	}
}
