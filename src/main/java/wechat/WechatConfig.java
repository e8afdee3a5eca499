package wechat;

import com.quabevik.appstore.global.AppContext;

import app.util.PrefsHelper;

/**
 * The WeChat app id the payments register with. The server hands it out (UpdateWechatAppIdService stores it);
 * it is kept in the preferences "wechat"/"appid".
 */
public class WechatConfig {

    private static final String PREFS = "wechat";
    private static final String KEY_APP_ID = "appid";

    private WechatConfig() {
    }

    public static String getAppId() {
        // Until setAppId has stored an id, this returns an empty id.
        return PrefsHelper.getString2(AppContext.getContext(), PREFS, KEY_APP_ID, "");
    }

    /**
     * Overwrites the stored id; later registrations use the new one.
     */
    public static void setAppId(String appId) {
        PrefsHelper.putString(AppContext.getContext(), PREFS, KEY_APP_ID, appId);
    }
}
