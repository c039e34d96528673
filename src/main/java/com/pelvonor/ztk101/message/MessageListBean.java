package com.pelvonor.ztk101.message;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.aldemex.frame.base.PreferenceUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.pelvonor.ztk101.api.result.LoginResult;

/**
 * One message as the server sends it (field names are the JSON keys): userid sent it to
 * targetid; nickname and sex are the sender's, target_nickname and target_sex the receiver's.
 * type is the chat view type (0 received text, 1 sent text, 2 received photo, 3 sent photo).
 */
public class MessageListBean implements Parcelable, MultiItemEntity {

    private String msg;
    private String msg_type;
    private String userid;
    private String targetid;
    private String nickname;
    private String sex;
    private String target_nickname;
    private String target_sex;
    private String distance;
    private String reg_date;
    private int type;

    public MessageListBean() {
    }

    protected MessageListBean(Parcel in) {
        msg = in.readString();
        msg_type = in.readString();
        userid = in.readString();
        targetid = in.readString();
        nickname = in.readString();
        sex = in.readString();
        target_nickname = in.readString();
        target_sex = in.readString();
        distance = in.readString();
        reg_date = in.readString();
        type = in.readInt();
    }

    public static final Creator<MessageListBean> CREATOR = new Creator<MessageListBean>() {
        @Override
        public MessageListBean createFromParcel(Parcel in) {
            return new MessageListBean(in);
        }

        @Override
        public MessageListBean[] newArray(int size) {
            return new MessageListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(msg_type);
        dest.writeString(userid);
        dest.writeString(targetid);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(target_nickname);
        dest.writeString(target_sex);
        dest.writeString(distance);
        dest.writeString(reg_date);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when the stored login user wrote this message.
     */
    private boolean isMine(Context context) {
        String value = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("api_login", "{}");
        LoginResult loginResult = new Gson().fromJson(value, LoginResult.class);
        return loginResult.getUserid() != null && loginResult.getUserid().equalsIgnoreCase(userid);
    }

    /**
     * The other party's id.
     */
    public String getHId(Context context) {
        return isMine(context) ? targetid : userid;
    }

    public String getHisNname(Context context) {
        return isMine(context) ? target_nickname : nickname;
    }

    public String getHSex(Context context) {
        return isMine(context) ? target_sex : sex;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msg_type;
    }

    public void setMsgType(String msgType) {
        this.msg_type = msgType;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRegDate() {
        return reg_date;
    }
}
