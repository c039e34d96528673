/*
 * Supplies the chat photo layout to BaseAct and does nothing further once its views have loaded.
 */
package com.pelvonor.ztk101.ui;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseAct;

public class ChatPhotoActivity extends BaseAct {
    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_chat_photo;
    }

    @Override
    protected void viewLoadFinished() {

    }
}
