/*
 * Wraps the list of hot search words; data is null, not empty, until setData runs.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** Reply of content/gethotsearchlist. */
public class HotTag {
    private List<HotTagBean> data;

    public List<HotTagBean> getData() {
        return data;
    }

    public void setData(List<HotTagBean> data) {
        this.data = data;
    }
}
