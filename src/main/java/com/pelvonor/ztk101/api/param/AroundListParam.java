/*
 * Holds the inputs of one around-list query: a list type, latitude and longitude as text, and a
 * paging offset. The offset starts at 0 and has a getter but no setter.
 */
package com.pelvonor.ztk101.api.param;

/**
 * Fields of ApiAroundList. type is nearF, nearM, recentF or recentM.
 */
public class AroundListParam {
    private String type;
    private String lat;
    private String lon;
    private int offset = 0;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getOffset() {
        return offset;
    }
}
