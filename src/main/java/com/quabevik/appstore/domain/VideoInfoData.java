/*
 * Holds one video's info together with a time-difference string, an int debug-network flag and an
 * int type. Every field is read and written through a plain getter and setter, with no checks.
 */
package com.quabevik.appstore.domain;

public class VideoInfoData {
	private String diffTime;
    /**
     * An int rather than a boolean, and no range is enforced, so any value set is returned
     * unchanged.
     */
    private int isDebugNet;
    private int type;
    private VideoInfo videoInfo;

    public String getDiffTime() {
        return diffTime;
    }

    public int getIsDebugNet() {
        return isDebugNet;
    }

    public int getType() {
        return type;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setDiffTime(String diffTime) {
        this.diffTime = diffTime;
    }

    public void setIsDebugNet(int isDebugNet) {
        this.isDebugNet = isDebugNet;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
