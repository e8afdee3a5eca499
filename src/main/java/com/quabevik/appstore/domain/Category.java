/*
 * Two plain ints with unchecked getters and setters; both read 0 until set, and no value of either
 * is interpreted here.
 */
package com.quabevik.appstore.domain;

/** The category a message points at. */
public class Category {
    private int layout;
    private int type;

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
