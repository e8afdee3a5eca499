/*
 * Groups one recommend section's heading text, template code and layout number with the items
 * shown in it. The accessors store and return values unchanged, so callers get back the same list
 * instance they set.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** The content of a recommend section (content/getrecommendcontentlist). */
public class RecommendDatabean {
    private String recommend_title;
    private String recommend_description;
    private String template_code;
    /**
     * Layout number kept as an int with no range check; unset reads as 0.
     */
    private int layout;
    /**
     * Items of the section; null until set, so readers must handle a missing list.
     */
    private List<HomeRecommendBean> result_set;

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_description() {
        return recommend_description;
    }

    public void setRecommend_description(String recommend_description) {
        this.recommend_description = recommend_description;
    }

    public String getTemplate_code() {
        return template_code;
    }

    public void setTemplate_code(String template_code) {
        this.template_code = template_code;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public List<HomeRecommendBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<HomeRecommendBean> result_set) {
        this.result_set = result_set;
    }
}
