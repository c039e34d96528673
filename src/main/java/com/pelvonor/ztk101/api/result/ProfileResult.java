/*
 * Profile data as received. Nickname, intro, sex, birth year, photo and photo status arrive as
 * strings and have getters only, so Gson sets them directly on the private fields. Only age has a
 * setter.
 */
package com.pelvonor.ztk101.api.result;

/**
 * Parsed by Gson from the profile row stored under "api_profile". age is kept only locally.
 */
public class ProfileResult {

    private String nickname;
    private String intro;
    private String sex;
    /**
     * Text, not a number, so any arithmetic on it needs parsing first.
     */
    private String birth_year;
    private String photo;
    private String photo_status;
    /**
     * Stays 0 until setAge is called.
     */
    private int age;

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto_status() {
        return photo_status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
