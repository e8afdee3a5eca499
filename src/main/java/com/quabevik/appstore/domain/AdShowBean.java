package com.quabevik.appstore.domain;

/** The splash-ad switch of function/control/getlist (status 1 = on). */
public class AdShowBean {
    /**
     * An int, so a reply without status leaves 0, which is not the on value 1.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
