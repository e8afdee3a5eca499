// Stand-in for the VooleVR play SDK's VPlay (com.vo.sdk, not served): cannot reach the Voole service, so it has no play address to give.
package com.vo.sdk;

import android.content.Context;

import com.voole.epg.corelib.model.play.PlayInfo;
import com.voole.epg.corelib.model.play.Product;

public class VPlay {
    private static final VPlay INSTANCE = new VPlay();

    private VPlay() {
    }

    public static VPlay GetInstance() {
        return INSTANCE;
    }

    public void initSDKInfo(Context context, String version) {
    }

    /** the programme's play info, with no product the service has priced (pid and ptype null) */
    public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
        return new PlayInfo(new Product(null, null));
    }

    /** the address to play; null, as the Voole service cannot be reached */
    public String getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String pcode) {
        return null;
    }
}
