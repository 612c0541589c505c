/*
 * Walks one chain of screens: it starts the first launcher activity of this package, pumps the
 * main looper, reports the screen, then waits up to QUIET_MILLIS for an explicit intent the
 * activity starts and builds that activity next. Intents without a component are popped and
 * skipped, and each screen keeps only the first explicit intent it starts. Activities are never
 * finished, so earlier ones stay alive while the walk goes on. screen numbers the output in order.
 */
package com.renvenix.x431pro.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in its host, Robolectric, from the manifest's launcher
 * activity, follows each activity it starts, and for each screen prints the activity's name and
 * visible texts and saves target/screens/NN-Name.png. Not part of the test run (its name doesn't
 * end in Test); run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final long QUIET_MILLIS = 4000;
    /**
     * Incremented before use, so the first screen is 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // Server and host state must be ready before the first activity, since the splash looks up
        // the home screen that prepare registers.
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // setPackage limits the query to this app; found.get(0) throws if the manifest has no
        // launcher activity.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // setClassName turns the query into an explicit intent for the first match.
        Intent intent = launcher.setClassName(app, found.get(0).activityInfo.name);
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            ShadowLooper.idleMainLooper();
            show(activity);
            intent = nextStarted(activity);
        }
        System.out.println("[start] no further screen opened");
    }

    /** Runs the looper until the activity starts another one, or nothing happens for a while. */
    private Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls every 50 ms, giving up after 4000 ms with no explicit intent started.
        long end = System.currentTimeMillis() + QUIET_MILLIS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Implicit intents are discarded here, since getNextStartedActivity has already popped
            // them.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = Host.shownTexts(root);
        String name = activity.getClass().getSimpleName();
        System.out.println("[start] screen " + (++screen) + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("[start]     " + text);
        }
        // createBitmap rejects a zero size, so a view never laid out (0 x 0) is saved as a 1 x 1
        // image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screen 2 of MainActivity, for example, becomes 02-MainActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]     saved " + file.getPath());
    }
}
