package com.quabevik.appstore.domain;

/** The app activity of activity/getappactivity (its page URL). */
public class Records {
    /**
     * The activity page's address, null until set.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
