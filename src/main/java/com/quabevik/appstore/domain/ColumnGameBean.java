/*
 * Holds one game entry as fourteen fields with plain getters and setters that store values
 * unchecked: display text, two icon addresses, a tag list, numeric codes, a package name and two
 * URLs.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** A game of a category or topic list (game_set). */
public class ColumnGameBean {
    private int id;
    private String title;
    /**
     * icon and icon_h are separate addresses; neither falls back to the other when null.
     */
    private String icon;
    private String icon_h;
    private String description;
    private String aword;
    /**
     * Null until set, not an empty list, and the setter keeps the caller's list object.
     */
    private List<TagBean> tags;
    /**
     * system_type, star and type are raw ints; no range or meaning is enforced here, and each
     * reads 0 if never set.
     */
    private int system_type;
    private int star;
    /**
     * A plain string whose form nothing here checks.
     */
    private String package_name;
    private int type;
    private String program_url;
    private String down_url;
    /**
     * An int with no sign check; since an unset field also reads 0, a 0 here does not show whether
     * it was ever set.
     */
    private int buy_vrcoin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public int getSystem_type() {
        return system_type;
    }

    public void setSystem_type(int system_type) {
        this.system_type = system_type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProgram_url() {
        return program_url;
    }

    public void setProgram_url(String program_url) {
        this.program_url = program_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public int getBuy_vrcoin() {
        return buy_vrcoin;
    }

    public void setBuy_vrcoin(int buy_vrcoin) {
        this.buy_vrcoin = buy_vrcoin;
    }
}
