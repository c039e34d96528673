/*
 * Declares four callbacks, each taking a BusMessage, for listeners of messages posted through
 * BusTool.
 */
package com.aldemex.frame.base.bus.inter;

import com.aldemex.frame.base.bus.BusMessage;

/**
 * EventBus 通知回调接口
 */
public interface OnEventBusListener {

    void onEvent(BusMessage e);

    void onEventMainThread(BusMessage e);

    void onEventBackgroundThread(BusMessage e);

    void onEventAsync(BusMessage e);
}
