/*
 * Data holder for the newest and the minimum app version, each as a display string and an integer
 * code, with no comparison logic of its own.
 */
package com.pelvonor.ztk101.bean;

public class VersionInfo {

    /**
     * last_ver : 0.0.1
     * last_ver_code : 2
     * min_ver : 0.0.1
     * min_ver_code : 1
     */

    private String last_ver;
    /**
     * The integer codes stay 0 until a setter or parser fills them.
     */
    private int last_ver_code;
    private String min_ver;
    private int min_ver_code;


    public String getLast_ver() {
        return last_ver;
    }

    public void setLast_ver(String last_ver) {
        this.last_ver = last_ver;
    }

    public int getLast_ver_code() {
        return last_ver_code;
    }

    public void setLast_ver_code(int last_ver_code) {
        this.last_ver_code = last_ver_code;
    }

    public String getMin_ver() {
        return min_ver;
    }

    public void setMin_ver(String min_ver) {
        this.min_ver = min_ver;
    }

    public int getMin_ver_code() {
        return min_ver_code;
    }

    public void setMin_ver_code(int min_ver_code) {
        this.min_ver_code = min_ver_code;
    }
}
