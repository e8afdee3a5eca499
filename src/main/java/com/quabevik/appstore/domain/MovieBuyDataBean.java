/*
 * Holds one movie purchase option as mutable state: eight int values plus a nested MoviePayBean
 * reached through buy_record. Every accessor reads or writes its field directly with no checks, so
 * unset ints stay 0 and buy_record stays null until setBuy_record is called. The class is declared
 * Serializable.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;

public class MovieBuyDataBean implements Serializable{

    /**
     * Nothing here creates this nested record, so any caller of getBuy_record must handle null.
     */
    private MoviePayBean buy_record;
    private int lifespan;
    private int vip_vrcoin;
    private int vrcoin;
    private int vip_sale;
    private int res_package_id;
    /**
     * Defaults to 0 until set, and a stored 0 looks the same as an id that was never assigned.
     */
    private int id;
    private int rel_id;
    private int type;

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean as
     * well.
     */
    public MoviePayBean getBuy_record() {
        return buy_record;
    }

    public int getId() {
        return id;
    }

    public int getLifespan() {
        return lifespan;
    }

    public int getRel_id() {
        return rel_id;
    }

    public int getRes_package_id() {
        return res_package_id;
    }

    public int getType() {
        return type;
    }

    public int getVip_sale() {
        return vip_sale;
    }

    public int getVip_vrcoin() {
        return vip_vrcoin;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setBuy_record(MoviePayBean buy_record) {
        this.buy_record = buy_record;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }

    public void setRes_package_id(int res_package_id) {
        this.res_package_id = res_package_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip_sale(int vip_sale) {
        this.vip_sale = vip_sale;
    }

    public void setVip_vrcoin(int vip_vrcoin) {
        this.vip_vrcoin = vip_vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
