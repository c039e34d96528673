/*
 * Robolectric tests of what happens when MainActivity is launched through the package's launch
 * intent. Each test prepares state before the launch by writing shared preferences, setting the
 * IMEI on the telephony shadow and calling the test chat server. It then lets in-flight HTTP calls
 * finish with settle and drains the main looper before checking toasts, dialogs, started
 * activities, stored preferences and server-side user records. Server records are read by
 * reflection on the server's users map. Dialogs and tabs are found by searching the shown views.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldemex.frame.base.bus.BusMessage;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.aldemex.frame.base.bus.BusTool;
import com.aldemex.frame.net.OkGo;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.base.BaseApp;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.pelvonor.ztk101.profile.ProfileActivity;
import com.pelvonor.ztk101.talk.TalkWriteActivity;
import com.pelvonor.ztk101.ui.CommonWebActivity;
import com.pelvonor.ztk101.ui.MainActivity;
import com.pelvonor.ztk101.util.CustomViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import chatserver.ChatApiServer;

/** App start, main screen, device account, notice, login, points, unread badge and location. */
public class StartTest extends AppTest {

    /**
     * These are the first two entries of ALL_PERMISSIONS, used as a pair both for denying and
     * granting and for comparing against what MainActivity requests.
     */
    private static final String[] LOCATION = {ALL_PERMISSIONS[0], ALL_PERMISSIONS[1]}; // fine, coarse

    /**
     * Launches through the launcher intent, the same path as the home-screen icon. It returns the
     * controller so a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> launchMain() {
        return launch(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * The IMEI set here is the device id the app logs in with: a later server login with the same
     * device_id returns the id the app is using.
     */
    private void deviceId(String id) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setImei(id);
    }

    /**
     * Imitates a login saved by an earlier run: api_login holds just the user id, and the same id
     * is set in the API library so it appears in its parameters.
     */
    private void loggedIn(String id) {
        prefs().setValue("api_login", "{\"userid\":\"" + id + "\"}");
        AppApiLIbrary.getInstance().setUserId(id);
    }

    /** A ready device with a saved login and adult profile. */
    private String returning(String device) throws Exception {
        // The device string serves both as the server user's first key and as the IMEI.
        String me = otherUser(device, "나나", "M", 37.5, 127.0);
        readyDevice();
        deviceId(device);
        loggedIn(me);
        // A birth_year of 1990 makes the saved profile an adult one, which the daily-popup test
        // relies on.
        prefs().setValue("api_profile", "{\"nickname\":\"나나\",\"birth_year\":\"1990\"}");
        return me;
    }

    /**
     * Extracts the userid value from the API library's query-string form, up to the next
     * ampersand. If no userid= is present, replaceAll leaves the string unchanged and the whole
     * string is returned.
     */
    private String myId() {
        return AppApiLIbrary.getInstance().param2String().replaceAll(".*userid=([^&]*).*", "$1");
    }

    /**
     * Reads a private field of the server's record for a user: first the users map of
     * ChatApiServer, then the named field of the entry. An unknown id fails with
     * NullPointerException and an unknown field with NoSuchFieldException.
     */
    private static Object serverUser(String id, String field) throws Exception {
        Field users = ChatApiServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(server)).get(id);
        Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(user);
    }

    /** A showing dialog holding the view, with the text if one is given. */
    private static Dialog shown(int viewId, String text) {
        // Scans every dialog shown during the test, and isShowing skips dialogs that have since
        // closed. When text is given, the view is cast to TextView, so viewId must name one. The
        // first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(viewId);
            if (d.isShowing() && v != null && (text == null || text.equals(((TextView) v).getText().toString()))) return d;
        }
        return null;
    }

    /** Lets every request in flight answer (a user takes a moment). */
    private void settle() {
        // Polls until the HTTP client's dispatcher has no running calls, then runs the main looper
        // so the callbacks those calls posted are handled.
        waitFor("the answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the tab label inside the indicator, then climbs parents until it reaches a clickable
     * view. If no label matches, found.get(0) throws IndexOutOfBoundsException.
     */
    private static View tab(MainActivity main, String label) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.indicator).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private static void send(String from, String to) throws Exception {
        // The server's reply must carry 200 in its _status field.
        assertEquals(200, call("POST", "/v1/message/send?userid=" + from,
                "targetid=" + to + "&msg=hi&msg_type=text").get("_status").getAsInt());
    }

    @Test
    public void appStartsFromLauncherWithTheSavedLogin() throws Exception {
        // The saved user sends one message first, so its points drop from 100 to the 90 awaited at
        // the end.
        String me = otherUser("start-1", "시작", "M", 37.5, 127.0);
        send(me, otherUser("start-2", "받는이", "W", 37.5, 127.0));
        prefs().setValue("api_login", "{\"userid\":\"" + me + "\"}");
        prefs().setValue("fcm_token", "tok-1");
        app().onCreate(); // the next start of the process reads them back

        // After the re-run, the object returned by BaseApp's getter must exist and the saved token
        // must appear as &token=tok-1 in the API parameters.
        assertNotNull(BaseApp.getBaseApp().getmAgoraAPI());
        assertTrue(AppApiLIbrary.getInstance().param2String().contains("&token=tok-1"));
        readyDevice();
        // The launcher entry must resolve to MainActivity, so launchMain opens the real start
        // screen.
        assertEquals(MainActivity.class.getName(),
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName());
        MainActivity main = launchMain().get();
        TextView point = main.findViewById(R.id.point);
        // The points arrive from the server after launch, so the test polls until the title text
        // shows the 90 left after the one send.
        waitFor("the saved user's points", () -> "포인트: 90P".equals(point.getText().toString()));
    }

    @Test
    public void mainScreenTabsSwitchPagesAndTitle() {
        readyDevice();
        MainActivity main = launchMain().get();
        CustomViewPager pager = main.findViewById(R.id.viewpager);
        TextView title = main.findViewById(R.id.title);
        // There are four pages, and the title starts at the first tab's label.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("토크", title.getText().toString());
        String[] labels = {"토크", "주변", "쪽지", "더보기"};
        // The order 1, 2, 3, 0 clicks every tab, including the starting one. Each click must move
        // the pager and the title together.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(main, labels[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(labels[i], title.getText().toString());
        }
    }

    @Test
    public void mainScreenClosesEverythingOnEmulatorNoCameraOrStoppedService() {
        readyDevice();
        // Another screen is opened first to check that the stop finishes it too, not only the main
        // screen.
        Activity other = start(CommonWebActivity.class);
        // With isValidApp false, MainActivity finishes at once and shows the service-stopped
        // toast.
        prefs().setValue("isValidApp", false);
        assertTrue(launchMain().get().isFinishing());
        assertEquals("서비스 이용이 중지되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());

        prefs().setValue("isValidApp", true);
        // Without the autofocus camera feature, the launch finishes with the error toast carrying
        // code 3.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, false);
        assertTrue(launchMain().get().isFinishing());
        assertEquals("오류가 발생하여 종료됩니다.(오류코드:3)", ShadowToast.getTextOfLatestToast());

        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        // Build.PRODUCT is set to sdk for the emulator case and restored in finally, so later
        // tests do not see the changed static field.
        String product = Build.PRODUCT;
        ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
        try {
            // Only the count is checked here: the launch must finish and add exactly one toast.
            int toasts = ShadowToast.shownToastCount();
            assertTrue(launchMain().get().isFinishing());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "PRODUCT", product);
        }
    }

    @Test
    public void deviceAccountChoiceIsStoredThenLoginRunsAndTalksReload() throws Exception {
        readyDevice();
        // With DEVICE_EMAIL_CHECKED false, the launch first asks for a device account through an
        // activity started for result with request code 1000.
        prefs().setValue("DEVICE_EMAIL_CHECKED", false);
        deviceId("acct-1");
        MainActivity main = launchMain().get();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, chooser.requestCode);
        // No login happens until an account is chosen, so after every call settles api_login is
        // still empty.
        settle();
        assertEquals("", prefs().getValue("api_login", ""));
        RecyclerView talks = main.findViewById(R.id.talk_lv);
        // The talk count is taken before another user writes a talk, so the reload after login
        // must show exactly one more row.
        int before = talks.getAdapter().getItemCount();
        String writer = otherUser("acct-2", "작가", "W", 37.5, 127.0);
        call("POST", "/v1/talk/write?userid=" + writer, "content=acct-talk&lat=37.5&lon=127.0");

        // Returning an account name from the chooser must store the email, mark the check done and
        // run the login, and the new server record must then hold that email.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
        assertEquals("me@example.com", prefs().getValue("DEVICE_EMAIL", ""));
        assertTrue(prefs().getValue("DEVICE_EMAIL_CHECKED", false));
        waitFor("login", () -> !prefs().getValue("api_login", "").isEmpty());
        assertEquals("me@example.com", serverUser(myId(), "email"));
        waitFor("the talk list reloaded", () -> talks.getAdapter().getItemCount() == before + 1);
    }

    /**
     * Presses the positive button of the dialog whose message equals the update_version string,
     * then lets the main looper handle the click. If no such dialog is showing, the cast or the
     * call fails with an exception.
     */
    private static void update(MainActivity main) {
        ((AlertDialog) shown(android.R.id.message, main.getString(R.string.update_version)))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noticeOfANewerVersionAsksToUpdate() throws Exception {
        // The server's notice is overridden with version 225 and a message. The override map is
        // cleared in finally so other tests get the default notice.
        server.noticeOverrides.put("version", "225");
        server.noticeOverrides.put("notice_msg", "서버 점검 안내");
        try {
            returning("notice-1");
            MainActivity main = launchMain().get();
            settle();
            assertTrue(prefs().getValue("api_notice", "").contains("서버 점검 안내"));
            assertTrue(ShadowToast.showedToast("서버 점검 안내"));
            update(main);
            assertEquals("market://details?id=com.pelvonor.ztk101",
                    shadowOf(main).getNextStartedActivity().getData().toString());

            // Once update_url is set, a freshly launched MainActivity must open that url instead.
            server.noticeOverrides.put("update_url", "http://update.example/app");
            MainActivity again = launchMain().get();
            settle();
            update(again);
            assertEquals("http://update.example/app", shadowOf(again).getNextStartedActivity().getData().toString());
        } finally {
            server.noticeOverrides.clear();
        }
    }

    @Test
    public void loginOfAnAdultWithProfileShowsDailyPopupAndTalkEvent() throws Exception {
        String me = returning("login-1");
        // The saved position is sent with the login, so the server's record takes lat 37.25.
        prefs().setValue("my_lat", "37.25");
        prefs().setValue("my_lon", "127.5");
        MainActivity main = launchMain().get();
        settle();
        assertTrue(prefs().getValue("api_login", "").contains("\"nickname\":\"나나\""));
        assertEquals(37.25, (double) serverUser(me, "lat"), 1e-9);
        // An adult with a saved profile is not sent to any screen, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The daily popup is found by its checkbox. Closing it with the box checked must save
        // today's day of year under notshow.
        Dialog popup = shown(R.id.id_check, null);
        ((CheckBox) popup.findViewById(R.id.id_check)).setChecked(true);
        popup.findViewById(R.id.id_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), prefs().getValue("notshow", 0));

        ((AlertDialog) shown(R.id.popup_title, "토크쓰기 이벤트")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click on the event dialog's button runs on the main looper and must start the talk
        // writing screen.
        ShadowLooper.idleMainLooper();
        assertEquals(TalkWriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOfANewDeviceKeepsItsSessionAndOpensTheProfileScreen() throws Exception {
        readyDevice();
        deviceId("login-new");
        otherUser("login-new-2", "이웃", "W", 37.5, 127.0);
        // One request at a time, in the order the app sends them: the start-up requests that carry
        // no user id yet (points, around list) are answered after the login.
        OkGo.getInstance().getOkHttpClient().dispatcher().setMaxRequests(1);
        // A device the server does not know logs in as a new user. The app must open
        // ProfileActivity for result with code 200 and the action extra first.
        MainActivity main = launchMain().get();
        settle();
        ShadowActivity.IntentForResult profile = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, profile.requestCode);
        assertEquals(ProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals("first", profile.intent.getStringExtra("action"));
        // A second login with the same device id returns the user the app was given. That id must
        // match both the id the API library sends and the saved login.
        String me = call("POST", "/v1/user/login", "device_id=login-new").get("userid").getAsString();
        assertEquals(me, myId());
        assertTrue(prefs().getValue("api_login", "").contains("\"userid\":\"" + me + "\""));
        assertTrue(prefs().getValue("api_notice", "").contains("\"version\""));

        // The profile screen is launched from the recorded intent to check its push switches.
        // Turning push off unchecks sound and vibration, and checking sound again unchecks the off
        // switch.
        ProfileActivity first = launch(ProfileActivity.class, profile.intent).get();
        CheckBox sound = first.findViewById(R.id.push_sound_cb), vibe = first.findViewById(R.id.push_vibe_cb);
        CheckBox off = first.findViewById(R.id.push_switch_cb);
        off.performClick();
        assertFalse(sound.isChecked() || vibe.isChecked());
        sound.performClick();
        assertFalse(off.isChecked());

        // Once the around page is shown, its near category must list at least one user.
        tab(main, "주변").performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.category_near_f).performClick();
        RecyclerView around = main.findViewById(R.id.around_lv);
        waitFor("users around", () -> around.getAdapter().getItemCount() > 0);
    }

    @Test
    public void loginOfAYoungUserOpensTheProfileAndAStaleProfileIsWiped() throws Exception {
        String young = otherUser("login-young", "어린이", "M", 37.5, 127.0);
        // A birth year 14 years back makes the user a minor. Even with a saved login, the app
        // opens the profile screen with code 200 and shows no daily popup.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 14;
        call("POST", "/v1/user/profile?userid=" + young, "nickname=kid&sex=M&intro=hi&birth_year=" + year);
        readyDevice();
        deviceId("login-young");
        loggedIn(young);
        MainActivity youngMain = launchMain().get();
        settle();
        assertEquals(200, shadowOf(youngMain).getNextStartedActivityForResult().requestCode);
        assertNull(shown(R.id.id_check, null));

        // "none" from the server with a profile kept here: all is wiped
        String none = call("POST", "/v1/user/login", "device_id=login-stale").get("userid").getAsString();
        deviceId("login-stale");
        loggedIn(none);
        prefs().setValue("api_profile", "{\"nickname\":\"old\",\"birth_year\":\"1990\"}");
        // A stored message row from an unrelated sender gives the wipe something to remove.
        // index() must be empty afterwards.
        MessageListBean bean = new MessageListBean();
        bean.setMsg("old");
        bean.setUserid("777");
        DBMessage.saveResult(app(), bean);
        MainActivity stale = launchMain().get();
        settle();
        // The wipe sets isAgree to true, resets the device-account check and opens no profile
        // screen.
        assertTrue(prefs().getValue("isAgree", false));
        assertFalse(prefs().getValue("DEVICE_EMAIL_CHECKED", false));
        assertTrue(index().isEmpty());
        assertNull(shadowOf(stale).getNextStartedActivityForResult());
    }

    @Test
    public void pointsShowOnResumeOnTheTalkTabAndOnBus12() throws Exception {
        String me = returning("point-1");
        String other = otherUser("point-2", "상대", "W", 37.5, 127.0);
        ActivityController<MainActivity> c = launchMain();
        TextView point = c.get().findViewById(R.id.point);
        // Each send costs 10 points on the server, starting from 100. Each step below sends one
        // message and then uses a different refresh path: clicking the talk tab, a bus message
        // with action code 12, and a pause followed by a resume.
        waitFor("100 points", () -> "포인트: 100P".equals(point.getText().toString()));

        send(me, other);
        tab(c.get(), "토크").performClick();
        waitFor("90 points", () -> "포인트: 90P".equals(point.getText().toString()));
        // The refreshed points are also written back into the saved login JSON, as a string.
        assertTrue(prefs().getValue("api_login", "").contains("\"point\":\"90\""));

        send(me, other);
        BusMessage bus = new BusMessage();
        bus.setActionCode(12);
        BusTool.sendBus(bus);
        waitFor("80 points", () -> "포인트: 80P".equals(point.getText().toString()));

        send(me, other);
        c.pause().resume();
        waitFor("70 points", () -> "포인트: 70P".equals(point.getText().toString()));
    }

    @Test
    public void newMessagesOfUnblockedSendersRaiseTheUnreadBadge() throws Exception {
        String me = returning("unread-1");
        String friend = otherUser("unread-2", "친구", "W", 37.5, 127.0);
        String blocked = otherUser("unread-3", "차단", "W", 37.5, 127.0);
        // The block list is a JSON object whose list field holds the blocked user ids.
        prefs().setValue("block", "{\"list\":[\"" + blocked + "\"]}");
        MainActivity main = launchMain().get();
        // The unread badge is the cnt view inside the message tab.
        TextView cnt = tab(main, "쪽지").findViewById(R.id.cnt);
        RecyclerView list = main.findViewById(R.id.message_lv);
        assertEquals(0, list.getAdapter().getItemCount());

        // The friend sends two messages and the blocked user one. The badge counts only the
        // friend's two, the blocked sender's unread store stays empty, and the index holds one
        // row, for the friend.
        send(friend, me);
        send(blocked, me);
        send(friend, me);
        waitFor("the unread badge", () -> cnt.getVisibility() == View.VISIBLE);
        assertEquals("2", cnt.getText().toString());
        // UnReadUtil reads the stored unread messages for the id set on it, which is keyed as
        // unread_ plus the sender id.
        UnReadUtil unread = new UnReadUtil();
        unread.setId("unread_" + friend);
        assertEquals(2, unread.getMessageList(app()).size());
        unread.setId("unread_" + blocked);
        assertEquals(0, unread.getMessageList(app()).size());
        assertEquals(1, index().size());
        assertEquals(friend, index().get(0).getHId(app()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void gpsOffOpensTheLocationSettingsAndComingBackWithItOnGoesOn() throws Exception {
        returning("gps-1");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // all permissions, GPS off
        MainActivity main = launchMain().get();
        // With all permissions granted but GPS off, the launch opens the location source settings
        // for result with code 11113.
        ShadowActivity.IntentForResult gps = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11113, gps.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Coming back from the settings with GPS on must not open them again.
        shadowOf(main).receiveResult(gps.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // No Play services here to deliver a fix: hand two to the callback the app registered.
        LocationCallback updates = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "utilLocation"), "locationCalback");
        // Two fixes arrive, and the assertions require the first to stay stored in my_lat and
        // my_lon after the second is delivered.
        updates.onLocationResult(LocationResult.create(List.of(fix(37.25, 127.5))));
        updates.onLocationResult(LocationResult.create(List.of(fix(35.0, 129.0))));
        assertEquals("37.25", prefs().getValue("my_lat", ""));
        assertEquals("127.5", prefs().getValue("my_lon", ""));
    }

    /**
     * A GPS-provider Location that carries only latitude and longitude.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void missingLocationPermissionIsAskedAndOnlyAFullGrantGoesOn() throws Exception {
        returning("gps-2");
        // With both location permissions denied and GPS off, the launch must request both
        // permissions with code 11112.
        shadowOf(app()).denyPermissions(LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launchMain().get();
        assertEquals(11112, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the gate, the system's ask

        // A partial answer, fine granted and coarse denied, must start nothing.
        main.onRequestPermissionsResult(11112, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only a full grant lets the app go on to the GPS check, which opens the location settings
        // because GPS is still off.
        shadowOf(app()).grantPermissions(LOCATION);
        main.onRequestPermissionsResult(11112, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
