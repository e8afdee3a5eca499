/*
 * Holds three int ids, a title and a url string, each with a plain getter and setter. It is
 * declared Serializable, and every field is either an int or a String, both of which Java
 * serialization can write.
 */
package com.quabevik.appstore.domain;

import java.io.Serializable;

public class PushBean implements Serializable {

    private int mediaTypeId;
    private int programTypeId;
    private int refId;
    /**
     * Its accessors are getmTitle and setmTitle, which keep the field's m prefix. Callers and any
     * tools that look methods up by name must use these exact spellings.
     */
    private String mTitle;
    private String url;

    public int getMediaTypeId() {
        return mediaTypeId;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public int getRefId() {
        return refId;
    }

    /**
     * Returned as stored, with no parsing or format check applied here.
     */
    public String getUrl() {
        return url;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setMediaTypeId(int mediaTypeId) {
        this.mediaTypeId = mediaTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
