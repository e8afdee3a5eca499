/*
 * Holds one post with its praise, oppose and comment counters and a praised flag, as plain fields
 * with unchecked getters and setters; unlike ArticleBean it carries no comment list.
 */
package com.quabevik.appstore.domain;

/** A post with its counters (article/getArticleDetail). */
public class ArticleDetaliInfoBean {
    private int id;
    private String content;
    private String created_at;
    private String picture_url;
    private String anonymity_name;
    /**
     * The three counters are independent ints; nothing here keeps them in step with is_praise or
     * with each other, so changing one through its setter leaves the rest as they were.
     */
    private int praise_num;
    private int oppose_num;
    private int comment_num;
    /**
     * An int, not a boolean, reading 0 when never set.
     */
    private int is_praise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getAnonymity_name() {
        return anonymity_name;
    }

    public void setAnonymity_name(String anonymity_name) {
        this.anonymity_name = anonymity_name;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public void setOppose_num(int oppose_num) {
        this.oppose_num = oppose_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}
