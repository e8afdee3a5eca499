/*
 * Pairs a code string with an int status through plain getters and setters; status reads 0 when
 * never set, and neither value is checked.
 */
package com.quabevik.appstore.domain;

/** A function switch of function/control/getlist (status 1 = on). */
public class ControlItemBean {
    private String code;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
