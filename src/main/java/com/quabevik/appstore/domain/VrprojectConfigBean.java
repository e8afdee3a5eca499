/*
 * Holds one boolean, is_use_uppl_vip, false by default and read through a getter that shares the
 * field's name.
 */
package com.quabevik.appstore.domain;

public class VrprojectConfigBean {
    /**
     * is_use_uppl_vip : true
     */

    private boolean is_use_uppl_vip;

    public boolean is_use_uppl_vip() {
        return is_use_uppl_vip;
    }

    public void setIs_use_uppl_vip(boolean is_use_uppl_vip) {
        this.is_use_uppl_vip = is_use_uppl_vip;
    }
}
