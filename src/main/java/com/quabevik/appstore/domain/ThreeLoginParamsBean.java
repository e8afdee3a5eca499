/*
 * Collects what a third-party sign-in returns (identity, tokens, expiry and profile fields) so
 * they can be sent together in one login request; the class only stores them.
 */
package com.quabevik.appstore.domain;

/** What a third-party login (type 1 WeChat, 2 Weibo, 3 QQ) hands to threepartyloginopen. */
public class ThreeLoginParamsBean {
    private String uid;
    /**
     * Provider code as an int; 0 means it was never set.
     */
    private int type;
    /**
     * Access token string from the provider login.
     */
    private String accesstoken;
    private String refreshtoken;
    /**
     * Expiry kept as an unparsed string.
     */
    private String expiration;
    private String name;
    /**
     * Gender as an integer code, 0 if unset.
     */
    private int gender;
    private String iconurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
