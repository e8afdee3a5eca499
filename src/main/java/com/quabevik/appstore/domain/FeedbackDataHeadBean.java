/*
 * Holds one page of feedback entries together with the paging figures that describe that page. The
 * object only stores what its setters receive, and nothing checks that the list size, page number,
 * page size and total agree.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class FeedbackDataHeadBean {
    private int current_page;
    private int per_page;
    /**
     * Null until setResult_set is called, so readers must handle a missing list.
     */
    private List<FeedbackListBean> result_set;
    private int total;


    public int getCurrent_page() {
        return this.current_page;
    }

    public int getPer_page() {
        return this.per_page;
    }

    public List<FeedbackListBean> getResult_set() {
        return this.result_set;
    }

    public int getTotal() {
        return this.total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setResult_set(List<FeedbackListBean> result_set) {
        this.result_set = result_set;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
