// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of videos and buying
// (buying a game, video or package with VR coins, package details, collections of videos, and the video screens).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class VideoEndpoints {

    /** item types of store/buy: 1 game, 2 video, 3 package. */
    private static final int TYPE_GAME = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_PACKAGE = 3;

    /** A purchase refused: the user's VR coins don't cover the price. */
    static final int NOT_ENOUGH_COINS = 4003;

    /** type of a VR-coin ledger line (getvrcoinhistorylist): a game bought, a video bought. */
    private static final int LEDGER_GAME = 2;
    private static final int LEDGER_VIDEO = 3;

    private VideoEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // buys a game (type 1), a video (2) or a package (3) with the user's VR coins; data = the purchase record
        server.register("store/buy/buyresource1", req -> {
            JSONObject user = store.user(req.require("user_id"));
            int type = req.getInt("type", -1);
            String relId = req.require("rel_id");
            if (type == TYPE_PACKAGE) {
                return buyPackage(store, user, store.get("packages", "id", relId));
            }
            JSONObject item = GameEndpoints.resource(store, type, relId);
            // a VIP pays the VIP price that getresouceprice sends
            JSONObject account = store.find("vr_accounts", "user_id", user.getString("user_id"));
            int price = account != null && WalletEndpoints.vipValid(account)
                    ? GameEndpoints.vipPrice(item, type) : GameEndpoints.price(item, type);
            synchronized (store) {
                JSONObject bought = GameEndpoints.buyRecord(store, user, type, item.getIntValue("id"));
                if (bought != null) {
                    return bought;
                }
                pay(store, user, price, item.getString("title"), type == TYPE_GAME ? LEDGER_GAME : LEDGER_VIDEO);
                return addRecord(store, user, type, item, price);
            }
        });

        // buys a package with the user's VR coins: the package and each of its games/videos count as bought
        server.register("store/buy/buyrespackage", req -> {
            JSONObject user = store.user(req.require("user_id"));
            return buyPackage(store, user, store.get("packages", "id", req.require("res_package_id")));
        });

        // a package (seed "packages": type 1 games, 2 videos) with its items and whether the user bought it
        server.register("content/getrespackagedetial", req -> {
            JSONObject p = store.get("packages", "id", req.require("res_package_id"));
            JSONObject user = store.user(req.get("user_id"));
            JSONObject out = new JSONObject(true);
            out.put("id", p.getIntValue("id"));
            out.put("type", p.getIntValue("type"));
            out.put("icon", p.getString("icon"));
            out.put("title", p.getString("title"));
            out.put("original_price", originalPrice(store, p));
            out.put("discount_price", p.getIntValue("discount_price"));
            out.put("already_buy", GameEndpoints.buyRecord(store, user, TYPE_PACKAGE, p.getIntValue("id")) != null);
            JSONArray games = new JSONArray();
            for (JSONObject g : items(store, p, "games")) {
                JSONObject item = new JSONObject(true);
                item.put("rel_id", g.getIntValue("id"));
                item.put("aword", g.getString("description"));
                item.put("title", g.getString("title"));
                item.put("icon", g.getString("icon"));
                item.put("vrcoin", g.getIntValue("vrcoin"));
                item.put("star", g.getIntValue("star"));
                games.add(item);
            }
            JSONArray videos = new JSONArray();
            for (JSONObject v : items(store, p, "videos")) {
                JSONObject item = new JSONObject(true);
                item.put("program_type", programType(v));
                item.put("rel_id", v.getIntValue("id"));
                item.put("title", v.getString("title"));
                item.put("icon", v.getString("icon"));
                item.put("icon_h", v.getString("icon"));
                item.put("vrcoin", v.getIntValue("price"));
                videos.add(item);
            }
            out.put("game_set", games);
            out.put("program_set", videos);
            out.put("content_num", games.size() + videos.size());
            return out;
        });

        // collections: seed/memory list "collections" of {user_id, program_id, created_at}
        server.register("member/collection/addcollection", req -> {
            JSONObject user = loggedIn(store, req);
            JSONObject v = store.get("videos", "id", req.require("rel_id"));
            synchronized (store) {
                if (collection(store, user, v.getIntValue("id")) == null) {
                    JSONObject c = new JSONObject(true);
                    c.put("user_id", user.getString("user_id"));
                    c.put("program_id", v.getIntValue("id"));
                    c.put("created_at", CommunityEndpoints.now());
                    store.list("collections").add(c);
                }
            }
            return isCollection(true);
        });

        server.register("member/collection/deletecollection", req -> {
            JSONObject user = loggedIn(store, req);
            String relId = req.require("rel_id");
            synchronized (store) {
                JSONObject c = collection(store, user, store.get("videos", "id", relId).getIntValue("id"));
                if (c != null) {
                    store.list("collections").remove(c);
                }
            }
            return isCollection(false);
        });

        server.register("member/collection/iscollection", req -> {
            JSONObject user = loggedIn(store, req);
            JSONObject v = store.get("videos", "id", req.require("rel_id"));
            return isCollection(collection(store, user, v.getIntValue("id")) != null);
        });

        // a video's detail page; an unknown or withdrawn video answers 1003 ("unavailable"), which the page checks
        server.register("content/getprogramdetail", req -> {
            JSONObject v = store.find("videos", "id", req.require("id"));
            if (v == null) {
                throw new ApiException(UNAVAILABLE, "该视频不存在或已下架");
            }
            JSONObject d = details(store, v);
            JSONObject out = new JSONObject(true);
            out.put("id", v.getIntValue("id"));
            out.put("title", v.getString("title"));
            out.put("icon", v.getString("icon"));
            out.put("description", v.getString("description"));
            out.put("video_format", v.getIntValue("video_format"));
            String fileType = d.getString("format_classify") == null ? "mp4" : d.getString("format_classify");
            out.put("format_classify", fileType);
            out.put("classify", fileType);
            out.put("pay_type", v.getIntValue("pay_type"));
            out.put("program_type", programType(d));
            out.put("play_num", d.getIntValue("play_num"));
            out.put("program_classify", d.getJSONArray("program_classify") == null ? new JSONArray() : d.getJSONArray("program_classify"));
            out.put("is_download", d.containsKey("is_download") ? d.getIntValue("is_download") : 1);
            out.put("duration", v.getIntValue("duration") * 1000);
            out.put("years", d.getString("years") == null ? "" : d.getString("years"));
            // episodes only for a series or variety show (the page takes a "videos" list for one)
            if (d.getJSONArray("episodes") != null) {
                JSONArray videos = new JSONArray();
                for (JSONObject e : episodes(store, v, d)) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", e.getString("title"));
                    item.put("video_id", e.getIntValue("video_id"));
                    item.put("episcode", e.getIntValue("episcode"));
                    item.put("news", false);
                    videos.add(item);
                }
                out.put("videos", videos);
            }
            return out;
        });

        // the play addresses of a video: its episodes, each with its definitions (files served by this server)
        server.register("content/getplayinfolist", req -> {
            JSONObject v = store.get("videos", "id", req.require("id"));
            store.user(req.get("user_id"));
            JSONObject d = details(store, v);
            JSONArray videos = new JSONArray();
            for (JSONObject e : episodes(store, v, d)) {
                JSONObject item = new JSONObject(true);
                item.put("title", e.getString("title"));
                item.put("video_id", e.getIntValue("video_id"));
                item.put("episcode", e.getIntValue("episcode"));
                item.put("news", false);
                item.put("uppl_data", new JSONArray());
                JSONArray definitions = new JSONArray();
                for (Object o : e.getJSONArray("definitions")) {
                    JSONObject def = (JSONObject) o;
                    JSONObject q = new JSONObject(true);
                    q.put("clarity", def.getString("clarity"));
                    q.put("bitrate", def.getIntValue("bitrate"));
                    q.put("url", def.getString("url"));
                    q.put("url_bak", def.getString("url"));
                    q.put("videoSize", fileSize(def.getString("url")));
                    definitions.add(q);
                }
                item.put("quabevik_data", definitions);
                videos.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("playinfo_type", "quabevik");
            out.put("video_format", v.getIntValue("video_format"));
            out.put("videos", videos);
            return out;
        });

        // "每日上新": the videos by the day they went online (seed-video.json video_details.online_at), newest first
        server.register("content/getdailynewprogram", req -> {
            java.util.List<JSONObject> online = new java.util.ArrayList<>();
            for (Object o : store.list("video_details")) {
                JSONObject d = (JSONObject) o;
                if (d.getString("online_at") != null) {
                    online.add(d);
                }
            }
            online.sort((a, b) -> b.getString("online_at").compareTo(a.getString("online_at")) != 0
                    ? b.getString("online_at").compareTo(a.getString("online_at"))
                    : b.getIntValue("video_id") - a.getIntValue("video_id"));
            JSONArray set = new JSONArray();
            for (JSONObject d : req.page(online)) {
                set.add(listItem(store.get("videos", "id", d.get("video_id"))));
            }
            JSONObject out = new JSONObject(true);
            out.put("result_set", set);
            return out;
        });

        // "热点排行": a ranking (category_id = its code, seed "video_rankings": the last N days) of the videos by their
        // plays in those days (seed "video_plays"), most played first
        server.register("content/getprogramtoplist", req -> {
            JSONObject ranking = store.get("video_rankings", "code", req.require("category_id"));
            String last = "";
            for (Object o : store.list("video_plays")) {
                String day = ((JSONObject) o).getString("day");
                last = day.compareTo(last) > 0 ? day : last;
            }
            String from = last.isEmpty() ? "" : java.time.LocalDate.parse(last)
                    .minusDays(ranking.getIntValue("days") - 1).toString();
            java.util.Map<Integer, Integer> plays = new java.util.LinkedHashMap<>();
            for (Object o : store.list("video_plays")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("day").compareTo(from) >= 0) {
                    plays.merge(p.getIntValue("video_id"), p.getIntValue("plays"), Integer::sum);
                }
            }
            java.util.List<Integer> ids = new java.util.ArrayList<>(plays.keySet());
            ids.sort((a, b) -> plays.get(b) - plays.get(a));
            JSONArray set = new JSONArray();
            for (Integer id : req.page(ids)) {
                set.add(listItem(store.get("videos", "id", id)));
            }
            JSONObject out = new JSONObject(true);
            out.put("program_set", set);
            return out;
        });

        // the user's bought videos, playable (is_expired=false) or expired (true), newest first; each purchase lasts the
        // video's lifespan_days (seed-video.json video_details, 365 when not given) from its created_at
        server.register("store/buy/getbuyprogramrecordlist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            boolean expired = Boolean.parseBoolean(req.require("is_expired"));
            String now = CommunityEndpoints.now();
            java.util.List<JSONObject> records = new java.util.ArrayList<>();
            synchronized (store) {
                for (Object o : store.list("buy_records")) {
                    JSONObject r = (JSONObject) o;
                    if (user.getString("user_id").equals(r.getString("user_id")) && r.getIntValue("type") == TYPE_VIDEO) {
                        records.add(r);
                    }
                }
            }
            records.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
            JSONArray out = new JSONArray();
            java.util.List<JSONObject> shown = new java.util.ArrayList<>();
            for (JSONObject r : records) {
                JSONObject v = store.get("videos", "id", r.get("rel_id"));
                JSONObject d = details(store, v);
                int days = d.containsKey("lifespan_days") ? d.getIntValue("lifespan_days") : 365;
                String end = java.time.LocalDateTime.parse(r.getString("created_at").replace(' ', 'T')).plusDays(days)
                        .toString().replace('T', ' ');
                end = end.length() == 16 ? end + ":00" : end;
                if ((end.compareTo(now) < 0) == expired) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", records.indexOf(r) + 1);
                    item.put("user_id", user.getIntValue("user_id"));
                    item.put("type", TYPE_VIDEO);
                    item.put("rel_id", v.getIntValue("id"));
                    item.put("vrcoin", r.getIntValue("vrcoin"));
                    item.put("created_at", r.getString("created_at"));
                    item.put("expired_time", end);
                    JSONObject program = new JSONObject(true);
                    program.put("id", v.getIntValue("id"));
                    program.put("title", v.getString("title"));
                    program.put("icon", v.getString("icon"));
                    program.put("video_format", v.getIntValue("video_format"));
                    item.put("program", program);
                    shown.add(item);
                }
            }
            out.addAll(req.page(shown));
            return out;
        });

        // the page a shared game (type 1) or video (type 2) links to
        server.register("content/getsharelink", req -> {
            int type = req.getInt("type", TYPE_VIDEO);
            String refId = req.require("ref_id");
            JSONObject item = store.get(type == TYPE_GAME ? "games" : "videos", "id", refId);
            return "http://m.vrstore.example/share/" + (type == TYPE_GAME ? "game" : "video") + "/" + item.getIntValue("id") + ".html";
        });
    }

    /** A video as the lists read it (ColumnVideoBean / VideoDailyNewBean). */
    private static JSONObject listItem(JSONObject v) {
        JSONObject item = new JSONObject(true);
        item.put("id", v.getIntValue("id"));
        item.put("title", v.getString("title"));
        item.put("icon", v.getString("icon"));
        item.put("icon_h", v.getString("icon"));
        item.put("description", v.getString("description"));
        item.put("aword", v.getString("description"));
        item.put("pay_type", v.getIntValue("pay_type"));
        item.put("video_format", v.getIntValue("video_format"));
        return item;
    }

    /** Code of getprogramdetail for a video that is not (or no longer) there: the page shows its retry view. */
    static final int UNAVAILABLE = 1003;

    /** The length of a served file ("/files/<name>" beside the seed), 0 when there is none. */
    private static long fileSize(String url) {
        String seed = System.getProperty(StandInServer.SEED_PROPERTY, StandInServer.DEFAULT_SEED);
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        return new java.io.File(new java.io.File(seed).getAbsoluteFile().getParentFile(), "files/" + name).length();
    }

    /** The video's entry of "video_details" (seed-video.json), or an empty one. */
    private static JSONObject details(Store store, JSONObject v) {
        JSONObject d = store.find("video_details", "video_id", v.getIntValue("id"));
        return d == null ? new JSONObject() : d;
    }

    /** The video's episodes ({video_id, title, episcode, definitions}); a film is one episode. */
    private static java.util.List<JSONObject> episodes(Store store, JSONObject v, JSONObject d) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray list = d.getJSONArray("episodes");
        if (list == null) {
            // a film: its definitions, or one of its url
            JSONArray defs = d.getJSONArray("definitions");
            if (defs == null) {
                JSONObject def = new JSONObject(true);
                def.put("clarity", "标清");
                def.put("bitrate", 1000);
                def.put("url", v.getString("url"));
                defs = new JSONArray();
                defs.add(def);
            }
            JSONObject e = new JSONObject(true);
            e.put("video_id", v.getIntValue("id"));
            e.put("title", v.getString("title"));
            e.put("episcode", 1);
            e.put("definitions", defs);
            out.add(e);
            return out;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject e = new JSONObject(true);
            e.putAll(list.getJSONObject(i));
            e.put("episcode", i + 1);
            out.add(e);
        }
        return out;
    }

    private static JSONObject loggedIn(Store store, ApiRequest req) throws ApiException {
        return store.user(req.require("user_id"));
    }

    private static JSONObject isCollection(boolean collected) {
        JSONObject out = new JSONObject(true);
        out.put("is_collection", collected);
        return out;
    }

    private static JSONObject collection(Store store, JSONObject user, int programId) {
        synchronized (store) {
            for (Object o : store.list("collections")) {
                JSONObject c = (JSONObject) o;
                if (user.getString("user_id").equals(c.getString("user_id")) && c.getIntValue("program_id") == programId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Buys a package: one record for the package, one record of 0 coins for each of its items. */
    private static JSONObject buyPackage(Store store, JSONObject user, JSONObject p) throws ApiException {
        synchronized (store) {
            JSONObject bought = GameEndpoints.buyRecord(store, user, TYPE_PACKAGE, p.getIntValue("id"));
            if (bought != null) {
                return bought;
            }
            int price = p.getIntValue("discount_price");
            pay(store, user, price, p.getString("title"), p.getIntValue("type") == TYPE_GAME ? LEDGER_GAME : LEDGER_VIDEO);
            JSONObject record = addRecord(store, user, TYPE_PACKAGE, p, price);
            for (JSONObject g : items(store, p, "games")) {
                if (GameEndpoints.buyRecord(store, user, TYPE_GAME, g.getIntValue("id")) == null) {
                    addRecord(store, user, TYPE_GAME, g, 0);
                }
            }
            for (JSONObject v : items(store, p, "videos")) {
                if (GameEndpoints.buyRecord(store, user, TYPE_VIDEO, v.getIntValue("id")) == null) {
                    addRecord(store, user, TYPE_VIDEO, v, 0);
                }
            }
            return record;
        }
    }

    /** Takes the price from the user's VR-coin account (seed "vr_accounts") and writes the ledger line. */
    private static void pay(Store store, JSONObject user, int price, String name, int ledgerType) throws ApiException {
        JSONObject account = store.find("vr_accounts", "user_id", user.getString("user_id"));
        int coins = account == null ? 0 : account.getIntValue("vrcoin");
        if (coins < price) {
            throw new ApiException(NOT_ENOUGH_COINS, "not enough VR coins: " + coins + " < " + price);
        }
        if (price == 0) {
            return;
        }
        account.put("vrcoin", coins - price);
        WalletEndpoints.ledger(store, user.getString("user_id"), name, ledgerType, price, coins - price);
    }

    /** Appends a purchase to "buy_records" ({user_id, type, rel_id, vrcoin, created_at}). */
    private static JSONObject addRecord(Store store, JSONObject user, int type, JSONObject item, int price) {
        JSONObject r = new JSONObject(true);
        r.put("user_id", user.getString("user_id"));
        r.put("type", type);
        r.put("rel_id", item.getIntValue("id"));
        r.put("vrcoin", price);
        r.put("created_at", CommunityEndpoints.now());
        store.list("buy_records").add(r);
        return r;
    }


    /** The package's games ("games") or videos ("videos") from their ids. */
    private static java.util.List<JSONObject> items(Store store, JSONObject p, String key) throws ApiException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray ids = p.getJSONArray(key);
        if (ids != null) {
            for (Object id : ids) {
                out.add(store.get(key, "id", id));
            }
        }
        return out;
    }

    /** The sum of the package's items' prices. */
    private static int originalPrice(Store store, JSONObject p) throws ApiException {
        int sum = 0;
        for (JSONObject g : items(store, p, "games")) {
            sum += g.getIntValue("vrcoin");
        }
        for (JSONObject v : items(store, p, "videos")) {
            sum += v.getIntValue("price");
        }
        return sum;
    }

    /** program_type of a video: 1 film, 2/3 series, 4 variety (seed field, 1 when absent). */
    static int programType(JSONObject v) {
        return v.containsKey("program_type") ? v.getIntValue("program_type") : 1;
    }

}
