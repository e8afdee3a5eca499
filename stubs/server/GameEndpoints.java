// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of game details and downloads
// (game detail screen, its intro tab, the download button and "my downloads").
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class GameEndpoints {

    /** Resource types of the API: 1 game, 2 video. */
    private static final int TYPE_GAME = 1;
    private static final int TYPE_VIDEO = 2;

    private GameEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // the game detail screen (GameInfo)
        server.register("content/getgamedetail", req -> {
            JSONObject g = store.get("games", "id", req.require("id"));
            JSONObject d = details(store, g);
            JSONObject out = new JSONObject(true);
            out.put("id", g.getIntValue("id"));
            out.put("title", g.getString("title"));
            out.put("icon", g.getString("icon"));
            out.put("package_name", g.getString("package_name"));
            out.put("star", g.getIntValue("star"));
            out.put("description", g.getString("description"));
            out.put("tags", g.get("tags"));
            out.put("size", String.valueOf(bytes(g.getString("size"))));
            out.put("soft_version", g.getString("version"));
            JSONArray classifys = new JSONArray();
            classifys.add(g.getIntValue("category_id"));
            out.put("classifys", classifys);
            JSONArray classifyNames = new JSONArray();
            if (g.getString("game_classify") != null) {
                classifyNames.add(g.getString("game_classify"));
            }
            out.put("game_classifys", classifyNames);
            out.put("company", d.getString("company") == null ? "" : d.getString("company"));
            out.put("updated_at", d.getString("updated_at") == null ? "" : d.getString("updated_at"));
            out.put("handle_name", d.getString("handle_name") == null ? "" : d.getString("handle_name"));
            out.put("is_handle", d.getString("handle_name") == null || d.getString("handle_name").isEmpty() ? 0 : 1);
            out.put("imgs", d.getJSONArray("imgs") == null ? new JSONArray() : d.getJSONArray("imgs"));
            out.put("is_vip", d.getIntValue("is_vip"));
            out.put("type", d.getIntValue("type"));
            out.put("down_count", downloads(store, g.getIntValue("id")));
            return out;
        });

        // the URL a game (type 1) or video (type 2) is downloaded from; a paid one only for a user who bought it
        server.register("content/getdownloadurl", req -> {
            int type = req.getInt("type", TYPE_GAME);
            String id = req.require("id");
            JSONObject user = store.user(req.get("user_id"));
            JSONObject item = resource(store, type, id);
            String url = item.getString(type == TYPE_GAME ? "down_url" : "url");
            int price = price(item, type);
            if (price > 0 && buyRecord(store, user, type, item.getIntValue("id")) == null) {
                throw new ApiException(NOT_BOUGHT, "type " + type + " id " + id + " is not bought");
            }
            // every URL handed out is counted as a download
            JSONObject count = new JSONObject(true);
            count.put("type", type);
            count.put("id", item.getIntValue("id"));
            count.put("user_id", user == null ? "" : user.getString("user_id"));
            synchronized (store) {
                store.list("download_log").add(count);
            }
            return url;
        });

        // "related games" of a game (type 1: the other games of its category) or of a video (type 2: its videos' kin)
        server.register("content/getdetailrecommendlist", req -> {
            int type = req.getInt("type", TYPE_GAME);
            String id = req.require("id");
            JSONArray out = new JSONArray();
            if (type == TYPE_GAME) {
                JSONObject g = store.get("games", "id", id);
                for (Object o : store.list("games")) {
                    JSONObject other = (JSONObject) o;
                    if (other.getIntValue("id") != g.getIntValue("id")
                            && other.getIntValue("category_id") == g.getIntValue("category_id")) {
                        out.add(relatedGame(other));
                    }
                }
            } else if (type == TYPE_VIDEO) {
                JSONObject v = store.get("videos", "id", id);
                for (Object o : store.list("videos")) {
                    JSONObject other = (JSONObject) o;
                    if (other.getIntValue("id") != v.getIntValue("id")
                            && other.getIntValue("category_id") == v.getIntValue("category_id")) {
                        out.add(relatedVideo(other));
                    }
                }
            } else {
                throw new ApiException(ApiException.BAD_PARAM, "unknown type " + type);
            }
            return req.page(out);
        });

        // the other kind's related items: a game's (type 1) videos, a video's (type 2) games (seed "game_details")
        server.register("content/getanotherrecommendlist", req -> {
            int type = req.getInt("type", TYPE_GAME);
            String id = req.require("id");
            JSONArray out = new JSONArray();
            if (type == TYPE_GAME) {
                JSONObject g = store.get("games", "id", id);
                JSONArray videoIds = details(store, g).getJSONArray("relate_videos");
                if (videoIds != null) {
                    for (Object videoId : videoIds) {
                        out.add(relatedVideo(store.get("videos", "id", videoId)));
                    }
                }
            } else if (type == TYPE_VIDEO) {
                JSONObject v = store.get("videos", "id", id);
                for (Object o : store.list("game_details")) {
                    JSONObject d = (JSONObject) o;
                    JSONArray videoIds = d.getJSONArray("relate_videos");
                    if (videoIds != null && videoIds.contains(v.getIntValue("id"))) {
                        out.add(relatedGame(store.get("games", "id", d.get("game_id"))));
                    }
                }
            } else {
                throw new ApiException(ApiException.BAD_PARAM, "unknown type " + type);
            }
            return req.page(out);
        });

        // the price of a game (type 1) or video (type 2) for the user, with the user's purchase of it if any
        server.register("store/buy/getresouceprice", req -> {
            int type = req.getInt("type", -1);
            String relId = req.require("rel_id");
            JSONObject user = store.user(req.get("user_id"));
            JSONObject item = resource(store, type, relId);
            int price = price(item, type);
            int itemId = item.getIntValue("id");
            JSONObject out = new JSONObject(true);
            out.put("id", itemId);
            out.put("rel_id", itemId);
            out.put("type", type);
            out.put("vrcoin", price);
            out.put("vip_vrcoin", vipPrice(item, type));
            out.put("vip_sale", 0);
            out.put("lifespan", 0);
            out.put("res_package_id", packageOf(store, type, itemId));
            out.put("buy_record", buyRecord(store, user, type, itemId));
            return out;
        });
        // a category's (or topic's) resources, paged: its games (game_set), videos (program_set) and news (info_set);
        // an item belongs to the category named by its category_id, or listed by id in the category's games/videos/news
        server.register("content/getcategoryresourcelist", req -> {
            JSONObject c = store.get("categories", "id", req.require("category_id"));
            JSONObject user = store.user(req.get("user_id"));
            JSONArray games = new JSONArray();
            for (JSONObject g : members(store, c, "games")) {
                games.add(columnGame(store, user, g));
            }
            JSONArray videos = new JSONArray();
            for (JSONObject v : members(store, c, "videos")) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "title", "icon", "description", "pay_type", "video_format"}) {
                    item.put(k, v.get(k));
                }
                item.put("icon_h", v.containsKey("icon_h") ? v.getString("icon_h") : v.getString("icon"));
                item.put("aword", v.getString("description"));
                videos.add(item);
            }
            JSONArray news = new JSONArray();
            for (JSONObject n : members(store, c, "news")) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "title", "author", "updated_at", "is_pay", "classify", "classify_icon",
                        "icon", "view_num", "type", "oppose_num", "pic_num", "praise_num", "comment_num", "classify_id",
                        "icon_scale"}) {
                    item.put(k, n.get(k));
                }
                news.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("category_id", c.getIntValue("id"));
            out.put("title", c.getString("title"));
            out.put("category_img", c.getString("icon"));
            out.put("category_description", c.getString("description"));
            out.put("game_set", req.page(games));
            out.put("program_set", req.page(videos));
            out.put("info_set", req.page(news));
            return out;
        });

        // the games the user bought with VR coins (buy_records of type 1), newest first, paged
        server.register("store/buy/getbuygamerecordlist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            List<JSONObject> mine = new ArrayList<>();
            synchronized (store) {
                for (Object o : store.list("buy_records")) {
                    JSONObject r = (JSONObject) o;
                    if (r.getIntValue("type") == TYPE_GAME && user.getString("user_id").equals(r.getString("user_id"))) {
                        mine.add(r);
                    }
                }
            }
            // newest first; of two bought in the same second, the one kept last
            Collections.reverse(mine);
            mine.sort((a, b) -> String.valueOf(b.getString("created_at")).compareTo(String.valueOf(a.getString("created_at"))));
            JSONArray out = new JSONArray();
            for (JSONObject r : req.page(mine)) {
                JSONObject g = store.get("games", "id", r.get("rel_id"));
                JSONObject game = new JSONObject(true);
                for (String k : new String[]{"title", "icon", "system_type", "tags"}) {
                    game.put(k, g.get(k));
                }
                JSONObject item = new JSONObject(true);
                item.put("id", r.containsKey("id") ? r.getIntValue("id") : out.size() + 1);
                item.put("user_id", r.getIntValue("user_id"));
                item.put("type", TYPE_GAME);
                item.put("rel_id", r.getIntValue("rel_id"));
                item.put("vrcoin", r.getIntValue("vrcoin"));
                item.put("created_at", r.getString("created_at"));
                item.put("game", game);
                out.add(item);
            }
            return out;
        });
    }

    /** The elements of list {@code name} that belong to category {@code c} (see getcategoryresourcelist). */
    private static List<JSONObject> members(Store store, JSONObject c, String name) {
        JSONArray ids = c.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list(name)) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("category_id") == c.getIntValue("id") || (ids != null && ids.contains(item.getIntValue("id")))) {
                out.add(item);
            }
        }
        return out;
    }

    /** A game as the category and topic lists read it (ColumnGameBean): the price still to pay and, when free or
     *  bought by the user, its download URL. */
    private static JSONObject columnGame(Store store, JSONObject user, JSONObject g) {
        JSONObject d = details(store, g);
        boolean owned = g.getIntValue("vrcoin") <= 0 || buyRecord(store, user, TYPE_GAME, g.getIntValue("id")) != null;
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "title", "icon", "description", "tags", "system_type", "star", "package_name"}) {
            item.put(k, g.get(k));
        }
        item.put("icon_h", g.containsKey("icon_h") ? g.getString("icon_h") : g.getString("icon"));
        item.put("aword", g.getString("description"));
        item.put("type", d.getIntValue("type"));
        item.put("program_url", d.getString("program_url"));
        item.put("down_url", owned ? g.getString("down_url") : "");
        item.put("buy_vrcoin", owned ? 0 : g.getIntValue("vrcoin"));
        return item;
    }

    /** Code of getdownloadurl for a paid item the user has not bought. */
    static final int NOT_BOUGHT = 4003;

    /** The game's entry of "game_details" (company, date, controller, posters, VIP flag, type, related videos). */
    private static JSONObject details(Store store, JSONObject game) {
        JSONObject d = store.find("game_details", "game_id", game.getIntValue("id"));
        return d == null ? new JSONObject() : d;
    }

    /** A size such as "20.5M" in bytes. */
    static long bytes(String size) {
        if (size == null || size.trim().isEmpty()) {
            return 0;
        }
        String s = size.trim().toUpperCase(Locale.ROOT);
        long unit = 1;
        char last = s.charAt(s.length() - 1);
        if (last == 'K' || last == 'M' || last == 'G') {
            unit = last == 'K' ? 1024L : last == 'M' ? 1024L * 1024 : 1024L * 1024 * 1024;
            s = s.substring(0, s.length() - 1);
        }
        return (long) (Double.parseDouble(s) * unit);
    }

    private static int downloads(Store store, int gameId) {
        int n = 0;
        synchronized (store) {
            for (Object o : store.list("download_log")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("type") == TYPE_GAME && c.getIntValue("id") == gameId) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The user's purchase of the item (seed "buy_records": user_id, type, rel_id, vrcoin, created_at), or null. */
    static JSONObject buyRecord(Store store, JSONObject user, int type, int relId) {
        if (user == null) {
            return null;
        }
        synchronized (store) {
            for (Object o : store.list("buy_records")) {
                JSONObject r = (JSONObject) o;
                if (user.getString("user_id").equals(r.getString("user_id")) && r.getIntValue("type") == type
                        && r.getIntValue("rel_id") == relId) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The game (type 1) or video (type 2) of that id. */
    static JSONObject resource(Store store, int type, String id) throws ApiException {
        if (type == TYPE_GAME) {
            return store.get("games", "id", id);
        } else if (type == TYPE_VIDEO) {
            return store.get("videos", "id", id);
        }
        throw new ApiException(ApiException.BAD_PARAM, "unknown type " + type);
    }

    /** Its price in VR coins: a game's vrcoin, a video's price. */
    static int price(JSONObject item, int type) {
        return item.getIntValue(type == TYPE_GAME ? "vrcoin" : "price");
    }

    /** What a VIP pays for it: the VIP price where it has one (videos of pay type 5), else its price. */
    static int vipPrice(JSONObject item, int type) {
        return item.containsKey("vip_price") ? item.getIntValue("vip_price") : price(item, type);
    }

    /** The id of the first package that holds the item, or 0. */
    private static int packageOf(Store store, int type, int itemId) {
        String key = type == TYPE_GAME ? "games" : "videos";
        for (Object o : store.list("packages")) {
            JSONObject p = (JSONObject) o;
            JSONArray ids = p.getJSONArray(key);
            if (ids != null && ids.contains(itemId)) {
                return p.getIntValue("id");
            }
        }
        return 0;
    }

    private static JSONObject relatedGame(JSONObject g) {
        return relatedItem(g, g.getIntValue("star"), g.getIntValue("vrcoin") > 0 ? 2 : 1, 1);
    }

    private static JSONObject relatedVideo(JSONObject v) {
        return relatedItem(v, 0, v.getIntValue("pay_type"), v.getIntValue("video_format"));
    }

    private static JSONObject relatedItem(JSONObject o, int star, int payType, int videoFormat) {
        JSONObject item = new JSONObject(true);
        item.put("ref_id", o.getIntValue("id"));
        item.put("title", o.getString("title"));
        item.put("icon", o.getString("icon"));
        item.put("icon_h", o.getString("icon"));
        item.put("description", o.getString("description"));
        item.put("aword", o.getString("description"));
        item.put("star", star);
        item.put("pay_type", payType);
        item.put("video_format", videoFormat);
        return item;
    }
}
