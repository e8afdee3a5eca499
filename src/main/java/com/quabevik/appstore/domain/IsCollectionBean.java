/*
 * Wraps one boolean flag that reads false until setIs_collection stores a value, and exposes it
 * through a getter named is_collection().
 */
package com.quabevik.appstore.domain;

public class IsCollectionBean {
    private boolean is_collection;

    public boolean is_collection() {
        return this.is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }
}
