/*
 * Holds the fields of one outgoing message request; AroundFragment fills msg, targetId and
 * distance before handing it to ApiMessageSend.
 */
package com.pelvonor.ztk101.api.param;

public class MessageParam {
    private String msg;
    private String targetId;
    /**
     * AroundFragment stores the selected tab's category id here, such as "nearF", not a numeric
     * distance.
     */
    private String distance;
    /**
     * Stays "Talk" unless setMsgType is called; AroundFragment never changes it.
     */
    private String msgType = "Talk";
    private CharSequence photo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public CharSequence getPhoto() {
        return photo;
    }

    public void setPhoto(CharSequence photo) {
        this.photo = photo;
    }
}
