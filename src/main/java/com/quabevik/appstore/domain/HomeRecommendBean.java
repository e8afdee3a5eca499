/*
 * Serializable recommendation item that may carry several nested payloads: a category, a game, a
 * news entry, a program, a resource package or other content. These sit next to int codes for
 * type, layout and category type. Nothing in the class ties a code to the payload that is filled,
 * so readers choose the payload themselves and must expect the unused ones to be null.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;

public class HomeRecommendBean implements Serializable {
    private CategoryBean category;
    private int category_type;
    private GameBean game;
    private NewsListBean info;
    private int layout;
    private OtherContentBean other_content;
    private String pic;
    private ProgramBean program;
    /**
     * ref_id is an int here, while MessageListBean keeps its ref_id as a String, so code moving
     * ids between the two must convert them.
     */
    private int ref_id;
    private ResPackageBean res_package;
    private String title;
    /**
     * type, layout and category_type default to 0 when absent, so a 0 cannot separate a missing
     * value from a real code 0.
     */
    private int type;

    public CategoryBean getCategory() {
        return this.category;
    }

    public int getCategory_type() {
        return this.category_type;
    }

    public GameBean getGame() {
        return this.game;
    }

    public NewsListBean getInfo() {
        return this.info;
    }

    public int getLayout() {
        return this.layout;
    }

    public OtherContentBean getOther_content() {
        return this.other_content;
    }

    public String getPic() {
        return this.pic;
    }

    public ProgramBean getProgram() {
        return this.program;
    }

    public int getRef_id() {
        return this.ref_id;
    }

    public ResPackageBean getRes_package() {
        return this.res_package;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public void setInfo(NewsListBean info) {
        this.info = info;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setOther_content(OtherContentBean other_content) {
        this.other_content = other_content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProgram(ProgramBean program) {
        this.program = program;
    }

    public void setRef_id(int ref_id) {
        this.ref_id = ref_id;
    }

    public void setRes_package(ResPackageBean res_package) {
        this.res_package = res_package;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
