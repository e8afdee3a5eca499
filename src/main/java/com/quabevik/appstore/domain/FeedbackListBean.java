/*
 * Carries a single feedback entry made of text, a date string, a picture address and a flag, each
 * stored as given with no parsing or validation.
 */
package com.quabevik.appstore.domain;

public class FeedbackListBean {
    private String dates;
    private String info;
    private String picture_url;
    /**
     * Primitive, so an entry that was never set reads as false.
     */
    private boolean reply;

    public String getDates() {
        return this.dates;
    }

    public String getInfo() {
        return this.info;
    }

    public String getPicture_url() {
        return this.picture_url;
    }

    public boolean isReply() {
        return this.reply;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }
}
