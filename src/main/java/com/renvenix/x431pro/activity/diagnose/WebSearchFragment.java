/*
 * Web page for looking up a fault code online. onAttach takes the host as the diagnose callback
 * and reads the search key from the arguments. onActivityCreated registers with the host and turns
 * screen locking off, and onDestroyView turns it back on. setupWebView loads a search home page
 * for an empty key, or else a results link built from the key, the language and the region.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.activity.diagnose.listener.DiagnoseCallback;
import com.renvenix.x431pro.activity.diagnose.listener.DiagnoseListener;
import com.renvenix.x431pro.utils.ScreenLockUtils;
import com.zf.zfsmartservice.R;

/**
 * 故障码网上搜索
 */
@SuppressLint("HandlerLeak")
public final class WebSearchFragment extends
		com.renvenix.x431pro.activity.BaseWebFragment implements
		DiagnoseListener {

	private DiagnoseCallback callback = null;
	/**
	 * Stays empty without arguments; a missing searchkey entry makes it null, which setupWebView
	 * treats as empty.
	 */
	private String searchKey = "";
	/** Google搜索初始化页面 hl-语言 */
	private final String googleUrl = "http://www.google.com";
	private final String googleHkUrl = "http://www.google.com.hk";
	private final String baiduUrl = "http://www.baidu.com";
	private final String baiduSearchUrl = "http://www.baidu.com/s?wd=%s";

	/**
	 * The placeholders are, in order, language, key, language and key; the part after # repeats
	 * the query.
	 */
	private final String googleSearchUrl = "http://www.google.com/webhp?hl=%s&ie=UTF-8&source=android-browser&q=%s#hl=%s&newwindow=1&q=%s&safe=strict";
	/**
	 * This link has only two placeholders, both for the key, and the language is fixed to zh-HK.
	 */
	private final String googleHkSearchUrl = "http://www.google.com.hk/webhp?hl=zh-HK&ie=UTF-8&source=android-browser&q=%s#hl=zh-HK&newwindow=1&q=%s&safe=strict";

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a DiagnoseCallback fails here, at attach time, with a
			// ClassCastException that names the host.
			callback = (DiagnoseCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement " + "FragmentCallback.OnMenuOnClickListener");
		}
		Bundle data = getArguments();
		if (null != data) {
			searchKey = data.getString("searchkey");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		callback.registerFragment(this);
		// 主页按钮
		setTitle(R.string.faultcode_search_key);
		btnHomePage.setVisibility(View.INVISIBLE);
		//搜索的时候，需要取消锁屏功能
		ScreenLockUtils.setScreenLock(mContext,false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		//恢复锁屏设置
		ScreenLockUtils.setScreenLock(mContext,true);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web view's history. Only when there is no history does the
		// fragment leave, and then only on key down.
		CLog.debug("dev", "WebSearchFragment.onKeyDown enter.");
		// 单击返回按钮回到上一个页面或者打开网址
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			getActivity().getFragmentManager().popBackStack();
			return true;
		}
		return false;

	}

	@Override
	public final void onSearchDone() {
	}

	@Override
	public final void setupWebView(WebView webView) {
		String country = PreferencesManager.getInstance(getActivity()).getString(
				"current_country", LocaleUtils.getCountry());
		// With no key there is nothing to search, so TW and HK load the Hong Kong home page and
		// all other countries load the default one.
		if (TextUtils.isEmpty(searchKey)) {
			if (country.equalsIgnoreCase("TW")||country.equalsIgnoreCase("HK"))
				webView.loadUrl(googleHkUrl);
			else
				webView.loadUrl(googleUrl);
			return;
		} else {
			// 防止关键字串带&符号，导致搜索失败
			if (searchKey != null) {
				// The key goes into the query string unencoded, so an & would start a new
				// parameter; P0300&P0301 becomes P0300 P0301.
				searchKey = searchKey.replace('&', ' ');
			}
		}
		String language = LocaleUtils.getLanguage();
		String link;
		if (country.equalsIgnoreCase("TW")||country.equalsIgnoreCase("HK")) {
			link = String.format(googleHkSearchUrl, searchKey, searchKey);
		} else {
			link = String.format(googleSearchUrl, language, searchKey,
					language, searchKey);
		}
		webView.loadUrl(link);
	}
}
