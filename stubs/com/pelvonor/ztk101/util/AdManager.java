// Stand-in for the app's ad manager (com.pelvonor.ztk101.util.AdManager), which wraps an ad
// service that is not rebuilt. Own code written from MainActivity: it shows no ad.
package com.pelvonor.ztk101.util;

import android.app.Activity;
import android.util.Log;

public class AdManager {
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void initAds() {
        Log.i("AdManager", "ad stand-in: no ads for " + activity.getClass().getSimpleName());
    }
}
