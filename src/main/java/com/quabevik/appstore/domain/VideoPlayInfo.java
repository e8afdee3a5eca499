/*
 * Carries a playback-info reply: a numeric code, a message, a play-info type string and three
 * lists of stream entries. Two nested static classes describe the typed entries. One holds
 * bitrate, size, clarity and URL; the other holds bitrate and several string ids. The untyped data
 * list can hold elements of any type, so readers must cast its items themselves. All members are
 * plain accessors with no checks, and each list is stored and returned by reference as given.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/**
 * @desc 播放的信息
 */

public class VideoPlayInfo {

    private int code;
    private String playinfo_type;
    private String msg;
    /**
     * Declared List<?>, so items come back as Object, and nothing but null can be added through
     * this reference.
     */
    private List<?> data;
    private List<QuabevikDataBean> quabevik_data;
    private List<UpplDataBean> uppl_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPlayinfo_type() {
        return playinfo_type;
    }

    public void setPlayinfo_type(String playinfo_type) {
        this.playinfo_type = playinfo_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public List<QuabevikDataBean> getQuabevik_data() {
        return quabevik_data;
    }

    public void setQuabevik_data(List<QuabevikDataBean> quabevik_data) {
        this.quabevik_data = quabevik_data;
    }

    public List<UpplDataBean> getUppl_data() {
        return uppl_data;
    }

    public void setUppl_data(List<UpplDataBean> uppl_data) {
        this.uppl_data = uppl_data;
    }

    /**
     * One entry per stream variant. Bitrate is an int, but videoSize is a long, so values above
     * Integer.MAX_VALUE (2,147,483,647) still fit.
     */
    public static class QuabevikDataBean {

        private int bitrate;
        private long videoSize;
        private String clarity;
        private String url;

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public long getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(long videoSize) {
            this.videoSize = videoSize;
        }

        public String getClarity() {
            return clarity;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Second entry shape: one int and four strings, all stored without any parsing.
     */
    public static class UpplDataBean {
        /**
         * bitrate : 0
         * mid : a128357c_3_d3b7137f
         * mtype : media
         * sid : {"scheme":"none",
         */

        private int bitrate;
        private String mid;
        private String mtype;
        /**
         * Kept as a String even when the value is JSON text, as the sample above shows; parsing it
         * is left to the caller.
         */
        private String sid;
        private String fid;

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}
