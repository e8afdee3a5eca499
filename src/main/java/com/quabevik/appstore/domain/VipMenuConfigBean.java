/*
 * Holds a single is_show flag, false until set, and read through is_show().
 */
package com.quabevik.appstore.domain;

public class VipMenuConfigBean {
    /**
     * is_show : true
     */

    private boolean is_show;

    public boolean is_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
