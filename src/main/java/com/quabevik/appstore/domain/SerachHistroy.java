/*
 * Stores one search keyword as a row of the search_history table, mapped by LiteOrm annotations.
 */
package com.quabevik.appstore.domain;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/** A video search keyword kept on the device. */
@Table("search_history")
public class SerachHistroy {
    /**
     * LiteOrm assigns this id on insert, so a new entry's id stays 0 until it is saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String keyword;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
