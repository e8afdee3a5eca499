/*
 * Describes one video in a list: its title, id, episode number, a news flag, and two lists of
 * stream entries of types Uppl_data and Quabevik_data.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class Videos {

    private String title;
    private int video_id;
    private int episcode;
    /**
     * A boolean named news gets the accessor isNews rather than getNews, following the JavaBeans
     * rule for boolean properties.
     */
    private boolean news;
    /**
     * Each list stays null until its setter is called, and each getter returns the stored list
     * itself, not a copy.
     */
    private List<Uppl_data> uppl_data;
    private List<Quabevik_data> quabevik_data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getEpiscode() {
        return episcode;
    }

    public void setEpiscode(int episcode) {
        this.episcode = episcode;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public List<Uppl_data> getUppl_data() {
        return uppl_data;
    }

    public void setUppl_data(List<Uppl_data> uppl_data) {
        this.uppl_data = uppl_data;
    }

    public List<Quabevik_data> getQuabevik_data() {
        return quabevik_data;
    }

    public void setQuabevik_data(List<Quabevik_data> quabevik_data) {
        this.quabevik_data = quabevik_data;
    }

}
