/*
 * Posts BusMessage objects on the default EventBus and decides whether a receiver should ignore
 * one, by matching its bus type and its target names.
 */
package com.aldemex.frame.base.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class BusTool {

    public static void sendBus(BusMessage busMessage) {
        EventBus.getDefault().post(busMessage);
    }

    /**
     * 是否过滤该bus（返回true表示不接收）
     */
    public static boolean onEventBusFilter(BusMessage message, BusMessage.BUSTYPE type, String name) {
        // The && binds first, so the message is skipped if its type differs, or if it is not for
        // all targets and its target names lack this name.
        return message.getBustype() != type || !message.isTargetAll() && !message.getTargetName().contains(name);
    }
}
