package com.pelvonor.ztk101.market;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseFrag;

/**
 * Market tab page; shows its layout only.
 */
public class MarketFragment extends BaseFrag {

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_market;
    }
}
