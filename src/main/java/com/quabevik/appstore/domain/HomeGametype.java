/*
 * Serializable category entry of the kind held in HomeInfo's gametype list, with every value, ids
 * and flags included, stored as a String. Nothing is parsed or checked.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;

public class HomeGametype implements Serializable {
    private String classify;
    private String icon;
    /**
     * id and is_home are text, so numeric comparisons need parsing first; for example 1 and 01
     * compare as unequal strings, and an unset value is null rather than 0.
     */
    private String id;
    private String is_home;
    private String name;
    private String url;
    private String ztype;

    public String getClassify() {
        return this.classify;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getIs_home() {
        return this.is_home;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getZtype() {
        return this.ztype;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZtype(String ztype) {
        this.ztype = ztype;
    }
}
