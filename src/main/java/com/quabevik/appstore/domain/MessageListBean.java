/*
 * Describes one message entry: an int id and message type, display texts, icon and url strings, a
 * reference id and type, and a runtime string. It also holds nested Category and Program objects.
 * Every value is stored as set, with no validation.
 */
package com.quabevik.appstore.domain;

public class MessageListBean {
    /**
     * The Category and Program references default to null, so callers must check them before
     * reading their members.
     */
    private Category category;
    private String icon;
    private int id;
    private int msg_type;
    private Program program;
    /**
     * ref_id is a String while ref_type is an int; the two are stored independently, and nothing
     * here checks that they agree.
     */
    private String ref_id;
    private int ref_type;
    /**
     * runtime is kept as raw text and is never parsed here.
     */
    private String runtime;
    private String sub_title;
    private String title;
    private String url;

    public Category getCategory() {
        return this.category;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public int getMsg_type() {
        return this.msg_type;
    }

    public Program getProgram() {
        return this.program;
    }

    public String getRef_id() {
        return this.ref_id;
    }

    public int getRef_type() {
        return this.ref_type;
    }

    public String getRuntime() {
        return this.runtime;
    }

    public String getSub_title() {
        return this.sub_title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public void setRef_type(int ref_type) {
        this.ref_type = ref_type;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
