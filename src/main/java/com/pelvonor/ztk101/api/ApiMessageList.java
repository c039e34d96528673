/*
 * Fetches received messages from /v1/message/list, optionally for one target id, and merges them
 * into local storage. For each response, setResponseData first loads the stored message index from
 * DBMessage and the block list from the preference key block, then passes a callback to
 * getJJsonArray that filters, records and stores each incoming message. Messages whose id is
 * blocked are skipped; the rest are appended to a per-sender unread list and, if that sender has
 * no entry yet, put at the front of messageList and saved to the database.
 */
package com.pelvonor.ztk101.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelvonor.ztk101.api.base.BaseJsonRequest;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.extend.imp.OnJsonArrayCallBack;
import com.aldemex.frame.net.model.HttpMethod;
import com.aldemex.frame.net.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiMessageList extends BaseJsonRequest<ApiMessageList, GetRequest> {

    String targetId;
    List<MessageListBean> messageList = new ArrayList<>();
    /**
     * Ids read from the block preference; entries are appended on each response, and matching
     * against them ignores case.
     */
    List<String> blockList = new ArrayList<>();

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public HttpMethod getCustomRequestType() {
        return HttpMethod.GET;
    }

    @Override
    public GetRequest getParams(GetRequest request) {
        GetRequest getRequest = super.getParams(request);
        // An unset or empty targetId leaves the targetid parameter off the request entirely.
        if (!TextUtils.isEmpty(targetId)) {
            getRequest.params("targetid", targetId);
        }
        return getRequest;
    }

    private boolean isBlocked(String targetId) {
        for (String item : blockList) {
            if (targetId.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setResponseData(@Nullable Context context, JSONObject jsonObject) {
        DBMessage dbMessage = new DBMessage(context.getApplicationContext(), null);
        dbMessage.openDB();
        // messageList is replaced with what the database holds, so the duplicate check below
        // compares against stored entries plus those added earlier in this same response.
        messageList = dbMessage.getAllIndex(context.getApplicationContext());
        dbMessage.closeDB();

        // The block preference is expected to be a JSON object with a list array of ids; the
        // default {} has no list, so nothing is blocked, and malformed JSON is only logged.
        String blockListHint = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("block", "{}");
        try {
            JSONObject jb = new JSONObject(blockListHint);
            if (jb.has("list")) {
                JSONArray jay = jb.getJSONArray("list");
                for (int i = 0; i < jay.length(); i++) {
                    this.blockList.add(jay.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getJJsonArray(jsonObject, "list", new OnJsonArrayCallBack<MessageListBean>() {
            @Override
            public MessageListBean getItem(int position, Object object) {
                MessageListBean bean = getGson().fromJson(object.toString(), MessageListBean.class);
                if (!isBlocked(bean.getHId(context))) {
                    /**
                     * process for unread message number
                     */
                    UnReadUtil messageUtil = new UnReadUtil();
                    // Unread entries are kept per sender under unread_ plus the sender's id: the
                    // stored list is loaded, the bean appended and the whole list saved back.
                    messageUtil.setId("unread_" + bean.getHId(context));
                    List<MessageListBean> list = messageUtil.getMessageList(context);
                    // Received messages get type 2 for photos and 0 otherwise; ApiMessageSend uses
                    // 3 and 1 for sent ones.
                    if ("photo".equalsIgnoreCase(bean.getMsgType())) {
                        bean.setType(2);
                    } else {
                        bean.setType(0);
                    }
                    list.add(bean);
                    messageUtil.saveAll(context, list);

                    /**
                     * process for message list for UI update and database
                     */
                    if (!checkHas(context, bean.getHId(context), messageList)) {
                        messageList.add(0, bean);
                        DBMessage.saveResult(context.getApplicationContext(), bean);
                    }
                }
                return bean;
            }
        });
    }

    private boolean checkHas(Context context, String id, List<MessageListBean> messageListBeans) {
        if (messageListBeans.size() == 0) return false;
        for (MessageListBean messageListBean : messageListBeans) {
            if (messageListBean.getHId(context).equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void errorStatusProcess(Context context, int status, String msg) {

    }

    @Override
    public String getRequestUrl() {
        return "/v1/message/list";
    }
}
