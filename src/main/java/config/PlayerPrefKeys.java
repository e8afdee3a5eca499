package config;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quabevik.appstore.global.AppContext;

/**
 * The player's settings: the name of its SharedPreferences file ({@link #prefsName}, e.g. the
 * screen brightness chosen in the player) and the local caching proxy that online videos are
 * streamed through.
 */
public class PlayerPrefKeys {

    /** Name of the player's SharedPreferences file. */
    public static final String prefsName = "player_prefs";

    private static PlayerPrefKeys instance;

    private HttpProxyCacheServer proxy;

    private PlayerPrefKeys() {
    }

    /**
     * Synchronized, so threads racing on the first call share one instance.
     */
    public static synchronized PlayerPrefKeys getInstance() {
        if (instance == null) {
            instance = new PlayerPrefKeys();
        }
        return instance;
    }

    /** Starts the player's video cache (called once at start-up by the splash screen). */
    public synchronized void init() {
        // Only the first call creates the proxy; repeated calls change nothing.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(AppContext.getContext());
        }
    }

    /** The caching proxy for online video URLs (one per process). */
    public static HttpProxyCacheServer getProxy() {
        // Calls init itself, so the proxy exists even if the splash screen never ran.
        PlayerPrefKeys keys = getInstance();
        keys.init();
        return keys.proxy;
    }
}
