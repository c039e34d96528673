/*
 * Fragment that only supplies fragment_chat_enter as its layout to BaseFrag.
 */
package com.pelvonor.ztk101.ui;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseFrag;

public class ChatEnterFragment extends BaseFrag {

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_chat_enter;
    }
}
