package com.quabevik.appstore.domain;

import java.io.Serializable;

/** A link a recommend item points at. */
public class OtherContentBean implements Serializable {
    /**
     * The only member. It is kept exactly as given, null included.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
