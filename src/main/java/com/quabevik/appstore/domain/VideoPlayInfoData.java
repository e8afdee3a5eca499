/*
 * Carries the play-info reply's status code, message and payload with the same code, msg and data
 * shape as BaseApiResponse, but as its own class with the payload typed as VideoPlayInfoListData.
 */
package com.quabevik.appstore.domain;

/** Reply of content/getplayinfolist. */
public class VideoPlayInfoData {
    private int code;
    private String msg;
    private VideoPlayInfoListData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VideoPlayInfoListData getData() {
        return data;
    }

    public void setData(VideoPlayInfoListData data) {
        this.data = data;
    }
}
