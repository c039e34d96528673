/*
 * Fetches a page of talk entries from /v1/talk/list for a category and location, with paging by
 * last_idx, offset and limit. Each element of the reply's list array is parsed with Gson into a
 * TalkListResult and appended to talkListResults.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.TalkListParam;
import com.pelvonor.ztk101.api.result.TalkListResult;
import com.aldemex.frame.net.extend.imp.OnJsonArrayCallBack;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApiTalkList extends BaseJsonRequest<ApiTalkList, GetRequest> {
    /**
     * Appended to on each response and never cleared here, so reusing one instance for the next
     * page adds to the entries already held.
     */
    public List<TalkListResult> talkListResults = new ArrayList<>();
    TalkListParam talkListParam;

    /**
     * Required before getParams, which reads all six query values from it.
     */
    public void setTalkListParam(TalkListParam talkListParam) {
        this.talkListParam = talkListParam;
    }

    @Override
    public GetRequest getParams(GetRequest request) {
        GetRequest getRequest = super.getParams(request);
        getRequest.params("category", talkListParam.getCategory());
        getRequest.params("lat", talkListParam.getLat());
        getRequest.params("lon", talkListParam.getLon());
        // last_idx and offset are both sent as given; this class does not derive either from
        // earlier results.
        getRequest.params("last_idx", talkListParam.getLast_idx());
        getRequest.params("offset", talkListParam.getOffset());
        getRequest.params("limit", talkListParam.getLimit());
        return getRequest;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
        talkListResults.addAll(getJJsonArray(jsonObject, "list", new OnJsonArrayCallBack<TalkListResult>() {
            @Override
            public TalkListResult getItem(int i, Object o) {
                return getGson().fromJson(o.toString(), TalkListResult.class);
            }
        }));
    }

    @Override
    public String getRequestUrl() {
        return "/v1/talk/list";
    }
}
