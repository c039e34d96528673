package com.pelvonor.ztk101.api.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One talk of the talk list; field names are the JSON keys. id is the writer's user id, info the
 * writer's sex and age text. Every row is list item type 0.
 */
public class TalkListResult implements MultiItemEntity {

    private String idx;
    private String id;
    private String name;
    private String gender;
    private String info;
    private String time;
    private String distance;
    private String content;
    private String photo;

    public String getIdx() {
        return idx;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getInfo() {
        return info;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
