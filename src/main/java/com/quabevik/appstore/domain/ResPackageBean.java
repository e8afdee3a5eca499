package com.quabevik.appstore.domain;

import java.io.Serializable;

/** The package a recommend item points at (type 1 games, 2 videos). */
public class ResPackageBean implements Serializable {
    /**
     * type reads 0 until set, which is neither 1 (games) nor 2 (videos).
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
