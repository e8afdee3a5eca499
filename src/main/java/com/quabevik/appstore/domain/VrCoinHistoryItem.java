/*
 * Holds one ledger entry: a label, an integer type, the coin amount and the balance, plus a
 * creation time string.
 */
package com.quabevik.appstore.domain;

/** A line of the VR-coin ledger (store/recharge/getvrcoinhistorylist). */
public class VrCoinHistoryItem {
    private String name;
    private int type;
    /**
     * Amount and balance are independent ints; nothing here checks that the balance follows from
     * earlier entries.
     */
    private int vrcoin;
    private int balance;
    /**
     * Creation time as an unparsed string.
     */
    private String created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
