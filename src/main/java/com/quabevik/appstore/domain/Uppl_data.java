package com.quabevik.appstore.domain;

/** Partner ids of a video, handed to the play-info request of the VR player. */
public class Uppl_data {
    /**
     * All four ids are strings, passed on as given. Any of them may be null.
     */
    private String mid;
    private String fid;
    private String mtype;
    private String sid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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
}
