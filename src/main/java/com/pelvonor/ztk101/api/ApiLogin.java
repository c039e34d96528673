/*
 * Logs a device in by posting device, contact and location fields to /v1/user/login, then parses
 * the reply into loginResult. On success it also hands the user id to the AppApiLIbrary singleton
 * and caches the raw response under the preference key api_login, which ApiPoint later reads back
 * and rewrites.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.LoginParam;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiLogin extends BaseJsonRequest<ApiLogin, PostRequest> {
    public LoginResult loginResult;
    LoginParam loginParam;

    /**
     * Required before getParams; all five form fields come from this object.
     */
    public void setLoginParam(LoginParam loginParam) {
        this.loginParam = loginParam;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("device_id", loginParam.getDevice_id());
        postRequest.params("mobile", loginParam.getMobile());
        postRequest.params("email", loginParam.getEmail());
        postRequest.params("lon", loginParam.getLon());
        postRequest.params("lat", loginParam.getLat());
        return postRequest;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
        loginResult = getGson().fromJson(getJJsonObject(jsonObject.toString(), new JSONObject()).toString(), LoginResult.class);
        AppApiLIbrary.getInstance().setUserId(loginResult.getUserid());
        // The whole response object, not only the parsed part, is stored, so readers of api_login
        // get the server's JSON as it arrived.
        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("api_login", jsonObject.toString());
    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/login";
    }
}
