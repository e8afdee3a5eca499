/*
 * Holds a topic's header image and description together with its games and its videos as two
 * separately typed lists, each null until set.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** A topic with its games or videos (content/getcategoryresourcelist). */
public class TopicCategoryBean {
    private String category_img;
    private String category_description;
    /**
     * Games and videos sit in two lists of different element types, so a reader must check both.
     */
    private List<ColumnGameBean> game_set;
    private List<ColumnVideoBean> program_set;

    public String getCategory_img() {
        return category_img;
    }

    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public List<ColumnGameBean> getGame_set() {
        return game_set;
    }

    public void setGame_set(List<ColumnGameBean> game_set) {
        this.game_set = game_set;
    }

    public List<ColumnVideoBean> getProgram_set() {
        return program_set;
    }

    public void setProgram_set(List<ColumnVideoBean> program_set) {
        this.program_set = program_set;
    }
}
