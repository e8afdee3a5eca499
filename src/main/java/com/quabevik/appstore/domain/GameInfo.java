/*
 * Serializable record of one game's full details, used as list elements by other holders in this
 * package such as HomeInfo and GameResult. Apart from one constant getter, every method reads or
 * writes a single field with no copying, parsing or validation. Lists passed to setters are
 * therefore shared with the caller, and changes on either side show up on both.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;
import java.util.List;

public class GameInfo implements Serializable {
    /**
     * Integer list kept apart from game_classifys, which holds strings; nothing here keeps the two
     * lists in step or of equal length.
     */
    private List<Integer> classifys;
    private String company;
    private String description;
    private int down_count;
    private List<String> game_classifys;
    private String handle_name;
    private String icon;
    /**
     * The numeric id defaults to 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id;
    private List<String> imgs;
    /**
     * The is_ fields are ints rather than booleans, so any number, not just 0 or 1, is stored as
     * given, and readers must decide how to treat other values.
     */
    private int is_handle;
    private int is_helmet;
    private int is_view;
    private int is_vip;
    private String package_name;
    private int program_id;
    /**
     * Size, version and update time are kept as raw strings and are never parsed here, so
     * comparing or sorting them needs conversion by the caller.
     */
    private String size;
    private String soft_version;
    private int star;
    private List<TagBean> tags;
    private String title;
    private int type;
    private String updated_at;

    public List<Integer> getClassifys() {
        return this.classifys;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDown_count() {
        return this.down_count;
    }

    public List<String> getGame_classifys() {
        return this.game_classifys;
    }

    public String getHandle_name() {
        return this.handle_name;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public List<String> getImgs() {
        return this.imgs;
    }

    public int getIs_handle() {
        return this.is_handle;
    }

    public int getIs_helmet() {
        return this.is_helmet;
    }

    public int getIs_view() {
        return this.is_view;
    }

    public int getIs_vip() {
        return this.is_vip;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public int getProgram_id() {
        return this.program_id;
    }

    public String getSize() {
        return this.size;
    }

    public String getSoft_version() {
        return this.soft_version;
    }

    public int getStar() {
        return this.star;
    }

    public List<TagBean> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setClassifys(List<Integer> classifys) {
        this.classifys = classifys;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_count(int down_count) {
        this.down_count = down_count;
    }

    public void setGame_classifys(List<String> game_classifys) {
        this.game_classifys = game_classifys;
    }

    public void setHandle_name(String handle_name) {
        this.handle_name = handle_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public void setIs_helmet(int is_helmet) {
        this.is_helmet = is_helmet;
    }

    public void setIs_view(int is_view) {
        this.is_view = is_view;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSoft_version(String soft_version) {
        this.soft_version = soft_version;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }


    /**
     * Returns the fixed string apk whatever the fields hold; it has no backing field or setter, so
     * the value cannot differ between instances.
     */
    public String getFormat_classify() {
        return  "apk";
    }

}
