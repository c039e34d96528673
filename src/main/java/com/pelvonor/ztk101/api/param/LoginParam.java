/*
 * Plain holder of the login inputs: device id, mobile number, email, and position as latitude and
 * longitude strings. Every field starts null. None of the setters checks or converts its value.
 */
package com.pelvonor.ztk101.api.param;

/**
 * Fields of ApiLogin; each is sent under its own name.
 */
public class LoginParam {
    private String device_id;
    private String mobile;
    private String email;
    private String lat;
    private String lon;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
