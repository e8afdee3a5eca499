/*
 * Holds one prize record: a title and two icon strings, prizes_id and record_id, int status and
 * type codes, and name, tel, address, courierName, courierNum and order_number, plus a
 * need_address flag. Every value is set and read directly. Nothing checks that address details are
 * filled when need_address is true.
 */
package com.quabevik.appstore.domain;

public class PrizesBean {

    private String address;
    /**
     * courierName and courierNum use camelCase while most other fields use underscores. Code
     * matching fields by name must use these exact spellings.
     */
    private String courierName;
    private String courierNum;
    private String icon;
    /**
     * A second icon string independent of icon; setting one never changes the other.
     */
    private String icon1;

    private String name;
    /**
     * Read by two methods, getNeed_address and isNeed_address, which both return this field, so
     * they always agree.
     */
    private boolean need_address;
    private String order_number;
    private int prizes_id;
    private int record_id;
    /**
     * Unvalidated int codes that default to 0 when never set.
     */
    private int status;
    /**
     * Kept as a String, so leading zeros and symbols survive exactly as given.
     */
    private String tel;
    private String title;
    private int type;

    public String getAddress() {
        return address;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getCourierNum() {
        return courierNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getName() {
        return name;
    }

    public boolean getNeed_address() {
        return need_address;
    }

    public String getOrder_number() {
        return order_number;
    }

    public int getPrizes_id() {
        return prizes_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isNeed_address() {
        return need_address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_address(boolean need_address) {
        this.need_address = need_address;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPrizes_id(int prizes_id) {
        this.prizes_id = prizes_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
