/*
 * Holds an int result code and a message string with plain getters and setters; no code value is
 * interpreted here.
 */
package com.quabevik.appstore.domain;

/** Result of redeeming a VIP activation code. */
public class CrashingVIpDataBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
