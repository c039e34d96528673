/*
 * Carries one event-bus message: a delivery type that defaults to onEvent, an int action code that
 * defaults to 0, and the receiver names joined into one comma-separated string. An empty string
 * means the message goes to every receiver.
 */
package com.aldemex.frame.base.bus;

/**
 * EventBus 消息：按 bustype 分发，targetName 为空时发给所有接收者
 */
public class BusMessage {

    public enum BUSTYPE {
        onEvent, onEventMainThread, onEventBackgroundThread, onEventAsync
    }

    private BUSTYPE bustype = BUSTYPE.onEvent;
    private int actionCode;
    private String targetName = "";

    public BUSTYPE getBustype() {
        return bustype;
    }

    public void setBustype(BUSTYPE bustype) {
        this.bustype = bustype;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Adds one receiver; the names are kept in one comma separated string.
     */
    public void addTargetName(String name) {
        // Example: adding "A" and then "B" gives "A,B". Adding "" while the string is empty leaves
        // it empty, so the message still targets all.
        targetName = targetName.isEmpty() ? name : targetName + "," + name;
    }

    public String getTargetName() {
        return targetName;
    }

    public boolean isTargetAll() {
        return targetName.isEmpty();
    }
}
