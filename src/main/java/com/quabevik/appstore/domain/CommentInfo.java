/*
 * Holds one page of comments as a total plus a list of ResultSetBean entries, each with author,
 * text, picture and praise data. total is stored apart from result_set and is not derived from its
 * size, so the two can differ; all fields go through plain getters and setters with no checks.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** A page of comments (comment/getcommentlist). */
public class CommentInfo {
    private int total;
    /**
     * Null, not empty, when never set.
     */
    private List<ResultSetBean> result_set;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultSetBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<ResultSetBean> result_set) {
        this.result_set = result_set;
    }

    /** One comment. */
    public static class ResultSetBean {
        /**
         * id and mid are two separate ints; nothing here relates one to the other.
         */
        private int id;
        private int mid;
        private String user_name;
        private String face;
        private int level;
        private boolean vip;
        /**
         * An int, unlike the boolean vip and isPraise, so it is compared as a number.
         */
        private int isAnonymity;
        private String contents;
        private String picture_url;
        private String time;
        /**
         * A plain int; no order across the list is enforced here.
         */
        private int floor;
        private int zan;
        /**
         * A boolean held apart from zan, so setIsPraise leaves the zan count unchanged.
         */
        private boolean isPraise;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getIsAnonymity() {
            return isAnonymity;
        }

        public void setIsAnonymity(int isAnonymity) {
            this.isAnonymity = isAnonymity;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        /**
         * The getter name comes from prefixing the field name isPraise with another is.
         */
        public boolean isIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }
    }
}
