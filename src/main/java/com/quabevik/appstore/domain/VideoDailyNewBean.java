/*
 * Holds one daily new video's id, display strings and two integer codes, each stored and returned
 * unchanged; unset numbers read as 0 and unset strings as null.
 */
package com.quabevik.appstore.domain;

/** A video of content/getdailynewprogram. */
public class VideoDailyNewBean {
    private int id;
    private String title;
    private String icon;
    /**
     * Pay type and video format are integer codes with no meaning fixed here.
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
