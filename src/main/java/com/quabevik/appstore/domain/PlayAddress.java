/*
 * Holds a playinfo_type string together with two lists: quabevik_data of QuabevikDataBean and
 * uppl_data of VideoPlayInfo.UpplDataBean. Nothing here ties the type string to which list is
 * filled. Both lists start null and are stored and returned by reference.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class PlayAddress {

    private String playinfo_type;
    private List <QuabevikDataBean> quabevik_data;
    /**
     * The element type is nested inside VideoPlayInfo, so this field depends on that type's
     * declaration.
     */
    private List<VideoPlayInfo.UpplDataBean> uppl_data;

    public List<QuabevikDataBean> getQuabevik_data() {
        return quabevik_data;
    }

    public String getPlayinfo_type() {
        return playinfo_type;
    }

    public List<VideoPlayInfo.UpplDataBean> getUppl_data() {
        return uppl_data;
    }

    public void setQuabevik_data(List<QuabevikDataBean> quabevik_data) {
        this.quabevik_data = quabevik_data;
    }

    public void setPlayinfo_type(String playinfo_type) {
        this.playinfo_type = playinfo_type;
    }

    public void setUppl_data(List<VideoPlayInfo.UpplDataBean> uppl_data) {
        this.uppl_data = uppl_data;
    }
}
