// Stand-in for the maker's activity-stack helper (com.renvenix.common).
package com.renvenix.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks the live activities in start order. BaseActivity adds each activity in onCreate and
 * removes it in onDestroy.
 */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private static final LinkedList<Activity> stack = new LinkedList<Activity>();

    /** The activity taken off the stack by popCurrent(), finished by the next finishCurrent(). */
    private static Activity popped;

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public static synchronized void add(Activity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        stack.remove(activity);
        if (popped == activity) {
            popped = null;
        }
    }

    /** Takes the current (top) activity off the stack; finishCurrent() then closes it. */
    public static synchronized Activity popCurrent() {
        popped = stack.isEmpty() ? null : stack.removeLast();
        return popped;
    }

    /** Finishes the current activity: the one popCurrent() took, else the top of the stack. */
    public static synchronized void finishCurrent() {
        Activity current = popped != null ? popped : (stack.isEmpty() ? null : stack.removeLast());
        popped = null;
        if (current != null) {
            current.finish();
        }
    }

    public static void finishCurrentActivity() {
        finishCurrent();
    }

    /** Finishes every tracked activity. */
    public static synchronized void finishAll() {
        List<Activity> all = new ArrayList<Activity>(stack);
        stack.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }

    public static void clearActivities() {
        finishAll();
    }

    /** Finishes every tracked activity except the current (top) one. */
    public static synchronized void clearOtherActivities() {
        if (stack.isEmpty()) {
            return;
        }
        Activity current = stack.removeLast();
        finishAll();
        stack.add(current);
    }

    /**
     * Leaves the screens: closes every tracked activity. The process is not killed, because
     * callers start the next screen just before.
     */
    public static void exitApp() {
        finishAll();
    }
}
