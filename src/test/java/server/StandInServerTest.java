package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in backend answers by path, computes replies from the request and its data, and stores objects. */
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void start() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpURLConnection open(String path, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private JSONObject api(String pathAndQuery) throws IOException {
        return JSON.parseObject(new String(body(open("/vrworldapi/api/v1/" + pathAndQuery, "GET")), StandardCharsets.UTF_8));
    }

    @Test
    public void sectionsOfAMenuAreListedAndPaged() throws IOException {
        JSONArray subMenus = api("content/getsubmenulist?code=YS01&user_id=").getJSONArray("data");
        String menu = subMenus.getJSONObject(0).getString("menu_code");
        JSONArray all = api("content/getrecommendsbymenucode?menu_code=" + menu + "&per_page=200&page=1").getJSONArray("data");
        JSONArray second = api("content/getrecommendsbymenucode?menu_code=" + menu + "&per_page=2&page=2").getJSONArray("data");
        assertEquals(2, second.size());
        assertEquals(all.getJSONObject(2).getString("code"), second.getJSONObject(0).getString("code"));
    }

    @Test
    public void recommendItemsCarryWhatTheyReferToWithUrlsOnThisServer() throws IOException {
        JSONObject data = api("content/getrecommendcontentlist?code=YY010101_YX01&per_page=&page=").getJSONObject("data");
        JSONObject game = data.getJSONArray("result_set").getJSONObject(0).getJSONObject("game");
        assertEquals("YX01", data.getString("template_code"));
        assertEquals(server.getBaseUrl() + "/files/game_1.apk", game.getString("down_url"));
        HttpURLConnection apk = open("/files/game_1.apk", "GET");
        assertEquals(200, apk.getResponseCode());
        assertTrue(body(apk).length > 0);
    }

    @Test
    public void wrongInputGetsAnErrorCode() throws IOException {
        assertEquals(4004, api("content/getrecommendcontentlist?code=NOPE").getIntValue("code"));
        assertEquals(4001, api("content/getrecommendsbymenucode?menu_code=").getIntValue("code"));
        assertEquals(4001, api("member/notify/listnotifies?user_id=&page=x").getIntValue("code"));
        assertEquals(4004, api("member/notify/listnotifies?user_id=999").getIntValue("code"));
    }

    @Test
    public void userSeesOnlyHisOwnAndPublicNotifies() throws IOException {
        assertEquals(9, api("member/notify/listnotifies?user_id=10001").getJSONArray("data").size());
        assertEquals(8, api("member/notify/listnotifies?user_id=").getJSONArray("data").size());
    }

    @Test
    public void objectStoreKeepsWhatIsPut() throws IOException {
        HttpURLConnection put = open("/oss/bucket/reportimg/a.png", "PUT");
        put.setDoOutput(true);
        try (OutputStream os = put.getOutputStream()) {
            os.write(new byte[]{1, 2, 3});
        }
        assertEquals(200, put.getResponseCode());
        HttpURLConnection get = open("/oss/bucket/reportimg/a.png", "GET");
        assertEquals(3, body(get).length);
        assertEquals(404, open("/oss/bucket/missing.png", "GET").getResponseCode());
    }
}
