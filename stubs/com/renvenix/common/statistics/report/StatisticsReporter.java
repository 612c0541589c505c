// Stand-in for the maker's usage-statistics service (com.renvenix.common): counts events locally, sends nothing.
package com.renvenix.common.statistics.report;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {

    private static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    /** Records one occurrence of the event. */
    public static synchronized void report(int eventId) {
        Integer n = counts.get(eventId);
        counts.put(eventId, n == null ? 1 : n + 1);
        Log.d("StatisticsReporter", "event " + eventId + " x" + counts.get(eventId));
    }
}
