/*
 * Holds one page of cash-out history: the total count, page size, current page, and the list of
 * records on that page.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/**
 * 提现记录bean对象
 */

public class VipCashingHistoryBean {

    private int total;
    private int per_page;
    private int current_page;
    /**
     * Null until set. The getter hands back the stored list itself, so edits made to it change
     * this object.
     */
    private List<VipCrashingBean> result_set;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<VipCrashingBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<VipCrashingBean> result_set) {
        this.result_set = result_set;
    }
}
