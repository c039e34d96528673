/*
 * Posts a deposit request to /v1/user/make_deposit carrying price, point, name and phone as form
 * fields. The four values are fixed at construction and held as strings, and the response body is
 * not read.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiDeposit extends BaseJsonRequest<ApiDeposit, PostRequest> {
    private String price;
    private String point;
    private String name;
    private String phone;

    /**
     * All four values are passed through as given; no format or empty check happens here.
     */
    public ApiDeposit(String price, String point, String name, String phone) {
        this.price = price;
        this.point = point;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("price", price);
        postRequest.params("point", point);
        postRequest.params("name", name);
        postRequest.params("phone", phone);
        return postRequest;
    }

    /**
     * Left empty: a successful call yields no parsed data, so callers only learn that the request
     * completed.
     */
    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/make_deposit";
    }
}
