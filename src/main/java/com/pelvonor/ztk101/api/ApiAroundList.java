/*
 * Builds a GET request to /v1/around/list from an AroundListParam and turns the response's "list"
 * array into AroundListResult objects with Gson. setAroundListParam has to be called before the
 * request is built, because getParams reads all four query values from that param object.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.AroundListParam;
import com.pelvonor.ztk101.api.result.AroundListResult;
import com.aldemex.frame.net.extend.imp.OnJsonArrayCallBack;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * GET request for nearby items. Each parsed entry is appended to aroundListResults, so reusing one
 * instance keeps the entries from earlier responses.
 */
public class ApiAroundList extends BaseJsonRequest<ApiAroundList, GetRequest> {
    public List<AroundListResult> aroundListResults = new ArrayList<>();
    AroundListParam aroundListParam;

    /**
     * Must be set before getParams runs; with no param set, the first getType call dereferences
     * null.
     */
    public void setAroundListParam(AroundListParam aroundListParam) {
        this.aroundListParam = aroundListParam;
    }

    @Override
    public GetRequest getParams(GetRequest request) {
        GetRequest getRequest = super.getParams(request);
        // type, lat, lon and offset are added in that order on top of whatever the base getParams
        // already put on the request.
        getRequest.params("type", aroundListParam.getType());
        getRequest.params("lat", aroundListParam.getLat());
        getRequest.params("lon", aroundListParam.getLon());
        getRequest.params("offset", aroundListParam.getOffset());
        return getRequest;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
        // The callback parses each element it is handed by turning it into text with toString and
        // feeding that to Gson, so the element's JSON must match AroundListResult's fields.
        aroundListResults.addAll(getJJsonArray(jsonObject, "list", new OnJsonArrayCallBack<AroundListResult>() {
            @Override
            public AroundListResult getItem(int i, Object o) {
                return getGson().fromJson(o.toString(), AroundListResult.class);
            }
        }));
    }

    @Override
    public String getRequestUrl() {
        return "/v1/around/list";
    }
}
