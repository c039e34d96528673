package com.pelvonor.ztk101.api.result;

/**
 * Parsed by Gson from the login answer stored under "api_login"; field names are the JSON keys.
 */
public class LoginResult {

    private String userid;
    private String nickname;
    private String point;
    private String intro;
    private boolean is_show_talk_event_dialog;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isIs_show_talk_event_dialog() {
        return is_show_talk_event_dialog;
    }
}
