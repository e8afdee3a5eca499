// Stand-in for the Voole EPG core library's product of a PlayInfo (not served; the callers only name its getters): product id and type.
package com.voole.epg.corelib.model.play;

public class Product {
    private final String pid;
    private final String ptype;

    public Product(String pid, String ptype) {
        this.pid = pid;
        this.ptype = ptype;
    }

    public String getPid() {
        return pid;
    }

    public String getPtype() {
        return ptype;
    }
}
