// Stand-in for the NASWall offerwall SDK (com.ixvofen.naswall.NASWall): an ad/reward service, not
// rebuilt. Own code written from ChargeActivity: open shows the first commit's NASWallBatActivity,
// which here lists no ads and grants no points.
package com.ixvofen.naswall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class NASWall {
    static boolean testMode;

    public static void init(Context context, boolean testMode) {
        NASWall.testMode = testMode;
    }

    public static void open(Activity activity, String userId) {
        // No points are granted, so userId goes nowhere.
        activity.startActivity(new Intent(activity, NASWallBatActivity.class));
    }
}
