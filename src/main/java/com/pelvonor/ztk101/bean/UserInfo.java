/*
 * Plain data holder for a user's profile: nickname, photo, phone and the ses, regId and mno
 * strings, with notification settings grouped in the nested PushBean. It holds no logic; each
 * accessor reads or writes its field directly, and every field stays null or false until set.
 */
package com.pelvonor.ztk101.bean;

public class UserInfo {

    private String nick;
    private String photo;
    private String phone;
    private String ses;
    private String regId;
    private String mno;
    /**
     * Null until setPush runs, so callers reading notification flags must check it first.
     */
    private PushBean push;



    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSes() {
        return ses;
    }

    public void setSes(String ses) {
        this.ses = ses;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public PushBean getPush() {
        return push;
    }

    public void setPush(PushBean push) {
        this.push = push;
    }

    /**
     * Each notification switch is a boolean that starts as false. Accessor names keep the field's
     * is_ prefix, giving names such as isIs_push and setIs_push.
     */
    public static class PushBean {
        /**
         * is_push : 1
         * is_share_push : 1
         * is_vibration : 0
         * is_sound : 0
         */

        private boolean is_push;
        private boolean is_share_push;
        private boolean is_vibration;
        private boolean is_sound;

        public boolean isIs_push() {
            return is_push;
        }

        public void setIs_push(boolean is_push) {
            this.is_push = is_push;
        }

        public boolean isIs_share_push() {
            return is_share_push;
        }

        public void setIs_share_push(boolean is_share_push) {
            this.is_share_push = is_share_push;
        }

        public boolean isIs_vibration() {
            return is_vibration;
        }

        public void setIs_vibration(boolean is_vibration) {
            this.is_vibration = is_vibration;
        }

        public boolean isIs_sound() {
            return is_sound;
        }

        public void setIs_sound(boolean is_sound) {
            this.is_sound = is_sound;
        }
    }
}
