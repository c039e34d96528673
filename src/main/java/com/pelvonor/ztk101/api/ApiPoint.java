/*
 * Refreshes the user's point balance by calling GET /v1/user/profile and merging the row's point
 * value into the cached login data. The cached api_login JSON is parsed into a LoginResult, its
 * point is replaced, and the object is serialized back. The raw row is also cached under
 * api_profile, a key ApiProfile writes too.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import org.json.JSONObject;

public class ApiPoint extends BaseJsonRequest<ApiPoint, GetRequest> {
    public String pp;

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {

        String loginData = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("api_login", "{}");
        LoginResult loginResult = new Gson().fromJson(loginData, LoginResult.class);

        JSONObject responseObject = getJJsonObject(jsonObject, "row", new JSONObject());
        // When getJString falls back to its default, the empty string is still written into the
        // cached login data as the point.
        pp = getJString(responseObject, "point", "");

        loginResult.setPoint(pp);

        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("api_login", getGson().toJson(loginResult));
        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("api_profile", responseObject.toString());
    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/profile";
    }
}
