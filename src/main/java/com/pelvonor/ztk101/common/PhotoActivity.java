/*
 * Screen showing one image: it reads the "url" extra from its launching intent and has Glide load
 * that image into the pinch-zoom view of the activity_photo layout.
 */
package com.pelvonor.ztk101.common;

import android.os.Bundle;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.util.PinchImageView;
import com.bumptech.glide.Glide;

public class PhotoActivity extends BaseAct {

    PinchImageView imageview_detailshow;



    @Override
    protected void viewLoadFinished() {

    }



    @Override
    protected void initViews() {
        imageview_detailshow = findViewBId(R.id.photoSIV);


        // The launching intent must carry extras; without any, the bundle is null and reading
        // "url" throws.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");

        Glide.with(getApplicationContext()).load(url).into(imageview_detailshow);


    }

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_photo;
    }
}
