package com.pelvonor.ztk101.message;

import android.content.Context;

import com.aldemex.frame.base.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved chat of one channel, kept as a JSON list in preferences under the id given by setId
 * ("chatslist_" + the other party's id).
 */
public class ChatUtil {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public List<MessageListBean> getMessageList(Context context) {
        String json = PreferenceUtil.getInstance(context.getApplicationContext()).getValue(id, "[]");
        List<MessageListBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<MessageListBean>>() {
        }.getType());
        return list == null ? new ArrayList<MessageListBean>() : list;
    }

    public void saveAll(Context context, List<MessageListBean> list) {
        PreferenceUtil.getInstance(context.getApplicationContext()).setValue(id, new Gson().toJson(list));
    }

    public void removeAllMessageBean(Context context) {
        PreferenceUtil.getInstance(context.getApplicationContext()).remove(id);
    }
}
