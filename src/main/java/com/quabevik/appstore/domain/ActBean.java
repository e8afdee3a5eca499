/*
 * Holds one activity entry as plain fields, each with a getter and setter that store values
 * unchecked; until a setter runs, id is 0, is_get false and the strings null.
 */
package com.quabevik.appstore.domain;

/** A hot activity (activity/channelactivitylist). */
public class ActBean {
    private int id;
    private String title;
    private String description;
    /**
     * start_time and end_time stay raw strings; nothing here parses or compares them, so their
     * format is whatever the setter was given.
     */
    private String start_time;
    private String end_time;
    private boolean is_get;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean getIs_get() {
        return is_get;
    }

    public void setIs_get(boolean is_get) {
        this.is_get = is_get;
    }
}
