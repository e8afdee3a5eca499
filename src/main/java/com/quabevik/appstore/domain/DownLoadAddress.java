package com.quabevik.appstore.domain;

/** Reply of content/getdownloadurl: data is the download URL. */
public class DownLoadAddress {
    /**
     * Null when the reply has no data; the URL string is not checked here.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
