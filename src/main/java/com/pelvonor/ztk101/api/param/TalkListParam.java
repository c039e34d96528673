package com.pelvonor.ztk101.api.param;

/**
 * Fields of ApiTalkList. category is all, 20km, 10km, 5km or my; paging starts at the first page.
 */
public class TalkListParam {
    private String category;
    private String lat;
    private String lon;
    private int last_idx = 0;
    private int offset = 0;
    private int limit = 20;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public int getLast_idx() {
        return last_idx;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
