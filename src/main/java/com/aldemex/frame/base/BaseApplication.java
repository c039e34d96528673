/*
 * Uses the multidex application base class and adds no startup work of its own.
 */
package com.aldemex.frame.base;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
