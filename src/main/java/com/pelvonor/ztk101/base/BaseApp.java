/*
 * Application subclass that stores itself in a static field when constructed, so getBaseApp
 * returns the running instance anywhere in the app. onCreate initializes AppApiLIbrary and then
 * creates the Agora signaling client from the agora_app_id string resource, which getmAgoraAPI
 * hands out afterwards. Two static helpers answer device questions: a name-based emulator check
 * and a camera autofocus check.
 */
package com.pelvonor.ztk101.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.aldemex.frame.base.BaseApplication;

import io.agora.AgoraAPIOnlySignal;

public class BaseApp extends BaseApplication {

    /**
     * Null until the platform constructs this application; the constructor sets it.
     */
    private static BaseApp baseApp;

    private AgoraAPIOnlySignal m_agoraAPI;

    public BaseApp(){
        this.baseApp = this;
    }

    public static BaseApp getBaseApp() {
        return baseApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppApiLIbrary.getInstance().init(this,false);
        m_agoraAPI = AgoraAPIOnlySignal.getInstance(this, getString(R.string.agora_app_id));
    }

    public AgoraAPIOnlySignal getmAgoraAPI() {
        return m_agoraAPI;
    }

    //에뮬레이터 체크
    public static boolean isEmulator() {
        // Compares lowercased Build fields against emulator names; "sdk", "sdk_x86" and "nox" must
        // equal PRODUCT exactly, so a product named "sdk_phone" is not matched.
        return Build.MODEL.toLowerCase().contains("androvm") || Build.BRAND.toLowerCase().contains("androvm") ||
                Build.MANUFACTURER.toLowerCase().contains("genymotion") || Build.MANUFACTURER.toLowerCase().contains("bluestacks") ||
                Build.PRODUCT.toLowerCase().contains("google_sdk") || Build.PRODUCT.toLowerCase().equals("sdk") || Build.PRODUCT.toLowerCase().equals("sdk_x86") || Build.PRODUCT.toLowerCase().contains("vbox86p")
                || Build.MANUFACTURER.toLowerCase().contains("bignox") || Build.PRODUCT.toLowerCase().equals("nox");
    }

    /**
     * 이미지 캡처 가능한지 Check
     * @param context
     * @return boolean
     */
    public static boolean isCameraCapture(Context context){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }


}
