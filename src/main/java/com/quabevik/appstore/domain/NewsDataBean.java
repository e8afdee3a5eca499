/*
 * Holds one page of news results: a list of NewsListBean rows plus total, per_page and
 * current_page counters. Nothing here computes or cross-checks those counters, so the list size
 * need not match per_page.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class NewsDataBean{

    private int total;
    private int per_page;
    private int current_page;
    private List<NewsListBean> result_set;

    public int getCurrent_page() {
        return current_page;
    }

    public int getPer_page() {
        return per_page;
    }

    /**
     * Returns the same list object that setResult_set stored, so a caller's edits change this
     * bean's contents. It is null until set.
     */
    public List<NewsListBean> getResult_set() {
        return result_set;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setResult_set(List<NewsListBean> result_set) {
        this.result_set = result_set;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
