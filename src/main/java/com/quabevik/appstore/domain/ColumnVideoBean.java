/*
 * Holds one video entry as eight plain fields with unchecked getters and setters; it has the same
 * display fields as ColumnGameBean but no tags, URLs or package name.
 */
package com.quabevik.appstore.domain;

/** A video of a category, topic or ranking list (program_set). */
public class ColumnVideoBean {
    private int id;
    private String title;
    /**
     * icon and icon_h are kept apart, and neither stands in for the other when null.
     */
    private String icon;
    private String icon_h;
    private String description;
    private String aword;
    /**
     * pay_type and video_format are ints whose codes are not defined here; both read 0 when never
     * set, which looks the same as a set 0.
     */
    private int pay_type;
    private int video_format;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }
}
