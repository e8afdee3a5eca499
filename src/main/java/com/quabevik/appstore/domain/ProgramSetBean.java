/*
 * Holds one program set's description, title, two icon strings (icon and icon_h) and four int
 * fields: id, pay_type, program_type and video_format. Each accessor reads or writes its field
 * directly. The int fields are not range-checked and default to 0, so an unset code cannot be told
 * apart from an explicit 0.
 */
package com.quabevik.appstore.domain;

public class ProgramSetBean {

    private String description;
    private String icon;
    /**
     * Independent of icon. Either may be null while the other is set, so readers choosing one must
     * check it.
     */
    private String icon_h;
    private int id;
    private int pay_type;
    /**
     * The same field name appears in PackageDataBean.VideoPackageListBean, so values can be copied
     * across directly, though nothing here enforces that they match.
     */
    private int program_type;
    private String title;
    private int video_format;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public int getId() {
        return id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getProgram_type() {
        return program_type;
    }

    public String getTitle() {
        return title;
    }

    public int getVideo_format() {
        return video_format;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setProgram_type(int program_type) {
        this.program_type = program_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_format(int video_format) {
        this.video_format = video_format;
    }
}
