/*
 * Small, non-serializable game summary holding only an icon, a system type, a title and tags. It
 * is the nested game inside each GamePayRecordBean and stores values exactly as set.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class GamePayBean {
    private String icon;
    private int system_type;
    private List<TagBean> tags;
    private String title;


    public String getIcon() {
        return this.icon;
    }

    public int getSystem_type() {
        return this.system_type;
    }

    public List<TagBean> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSystem_type(int system_type) {
        this.system_type = system_type;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
