/*
 * Holds the two hint lists a search hint reply carries, games and programs, as separate lists of
 * the same item type; either is null until set.
 */
package com.quabevik.appstore.domain;

import java.util.List;

/** Data of content/searchhint. */
public class SearchHintDataBean {
    private List<SearchHintItemBean> game_set;
    private List<SearchHintItemBean> program_set;

    public List<SearchHintItemBean> getGame_set() {
        return game_set;
    }

    public void setGame_set(List<SearchHintItemBean> game_set) {
        this.game_set = game_set;
    }

    public List<SearchHintItemBean> getProgram_set() {
        return program_set;
    }

    public void setProgram_set(List<SearchHintItemBean> program_set) {
        this.program_set = program_set;
    }
}
