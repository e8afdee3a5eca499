/*
 * Serializable holder for one program's detail: identity and display text, several integer codes
 * and counters, classification strings and a list, and its list of Videos entries. Accessors store
 * and return values as given, so lists are shared with whoever set them and are null until set.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;
import java.util.List;

/** A video program (content/getprogramdetail). */
public class VideoInfo implements Serializable {
    private int id;
    private String title;
    private String icon;
    private String description;
    private int video_format;
    /**
     * Format classify and classify are free strings, unlike video_format, which is an integer
     * code.
     */
    private String format_classify;
    private String classify;
    private int pay_type;
    private int program_type;
    /**
     * Play count as an int; this class never updates it.
     */
    private int play_num;
    /**
     * Classification labels as a list of strings, null until set.
     */
    private List<String> program_classify;
    /**
     * Integer flag for downloads; this class attaches no meaning to its values.
     */
    private int is_download;
    /**
     * Duration as an int, with no unit conversion here.
     */
    private int duration;
    /**
     * Years is a string, not a number.
     */
    private String years;
    /**
     * Videos that belong to the program; callers should expect null or an empty list.
     */
    private List<Videos> videos;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }

    public String getFormat_classify() {
        return format_classify;
    }

    public void setFormat_classify(String format_classify) {
        this.format_classify = format_classify;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getProgram_type() {
        return program_type;
    }

    public void setProgram_type(int program_type) {
        this.program_type = program_type;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public List<String> getProgram_classify() {
        return program_classify;
    }

    public void setProgram_classify(List<String> program_classify) {
        this.program_classify = program_classify;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }
}
