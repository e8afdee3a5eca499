/*
 * Holds privilege text plus two independent image references. Nothing here chooses between imgUrl
 * and imgResId when both are set, or checks that either one is.
 */
package com.quabevik.appstore.domain;

/**
 * 特权介绍信息类
 */

public class PrivilegeInfo {


    /**
     * 介绍信息内容
     */
    private String text;
    /**
     * 特权图片网络url
     */
    private String imgUrl;
    /**
     * 特权图片本地资源id
     */
    private int imgResId;

    /**
     * Leaves text and imgUrl null and imgResId 0, so setters must fill in whatever the caller
     * needs.
     */
    public PrivilegeInfo() {
    }

    public PrivilegeInfo(String text, String imgUrl, int imgResId) {
        this.text = text;
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. For example, new PrivilegeInfo("a", null, 5) gives
        // PrivilegeInfo{text='a', imgUrl='null', imgResId=5}, so a null and the literal string
        // "null" print alike.
        return "PrivilegeInfo{" +
                "text='" + text + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgResId=" + imgResId +
                '}';
    }
}
