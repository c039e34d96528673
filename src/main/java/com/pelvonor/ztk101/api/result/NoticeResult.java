/*
 * Holds settings and counters that AroundFragment rebuilds with Gson from the JSON cached under
 * the "api_notice" preference key. Gson matches JSON keys to field names by default, so the
 * snake_case names are the keys the stored JSON must use. Keys missing from the JSON leave Strings
 * null, ints 0 and booleans false; with the fallback "{}" every field keeps those defaults. The
 * class only stores values and has no logic.
 */
package com.pelvonor.ztk101.api.result;

public class NoticeResult {

    private String version;
    private String package_name;
    private String update_url;
    private String update_msg;
    private String notice_msg;
    private String chat_noti;
    private String chat_url;
    /**
     * pattern is held as text only; nothing here compiles or checks it.
     */
    private String pattern;
    /**
     * Counts are primitive ints, so an absent key reads as 0, not as missing.
     */
    private int talk_cnt;
    private int market_cnt;
    /**
     * ad_list is a single String; any list structure inside it is left to the reader to parse.
     */
    private String ad_list;
    private String profile_img_url;
    private String talk_img_url;
    /**
     * market_imgUrl breaks the snake_case pattern of its neighbours, so its JSON key is
     * market_imgUrl, not market_img_url.
     */
    private String market_imgUrl;
    private String chat_img_url;
    /**
     * The is_ flags read false whenever their key is absent, so a missing key means the option is
     * off.
     */
    private boolean is_agree_default;
    private boolean is_show_make_deposit;
    /**
     * message_point is the point figure shown per message in AroundFragment's send popup; with no
     * stored notice it shows 0.
     */
    private int message_point;
    private int talk_event_point;
    private boolean is_show_talk_tab;
    private boolean is_show_market_tab;
    private boolean is_show_interstitial_ad;



    /**
     * Boolean getters take the form isIs_ plus the rest of the field name, such as
     * isIs_show_make_deposit for is_show_make_deposit.
     */
    public void setIs_show_make_deposit(boolean is_show_make_deposit) {
        this.is_show_make_deposit = is_show_make_deposit;
    }

    public boolean isIs_show_make_deposit() {
        return is_show_make_deposit;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public String getChat_noti() {
        return chat_noti;
    }

    public void setChat_noti(String chat_noti) {
        this.chat_noti = chat_noti;
    }

    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getTalk_cnt() {
        return talk_cnt;
    }

    public void setTalk_cnt(int talk_cnt) {
        this.talk_cnt = talk_cnt;
    }

    public int getMarket_cnt() {
        return market_cnt;
    }

    public void setMarket_cnt(int market_cnt) {
        this.market_cnt = market_cnt;
    }

    public String getAd_list() {
        return ad_list;
    }

    public void setAd_list(String ad_list) {
        this.ad_list = ad_list;
    }

    public String getProfile_img_url() {
        return profile_img_url;
    }

    public void setProfile_img_url(String profile_img_url) {
        this.profile_img_url = profile_img_url;
    }

    public String getTalk_img_url() {
        return talk_img_url;
    }

    public void setTalk_img_url(String talk_img_url) {
        this.talk_img_url = talk_img_url;
    }

    public String getMarket_imgUrl() {
        return market_imgUrl;
    }

    public void setMarket_imgUrl(String market_imgUrl) {
        this.market_imgUrl = market_imgUrl;
    }

    public String getChat_img_url() {
        return chat_img_url;
    }

    public void setChat_img_url(String chat_img_url) {
        this.chat_img_url = chat_img_url;
    }

    public boolean isIs_agree_default() {
        return is_agree_default;
    }

    public void setIs_agree_default(boolean is_agree_default) {
        this.is_agree_default = is_agree_default;
    }

    public int getMessage_point() {
        return message_point;
    }

    /**
     * The parameter is named point but sets message_point.
     */
    public void setMessage_point(int point) {
        this.message_point = point;
    }

    public int getTalk_event_point() {
        return talk_event_point;
    }

    public void setTalk_event_point(int talk_event_point) {
        this.talk_event_point = talk_event_point;
    }

    public boolean isIs_show_talk_tab() {
        return is_show_talk_tab;
    }

    public void setIs_show_talk_tab(boolean is_show_talk_tab) {
        this.is_show_talk_tab = is_show_talk_tab;
    }

    public boolean isIs_show_market_tab() {
        return is_show_market_tab;
    }

    public void setIs_show_market_tab(boolean is_show_market_tab) {
        this.is_show_market_tab = is_show_market_tab;
    }

    public boolean isIs_show_interstitial_ad() {
        return is_show_interstitial_ad;
    }

    public void setIs_show_interstitial_ad(boolean is_show_interstitial_ad) {
        this.is_show_interstitial_ad = is_show_interstitial_ad;
    }
}
