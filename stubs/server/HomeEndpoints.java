// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of the start and home screens
// (splash, main tabs, home pages and their recommend sections).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HomeEndpoints {

    private HomeEndpoints() {
    }

    public static void register(StandInServer server) {
        Store store = server.store;

        server.register("function/control/getlist", req -> {
            int type = req.getInt("type", -1);
            if (type < 0) {
                throw new ApiException(ApiException.BAD_PARAM, "missing parameter type");
            }
            JSONArray out = new JSONArray();
            for (Object o : store.list("controls")) {
                if (((JSONObject) o).getIntValue("type") == type) {
                    out.add(o);
                }
            }
            return out;
        });

        server.register("function/control/getbottommenu", req -> store.list("bottom_menus"));

        server.register("android/androidsystemconfig", req -> {
            JSONObject config = new JSONObject(true);
            config.put("check", store.object("system").getBooleanValue("check"));
            return config;
        });

        server.register("system/viptitle", req -> store.object("system").getJSONObject("vip_title"));

        server.register("system/currentTime", req -> String.valueOf(System.currentTimeMillis()));

        server.register("content/getsubmenulist", req -> {
            String code = req.require("code");
            store.user(req.get("user_id"));
            store.get("menus", "menu_code", code);
            JSONArray out = new JSONArray();
            for (Object o : store.list("menus")) {
                JSONObject m = (JSONObject) o;
                if (code.equals(m.getString("parent"))) {
                    JSONObject sub = new JSONObject(true);
                    sub.put("menu_code", m.getString("menu_code"));
                    sub.put("menu_name", m.getString("menu_name"));
                    out.add(sub);
                }
            }
            return out;
        });

        // the picture of the 360 start screens: the first of "start_pictures" shown now ("" when none is)
        server.register("content/getstartpicture", req -> {
            store.user(req.get("user_id"));
            JSONObject out = new JSONObject(true);
            out.put("icon", "");
            for (Object o : store.list("start_pictures")) {
                JSONObject p = (JSONObject) o;
                if (running(p)) {
                    out.put("icon", p.getString("icon"));
                    break;
                }
            }
            return out;
        });

        server.register("activity/getappactivity", req -> {
            JSONObject out = new JSONObject(true);
            for (Object o : store.list("activities")) {
                JSONObject a = (JSONObject) o;
                if (a.getBooleanValue("app") && running(a)) {
                    out.put("id", a.getIntValue("id"));
                    out.put("title", a.getString("title"));
                    out.put("url", a.getString("url"));
                    break;
                }
            }
            return out;
        });

        server.register("activity/channelactivitylist", req -> {
            JSONObject user = store.user(req.get("user_id"));
            List<JSONObject> acts = new ArrayList<>();
            for (Object o : store.list("activities")) {
                JSONObject a = (JSONObject) o;
                if (running(a)) {
                    acts.add(a);
                }
            }
            acts.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray out = new JSONArray();
            for (JSONObject a : req.page(acts)) {
                JSONObject act = new JSONObject(true);
                for (String k : new String[]{"id", "title", "description", "pic", "url", "start_time", "end_time"}) {
                    act.put(k, a.get(k));
                }
                JSONArray joined = a.getJSONArray("joined");
                act.put("is_get", user != null && joined != null && joined.contains(user.getString("user_id")));
                out.add(act);
            }
            return out;
        });

        server.register("activity/getinvite", req -> {
            JSONObject user = store.user(req.get("user_id"));
            String url = store.object("system").getString("invite_url");
            return user == null ? url : url + "?user_id=" + user.getString("user_id");
        });

        server.register("member/getfeedbacklistnew", req -> {
            String userId = req.get("user_id").trim();
            String tel = req.get("tel").trim();
            store.user(userId);
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : store.list("feedback")) {
                JSONObject f = (JSONObject) o;
                if ((!userId.isEmpty() && userId.equals(f.getString("user_id")))
                        || (!tel.isEmpty() && tel.equals(f.getString("tel")))) {
                    mine.add(f);
                }
            }
            mine.sort((a, b) -> b.getString("dates").compareTo(a.getString("dates")));
            JSONArray set = new JSONArray();
            for (JSONObject f : req.page(mine)) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "info", "picture_url", "dates", "reply", "reply_info"}) {
                    item.put(k, f.get(k));
                }
                set.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("current_page", req.getInt("page", 1));
            out.put("per_page", req.getInt("per_page", mine.size()));
            out.put("total", mine.size());
            out.put("result_set", set);
            return out;
        });

        server.register("member/notify/listnotifies", req -> {
            JSONObject user = store.user(req.get("user_id"));
            String lastTime = req.get("last_time").trim();
            List<JSONObject> list = new ArrayList<>();
            for (Object o : store.list("notifies")) {
                JSONObject n = (JSONObject) o;
                String to = n.getString("user_id");
                boolean forMe = to == null || to.isEmpty() || (user != null && to.equals(user.getString("user_id")));
                if (forMe && (lastTime.isEmpty() || n.getString("runtime").compareTo(lastTime) > 0)) {
                    list.add(n);
                }
            }
            list.sort((a, b) -> b.getString("runtime").compareTo(a.getString("runtime")));
            JSONArray out = new JSONArray();
            for (JSONObject n : req.page(list)) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "title", "sub_title", "icon", "runtime", "msg_type", "ref_type", "ref_id", "url"}) {
                    item.put(k, n.get(k));
                }
                out.add(item);
            }
            return out;
        });

        server.register("content/getrecommendsbymenucode", req -> {
            String menuCode = req.require("menu_code");
            store.get("menus", "menu_code", menuCode);
            List<JSONObject> sections = new ArrayList<>();
            for (Object o : store.list("sections")) {
                JSONObject s = (JSONObject) o;
                if (menuCode.equals(s.getString("menu_code"))) {
                    sections.add(s);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject s : req.page(sections)) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "code", "template_code", "title", "thumb"}) {
                    item.put(k, s.get(k));
                }
                out.add(item);
            }
            return out;
        });

        server.register("content/getrecommendcontentlist", req -> {
            JSONObject section = store.get("sections", "code", req.require("code"));
            List<Object> items = section.getJSONArray("items");
            JSONArray set = new JSONArray();
            for (Object o : req.page(items)) {
                set.add(recommendItem(store, section, (JSONObject) o));
            }
            JSONObject out = new JSONObject(true);
            out.put("result_set", set);
            out.put("layout", section.getIntValue("layout"));
            out.put("recommend_description", section.getString("description"));
            out.put("template_code", section.getString("template_code"));
            out.put("recommend_title", section.getString("title"));
            return out;
        });
    }

    /**
     * One entry of a recommend section as the home rows read it (HomeRecommendBean): the item's type and ref_id
     * with the object it refers to (game, program, category, link, package or news).
     */
    static JSONObject recommendItem(Store store, JSONObject section, JSONObject item) throws ApiException {
        int type = item.getIntValue("type");
        int refId = item.getIntValue("ref_id");
        JSONObject out = new JSONObject(true);
        out.put("type", type);
        out.put("ref_id", refId);
        out.put("layout", section.getIntValue("layout"));
        String title = null;
        String pic = null;
        switch (type) {
            case 1: {
                JSONObject g = store.get("games", "id", refId);
                JSONObject game = new JSONObject(true);
                for (String k : new String[]{"id", "title", "icon", "down_url", "package_name", "star", "system_type",
                        "game_classify", "tags", "vrcoin"}) {
                    game.put(k, g.get(k));
                }
                out.put("game", game);
                out.put("category_type", 1);
                title = g.getString("title");
                pic = g.getString("icon");
                break;
            }
            case 2: {
                JSONObject v = store.get("videos", "id", refId);
                JSONObject program = new JSONObject(true);
                for (String k : new String[]{"id", "title", "icon", "pay_type", "video_format", "price"}) {
                    program.put(k, v.get(k));
                }
                out.put("program", program);
                out.put("category_type", 2);
                title = v.getString("title");
                pic = v.getString("icon");
                break;
            }
            case 5: {
                JSONObject c = store.get("categories", "id", refId);
                out.put("category", c);
                out.put("category_type", c.getIntValue("type"));
                title = c.getString("title");
                pic = c.getString("icon");
                break;
            }
            case 6: {
                JSONObject link = new JSONObject(true);
                link.put("url", item.getString("url"));
                out.put("other_content", link);
                break;
            }
            case 7: {
                JSONObject p = store.get("packages", "id", refId);
                JSONObject pkg = new JSONObject(true);
                for (String k : new String[]{"id", "title", "icon", "type"}) {
                    pkg.put(k, p.get(k));
                }
                out.put("res_package", pkg);
                out.put("category_type", p.getIntValue("type"));
                title = p.getString("title");
                pic = p.getString("icon");
                break;
            }
            case 8: {
                JSONObject n = store.get("news", "id", refId);
                out.put("info", n);
                title = n.getString("title");
                pic = n.getString("icon");
                break;
            }
            default:
                throw new ApiException(ApiException.NOT_FOUND, "unknown recommend type " + type);
        }
        out.put("title", item.containsKey("title") ? item.getString("title") : title);
        out.put("pic", item.containsKey("pic") ? item.getString("pic") : pic);
        return out;
    }

    /** Whether now lies between the activity's start_time and end_time ("yyyy-MM-dd HH:mm:ss"). */
    static boolean running(JSONObject activity) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String start = activity.getString("start_time");
        String end = activity.getString("end_time");
        return (start == null || start.compareTo(now) <= 0) && (end == null || end.compareTo(now) >= 0);
    }
}
