/*
 * Keeps one process-wide stack of open activities so they can all be finished at once. Screens add
 * themselves when created and remove themselves when destroyed.
 */
package com.aldemex.frame.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class UtilsActivity {

    private static UtilsActivity instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Lazily created singleton. Synchronized so that two threads cannot each build an instance.
     */
    public static synchronized UtilsActivity getInstance() {
        if (instance == null) {
            instance = new UtilsActivity();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void killAllActivities() {
        // Loops over a copy, so a removeActivity during the loop cannot break the stack's
        // iterator.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
