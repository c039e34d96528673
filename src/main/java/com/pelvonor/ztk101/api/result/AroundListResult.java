package com.pelvonor.ztk101.api.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One user of the around list; field names are the JSON keys. Every row is list item type 0.
 */
public class AroundListResult implements MultiItemEntity {

    private String userid;
    private String nickname;
    private String sex;
    private String distance;
    private String intro;
    private String photo;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getDistance() {
        return distance;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
