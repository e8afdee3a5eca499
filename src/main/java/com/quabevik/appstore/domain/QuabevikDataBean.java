/*
 * Plain holder for a bitrate int with clarity and url strings. Unlike Quabevik_data it has no size
 * or backup url and does not implement Parcelable.
 */
package com.quabevik.appstore.domain;

public class QuabevikDataBean {
    private int bitrate;
    private String clarity;
    private String url;

    public int getBitrate() {
        return this.bitrate;
    }

    public String getClarity() {
        return this.clarity;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
