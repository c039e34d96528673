/*
 * Posts one outgoing message to /v1/message/send, with an optional photo file attached. The
 * reply's row object becomes messageListBean, tagged with a sent-message type, and a BusMessage
 * with action code 12, addressed to MainActivity by its simple class name, is then posted on the
 * default EventBus.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.api.param.MessageParam;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.ui.MainActivity;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.PostRequest;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ApiMessageSend extends BaseJsonRequest<ApiMessageSend, PostRequest> {
    MessageParam messageParam;
    public MessageListBean messageListBean;

    /**
     * Must be set before getParams, which reads every field from it.
     */
    public void setMessageParam(MessageParam messageParam) {
        this.messageParam = messageParam;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.POST;
    }

    @Override
    public PostRequest getParams(PostRequest request) {
        PostRequest postRequest = super.getParams(request);
        postRequest.params("msg", messageParam.getMsg());
        postRequest.params("targetid", messageParam.getTargetId());
        postRequest.params("distance", messageParam.getDistance());
        postRequest.params("msg_type", messageParam.getMsgType());
        // A photo is attached only when the path is non-empty and the file exists on disk;
        // otherwise the message goes out without the photo field and no error is raised.
        if (!TextUtils.isEmpty(messageParam.getPhoto())) {
            File file = new File("" + messageParam.getPhoto());
            if (file.exists()) {
                postRequest.params("photo", file);
            }
        }
        return postRequest;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
        messageListBean = getGson().fromJson(getJJsonObject(jsonObject, "row", new JSONObject()).toString(), MessageListBean.class);
        // Sent messages get type 3 for photos and 1 otherwise, matching the 2 and 0 that
        // ApiMessageList gives received ones.
        if ("photo".equalsIgnoreCase(messageListBean.getMsgType())) {
            messageListBean.setType(3);
        } else {
            messageListBean.setType(1);
        }

        BusMessage busMessage = new BusMessage();
        busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
        busMessage.setActionCode(12);
        busMessage.addTargetName(MainActivity.class.getSimpleName());
        EventBus.getDefault().post(busMessage);

    }

    @Override
    public String getRequestUrl() {
        return "/v1/message/send";
    }
}
