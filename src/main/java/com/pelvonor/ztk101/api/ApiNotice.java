/*
 * Requests the current notice from /v1/etc/notice, identifying the app by a fixed name and its
 * build version code. The reply's row object is parsed into noticeResult, and the same row JSON is
 * cached under the preference key api_notice.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.BuildConfig;
import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.result.NoticeResult;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import org.json.JSONObject;

public class ApiNotice extends BaseJsonRequest<ApiNotice, GetRequest> {
    String v;
    public NoticeResult noticeResult;
    String fcm_token;

    public ApiNotice() {

    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public GetRequest getParams(GetRequest request) {
        GetRequest getRequest = super.getParams(request);
        getRequest.params("action", "notice");
        // VERSION_CODE comes from BuildConfig, so with the shown build the request carries version
        // 224.
        getRequest.params("version", BuildConfig.VERSION_CODE);
        getRequest.params("app", "ztalkos");
        return getRequest;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject responseResult) {
        // The row is looked up twice, once to parse and once to cache, with the same empty-object
        // default each time.
        noticeResult = getGson().fromJson(getJJsonObject(responseResult, "row", new JSONObject()).toString(), NoticeResult.class);
        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("api_notice", getJJsonObject(responseResult, "row", new JSONObject()).toString());
    }

    @Override
    public String getRequestUrl() {
        return "/v1/etc/notice";
    }
}
