/*
 * Holds one post together with the comments under it as a list of ArticleCommentBean; every field
 * has a plain getter and setter with no checks, so values are stored exactly as given.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** A post of the anonymous board. */
public class ArticleBean {
    private int id;
    private String content;
    private String created_at;
    private String picture_url;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning, and it reads 0
     * when never set.
     */
    private int is_anonymity;
    private String anonymity_name;
    private int unview_num;
    /**
     * Null until setArticle_comments runs, not an empty list, so a reader must check for null
     * before iterating; the setter keeps the given list object itself.
     */
    private List<ArticleCommentBean> article_comments;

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

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public void setIs_anonymity(int is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public String getAnonymity_name() {
        return anonymity_name;
    }

    public void setAnonymity_name(String anonymity_name) {
        this.anonymity_name = anonymity_name;
    }

    public int getUnview_num() {
        return unview_num;
    }

    public void setUnview_num(int unview_num) {
        this.unview_num = unview_num;
    }

    public List<ArticleCommentBean> getArticle_comments() {
        return article_comments;
    }

    public void setArticle_comments(List<ArticleCommentBean> article_comments) {
        this.article_comments = article_comments;
    }
}
