/*
 * Maps one bottom-menu entry to a row of table bottom_menu through the litesuits ORM annotations,
 * with id as primary key and code as a plain column.
 */
package com.quabevik.appstore.domain;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/** A bottom-menu entry of function/control/getbottommenu (code menu_vip, menu_game, menu_info, menu_tk...). */
@Table("bottom_menu")
public class BottonMenuBean {
    /**
     * BY_MYSELF means the ORM does not generate the key, so id has to be set before saving; two
     * entries with the same id share one key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    private String code;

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
}
