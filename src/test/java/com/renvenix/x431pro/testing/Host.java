package com.renvenix.x431pro.testing;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric (BUILD.md): what lets MainActivity start its tab activities,
 * shared by the tests and the start. The two shadows are named in robolectric.properties.
 */
public final class Host {

    private Host() {
    }

    /** Singletons of the app that keep the previous test's application; a test starts without them. */
    private static final String[] SINGLETONS = {
            "com.renvenix.x431pro.utils.db.manager.DaoManager",
            "com.renvenix.x431pro.utils.caricon.CarIconManager",
            "com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager",
            "com.renvenix.x431pro.module.history.upload.HistoryUploadDb",
            "com.renvenix.x431pro.module.history.upload.HistoryManager",
            "com.renvenix.x431pro.module.config.ConfigManager",
            "com.renvenix.x431pro.openmatics.cache.UploadCache",
            "com.renvenix.x431pro.openmatics.data.UploadModel",
            "com.renvenix.x431pro.activity.tools.ToolsManager",
    };

    /**
     * Once before a test's first activity: ActivityThread needs its system context before an
     * ActivityGroup launches a child; the app's singletons and process-wide flags start afresh.
     */
    public static void prepare() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        // The device's home screen, which the splash looks up.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher3";
        home.activityInfo.name = "com.android.launcher3.Launcher";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        for (String name : SINGLETONS) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(name), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(LoadDialog.class, "dialog", null);
        PreferenceKeys.isFactoryMode = false;
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A new device: the stand-in server runs, the test is prepared, and a serial no other test
     * uses (prefix and eight digits of the clock) is the stored "serialNo". Returns the serial.
     */
    public static String newDevice(String prefix) {
        server.StandInServer.start();
        prepare();
        String serial = String.format(prefix + "%08d", System.nanoTime() % 100000000L);
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", serial);
        return serial;
    }

    /**
     * The texts of the shown TextViews under view, depth first; an empty EditText gives its hint,
     * empty texts are left out.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText) {
                text = textView.getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The serial buys a package (softId, softPackageID) with a voucher the test registers; expiry "" = no end. */
    public static void buy(String serial, String softId, String pkg, String expiry) {
        String code = "voucher-" + serial + "-" + pkg;
        server.StandInServer.get().billing().registerVoucher(code, pkg, expiry);
        if (new com.renvenix.x431pro.module.upgrade.ProductUpgradeService(RuntimeEnvironment.getApplication())
                .purchaseSingleSoft(serial, code, "2", softId, "1").getCode() != 0) {
            throw new IllegalStateException("purchase refused: " + pkg);
        }
    }

    /** The serial's icon table holds package pkg as downloaded in the version; returns the inserted row. */
    public static CarIcon downloaded(String serial, String pkg, String version) {
        CarIcon icon = new CarIcon();
        icon.setSerialNo(serial);
        icon.setSoftPackageId(pkg);
        icon.setIsDownload(true);
        icon.setMaxversion(version);
        CarIconManager.getInstance(RuntimeEnvironment.getApplication()).carIconDao.insert(icon);
        return icon;
    }

    /** The package version's folder of the serial holds its licence, as a licensed device's does. */
    public static void licensed(String serial, String pkg, String version) throws IOException {
        File dir = new File(PathUtils.getSerialPath(serial), pkg + File.separator + version);
        dir.mkdirs();
        Files.write(new File(dir, "LICENSE.DAT").toPath(), new byte[] {1});
    }

    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SandboxPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "com.android.sdksandbox";
        }
    }

    @Implements(Activity.class)
    public static class ParentActivity extends ShadowActivity {
        @RealObject
        Activity real;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(real, "mParent");
        }
    }
}
