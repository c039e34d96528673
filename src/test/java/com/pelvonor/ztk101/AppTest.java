package com.pelvonor.ztk101;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.OkGo;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.extend.req.BaseJsonRequestAbstract;
import com.aldemex.frame.net.request.base.RequestAbstract;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.MessageListBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import chatserver.ChatApiServer;

/**
 * Base of the app's tests: the stand-in API server runs in-process, the setting points the app at
 * it, and every test starts from a fresh BaseApp.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String[] ALL_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA"};

    protected static ChatApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ChatApiServer.start(0);
        }
        System.setProperty("ztk101.api.url", server.baseUrl());
    }

    @After
    public void closeScreens() throws Exception {
        // Answers still on their way, and clicks still queued, would land in the next test.
        Dispatcher net = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("requests to end", () -> net.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> c : controllers) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that is already paused or gone
            }
        }
        // The app keeps one PreferenceUtil built from the first context it saw: forget this test's.
        Field f = PreferenceUtil.class.getDeclaredField("preferenceUtil");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(app());
    }

    /** A small JPEG in the app's cache, as a photo picked from the gallery. */
    protected File pickedPhoto(String name) throws Exception {
        File picked = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picked;
    }

    /** A device that passes MainActivity's checks: agreed, every permission, autofocus camera. */
    protected void readyDevice() {
        prefs().setValue("isAgree", true);
        prefs().setValue("DEVICE_EMAIL_CHECKED", true);
        shadowOf(app()).grantPermissions(ALL_PERMISSIONS);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        return c.setup();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return launch(cls, new Intent(app(), cls)).get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs one of the app's requests, as a screen would, and waits for its answer. */
    protected <T extends BaseJsonRequestAbstract<T, ?>> void answer(T api) {
        final boolean[] done = {false};
        api.postRequest(app(), new OnCallBackListener<T>() {
            public void onResponse(T response) { }
            public void onErrorResponse(T response) { }
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) { }
            public void cancleloadingUI() { done[0] = true; }
        });
        waitFor(api.getClass().getSimpleName(), () -> done[0]);
    }

    /** The conversation index of the message DB. */
    protected List<MessageListBean> index() {
        DBMessage db = new DBMessage(app(), null);
        db.openDB();
        List<MessageListBean> list = db.getAllIndex(app());
        db.closeDB();
        return list;
    }

    /** What the stand-in server recorded and answers nothing about: reports, deposits, device confirmations. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, String>> records() throws Exception {
        Field f = server.getClass().getDeclaredField("records");
        f.setAccessible(true);
        synchronized (server) {
            return new ArrayList<>((List<Map<String, String>>) f.get(server));
        }
    }

    /** Calls the stand-in server directly, as another user's device would. */
    protected static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path
                + ("GET".equals(method) && form != null ? "?" + form : "")).openConnection();
        conn.setRequestMethod(method);
        if ("POST".equals(method) && form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) in.transferTo(buf);
        JsonObject answer = buf.size() == 0 ? new JsonObject()
                : JsonParser.parseString(buf.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        answer.addProperty("_status", code);
        return answer;
    }

    /** Logs another user in on the server and saves a profile for them; returns the user id. */
    protected static String otherUser(String deviceId, String nickname, String sex, double lat, double lon)
            throws Exception {
        String id = call("POST", "/v1/user/login", "device_id=" + deviceId + "&lat=" + lat + "&lon=" + lon)
                .get("userid").getAsString();
        call("POST", "/v1/user/profile?userid=" + id, "nickname=" + java.net.URLEncoder.encode(nickname, "UTF-8")
                + "&sex=" + sex + "&birth_year=1990&intro=hi&lat=" + lat + "&lon=" + lon);
        return id;
    }
}
