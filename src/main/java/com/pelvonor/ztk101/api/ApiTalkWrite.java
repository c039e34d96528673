/*
 * Sends a user's post, with an optional photo, as a form POST to the talk write endpoint, then
 * reports the outcome. The constructor takes the content and photo path and reads the stored
 * latitude and longitude once, so the request carries the location saved when the object was
 * built. getParams adds these fields to what the base request returns. setResponseData reads the
 * server's row into result and point, then notifies MainActivity through the event bus.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.ui.MainActivity;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ApiTalkWrite extends BaseJsonRequest<ApiTalkWrite, PostRequest> {

    /**
     * Filled from row.result after a response, or an empty string when the row or the key is
     * missing; point likewise falls back to 0.
     */
    public String result;
    public int point;
    private final String content;
    private final String lat;
    private final String lon;
    private final String photo;

    @Override
    public PostRequest getParams(PostRequest postRequest) {
        PostRequest request = super.getParams(postRequest);
        request.params("content", content);
        request.params("lat", lat);
        request.params("lon",lon);
        // The photo field is added only when a path was given and the file exists on disk, so a
        // bad path still sends the post with text and location only.
        if (!TextUtils.isEmpty(photo)) {
            File file = new File(photo);
            if (file.exists())
                request.params("photo", file);
        }
        return request;
    }

    public ApiTalkWrite(Context context, String content, String photo ) {
        super();
        this.content = content;
        this.photo = photo;

        // A missing stored location is sent as empty strings instead of being left out of the
        // form.
        lat = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("my_lat", "");
        lon = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("my_lon", "");
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject body) {
        result = getJString(getJJsonObject(body, "row", new JSONObject()), "result", "");
        point = getJInteger(getJJsonObject(body, "row", new JSONObject()), "point", 0);
        // MainActivity에 이벤트 전달
        BusMessage busMessage = new BusMessage();
        busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
        busMessage.setActionCode(12);
        busMessage.addTargetName(MainActivity.class.getSimpleName());
        EventBus.getDefault().post(busMessage);
    }

    @Override
    public String getRequestUrl() {
        return "/v1/talk/write";
    }


    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

}
