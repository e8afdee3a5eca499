/*
 * Serializable description of one goods item of the kind held in HomeInfo's goods list: texts,
 * pictures, a price, stock, a sort value and two outside links. Every scalar value, including
 * price, stock and sort, is held as a String exactly as received. The detail picture list is
 * shared by reference with whoever set it.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;
import java.util.List;

public class HomeGoods implements Serializable {
    private String addtime;
    /**
     * The field and both of its accessors use the spelling descrition, so a rename has to change
     * all three together to keep the property name matching.
     */
    private String descrition;
    private List<String> detail_pics;
    private String id;
    private String indexpic;
    private String is_home;
    /**
     * The two link fields are independent of each other, and either may be null when it was never
     * set.
     */
    private String jdurl;
    private String mtype;
    private String pic;
    /**
     * Price, stock and sort are text, so comparisons work on characters unless the values are
     * parsed first; for example 10 sorts before 9 as text.
     */
    private String price;
    private String sort;
    private String stock;
    private String taobaourl;
    private String title;

    public String getAddtime() {
        return this.addtime;
    }

    public String getDescrition() {
        return this.descrition;
    }

    public List<String> getDetail_pics() {
        return this.detail_pics;
    }

    public String getId() {
        return this.id;
    }

    public String getIndexpic() {
        return this.indexpic;
    }

    public String getIs_home() {
        return this.is_home;
    }

    public String getJdurl() {
        return this.jdurl;
    }

    public String getMtype() {
        return this.mtype;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSort() {
        return this.sort;
    }

    public String getStock() {
        return this.stock;
    }

    public String getTaobaourl() {
        return this.taobaourl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public void setDetail_pics(List<String> detail_pics) {
        this.detail_pics = detail_pics;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    public void setJdurl(String jdurl) {
        this.jdurl = jdurl;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTaobaourl(String taobaourl) {
        this.taobaourl = taobaourl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
