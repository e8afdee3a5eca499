/*
 * Holds an icon string plus the same layout and type pair as Category; being Serializable, it can
 * go into an Intent extra or Bundle, and its String and int fields are all serializable.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;

/** The category a recommend item points at (layout 3 = topic; type 1 games, 2 videos). */
public class CategoryBean implements Serializable {
    private String icon;
    private int layout;
    private int type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
