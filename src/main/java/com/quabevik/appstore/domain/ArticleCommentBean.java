/*
 * Holds one comment as five plain fields whose getters and setters store values unchecked.
 */
package com.quabevik.appstore.domain;

/** A comment shown under a post. */
public class ArticleCommentBean {
    private int is_anonymity;
    private String name;
    /**
     * A raw string; nothing here parses it.
     */
    private String create_time;
    private String content;
    /**
     * A plain int with no range check, reading 0 when never set, so an unset floor looks like a
     * set 0.
     */
    private int floor;

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public void setIs_anonymity(int is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
}
