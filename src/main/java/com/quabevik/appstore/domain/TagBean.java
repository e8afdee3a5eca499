package com.quabevik.appstore.domain;

import java.io.Serializable;

/** A tag of a game (its icon). */
public class TagBean implements Serializable {
    /**
     * The tag's icon address, null until set.
     */
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
