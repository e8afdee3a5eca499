/*
 * Mutable holder for one payment record made of five int fields and two String fields, each
 * exposed through a plain getter and setter with no validation or conversion.
 */
package com.quabevik.appstore.domain;

public class MoviePayBean {

    /**
     * Both time-named fields are kept as raw strings. Nothing here parses or compares them, so any
     * text passes through unchanged and null stays null.
     */
    private String expired_time;
    private String created_at;
    private int rel_id;
    private int type;
    private int user_id;
    /**
     * Defaults to 0 until set, which a reader cannot tell apart from an explicit id of 0.
     */
    private int id;
    private int vrcoin;

    public String getExpired_time() {
        return expired_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getRel_id() {
        return rel_id;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getId() {
        return id;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
