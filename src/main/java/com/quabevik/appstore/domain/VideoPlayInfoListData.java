/*
 * Groups a list of videos under a play-info type string and an integer video format. The list is
 * stored and returned by reference, so changes made through the getter show up in this object.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class VideoPlayInfoListData {

    private String playinfo_type;
    private int video_format;
    private List<Videos> videos;

    public String getPlayinfo_type() {
        return playinfo_type;
    }

    public void setPlayinfo_type(String playinfo_type) {
        this.playinfo_type = playinfo_type;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

}
