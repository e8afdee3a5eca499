package com.quabevik.appstore.domain;

/** Data of android/androidsystemconfig: check is kept as the gameHideCode flag (true = 1). */
public class SystemConfigBean {
    /**
     * false until set. Per the class comment, true is kept as gameHideCode 1.
     */
    private boolean check;

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
