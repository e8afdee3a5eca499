package com.quabevik.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.LiteOrm;
import com.quabevik.appstore.domain.BottonMenuBean;
import com.quabevik.appstore.domain.User;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.DatabaseHelper;
import app.util.PrefsHelper;
import app.util.UserManager;
import cn.finalteam.okhttpfinal.HttpRequest;
import okhttp3.OkHttpClient;
import server.StandInServer;

/** Starts the stand-in server on a free loopback port and points the app at it (appstore.api.base) for a test. */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        System.setProperty("appstore.api.base", server.getBaseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("appstore.api.base");
        server.stop();
        // calls still out end now: let them post their replies before Robolectric clears the main looper, so that
        // none reaches the next test (the looper outlives the test within the sandbox)
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!noCallsOut() && System.nanoTime() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Every request sent has come back (its reply posted to the main looper). */
    public static boolean noCallsOut() {
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpRequest.class, "CLIENT");
        return client.dispatcher().runningCallsCount() == 0;
    }

    /** Points the app at the stand-in server, or (false) at a port where nothing answers. */
    public void setAnswering(boolean answering) {
        System.setProperty("appstore.api.base", answering ? server.getBaseUrl() : "http://127.0.0.1:1");
    }

    /** What SplashActivity leaves behind before it starts MainActivity: the rules agreed, the server's bottom menus. */
    public void afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(app, "ruledo", "first_open", true);
        PrefsHelper.putBoolean(app, "ruledo", "agree_rule", true);
        DatabaseHelper.saveAll(JSON.parseArray(server.store.list("bottom_menus").toJSONString(), BottonMenuBean.class));
    }

    public StandInServer server() {
        return server;
    }

    /** Nobody logged in: a user of an earlier test stays in UserManager's and LiteOrm's statics. */
    public static void logOut() {
        LiteOrm.newSingleInstance(RuntimeEnvironment.getApplication(), "QuabevikLibrary.db").deleteAll(User.class);
        ReflectionHelpers.setStaticField(UserManager.class, "currentUser", null);
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
