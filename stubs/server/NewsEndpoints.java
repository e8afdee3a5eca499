// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of news praise and tips, the
// anonymous board (posts, my posts, reports), search (results, hints, hot words) and the user's collected videos.
// Praise, tips, posts and reports are kept in memory.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class NewsEndpoints {

    /** givetip: the user's VR coins don't cover the tip (the app offers the recharge dialog). */
    static final int NOT_ENOUGH_COINS = 2018;

    /** The board's posts with at most this many of their comments. */
    private static final int COMMENTS_PER_POST = 3;

    /** The OSS bucket the app uploads post and comment pictures to. */
    static final String PICTURE_BUCKET = "appstore-img";

    private NewsEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // praise (1) or dispraise (2) of a news item, once per user
        server.register("info/infopraise", req -> {
            JSONObject user = store.user(req.require("user_id"));
            JSONObject news = store.get("news", "id", req.getInt("info_id", -1));
            return praise(store, "news_praises", "info_id", news, user, req.getInt("is_praise", -1));
        });

        // praise (1) or oppose (2) of an item of another type: 2 = a post of the board
        server.register("info/allTypePraise", req -> {
            JSONObject user = store.user(req.require("user_id"));
            if (req.getInt("type", -1) != 2) {
                throw new ApiException(ApiException.BAD_PARAM, "unknown praise type " + req.get("type"));
            }
            JSONObject article = store.get("articles", "id", req.getInt("relation_id", -1));
            return praise(store, "article_praises", "relation_id", article, user, req.getInt("is_praise", -1));
        });

        // a tip of the news item's VR coins (its "vrcoin") from the user's account; the password as the app sends it
        server.register("info/givetip", req -> {
            JSONObject user = store.user(req.require("user_id"));
            JSONObject news = store.get("news", "id", req.getInt("info_id", -1));
            if (!user.getString("password").equalsIgnoreCase(req.get("password").trim())) {
                throw new ApiException(WalletEndpoints.WRONG_PASSWORD, "wrong password");
            }
            synchronized (store) {
                JSONObject account = store.find("vr_accounts", "user_id", user.getString("user_id"));
                int coins = news.getIntValue("vrcoin");
                int balance = account == null ? 0 : account.getIntValue("vrcoin");
                if (balance < coins) {
                    throw new ApiException(NOT_ENOUGH_COINS, "VR币不足");
                }
                if (account != null) {
                    account.put("vrcoin", balance - coins);
                }
                JSONObject tip = new JSONObject(true);
                tip.put("user_id", user.getString("user_id"));
                tip.put("info_id", news.getIntValue("id"));
                tip.put("vrcoin", coins);
                tip.put("created_at", CommunityEndpoints.now());
                store.list("news_tips").add(tip);
                news.put("pay_num", news.getIntValue("pay_num") + 1);
                return String.valueOf(balance - coins);
            }
        });

        // the posts of all users, newest first, each with its first comments
        server.register("article/getAllArticleList", req -> {
            List<JSONObject> all = articles(store, null);
            JSONArray set = new JSONArray();
            for (JSONObject a : req.page(all)) {
                set.add(articleItem(store, a, null));
            }
            return resultSet(req, all.size(), set);
        });

        // the user's own posts, newest first; unview_num: comments on the post since prev_time
        server.register("article/getArticleList", req -> {
            JSONObject user = store.user(req.require("user_id"));
            // prev_time: the time the user last looked, in seconds since 1970 as the app sends it
            String prevTime = req.get("prev_time").trim();
            if (prevTime.matches("\\d+")) {
                prevTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(prevTime) * 1000L));
            }
            List<JSONObject> mine = articles(store, user.getString("user_id"));
            JSONArray set = new JSONArray();
            for (JSONObject a : req.page(mine)) {
                set.add(articleItem(store, a, prevTime));
            }
            return resultSet(req, mine.size(), set);
        });

        // a new post: anonymous (is_anonymity 2) under a made-up name, else under the user's nickname
        server.register("article/addArticle", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String content = req.require("content");
            int anonymity = req.getInt("is_anonymity", 1);
            synchronized (store) {
                int id = 1;
                for (Object o : store.list("articles")) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
                }
                JSONObject a = new JSONObject(true);
                a.put("id", id);
                a.put("user_id", user.getString("user_id"));
                a.put("is_anonymity", anonymity);
                a.put("anonymity_name", anonymity == 2 ? "匿名用户" + id : user.getString("nick_name"));
                a.put("content", content);
                a.put("picture_url", pictureUrl(server, picture(req.get("picture_url"))));
                a.put("praise_num", 0);
                a.put("oppose_num", 0);
                a.put("created_at", CommunityEndpoints.now());
                store.list("articles").add(a);
                return String.valueOf(id);
            }
        });

        // a report of a post (type 1): a reason of getInformTypeList, or -1 with the user's own text
        server.register("article/addInform", req -> {
            JSONObject user = store.user(req.get("user_id"));
            if (req.getInt("type", -1) != 1) {
                throw new ApiException(ApiException.BAD_PARAM, "unknown report type " + req.get("type"));
            }
            JSONObject article = store.get("articles", "id", req.getInt("rel_id", -1));
            int reason = req.getInt("inform_type_id", 0);
            String content = req.get("content").trim();
            if (reason == -1) {
                if (content.isEmpty()) {
                    throw new ApiException(ApiException.BAD_PARAM, "missing parameter content");
                }
            } else {
                content = store.get("report_types", "id", reason).getString("name");
            }
            synchronized (store) {
                JSONObject inform = new JSONObject(true);
                inform.put("user_id", user == null ? "" : user.getString("user_id"));
                inform.put("type", 1);
                inform.put("rel_id", article.getIntValue("id"));
                inform.put("inform_type_id", reason);
                inform.put("content", content);
                inform.put("created_at", CommunityEndpoints.now());
                store.list("informs").add(inform);
                return String.valueOf(store.list("informs").size());
            }
        });

        // search: type 1 games, 2 videos, by a word of the title ("$$$" = no keyword: the hot list only)
        server.register("content/search", req -> {
            int type = req.getInt("type", -1);
            String keyword = req.require("keyword");
            boolean none = "$$$".equals(keyword);
            JSONObject out = new JSONObject(true);
            if (type == 1) {
                List<JSONObject> found = none ? new ArrayList<>() : matching(store, "games", keyword);
                JSONArray set = new JSONArray();
                for (JSONObject g : req.page(found)) {
                    set.add(game(g));
                }
                JSONArray hot = new JSONArray();
                if (found.isEmpty()) {
                    for (Object id : store.list("hot_games")) {
                        hot.add(game(store.get("games", "id", id)));
                    }
                }
                out.put("game_set", set);
                out.put("game_hotsearch", hot);
                out.put("total", found.size());
            } else if (type == 2) {
                List<JSONObject> found = none ? new ArrayList<>() : matching(store, "videos", keyword);
                JSONArray set = new JSONArray();
                for (JSONObject v : req.page(found)) {
                    set.add(program(v));
                }
                JSONArray hot = new JSONArray();
                if (found.isEmpty()) {
                    for (Object id : store.list("hot_videos")) {
                        hot.add(program(store.get("videos", "id", id)));
                    }
                }
                out.put("program_set", set);
                out.put("program_hotsearch", hot);
                out.put("total", found.size());
                out.put("per_page", req.getInt("per_page", found.size()));
                out.put("current_page", req.getInt("page", 1));
            } else {
                throw new ApiException(ApiException.BAD_PARAM, "unknown search type " + req.get("type"));
            }
            return out;
        });

        // hints while typing: the titles of games (type 1) or videos (type 2) holding the keyword
        server.register("content/searchhint", req -> {
            int type = req.getInt("type", -1);
            if (type != 1 && type != 2) {
                throw new ApiException(ApiException.BAD_PARAM, "unknown search type " + req.get("type"));
            }
            String keyword = req.get("keyword").trim();
            JSONArray set = new JSONArray();
            if (!keyword.isEmpty()) {
                for (JSONObject o : matching(store, type == 1 ? "games" : "videos", keyword)) {
                    JSONObject hint = new JSONObject(true);
                    hint.put("id", o.getIntValue("id"));
                    hint.put("title", o.getString("title"));
                    set.add(hint);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put(type == 1 ? "game_set" : "program_set", set);
            return out;
        });

        // the hot words of the games (1) or videos (2) search
        server.register("content/gethotsearchlist", req -> {
            int type = req.getInt("type", -1);
            if (type != 1 && type != 2) {
                throw new ApiException(ApiException.BAD_PARAM, "unknown search type " + req.get("type"));
            }
            JSONArray out = new JSONArray();
            for (Object o : store.list("hot_search")) {
                JSONObject h = (JSONObject) o;
                if (h.getIntValue("search_type") == type) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("id", h.getIntValue("id"));
                    tag.put("type", h.getIntValue("type"));
                    tag.put("title", h.getString("title"));
                    out.add(tag);
                }
            }
            return out;
        });

        // the user's collected videos ("collections" of {user_id, program_id, created_at}), last collected first
        server.register("member/collection/getcollectionprogramlist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            List<JSONObject> mine = new ArrayList<>();
            synchronized (store) {
                for (Object o : store.list("collections")) {
                    JSONObject c = (JSONObject) o;
                    if (user.getString("user_id").equals(c.getString("user_id"))) {
                        mine.add(c);
                    }
                }
            }
            // in the store's order, oldest first: the last collected first (by time, then by that order)
            java.util.Collections.reverse(mine);
            mine.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
            JSONArray set = new JSONArray();
            for (JSONObject c : req.page(mine)) {
                JSONObject v = store.get("videos", "id", c.getIntValue("program_id"));
                JSONObject item = new JSONObject(true);
                item.put("rel_id", v.getIntValue("id"));
                item.put("created_at", c.getString("created_at"));
                item.put("program", program(v));
                set.add(item);
            }
            return resultSet(req, mine.size(), set);
        });
    }

    /** Keeps one praise (1) or dispraise (2) of the user on the item and counts it on the item; 4009 the second time. */
    private static String praise(Store store, String list, String key, JSONObject item, JSONObject user, int isPraise)
            throws ApiException {
        if (isPraise != 1 && isPraise != 2) {
            throw new ApiException(ApiException.BAD_PARAM, "bad parameter is_praise");
        }
        synchronized (store) {
            for (Object o : store.list(list)) {
                JSONObject p = (JSONObject) o;
                if (user.getString("user_id").equals(p.getString("user_id")) && item.getIntValue("id") == p.getIntValue(key)) {
                    throw new ApiException(CommunityEndpoints.ALREADY_DONE, "您已经评价过了");
                }
            }
            JSONObject p = new JSONObject(true);
            p.put(key, item.getIntValue("id"));
            p.put("user_id", user.getString("user_id"));
            p.put("is_praise", isPraise);
            store.list(list).add(p);
            String count = isPraise == 1 ? "praise_num" : "oppose_num";
            item.put(count, item.getIntValue(count) + 1);
            return String.valueOf(item.getIntValue(count));
        }
    }

    /** The posts (of one user, or all when userId is null), newest first. */
    private static List<JSONObject> articles(Store store, String userId) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store) {
            for (Object o : store.list("articles")) {
                JSONObject a = (JSONObject) o;
                if (userId == null || userId.equals(a.getString("user_id"))) {
                    list.add(a);
                }
            }
        }
        list.sort((a, b) -> {
            int byTime = b.getString("created_at").compareTo(a.getString("created_at"));
            return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
        });
        return list;
    }

    /** A post as the board reads it (ArticleBean); with prevTime, unview_num counts comments after it. */
    private static JSONObject articleItem(Store store, JSONObject a, String prevTime) {
        List<JSONObject> comments = CommunityEndpoints.commentsOf(store, 8, a.getIntValue("id"));
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "content", "created_at", "picture_url", "is_anonymity", "anonymity_name",
                "praise_num", "oppose_num"}) {
            item.put(k, a.get(k));
        }
        item.put("comment_num", comments.size());
        int unviewed = 0;
        if (prevTime != null) {
            for (JSONObject c : comments) {
                if (prevTime.isEmpty() || c.getString("time").compareTo(prevTime) > 0) {
                    unviewed++;
                }
            }
        }
        item.put("unview_num", unviewed);
        JSONArray first = new JSONArray();
        for (int i = 0; i < comments.size() && i < COMMENTS_PER_POST; i++) {
            JSONObject c = comments.get(i);
            JSONObject author = store.find("users", "user_id", c.getString("uid"));
            JSONObject ac = new JSONObject(true);
            ac.put("is_anonymity", c.getIntValue("isAnonymity"));
            ac.put("name", author == null ? c.getString("user_name") : author.getString("nick_name"));
            ac.put("create_time", c.getString("time"));
            ac.put("content", c.getString("contents"));
            ac.put("floor", i + 1);
            first.add(ac);
        }
        item.put("article_comments", first);
        return item;
    }

    /** A picture the app names by its object key in the OSS bucket: the link the server serves it under. */
    static String picture(String key) {
        String k = key == null ? "" : key.trim();
        if (k.isEmpty() || k.startsWith("/") || k.startsWith("http")) {
            return k;
        }
        return "/oss/" + PICTURE_BUCKET + "/" + k;
    }

    /** A picture link as the app loads it: links to the server's object store get the server's address. */
    static String pictureUrl(StandInServer server, String link) {
        return link != null && link.startsWith("/oss/") ? server.getBaseUrl() + link : link;
    }

    private static List<JSONObject> matching(Store store, String list, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list(list)) {
            JSONObject j = (JSONObject) o;
            if (j.getString("title").toLowerCase(Locale.ROOT).contains(k)) {
                out.add(j);
            }
        }
        return out;
    }

    /** A game as the search lists read it (GameInfo). */
    private static JSONObject game(JSONObject g) {
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "title", "icon", "description", "star", "size", "tags"}) {
            item.put(k, g.get(k));
        }
        item.put("soft_version", g.getString("version"));
        item.put("game_classifys", g.getString("game_classify") == null ? new JSONArray() : new JSONArray(
                java.util.Collections.singletonList(g.getString("game_classify"))));
        return item;
    }

    /** A video as the search and collection lists read it (ProgramSetBean). */
    private static JSONObject program(JSONObject v) {
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "title", "icon", "description", "pay_type", "video_format"}) {
            item.put(k, v.get(k));
        }
        item.put("icon_h", v.containsKey("icon_h") ? v.getString("icon_h") : v.getString("icon"));
        return item;
    }

    private static JSONObject resultSet(ApiRequest req, int total, JSONArray set) throws ApiException {
        JSONObject out = new JSONObject(true);
        out.put("current_page", req.getInt("page", 1));
        out.put("per_page", req.getInt("per_page", total));
        out.put("total", total);
        out.put("result_set", set);
        return out;
    }
}
