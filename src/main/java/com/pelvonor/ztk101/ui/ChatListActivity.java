/*
 * Activity that only gives BaseAct its activity_chat_list layout and does nothing when loading
 * finishes.
 */
package com.pelvonor.ztk101.ui;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseAct;

public class ChatListActivity extends BaseAct {
    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void viewLoadFinished() {

    }
}
