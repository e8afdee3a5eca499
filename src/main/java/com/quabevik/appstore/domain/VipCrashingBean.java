/*
 * Records one redeemed code with its title, the code string itself and when it was changed, all
 * plain strings stored unchanged.
 */
package com.quabevik.appstore.domain;

/** A redeemed VIP activation code (activity/activatevipcodelist). */
public class VipCrashingBean {
    private String title;
    private String code;
    /**
     * Change time is kept as an unparsed string.
     */
    private String change_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }
}
