/*
 * Holds one recommend section as five plain fields whose getters and setters store values
 * unchecked.
 */
package com.quabevik.appstore.domain;

/** A recommend section of a menu (content/getrecommendsbymenucode). */
public class HomeMenuRecommendBean {
    private int id;
    private String code;
    /**
     * Kept apart from code; nothing here ties a section's template code to its own code or checks
     * either string.
     */
    private String template_code;
    private String title;
    /**
     * A raw string, null when never set.
     */
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTemplate_code() {
        return template_code;
    }

    public void setTemplate_code(String template_code) {
        this.template_code = template_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
