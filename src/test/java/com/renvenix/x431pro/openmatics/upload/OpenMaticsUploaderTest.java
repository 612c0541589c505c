package com.renvenix.x431pro.openmatics.upload;

import android.content.Context;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.cache.UploadCache;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;
import com.renvenix.x431pro.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StandInServer;
import server.Uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reports to the platform: token first, then the endpoint or URL post; failures reach the caller and the cache. */
@RunWith(RobolectricTestRunner.class)
public class OpenMaticsUploaderTest {

    private Context app;
    private OpenMaticsUploader uploader;
    /**
     * null until a callback arrives, then "success" or "failed"; without the reset between calls,
     * waitFor would return at once on the previous result.
     */
    private String outcome;
    private UploadResponse response;
    private final UploadCallback callback = new UploadCallback() {
        @Override
        public void onSuccess(String what, UploadResponse r) {
            response = r;
            outcome = "success";
        }

        @Override
        public void onFailed(String what, UploadResponse r) {
            response = r;
            outcome = "failed";
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        // Clears the UploadCache singleton among others, so getInstance below builds a new one for
        // this test's application.
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        uploader = new OpenMaticsUploader(app);
    }

    /**
     * The server keeps every upload by path across tests, so the last one is taken and tests make
     * bodies unique with nanoTime; null when none arrived.
     */
    private static Uploads.Upload received(String path) {
        List<Uploads.Upload> got = StandInServer.get().uploads().received(path);
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    private String cache() {
        UploadCache cache = UploadCache.getInstance(app);
        // The whole stored string, entries joined by the cache's separator; "" when nothing is
        // cached.
        return cache.prefs.getString(cache.saveKey, "");
    }

    @Test
    public void anEndpointUploadCarriesTheTokenAndAUrlUploadGoesToItsAddress() throws Exception {
        String json = "{\"make\":\"endpoint-" + System.nanoTime() + "\"}";
        uploader.uploadToServer(json, "usage/sas_reset", callback);
        Host.waitFor(() -> outcome != null);
        assertEquals("success", outcome);
        assertEquals(201, response.getCode());
        Uploads.Upload got = received("/usage/sas_reset");
        assertEquals(json, got.body);
        // 36 characters of hex digits and hyphens, the length of a UUID in text form (8-4-4-4-12).
        assertTrue(got.authorization.matches("Bearer [-0-9a-f]{36}"));

        outcome = null;
        uploader.uploadToUrl(ServerConfig.baseUrl + "report/user-capabilities/", json, callback);
        Host.waitFor(() -> outcome != null);
        assertEquals("success", outcome);
        // The URL form sends no token, and the server records the missing header as "".
        assertEquals("", received("/report/user-capabilities/").authorization);
        // Both posts succeeded, so neither was cached.
        assertEquals("", cache());
    }

    @Test
    public void aRefusedPostReachesTheFailurePathAndIsCached() throws Exception {
        uploader.uploadToServer("not json", "usage/oil_reset", callback);
        Host.waitFor(() -> outcome != null);
        assertEquals("failed", outcome);
        assertEquals(400, response.getCode());
        // A cached entry is the endpoint path, ';', then the body exactly as given.
        assertTrue(cache().startsWith("usage/oil_reset;not json"));

        outcome = null;
        uploader.uploadToUrl(ServerConfig.baseUrl + "missing/report", "{}", callback);
        Host.waitFor(() -> outcome != null);
        assertEquals("failed", outcome);
        // An unknown path under the base URL gets 404 through the same failure path.
        assertEquals(404, response.getCode());
    }

    @Test
    public void refusedCredentialsFailTheTokenAndTheCacheKeepsWholeEntries() throws Exception {
        String json = "{\"make\":\"twin-" + System.nanoTime() + "\"}";
        String separator = UploadCache.getInstance(app).separator;
        // A whole cached entry ends with the separator; this one names the full URL rather than
        // the endpoint path.
        String atUrl = ServerConfig.baseUrl + "usage/sas_reset;" + json + separator;
        UploadCache.getInstance(app).add(ServerConfig.baseUrl + "usage/sas_reset;" + json);
        // Succeeds with the same body as the URL entry above, and the cache still holds that entry
        // unchanged afterwards.
        uploader.uploadToServer(json, "usage/sas_reset", callback);
        Host.waitFor(() -> outcome != null);
        assertEquals(atUrl, cache());

        outcome = null;
        // An empty client id makes the token request fail before anything is posted; the test
        // expects the code 257 in the response.
        ServerConfig.clientId = "";
        uploader.uploadToServer(json, "usage/sas_reset", callback);
        Host.waitFor(() -> outcome != null);
        assertEquals(257, response.getCode());
        // The failed post is appended as its own whole entry after the existing one; no entry is
        // merged or cut.
        assertEquals(atUrl + "usage/sas_reset;" + json + separator, cache());
    }

    @Test
    @Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
    public void theHomePageRetriesACachedUrlUploadAtItsOwnAddress() {
        String url = ServerConfig.baseUrl + "report/voucher-activation/";
        String json = "{\"voucher\":\"cached-" + System.nanoTime() + "\"}";
        // A URL-form entry: full address, ';', then the body.
        UploadCache.getInstance(app).add(url + ";" + json);
        // Starting MainActivity is what triggers the retry of cached entries.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> received("/report/voucher-activation/") != null
                && json.equals(received("/report/voucher-activation/").body));
        assertEquals("", received("/report/voucher-activation/").authorization);
        // Once the retry is received, its entry is gone from the cache.
        assertFalse(cache().contains(json));
    }
}
