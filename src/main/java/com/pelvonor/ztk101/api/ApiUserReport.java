/*
 * Submits a report about another user as a form POST to the user report endpoint. The caller must
 * pass a ReportParam through setReportParam before the parameters are built, because getParams
 * reads every field from it. The response body is not read.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.ReportParam;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import org.json.JSONObject;

public class ApiUserReport extends BaseJsonRequest<ApiUserReport, PostRequest> {

    ReportParam reportParam ;

    @Override
    public PostRequest getParams(PostRequest postRequest) {
        PostRequest httpRequest = super.getParams(postRequest);
        // Each ReportParam value, including both message logs, goes out as its own form field, and
        // the target id is sent under the key targetid.
        httpRequest.params("type", reportParam.getType());
        httpRequest.params("targetid", reportParam.getTagetId());
        httpRequest.params("msg", reportParam.getMsg());
        httpRequest.params("cate", reportParam.getCate());
        httpRequest.params("sendLog", reportParam.getSendLog());
        httpRequest.params("receiveLog", reportParam.getReceiveLog());
        return httpRequest;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject body) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/user/report";
    }

    public void setReportParam(ReportParam reportParam){
        this.reportParam = reportParam;
    }


    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }
}
