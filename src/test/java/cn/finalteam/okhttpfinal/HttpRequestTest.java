package cn.finalteam.okhttpfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.VipTitleResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;
import server.StandInServer;

/** Requests through HttpRequest and ResponseCallback against the stand-in server, as the screens make them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private static final String API = "http://api.appstore.example/vrworldapi/api/v1/";

    private StandInServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpRequest.API_BASE_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpRequest.API_BASE_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until onFinish has been seen (at most 10 s). */
    private void awaitFinish() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no onFinish in " + events, events.contains("finish"));
    }

    @Test
    public void replyIsParsedIntoTheResponseBean() throws Exception {
        final VipTitleResponse[] got = new VipTitleResponse[1];
        HttpRequest.get(API + "system/viptitle", new RequestParams(), new ResponseCallback<VipTitleResponse>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            protected void onSuccess(VipTitleResponse response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got[0] = response;
                events.add("success");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        awaitFinish();
        assertEquals("[start, success, finish]", events.toString());
        assertEquals(2000, got[0].getCode());
        assertEquals("VIP会员", got[0].getData().getBottomVipTitle());
    }

    @Test
    public void stringResponseCarriesTheDataAsJsonTextAndParamsReachTheServer() throws Exception {
        final String[] data = new String[1];
        RequestParams params = new RequestParams();
        params.addFormDataPart("code", "TK2020");
        params.addFormDataPart("per_page", 3);
        params.addFormDataPart("page", 2);
        HttpRequest.get(API + "content/getrecommendcontentlist", params, new ResponseCallback<StringResponse>() {
            @Override
            protected void onSuccess(StringResponse response) {
                data[0] = response.getData();
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        awaitFinish();
        JSONObject content = JSON.parseObject(data[0]);
        assertEquals("HX01", content.getString("template_code"));
        assertEquals(3, content.getJSONArray("result_set").size());
        assertEquals(104, content.getJSONArray("result_set").getJSONObject(0).getIntValue("ref_id"));
    }

    @Test
    public void serverErrorCodeReachesOnErrorAndByDefaultOnFailure() throws Exception {
        RequestParams params = new RequestParams();
        params.addFormDataPart("code", "NO_SUCH_MENU");
        HttpRequest.get(API + "content/getsubmenulist", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                events.add("error " + errorCode);
                super.onError(errorCode, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                events.add("failure " + errorCode);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        awaitFinish();
        assertEquals("[error 4004, failure 4004, finish]", events.toString());
    }

    @Test
    public void noServerGives1003ToOnFailure() throws Exception {
        server.stop();
        final StringResponse[] got = new StringResponse[1];
        HttpRequest.post(API + "member/deluser", new RequestParams(), new ResponseCallback<StringResponse>() {
            @Override
            protected void onSuccess(StringResponse response) {
                got[0] = response;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                events.add("failure " + errorCode);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        awaitFinish();
        assertEquals("[failure 1003, finish]", events.toString());
        assertNull(got[0]);
    }

    @Test
    public void rawCallbackGetsTheWholeReplyAndStringCallbackTheText() throws Exception {
        HttpRequest.get(API + "android/androidsystemconfig", new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object t) {
                events.add("raw " + JSON.parseObject(t.toString()).getJSONObject("data").getBoolean("check"));
            }
        });
        HttpRequest.get(API + "system/currentTime", new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String s) {
                events.add("text " + JSON.parseObject(s).getIntValue("code"));
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        awaitFinish();
        long end = System.currentTimeMillis() + 10_000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("raw true"));
        assertTrue(events.toString(), events.contains("text 2000"));
    }
}
