/*
 * Holds one page of recommendation items along with that page's title, thumbnail and template
 * code. The current page, page size and total are kept as plain ints. Fields are stored exactly as
 * set, and nothing checks the list against the paging numbers.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class HomeRecommonDataBean {
    private int current_page;
    private int per_page;
    private String recommend_thumb;
    private String recommend_title;
    private List<HomeRecommendBean> result_set;
    private String template_code;
    /**
     * total is stored independently of result_set, so result_set.size() gives only this page's
     * count; a page with 20 items can sit under a total of several hundred.
     */
    private int total;


    public int getCurrent_page() {
        return this.current_page;
    }

    public int getPer_page() {
        return this.per_page;
    }

    public String getRecommend_thumb() {
        return this.recommend_thumb;
    }

    public String getRecommend_title() {
        return this.recommend_title;
    }

    public List<HomeRecommendBean> getResult_set() {
        return this.result_set;
    }

    public String getTemplate_code() {
        return this.template_code;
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

    public void setRecommend_thumb(String recommend_thumb) {
        this.recommend_thumb = recommend_thumb;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public void setResult_set(List<HomeRecommendBean> result_set) {
        this.result_set = result_set;
    }

    public void setTemplate_code(String template_code) {
        this.template_code = template_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
