/*
 * Lazily created single logger that writes verbose messages to the Android log under one fixed
 * tag.
 */
package com.aldemex.frame.base.util;

import android.util.Log;

/**
 * 日志工具
 */
public class UtilsLog {

    private static final String TAG = "UtilsLog";
    private static UtilsLog instance;

    public static synchronized UtilsLog getInstance() {
        if (instance == null) {
            instance = new UtilsLog();
        }
        return instance;
    }

    public void v(String msg) {
        Log.v(TAG, msg);
    }
}
