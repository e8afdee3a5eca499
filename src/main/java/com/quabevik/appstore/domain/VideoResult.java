/*
 * Holds one page of program-set results plus a hot-search list, along with total, page-size and
 * current-page counts.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/**
 * @desc 请求视频数据的结果类
 */

public class VideoResult {
    /**
     * Fields are public, so they can be read or changed directly as well as through the accessors.
     * per_page and current_page have no accessors at all.
     */
    public int total;
    public int per_page;
    public int current_page;
    public List<ProgramSetBean> program_set;

    public List<ProgramSetBean> getProgram_hotsearch() {
        return program_hotsearch;
    }

    public List<ProgramSetBean> program_hotsearch;

    public List<ProgramSetBean> getProgram_set() {
        return program_set;
    }

    public void setProgram_set(List<ProgramSetBean> program_set) {
        this.program_set = program_set;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProgram_hotsearch(List<ProgramSetBean> program_hotsearch) {
        this.program_hotsearch = program_hotsearch;
    }
}
