/*
 * Plain holder for a tab's code and display name, filled through setters and read back through
 * getters; both stay null until set.
 */
package com.quabevik.appstore.domain;

/** A sub-menu tab of content/getsubmenulist. */
public class MenuCodeBean {
    private String menu_code;
    private String menu_name;

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }
}
