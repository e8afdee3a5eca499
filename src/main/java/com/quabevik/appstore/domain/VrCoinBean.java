/*
 * Describes one coin pack: its config id, coin count, normal price, whether a sale is running, the
 * sale price and a VIP price.
 */
package com.quabevik.appstore.domain;

public class VrCoinBean {
    private int id;     //配置ID
    private int vrcoin;//vr币数量
    private double money;// VR币的正常售价
    /**
     * Bean naming adds is in front of the field name, so the getter becomes isIs_sale.
     */
    private boolean is_sale;//是否有处于售卖的优惠时间
    private double sale_money;//Vr币的优惠价格
    /**
     * Declared float while the other two prices are double, so widening it to double can show
     * float rounding: 0.1f becomes about 0.10000000149.
     */
    private float vip_money;//vip用户的优惠价格

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isIs_sale() {
        return is_sale;
    }

    public void setIs_sale(boolean is_sale) {
        this.is_sale = is_sale;
    }

    public double getSale_money() {
        return sale_money;
    }

    public void setSale_money(double sale_money) {
        this.sale_money = sale_money;
    }

    public float getVip_money() {
        return vip_money;
    }

    public void setVip_money(float vip_money) {
        this.vip_money = vip_money;
    }
}
