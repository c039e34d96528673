/*
 * Posts a one-time code to /v1/user/device_confirm as the single form field otp. Neither the
 * response body nor error statuses are processed here.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiDeviceConfirm extends BaseJsonRequest<ApiDeviceConfirm, PostRequest> {
    private String otp;

    public ApiDeviceConfirm(String otp) {
        this.otp = otp;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("otp", otp);
        return postRequest;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
    }

    /**
     * Overridden with an empty body that does not call super, so the status code and message of a
     * failed confirmation are dropped by this class.
     */
    @Override
    public void errorStatusProcess(Context context, int status, String msg) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/device_confirm";
    }
}
