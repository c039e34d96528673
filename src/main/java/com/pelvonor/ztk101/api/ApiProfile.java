/*
 * Posts the user's profile fields, and an optional photo file, to /v1/user/profile and caches the
 * server's reply. The constructor fills the param's email from the DEVICE_EMAIL preference before
 * anything is sent. The reply's row becomes profileResult, whose age is set from the param, and it
 * is serialized back under api_profile, a key ApiPoint writes as well.
 */
package com.pelvonor.ztk101.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.ProfileParam;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class ApiProfile extends BaseJsonRequest<ApiProfile, PostRequest> {
    public ProfileResult profileResult;
    String userId;
    String v;
    String fcm_token;

    private final ProfileParam profileParam;

    @SuppressLint("MissingPermission")
    public ApiProfile(Context context, ProfileParam profileParam) {
        this.profileParam = profileParam;
        // An unset DEVICE_EMAIL gives an empty string, which overwrites any email already on the
        // param.
        profileParam.setEmail(PreferenceUtil.getInstance(context.getApplicationContext()).getValue("DEVICE_EMAIL", ""));
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("sex", profileParam.getSex());
        // birth_year is computed as the current calendar year minus getBirthyear, so the param's
        // value is used as an age: a value of 30 is sent as the current year minus 30.
        postRequest.params("birth_year", Calendar.getInstance().get(Calendar.YEAR) - profileParam.getBirthyear());
        postRequest.params("intro", profileParam.getIntro());
        postRequest.params("nickname", profileParam.getNickname());
        if (!TextUtils.isEmpty(profileParam.getPhoto())) {
            File file = new File(profileParam.getPhoto());
            if (file.exists()) {
                postRequest.params("photo", file);
            }
        }
        return postRequest;
    }

    @Override
    public void setResponseData(@SuppressLint("SupportAnnotationUsage") @Nullable Context context, JSONObject responseResult) {
        profileResult = getGson().fromJson(getJJsonObject(responseResult, "row", new JSONObject()).toString(), ProfileResult.class);
        // The same param value goes into setAge unchanged, so the cached profile holds it as the
        // age.
        profileResult.setAge(profileParam.getBirthyear());
        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("api_profile", getGson().toJson(profileResult));
    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/profile";
    }
}
