/*
 * Groups two lists of game details, a hot-search list and a main set, with an integer total. The
 * total is stored separately and is not derived from the size of either list.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class GameResult {
    private List<GameInfo> game_hotsearch;
    private List<GameInfo> game_set;
    private int total;
    public List<GameInfo> getGame_hotsearch() {
        return this.game_hotsearch;
    }

    public List<GameInfo> getGame_set() {
        return this.game_set;
    }

    public int getTotal() {
        return this.total;
    }

    public void setGame_hotsearch(List<GameInfo> game_hotsearch) {
        this.game_hotsearch = game_hotsearch;
    }

    public void setGame_set(List<GameInfo> game_set) {
        this.game_set = game_set;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
