/*
 * Holds the API configuration shared by requests: the base server URLs, the push token and the
 * logged-in user id. init must run first so that the server is chosen, the OkGo client is started,
 * and the token and user id are loaded from preferences; setToken and setUserId can later replace
 * them in memory. getCommonParams attaches the common fields to a request object, and param2String
 * writes the same fields as a URL-encoded query string. errorStatusProcess handles HTTP error
 * codes by resetting local state or by showing the server's message.
 */
package com.pelvonor.ztk101.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelvonor.ztk101.BuildConfig;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.util.EncodeUtil;
import com.pelvonor.ztk101.util.Utils_Alert;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.OkGo;
import com.aldemex.frame.net.extend.model.Result;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class AppApiLIbrary {

    private final String DEV_API_URL = "https://dev-api.chatservice.example";
    private final String REAL_API_URL = "https://api.chatservice.example";
    private final String DEV_WEB_URL = "https://dev-api.chatservice.example";
    private final String REAL_WEB_URL = "https://api.chatservice.example";

    String baseUrl;
    String baseWebUrl;
    String token;
    String userId;

    boolean isDevelopeMode = true;


    public String getBaseWebUrl() {
        return baseWebUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Created lazily by getInstance, but the public constructor can still make separate instances
     * that do not share this state.
     */
    private static AppApiLIbrary instance;

    public AppApiLIbrary() {
    }


    public void init(Application app, boolean isDev) {
        isDevelopeMode = isDev;
        // The setting "ztk101.api.url" points both at another server, e.g. one on this machine.
        baseUrl = System.getProperty("ztk101.api.url", isDev ? DEV_API_URL : REAL_API_URL);
        baseWebUrl = System.getProperty("ztk101.api.url", isDev ? DEV_WEB_URL : REAL_WEB_URL);
        OkGo.getInstance().init(app);
        // With no saved login the default "{}" still parses, giving an empty LoginResult instead
        // of an exception.
        String apiLogin = PreferenceUtil.getInstance(app).getValue("api_login", "{}");
        LoginResult loginResult = new Gson().fromJson(apiLogin, LoginResult.class);


        // The push token is kept under fcm_token, which errorStatusProcess preserves when it wipes
        // preferences on a 401.
        token = PreferenceUtil.getInstance(app).getValue("fcm_token", "");
        userId = loginResult.getUserid();

    }

    public static synchronized AppApiLIbrary getInstance() {
        if (instance == null) {
            instance = new AppApiLIbrary();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    /**
     * Builds the same common fields as getCommonParams, as a query string.
     */
    public String param2String() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ver=" + BuildConfig.VERSION_NAME);
        buffer.append("&");
        buffer.append("app_build=" + BuildConfig.VERSION_CODE);
        buffer.append("&");
        buffer.append("device=android");
        buffer.append("&");
        buffer.append("app=banana");
        try {
            // The timestamp is in whole seconds, so 12,345 ms becomes 12. It is joined to a fixed
            // suffix before EncodeUtil encodes it into mm, so mm changes every second.
            long timestamp =  System.currentTimeMillis() / 1000 ;
            String source = String.valueOf(timestamp) + "^YOUR_SALT_HERE";
            EncodeUtil enc = EncodeUtil.getInstance();
            String dest = enc.encode(source);

            buffer.append("&");
            // Values that can hold spaces or symbols are URL-encoded as UTF-8 so they cannot break
            // the query; for example, a space in a model name becomes a plus sign.
            buffer.append("mm=" + URLEncoder.encode(dest, "utf8"));
            buffer.append("&");
            buffer.append("model=" + URLEncoder.encode(Build.MODEL, "utf8"));
            buffer.append("&");
            buffer.append("brand=" + URLEncoder.encode(Build.BRAND, "utf8"));
            buffer.append("&");
            buffer.append("os_ver=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf8"));
            // userid and token are added only when they are non-empty, so a client without them
            // sends neither key.
            if (!TextUtils.isEmpty(userId)) {
                buffer.append("&");
                buffer.append("userid=" + userId);
            }

            if (!TextUtils.isEmpty(token)) {
                buffer.append("&");
                buffer.append("token=" + token);
            }

            TimeZone tz = TimeZone.getDefault();
            buffer.append("&");
            // getDisplayName(false, SHORT) gives the short standard-time name, so the value does
            // not change when daylight saving begins.
            buffer.append("tz=" + URLEncoder.encode(tz.getDisplayName(false, TimeZone.SHORT), "utf8"));

            Locale systemLocale = Locale.getDefault();
            String strLanguage = systemLocale.toString();
            buffer.append("&");
            buffer.append("locale=" + URLEncoder.encode(strLanguage, "utf8"));

        } catch (Exception e) {
            // On an exception, the fields appended up to that point are still returned.
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Adds the common fields to the given request and returns the same object, so calls can be
     * chained.
     */
    public <R extends RequestAbstract> R getCommonParams(R request) {
        request.params("ver", BuildConfig.VERSION_NAME);
        request.params("app_build", BuildConfig.VERSION_CODE);
        request.params("device", "android");
        request.params("app", "banana");
        try {
            request.params("model", android.os.Build.MODEL);
            request.params("os_ver", android.os.Build.VERSION.RELEASE);
            request.params("brand", android.os.Build.BRAND);

            if (!TextUtils.isEmpty(userId)) {
                request.params("userid", userId);
            }

            if (!TextUtils.isEmpty(token)) {
                request.params("token", token);
            }
            // Uses the same seconds-based timestamp and encoding as param2String, but the value is
            // passed without URL encoding here.
            long timestamp =  System.currentTimeMillis() / 1000 ;
            String source = String.valueOf(timestamp) + "^YOUR_SALT_HERE";
            EncodeUtil enc = EncodeUtil.getInstance();
            String dest = enc.encode(source);
            request.params("mm", dest);

            // 시간/언어 정보 포함
            TimeZone tz = TimeZone.getDefault();
            request.params("tz",tz.getDisplayName(false, TimeZone.SHORT));

            Locale systemLocale = Locale.getDefault();
            String strLanguage = systemLocale.toString();

            request.params("locale", strLanguage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * Only 401 and 409 are handled and other status codes do nothing; errMessage is read only in
     * the 409 case.
     */
    public void errorStatusProcess(Context context, int statusCode,String errCode , Result errMessage ) {
        switch (statusCode) {
            case 401:
                // These three values are read before clear() and written back right after it, so
                // they survive the wipe; in any other order they would be lost.
                String fcmToken = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("fcm_token", "");
                boolean isDeviceEmailChecked = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("DEVICE_EMAIL_CHECKED", false);
                String deviceEmail = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("DEVICE_EMAIL", "");
                PreferenceUtil.getInstance(context.getApplicationContext()).clear();

                PreferenceUtil.getInstance(context.getApplicationContext()).setValue("fcm_token", fcmToken);
                PreferenceUtil.getInstance(context.getApplicationContext()).setValue("isAgree", true);
                PreferenceUtil.getInstance(context.getApplicationContext()).setValue("DEVICE_EMAIL_CHECKED", isDeviceEmailChecked);
                PreferenceUtil.getInstance(context.getApplicationContext()).setValue("DEVICE_EMAIL", deviceEmail);

                // Stored messages are also deleted, so the local message store is left empty; the
                // DB is opened before removeAll and closed after it.
                DBMessage dbMessage = new DBMessage(context.getApplicationContext(), null);
                dbMessage.openDB();
                dbMessage.removeAll();
                dbMessage.closeDB();

                break;
            case 409:
                // A missing or empty server message shows no dialog.
                if (!TextUtils.isEmpty(errMessage.msg))
                    Utils_Alert.showAlertDialog(context, 0, errMessage.msg, false, android.R.string.ok, null, 0, null, null);
                break;

        }
    }


}
