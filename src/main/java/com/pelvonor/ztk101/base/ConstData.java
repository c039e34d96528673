/*
 * Lazily created singleton holding the SharedPreferences key names and the app string key, plus
 * lookups of the device's Google account address. getEmail picks its source by API level: from API
 * 26 it reads the address saved in preferences under SP_DEVICE_EMAIL, below that it scans
 * AccountManager through getTopAccount.
 */
package com.pelvonor.ztk101.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;

import com.aldemex.frame.base.PreferenceUtil;

public class ConstData {
    private static ConstData constData;
    /**app sharedPreferences key ***/
    public final String SP_USER_AGE = "user_age";
    public final String SP_ISVALIDAPP   = "isValidApp";
    public final String SP_DEVICE_EMAIL_CHECKED = "DEVICE_EMAIL_CHECKED";
    public final String SP_DEVICE_EMAIL = "DEVICE_EMAIL";
    public final String SP_AGREE = "isAgree";
    public final String SP_API_PROFILE = "api_profile";
    public final String SP_API_LOGIN = "api_login";
    public final String SP_API_NOTICE = "api_notice";
    public final String SP_FCM_TOKEN  = "fcm_token";
    public final String SP_MY_LAT = "my_lat"; //현재 사용자의 위도
    public final String SP_MY_LON = "my_lon"; //현재 사용자의 경도
    /**app string key ***/
    public final String ST_APP = "ztalkos";

    public ConstData(){

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * is public, so other instances can still be made.
     */
    public static ConstData getInstance() {
        if(constData == null) {
            constData = new ConstData();
        }
        return constData;
    }


    /**
     * 구글계정 아이디만 가져옴
     * @param context
     * @return
     */
    public String getTopAccount(Context context){
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            // Returns the name of the first com.google account in AccountManager order; with none,
            // the loop falls through to an empty string.
            if (account.type.equals("com.google")) {
                return account.name;
            }
        }
        return "";
    }

    /**
     * 기기의 Google계정 아이디 가져오는 함수
     * @param context
     * @return
     */
    public String getEmail(Context context){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returns "" when nothing has been stored under SP_DEVICE_EMAIL.
            return PreferenceUtil.getInstance(context.getApplicationContext()).getValue(SP_DEVICE_EMAIL,"");

        }else{

            return getTopAccount(context);
        }
    }
}
