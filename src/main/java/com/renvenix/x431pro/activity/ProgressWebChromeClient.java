/*
 * Forwards each WebView progress change, from 0 to 100, as message 2 to the fragment's
 * ProgressHandler instead of touching the progress bar here.
 */
package com.renvenix.x431pro.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient{
    final BaseWebFragment fragment;
    
    ProgressWebChromeClient(BaseWebFragment fragment){
        this.fragment = fragment;
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The int is boxed to an Integer, which ProgressHandler casts back.
        this.fragment.handler.obtainMessage(2,newProgress).sendToTarget();
    }

}
