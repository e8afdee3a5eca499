/*
 * Holds a single icon string, null until set, with nothing else attached.
 */
package com.quabevik.appstore.domain;

/** The start picture (content/getstartpicture). */
public class PictureData {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
