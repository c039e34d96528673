/*
 * Shared setup and helpers for tests that start MainActivity as a user who logged in on an earlier
 * run. login fills every preference that start-up reads, using real replies from the test server.
 * Subclasses store the started activity in main, seed content as other users with post, and then
 * find list rows and dialogs in the shown views. click drains the main looper after each tap so
 * that posted work has run before the next check.
 */
package com.pelvonor.ztk101;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The tabs' tests: this device's user logged in before, MainActivity, list rows and dialogs. */
public abstract class TabTest extends AppTest {
    /**
     * Tests shift only the latitude from this base point, so distances follow from the 0.009 per
     * km rule: for example, 0.027 is 3 km.
     */
    static final double LAT = 37.5665, LON = 126.9780; // 0.009 of latitude is 1 km

    /**
     * Set by each test after it starts MainActivity, and read by the subclass helpers.
     */
    MainActivity main;

    /** This device's user: known to the server with a saved profile, logged in on an earlier run. */
    String login(String device, String nick, double lat, double lon) throws Exception {
        // notshow is set to today's day of year, the value that closing the daily popup with its
        // check box saves.
        String id = otherUser(device, nick, "M", lat, lon);
        readyDevice();
        shadowOf(app().getSystemService(TelephonyManager.class)).setImei(device);
        // The whole login reply JSON is stored as the app's saved login.
        prefs().setValue("api_login", call("POST", "/v1/user/login", "device_id=" + device).toString());
        prefs().setValue("api_profile", call("GET", "/v1/user/profile", "userid=" + id).get("row").toString());
        prefs().setValue("api_notice", call("GET", "/v1/etc/notice", null).get("row").toString());
        prefs().setValue("my_lat", "" + lat);
        prefs().setValue("my_lon", "" + lon);
        prefs().setValue("notshow", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        AppApiLIbrary.getInstance().setUserId(id);
        return id;
    }

    /** Another user's multipart post, with a small photo when asked. */
    static void post(String path, String userid, boolean photo, String... keyValues) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // keyValues alternate keys and values. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < keyValues.length; i += 2) b.addFormDataPart(keyValues[i], keyValues[i + 1]);
        // The photo part is two raw bytes sent as image/jpeg.
        if (photo) b.addFormDataPart("photo", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2}));
        // The response is closed without being checked, so a failed post only shows up in later
        // assertions.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path + "?userid=" + userid)
                .post(b.build()).build()).execute().close();
    }

    /**
     * Returns the user's points as the server reports them in the profile row.
     */
    static int point(String id) throws Exception {
        return call("GET", "/v1/user/profile", "userid=" + id).getAsJsonObject("row").get("point").getAsInt();
    }

    /** The list row showing text, or null. */
    static View row(RecyclerView rv, String text) {
        // The list is measured and laid out at 1080 by 300000 px so the RecyclerView binds as many
        // rows as fit. Each bound child is then searched for the text.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (has(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text contains the given text, checking v itself
     * first.
     */
    static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper after the click, so handlers posted by the click have run before the
     * caller checks anything.
     */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The last shown dialog holding a view with this id, or null. */
    static Dialog dialogWith(int id) {
        // The list is scanned from the newest dialog, so when several are showing the latest one
        // that holds the view wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /**
     * d must be an AlertDialog, or the cast fails.
     */
    static void ok(Dialog d) {
        click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
