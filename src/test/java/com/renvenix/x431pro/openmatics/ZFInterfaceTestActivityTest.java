/*
 * Exercises the developer screen's buttons against the server that StandInServer starts, and reads
 * back what reached it through the server's Uploads record. Each test seeds any preferences the
 * buttons need and only then builds a fresh screen with open(). Uploads are filtered by a user id
 * found in their body, so requests that other tests sent to the same path do not change the
 * counts. Other tests check the token fetch, the first location fix the screen receives, and
 * unbinding the email of an account logged in through LoginHelper.
 */
package com.renvenix.x431pro.openmatics;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginHelper;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandInServer;
import server.Uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer screen that tries each upload, the token, the location and the unbind call. */
@RunWith(RobolectricTestRunner.class)
public class ZFInterfaceTestActivityTest {

    private Context app;
    private PreferencesManager prefs;
    private Uploads uploads;

    @Before
    public void setUp() {
        // The server is started before the app is prepared, and its uploads record is kept so that
        // received can read it.
        uploads = StandInServer.start().uploads();
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
    }

    private ZFInterfaceTestActivity open() {
        return Robolectric.buildActivity(ZFInterfaceTestActivity.class,
                new Intent(app, ZFInterfaceTestActivity.class)).setup().get();
    }

    /** The uploads at path whose body names who. */
    private List<Uploads.Upload> received(String path, String who) {
        List<Uploads.Upload> list = uploads.received(path);
        // Keeps only bodies that contain who. With who set to "it-user-7", a body that names
        // another user is dropped.
        list.removeIf(u -> !u.body.contains(who));
        return list;
    }

    @Test
    public void eachButtonPostsItsSampleToItsAddress() {
        // The user id that the uploads are filtered by, and the serial that the report bodies must
        // carry.
        prefs.putString("user_id", "it-user-7");
        prefs.putString("login_username", "it-user-7");
        prefs.putString("serialNo", "985690000707");
        ZFInterfaceTestActivity screen = open();
        int[] buttons = {R.id.zf_interface_test_userInfo, R.id.zf_interface_test_reset_angle, R.id.zf_interface_test_bleed_reset,
                R.id.zf_interface_test_reset_bms, R.id.zf_interface_test_reset_brake, R.id.zf_interface_test_reset_dpf,
                R.id.zf_interface_test_reset_oil, R.id.zf_interface_submit_pay_state, R.id.zf_interface_submit_all_state};
        // All nine buttons are clicked before any waiting, so their uploads may arrive in any
        // order; each path is then checked on its own.
        for (int id : buttons) {
            screen.findViewById(id).performClick();
        }
        String[] usage = {"registration-info", "sas_reset", "bleed_reset", "bms_reset", "brake_reset", "dpf_reset", "oil_reset"};
        for (String action : usage) {
            // Each usage path must hold exactly one upload for this user, and that upload must
            // carry a Bearer authorization header.
            Host.waitFor(() -> received("/usage/" + action, "it-user-7").size() == 1);
            assertTrue(received("/usage/" + action, "it-user-7").get(0).authorization.startsWith("Bearer "));
        }
        // Both report uploads are awaited together. The capabilities body must hold the serial as
        // a JSON field, while the voucher body need only contain it.
        Host.waitFor(() -> received("/report/voucher-activation/", "it-user-7").size() == 1
                && received("/report/user-capabilities/", "it-user-7").size() == 1);
        assertTrue(received("/report/voucher-activation/", "it-user-7").get(0).body.contains("985690000707"));
        assertTrue(received("/report/user-capabilities/", "it-user-7").get(0).body.contains("\"serial-no\":\"985690000707\""));
        // Back on this screen must start MainActivity and finish the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTokenButtonFetchesAFreshToken() {
        ZFInterfaceTestActivity screen = open();
        // The token is blanked first, so the wait below can only pass once the button has stored a
        // token of its own.
        ServerConfig.accessToken = "";
        screen.findViewById(R.id.zf_interface_test_token).performClick();
        Host.waitFor(() -> ServerConfig.accessToken.length() > 0);
        assertEquals("Bearer", ServerConfig.tokenType);
    }

    @Test
    public void theLocationIsFoundAndLookedUp() {
        // The permission is granted and a fix simulated before the screen is built, so the fix
        // already exists when the screen asks for a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137);
        fix.setLongitude(11.575);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ZFInterfaceTestActivity screen = open();
        // The screen's location field is read directly. The 1e-9 tolerance requires the simulated
        // coordinates to come back unchanged.
        Host.waitFor(() -> screen.location != null);
        assertEquals(48.137, screen.location.getLatitude(), 1e-9);
        assertEquals(11.575, screen.location.getLongitude(), 1e-9);
    }

    @Test
    public void unbindEmailDropsTheAccountsEmail() {
        String serial = "985990000118";
        // A fresh account with an email is registered on the server, and the login must store its
        // user id before the screen opens.
        String userId = StandInServer.get().users().registerAccount("it-unbind", "secret77", "it-unbind@mail.example", serial);
        new LoginHelper(app).login("it-unbind", "secret77");
        Host.waitFor(() -> userId.equals(prefs.get("user_id")));
        ZFInterfaceTestActivity screen = open();
        screen.findViewById(R.id.unbind_email).performClick();
        // Passes only once the server reports an empty email for the account registered under this
        // serial.
        Host.waitFor(() -> "".equals(new UserApi(app).getUserInfo("en", serial).getData().getEmail()));
    }
}
