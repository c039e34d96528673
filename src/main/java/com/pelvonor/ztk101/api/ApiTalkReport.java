/*
 * Reports a talk entry by posting a target id, the reported content and the reporter's text to
 * /v1/talk/report. All three values are final and set at construction, and the response body is
 * ignored.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiTalkReport extends BaseJsonRequest<ApiTalkReport, PostRequest> {
    private final String targetid;
    private final String content;
    private final String report_content;

    /**
     * Each value is passed to the request unchanged; null or empty values are not checked here.
     */
    public ApiTalkReport(String targetid, String content, String report_content) {
        this.targetid = targetid;
        this.content = content;
        this.report_content = report_content;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("targetid", targetid);
        postRequest.params("content", content);
        postRequest.params("report_content", report_content);
        return postRequest;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/talk/report";
    }
}
