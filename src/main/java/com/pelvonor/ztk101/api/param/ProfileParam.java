package com.pelvonor.ztk101.api.param;

/**
 * Fields of ApiProfile. birthyear holds the age chosen on screen; sex is M or W; photo is a file
 * path or null.
 */
public class ProfileParam {
    private String nickname;
    private int birthyear;
    private String intro;
    private String sex;
    private String photo;
    private String email;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(int birthyear) {
        this.birthyear = birthyear;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
