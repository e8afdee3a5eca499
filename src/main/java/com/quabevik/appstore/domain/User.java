/*
 * Represents the member both as the JSON reply shape, through fastjson annotations, and as a row
 * of LiteOrm's user table keyed by user_id. Profile fields sit directly on the class, while coins,
 * VIP state and level live in the nested AccountBean, which may be null.
 */
package com.quabevik.appstore.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import java.io.Serializable;

/** The logged-in member (member/getuserinfobyuserid, login, register); UserManager keeps one row in LiteOrm. */
@Table("user")
public class User implements Serializable {
    /**
     * BY_MYSELF means LiteOrm does not generate the key, so user_id must be set before the user is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String user_id;
    /**
     * Password kept locally; UpdateUserInfoService copies the stored value onto each refreshed
     * user before saving it.
     */
    private String password;
    private String tel;
    private String nick_name;
    private String signature;
    private String birthday;
    private String sex;
    private String face;
    /**
     * Integer status code, 0 if absent.
     */
    private int status;
    private boolean is_newuser;
    /**
     * Nested coin, VIP and level data; null when the reply has none, so check it before reading.
     */
    private AccountBean account;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The annotation fixes the JSON key to is_newuser for this underscore-named getter, rather
     * than leaving fastjson to derive a name from it.
     */
    @JSONField(name = "is_newuser")
    public boolean is_newuser() {
        return is_newuser;
    }

    public void setIs_newuser(boolean is_newuser) {
        this.is_newuser = is_newuser;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /** The member's account: VR coins, VIP state and level. */
    public static class AccountBean implements Serializable {
        /**
         * Coin balance as a whole number.
         */
        private int vrcoin;
        private boolean is_vip;
        /**
         * VIP end time kept as an unparsed string; is_vip is a separate flag and is not derived
         * from it.
         */
        private String vip_endtime;
        private int level;
        private int experience;

        public int getVrcoin() {
            return vrcoin;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }

        /**
         * Same key binding as is_newuser: the annotation keeps the is_vip key for this getter.
         */
        @JSONField(name = "is_vip")
        public boolean is_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_endtime() {
            return vip_endtime;
        }

        public void setVip_endtime(String vip_endtime) {
            this.vip_endtime = vip_endtime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }
    }
}
