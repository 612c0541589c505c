/*
 * The permission tests drive the request flow by hand: they read the request the activity
 * recorded, feed a denial back through the activity's own result dispatch, and read from the heard
 * buffer which callback methods ran. The orientation and theme test writes preferences before each
 * setupActivity, because every new activity reads them as it starts. The grid test calls the
 * adapter directly, passing a view back in as convertView.
 */
package com.renvenix.x431pro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.browser.adapter.BrowserGridAdapter;
import com.renvenix.x431pro.module.banner.model.BannerInfo;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide, the permission helpers, the orientation and theme bases, the browser grid. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndPermissionTest {

    private android.app.Application app;
    /**
     * Collects callback names in call order, each followed by a space, so a test can compare the
     * whole sequence as one string; JUnit builds a new test object for each test, so it starts
     * empty every time.
     */
    private final StringBuilder heard = new StringBuilder();
    private final PermissionRequestFragment.PermissionCallback callback = new PermissionRequestFragment.PermissionCallback() {
        @Override
        public void onPermissionsDeniedPermanently() {
            heard.append("permanently ");
        }

        @Override
        public void onPermissionsDenied() {
            heard.append("denied ");
        }

        @Override
        public void onSettingsConfirmed() {
            heard.append("confirmed ");
        }
    };

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theGuideGoesOnToTheMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // The guide requests landscape as soon as it is set up.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, guide.getRequestedOrientation());
        // The guide's layout is the first child of the content frame; its child at index 1 is the
        // view that moves on to MainActivity and finishes the guide.
        ViewGroup layout = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Asks for the camera (the location is granted) and answers with a denial. */
    private PermissionRequestFragment deny(boolean rationale) {
        // With the location already granted, the activity asks only for the camera, as the next
        // assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The rationale flag decides which callback the denial reaches: true gives
        // onPermissionsDenied, false gives onPermissionsDeniedPermanently.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
        PermissionRequestFragment screen = Robolectric.setupActivity(PermissionRequestFragment.class);
        screen.requestPermissions(callback, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // the system's answer, as the platform delivers it
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED})));
        // Clears earlier starts so a caller sees only what happens after the denial.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    @Test
    public void aDenialReachesTheCallback() {
        // The first denial, with rationale, appends "denied "; the second, without rationale,
        // appends "permanently ".
        deny(true);
        deny(false);
        assertEquals("denied permanently ", heard.toString());
    }

    @Test
    public void theSettingsDialogOpensTheAppsSettingsAndAsksAgainOnReturn() {
        // deny(false) has already appended "permanently " to heard.
        PermissionRequestFragment screen = deny(false);
        screen.showPermissionDialog("Camera", "Storage");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the app's own details page in the system settings, for a
        // result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // Returning from settings with RESULT_OK makes the screen ask for the permissions again,
        // which shows as the platform's request-permissions intent.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        screen.showPermissionDialog("Camera", "Storage");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The second dialog's negative button is clicked before heard is checked.
        ShadowLooper.idleMainLooper();
        // Across the denial and both dialogs, exactly one "confirmed " follows the "permanently "
        // from the denial.
        assertEquals("permanently confirmed ", heard.toString());
    }

    @Test
    public void theOrientationFollowsTheScreenSettingAndTheThemeItsSetting() {
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        // With is_screen_switch on, the Orientation preference sets the orientation, and
        // theme_type 3 gives the theme asserted at the end.
        prefs.putBoolean("is_screen_switch", true);
        prefs.putInt("theme_type", 3);
        for (Class<? extends Activity> cls : Arrays.asList(BaseScreenActivity.class, OrientationBaseActivity.class, ThemedActivity.class)) {
            // Orientation 1 gives portrait and 2 gives the sensor orientation, checked for each of
            // the three activity classes.
            prefs.putInt("Orientation", 1);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.setupActivity(cls).getRequestedOrientation());
            prefs.putInt("Orientation", 2);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, Robolectric.setupActivity(cls).getRequestedOrientation());
        }
        // The theme id is read through reflection on a freshly set-up ThemedActivity.
        int theme = ReflectionHelpers.callInstanceMethod(Robolectric.setupActivity(ThemedActivity.class), "getThemeResId");
        assertEquals(R.style.LaunchTheme_Dialog_GreenGrassland, theme);
    }

    @Test
    public void browserCellsShowTheirEntryAlsoWhenRecycled() {
        // Two entries with the same icon and different websites, so only the website shows which
        // entry a cell holds.
        ArrayList<BannerInfo> items = new ArrayList<BannerInfo>();
        for (String site : new String[] {"http://one.example", "http://two.example"}) {
            BannerInfo info = new BannerInfo();
            info.setImageResid(R.drawable.zf_icon);
            info.setWebSite(site);
            items.add(info);
        }
        GridView grid = new GridView(app);
        BrowserGridAdapter adapter = new BrowserGridAdapter(app, items);
        // A null convertView makes the adapter build a new cell with its icon set.
        View cell = adapter.getView(0, null, grid);
        assertTrue(((ImageView) cell.findViewById(R.id.img_icon)).getDrawable() != null);
        // Passing the first cell back as convertView makes the adapter reuse it, and the holder in
        // its tag must then carry the second entry's website, so the tag is refreshed on reuse as
        // well as on creation.
        View recycled = adapter.getView(1, cell, grid);
        assertEquals("http://two.example", ((BrowserGridAdapter.ViewHolder) recycled.getTag()).website);
    }
}
