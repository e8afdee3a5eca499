/*
 * Describes one VIP purchase option: a goods id, the amount shown to the user, prices for the
 * before-sale, on-sale and after-sale periods, a month count, a corner-badge flag and hint code,
 * an on-sale flag and a term of validity. It can be built empty and filled through setters, or
 * built with the seven-argument constructor. toString prints every field, labelling vipGoodsId as
 * id.
 */
package com.quabevik.appstore.domain;

public class VipBean {
    private String vipGoodsId;
    /**
     *
     unit ：单位
     money：前端显示的金额
     rightTopHint：美团主题的显示
     beforPrice beforeSale 售前价
     price saleing 售中价
     afterPrice afterSale 售后价
     1. 售前期：只显示销售价
     2. 售中期：显示销售价和原价（全优会员），显示销售价，和原价（公共账号）
     3. 售后期：只显示销售价
     isSale false 售罄
     */
    private String money;// 前端显示的价格
    /**
     * All three prices are strings. Per the note above, which of them appears depends on the sale
     * period, and that choice is made outside this class.
     */
    private String beforPrice, price, afterPrice;//售前售中售后显示的价格
    private int sort;//月份
    private boolean isShowRightTop;//是否展示美团右上角标布局
    private int rightTopHint;//右上角提示文字 0：热销 1：新上线 2：热销荐购辅导

    /**
     * False means sold out, per the note above. The accessors are getIsSale and setIsSale, not the
     * bean-style isIsSale.
     */
    private boolean isSale; //是否在售
    private int termValidity;//有效期


    @Override
    public String toString() {
        // Prints vipGoodsId under the label id, and separates the three prices with spaces where
        // the other fields use commas.
        return "VipBean{" +
                "beforPrice='" + beforPrice + '\'' +
                " price='" + price + '\'' +
                " afterPrice='" + afterPrice + '\'' +
                ", rightTopHint=" + rightTopHint +
                ", isShowRightTop=" + isShowRightTop +
                ", id=" + vipGoodsId +
                ", sort=" + sort +
                ", isSale=" + isSale +
                ", money='" + money + '\'' +
                ", termValidity=" + termValidity +
                '}';
    }

    /**
     * Leaves strings null, ints 0 and booleans false, so a bean that has not been filled reports
     * not on sale and no corner badge.
     */
    public VipBean() {
    }

    public int getRightTopHint() {
        return rightTopHint;
    }

    public void setRightTopHint(int rightTopHint) {
        this.rightTopHint = rightTopHint;
    }

    public String getVipGoodsId() {
        return vipGoodsId;
    }

    public void setVipGoodsId(String vipGoodsId) {
        this.vipGoodsId = vipGoodsId;
    }

    public boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(boolean sale) {
        isSale = sale;
    }

    public int getTermValidity() {
        return termValidity;
    }

    public void setTermValidity(int termValidity) {
        this.termValidity = termValidity;
    }

    public boolean isShowRightTop() {
        return isShowRightTop;
    }

    public void setShowRightTop(boolean showRightTop) {
        isShowRightTop = showRightTop;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBeforPrice() {
        return beforPrice;
    }

    public void setBeforPrice(String beforPrice) {
        this.beforPrice = beforPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    /**
     * Sets seven fields; vipGoodsId stays null, and sort and termValidity stay 0 unless set
     * afterwards. For example, new VipBean("30","25","30",true,"25",true,0) gives sort 0 and
     * termValidity 0.
     */
    public VipBean(String beforPrice, String price, String afterPrice, boolean isSale, String money, boolean isShowRightTop, int rightTopHint) {
        this.beforPrice = beforPrice;
        this.price = price;
        this.afterPrice = afterPrice;
        this.isSale = isSale;
        this.money = money;
        this.isShowRightTop = isShowRightTop;
        this.rightTopHint = rightTopHint;
    }
}
