/*
 * Holds one hot search word as id, type and title with plain getters and setters.
 */
package com.quabevik.appstore.domain;

/** A hot search word (type 1 game, 2 video, 5 category, else keyword). */
public class HotTagBean {
    private int id;
    /**
     * Stored as given; no mapping of its value happens in this class, and it reads 0 when never
     * set.
     */
    private int type;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
