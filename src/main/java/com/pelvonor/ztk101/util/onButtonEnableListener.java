/*
 * Callback for a button that changes between enabled and disabled.
 */
package com.pelvonor.ztk101.util;

public interface onButtonEnableListener {
    void onEnable();
    void onDisable();
}
