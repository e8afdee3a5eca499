/*
 * Holds two display strings, one for the player and one for the bottom area, as the sample values
 * show. Both are null until set and are returned unchanged.
 */
package com.quabevik.appstore.domain;

public class VipTitleBean {

    /**
     * playerVipTitle : VR游戏、视频、观影：全优VIP免费畅玩
     * bottomVipTitle : VR游戏、视频、观影，一次购买全免费
     */

    private String playerVipTitle;
    private String bottomVipTitle;

    public String getPlayerVipTitle() {
        return playerVipTitle;
    }

    public void setPlayerVipTitle(String playerVipTitle) {
        this.playerVipTitle = playerVipTitle;
    }

    public String getBottomVipTitle() {
        return bottomVipTitle;
    }

    public void setBottomVipTitle(String bottomVipTitle) {
        this.bottomVipTitle = bottomVipTitle;
    }
}
