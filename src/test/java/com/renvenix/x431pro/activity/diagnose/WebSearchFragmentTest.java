/*
 * Opens a WebSearchFragment over the diagnose activity with a search key of two fault codes and
 * checks the URL its WebView loaded. It then presses Back twice. With history available, the first
 * press only calls goBack on the WebView. With none, the second press removes the search and
 * leaves a DiagnoseFragment in the container.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;

import static com.renvenix.x431pro.activity.diagnose.DevicePackages.diagnose;
import static com.renvenix.x431pro.activity.diagnose.DevicePackages.mainOnTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class WebSearchFragmentTest {

    @Test
    public void theFaultCodeSearchLoadsItsPageAndBackLeavesThePageThenTheSearch() {
        Host.prepare();
        StandInServer.start();
        MainActivity main = mainOnTab("traditional");
        DiagnoseActivity activity = diagnose(main);
        Bundle args = new Bundle();
        // The codes are joined by '&', and the expected URL carries them space-separated in both
        // the query and the fragment part.
        args.putString("searchkey", "P0300&P0301");
        activity.addFragment(WebSearchFragment.class.getName(), args);
        Host.waitFor(() -> true);
        WebSearchFragment search = (WebSearchFragment) activity.getFragmentManager()
                .findFragmentById(R.id.layout_fragment_contanier);
        ShadowWebView web = shadowOf(search.webView);
        assertEquals("http://www.google.com/webhp?hl=en&ie=UTF-8&source=android-browser&q=P0300 P0301"
                + "#hl=en&newwindow=1&q=P0300 P0301&safe=strict", web.getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow's back history is set by hand so that each press takes a different branch of
        // the activity's key handling.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Exactly one goBack call is expected, so the first press must not also pop the fragment.
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Host.waitFor(() -> true);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof DiagnoseFragment);
    }
}
