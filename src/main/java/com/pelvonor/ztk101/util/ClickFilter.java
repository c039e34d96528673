package com.pelvonor.ztk101.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * isClicked(key) is true when the same key was passed less than INTERVAL ms before, e.g. the
 * second back press that closes the app.
 */
public class ClickFilter {

    private static final long INTERVAL = 2000;

    private final Map<Integer, Long> lastTimes = new HashMap<>();

    public boolean isClicked(int key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.put(key, now);
        return last != null && now - last < INTERVAL;
    }
}
