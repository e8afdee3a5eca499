/*
 * Serializable holder for one game's summary: download and icon strings, a package name, an
 * integer rating, a system type, a coin amount and a tag list. Values are stored and returned as
 * given. The getter returns the same List instance that was set, so changes made to it are seen by
 * every holder of that list.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;
import java.util.List;

public class GameBean implements Serializable {
    private String down_url;
    private String game_classify;
    private String icon;
    private String package_name;
    /**
     * A plain int with no range check, which reads as 0 when never set.
     */
    private int star;
    private int system_type;
    /**
     * Java serialization can only carry this field through when the list and its elements are
     * serializable as well.
     */
    private List<TagBean> tags;
    private String title;
    private int vrcoin;
    public String getDown_url() {
        return this.down_url;
    }

    public String getGame_classify() {
        return this.game_classify;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public int getStar() {
        return this.star;
    }

    public int getSystem_type() {
        return this.system_type;
    }

    public List<TagBean> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVrcoin() {
        return this.vrcoin;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setGame_classify(String game_classify) {
        this.game_classify = game_classify;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSystem_type(int system_type) {
        this.system_type = system_type;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
