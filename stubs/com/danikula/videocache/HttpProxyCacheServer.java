// Stand-in for danikula AndroidVideoCache's HttpProxyCacheServer (not served): no caching proxy; hands back the address to play as it is.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /** the URL to give the player: here the original one, as nothing is cached */
    public String getProxyUrl(String url) {
        return url;
    }
}
