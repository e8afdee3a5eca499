/*
 * Describes one subscribed category with display data and two counters, all stored as set with no
 * checks between them.
 */
package com.quabevik.appstore.domain;

/** A subscribed channel (category) with its video counts. */
public class Subscibe {
    /**
     * Category id that identifies the channel.
     */
    private int category_id;
    private String title;
    private String icon;
    /**
     * Link string of the channel, stored as given.
     */
    private String url;
    private int video_total_number;
    /**
     * Count of new videos, kept separate from video_total_number; nothing here keeps it at or
     * below the total.
     */
    private int new_video_number;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideo_total_number() {
        return video_total_number;
    }

    public void setVideo_total_number(int video_total_number) {
        this.video_total_number = video_total_number;
    }

    public int getNew_video_number() {
        return new_video_number;
    }

    public void setNew_video_number(int new_video_number) {
        this.new_video_number = new_video_number;
    }
}
