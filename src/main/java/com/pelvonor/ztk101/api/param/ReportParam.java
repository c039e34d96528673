/*
 * Plain holder for the fields of a report: a type, the target id, a message, a category and two
 * log strings, with no checks on any of them.
 */
package com.pelvonor.ztk101.api.param;

public class ReportParam {
    private String type;
    /**
     * Keeps the spelling tagetId in both field and accessors, so any code or serializer mapping by
     * name must use that spelling.
     */
    private String tagetId;
    private String msg;
    private String cate;
    private String sendLog;
    private String receiveLog;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagetId() {
        return tagetId;
    }

    public void setTagetId(String tagetId) {
        this.tagetId = tagetId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getSendLog() {
        return sendLog;
    }

    public void setSendLog(String sendLog) {
        this.sendLog = sendLog;
    }

    public String getReceiveLog() {
        return receiveLog;
    }

    public void setReceiveLog(String receiveLog) {
        this.receiveLog = receiveLog;
    }
}
