/*
 * Fetches a user's profile photo URL with a GET that carries targetid. It caches the URL in
 * preferences under profileimg_ followed by that id, so later lookups can read it without a
 * request. The lastIndex flag is only stored and returned for the caller and is never sent.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import org.json.JSONObject;

public class ApiUserProfileImage extends BaseJsonRequest<ApiUserProfileImage, GetRequest>{
    public String url;
    private final String targetId;
    private boolean lastIndex;

    public ApiUserProfileImage(String targetId) {
        super();
        this.targetId = targetId;
    }

    @Override
    public GetRequest getParams(GetRequest getRequest) {
        GetRequest request = super.getParams(getRequest);
        request.params("targetid", targetId);
        return request;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject body) {
        // A response without row or photo gives an empty URL, and that empty value still
        // overwrites any cached entry for this id.
        url = getJString(getJJsonObject(body, "row", new JSONObject()), "photo", "");

        PreferenceUtil.getInstance(context.getApplicationContext()).setValue("profileimg_"+targetId, url+"");

    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public String getRequestUrl() {
        return "/v1/etc/profile_image";
    }

    public void setLastIndex(boolean lastIndex) {
        this.lastIndex = lastIndex;
    }

    public boolean getLastIndex() {
        return lastIndex;
    }
}
