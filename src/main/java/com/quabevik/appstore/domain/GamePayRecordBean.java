/*
 * Describes one payment record: ids linking it to a user and a related item, a type code, a coin
 * amount, two time strings and a nested game summary. Fields are stored and returned as given. The
 * time strings are never parsed, and nothing checks that the nested game is present.
 */
package com.quabevik.appstore.domain;

public class GamePayRecordBean {
    private String created_at;
    private String expired_time;
    /**
     * Null when never set, so callers reading the game's title or icon should check it first.
     */
    private GamePayBean game;
    private int id;
    private int rel_id;
    private int type;
    private int user_id;
    private int vrcoin;

    public String getCreated_at() {
        return this.created_at;
    }

    public String getExpired_time() {
        return this.expired_time;
    }

    public GamePayBean getGame() {
        return this.game;
    }

    public int getId() {
        return this.id;
    }

    public int getRel_id() {
        return this.rel_id;
    }

    public int getType() {
        return this.type;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public int getVrcoin() {
        return this.vrcoin;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public void setGame(GamePayBean game) {
        this.game = game;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
