// Stand-in for Umeng social SDK's SHARE_MEDIA (not served): the share/login platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * Only some of the platforms the real SDK lists.
     */
    GENERIC, WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET,
    PINTEREST, LINKEDIN, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
