/*
 * Static helpers that pick the colour, drawable and HTML APIs that suit the device's API level.
 * They fall back to the older one-argument calls when the newer ones are unavailable or throw.
 */
package com.pelvonor.ztk101.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class UtilsVersionMC {
    //버전별 color get
    public static int getColor(Resources resources, int id) {
        // A null Resources gives 0, which callers get as a colour value.
        if (resources == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Passing a null theme resolves the colour without theme attributes; any exception
                // falls back to the one-argument form.
                return resources.getColor(id, null);
            } catch (Exception e) {
                e.printStackTrace();
                return resources.getColor(id);
            }
        } else {
            return resources.getColor(id);
        }
    }
    //버전별 drawable get
    public static Drawable getDrawable(Resources resources, int id) {
        if (resources == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                return resources.getDrawable(id, null);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return resources.getDrawable(id);
            }
        } else {
            return resources.getDrawable(id);
        }
    }
    public static Spanned getFromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The legacy mode keeps the parsing the same as the one-argument form used on older
            // versions.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
}
