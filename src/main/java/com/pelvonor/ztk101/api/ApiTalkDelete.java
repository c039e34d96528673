/*
 * Asks the server to delete one talk entry by posting its idx to /v1/talk/delete. The id is fixed
 * at construction, and the response body is ignored.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiTalkDelete extends BaseJsonRequest<ApiTalkDelete, PostRequest> {
    private String idx;

    /**
     * idx is sent as given, without any empty check.
     */
    public ApiTalkDelete(String idx) {
        this.idx = idx;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("idx", idx);
        return postRequest;
    }

    /**
     * Nothing is parsed on success, so callers only know that the call finished.
     */
    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/talk/delete";
    }
}
