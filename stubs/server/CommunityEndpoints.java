// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of comments, praise, news detail,
// subscriptions and activation codes. Comments, praise, subscriptions and used codes are kept in memory.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class CommunityEndpoints {

    /** The thing asked for was already done (a comment praised twice, an activation code used before). */
    static final int ALREADY_DONE = 4009;

    private CommunityEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // the comments of one item: type 1 game, 2 video, 7 news, 8 article; newest first
        server.register("comment/getcommentlist", req -> {
            int type = req.getInt("type", -1);
            int mid = req.getInt("mid", -1);
            if (type < 0 || mid < 0) {
                throw new ApiException(ApiException.BAD_PARAM, "missing parameter type or mid");
            }
            commented(store, type, mid);
            JSONObject user = store.user(req.get("user_id"));
            List<JSONObject> list = commentsOf(store, type, mid);
            List<JSONObject> newestFirst = new ArrayList<>(list);
            newestFirst.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray set = new JSONArray();
            for (JSONObject c : req.page(newestFirst)) {
                set.add(commentItem(store, c, list.indexOf(c) + 1, user));
            }
            JSONObject out = new JSONObject(true);
            out.put("current_page", req.getInt("page", 1));
            out.put("per_page", req.getInt("per_page", list.size()));
            out.put("total", list.size());
            out.put("result_set", set);
            return out;
        });

        server.register("comment/addcomment", req -> {
            JSONObject user = store.user(req.require("uid"));
            if (user == null) {
                throw new ApiException(ApiException.BAD_PARAM, "missing parameter uid");
            }
            int type = req.getInt("type", -1);
            int mid = req.getInt("mid", -1);
            String contents = req.require("contents");
            JSONObject target = commented(store, type, mid);
            synchronized (store) {
                JSONObject c = new JSONObject(true);
                int id = 1;
                for (Object o : store.list("comments")) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
                }
                c.put("id", id);
                c.put("type", type);
                c.put("mid", mid);
                c.put("uid", user.getString("user_id"));
                c.put("user_name", user.getString("nick_name"));
                c.put("face", user.getString("face"));
                c.put("isAnonymity", req.getInt("isAnonymity", 1));
                c.put("contents", contents);
                c.put("picture_url", NewsEndpoints.pictureUrl(server, NewsEndpoints.picture(req.get("pic_url"))));
                c.put("time", now());
                c.put("zan", 0);
                c.put("praised_by", new JSONArray());
                store.list("comments").add(c);
                if (target.containsKey("comment_num")) {
                    target.put("comment_num", commentsOf(store, type, mid).size());
                }
                return String.valueOf(id);
            }
        });

        server.register("comment/commentpraise", req -> praise(store, req, true));

        server.register("comment/cancelcommentpraise", req -> praise(store, req, false));

        // one news item for the detail screen, with what the asking user did to it
        server.register("info/getinfodetail", req -> {
            JSONObject news = store.get("news", "id", req.getInt("info_id", -1));
            JSONObject user = store.user(req.get("user_id"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"id", "title", "author", "updated_at", "is_pay", "classify", "classify_icon",
                    "icon", "view_num", "type", "oppose_num", "content", "praise_num"}) {
                out.put(k, news.get(k));
            }
            for (String k : new String[]{"vrcoin", "pic_pay", "pay_num"}) {
                out.put(k, news.getIntValue(k));
            }
            out.put("classifyId", news.get("classify_id"));
            out.put("comment_num", commentsOf(store, 7, news.getIntValue("id")).size());
            int isPraise = 0;
            boolean userPay = false;
            if (user != null) {
                String userId = user.getString("user_id");
                for (Object o : store.list("news_praises")) {
                    JSONObject p = (JSONObject) o;
                    if (userId.equals(p.getString("user_id")) && news.getIntValue("id") == p.getIntValue("info_id")) {
                        isPraise = p.getIntValue("is_praise");
                    }
                }
                for (Object o : store.list("news_tips")) {
                    JSONObject t = (JSONObject) o;
                    if (userId.equals(t.getString("user_id")) && news.getIntValue("id") == t.getIntValue("info_id")) {
                        userPay = true;
                    }
                }
            }
            out.put("is_praise", isPraise);
            out.put("user_pay", userPay);
            return out;
        });

        // one post of the anonymous board, with what the asking user did to it
        server.register("article/getArticleDetail", req -> {
            JSONObject article = store.get("articles", "id", req.getInt("article_id", -1));
            JSONObject user = store.user(req.get("user_id"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"id", "content", "created_at", "picture_url", "anonymity_name", "praise_num",
                    "oppose_num"}) {
                out.put(k, article.get(k));
            }
            out.put("comment_num", commentsOf(store, 8, article.getIntValue("id")).size());
            int isPraise = 0;
            if (user != null) {
                for (Object o : store.list("article_praises")) {
                    JSONObject p = (JSONObject) o;
                    if (user.getString("user_id").equals(p.getString("user_id"))
                            && article.getIntValue("id") == p.getIntValue("relation_id")) {
                        isPraise = p.getIntValue("is_praise");
                    }
                }
            }
            out.put("is_praise", isPraise);
            return out;
        });

        // the reasons a post (type 1) can be reported for
        server.register("article/getInformTypeList", req -> {
            int type = req.getInt("type", -1);
            JSONArray out = new JSONArray();
            for (Object o : store.list("report_types")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("type") == type) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", t.getIntValue("id"));
                    item.put("name", t.getString("name"));
                    out.add(item);
                }
            }
            return out;
        });

        // the user's subscribed categories, newest subscription first; new_video_number counts the category's
        // videos updated after last_time
        server.register("subscribe/getsubscribelist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String lastTime = req.get("last_time").trim();
            List<JSONObject> mine = subscriptionsOf(store, user.getString("user_id"));
            mine.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
            JSONArray out = new JSONArray();
            for (JSONObject s : req.page(mine)) {
                JSONObject category = store.get("categories", "id", s.getIntValue("category_id"));
                int total = 0;
                int fresh = 0;
                for (Object o : store.list("videos")) {
                    JSONObject v = (JSONObject) o;
                    if (v.getIntValue("category_id") == category.getIntValue("id")) {
                        total++;
                        String updated = v.getString("updated_at");
                        if (updated != null && updated.compareTo(lastTime) > 0) {
                            fresh++;
                        }
                    }
                }
                JSONObject item = new JSONObject(true);
                item.put("category_id", category.getIntValue("id"));
                item.put("title", category.getString("title"));
                item.put("icon", category.getString("icon"));
                item.put("url", (category.getIntValue("type") == 1 ? "category_game:" : "category_video:")
                        + category.getIntValue("id"));
                item.put("video_total_number", total);
                item.put("new_video_number", fresh);
                out.add(item);
            }
            return out;
        });

        server.register("subscribe/cancelsubscribe", req -> {
            JSONObject user = store.user(req.require("user_id"));
            int categoryId = req.getInt("category_id", -1);
            synchronized (store) {
                for (JSONObject s : subscriptionsOf(store, user.getString("user_id"))) {
                    if (s.getIntValue("category_id") == categoryId) {
                        store.list("subscriptions").remove(s);
                        return String.valueOf(categoryId);
                    }
                }
            }
            throw new ApiException(ApiException.NOT_FOUND, "没有订阅该栏目");
        });

        // redeems a VIP activation code: each code once; the user's VIP time is extended by the code's days
        server.register("activity/activatevipcode", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String code = req.require("code");
            synchronized (store) {
                JSONObject vipCode = store.find("vip_codes", "code", code);
                if (vipCode == null) {
                    throw new ApiException(ApiException.NOT_FOUND, "激活码不存在");
                }
                if (vipCode.getString("used_by") != null) {
                    throw new ApiException(ALREADY_DONE, "激活码已被使用");
                }
                String now = now();
                vipCode.put("used_by", user.getString("user_id"));
                vipCode.put("change_time", now);
                // the VIP time stands in the user's account (vr_accounts, read by the user refresh)
                JSONObject account = store.find("vr_accounts", "user_id", user.getString("user_id"));
                if (account == null) {
                    account = new JSONObject(true);
                    account.put("user_id", user.getString("user_id"));
                    account.put("vrcoin", 0);
                    account.put("vip_endtime", "");
                    account.put("level", 1);
                    account.put("experience", 0);
                    store.list("vr_accounts").add(account);
                }
                String end = account.getString("vip_endtime");
                String from = end != null && end.compareTo(now) > 0 ? end : now;
                account.put("vip_endtime", plusDays(from, vipCode.getIntValue("days")));
                JSONObject out = new JSONObject(true);
                out.put("title", vipCode.getString("title"));
                out.put("vip_endtime", account.getString("vip_endtime"));
                return out;
            }
        });

        // the codes the user has redeemed, last redeemed first
        server.register("activity/activatevipcodelist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : store.list("vip_codes")) {
                JSONObject c = (JSONObject) o;
                if (user.getString("user_id").equals(c.getString("used_by"))) {
                    mine.add(c);
                }
            }
            mine.sort((a, b) -> b.getString("change_time").compareTo(a.getString("change_time")));
            JSONArray set = new JSONArray();
            for (JSONObject c : req.page(mine)) {
                JSONObject item = new JSONObject(true);
                item.put("title", c.getString("title"));
                item.put("code", c.getString("code"));
                item.put("change_time", c.getString("change_time"));
                set.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("current_page", req.getInt("page", 1));
            out.put("per_page", req.getInt("per_page", mine.size()));
            out.put("total", mine.size());
            out.put("result_set", set);
            return out;
        });
    }

    /** The item a comment of this type is on (game, video, news); 4004 when there is none, 4001 for an unknown type. */
    private static JSONObject commented(Store store, int type, int mid) throws ApiException {
        switch (type) {
            case 1:
                return store.get("games", "id", mid);
            case 2:
                return store.get("videos", "id", mid);
            case 7:
                return store.get("news", "id", mid);
            case 8:
                return store.get("articles", "id", mid);
            default:
                throw new ApiException(ApiException.BAD_PARAM, "unknown comment type " + type);
        }
    }

    /** The comments on one item, oldest first. */
    static List<JSONObject> commentsOf(Store store, int type, int mid) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store) {
            for (Object o : store.list("comments")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("type") == type && c.getIntValue("mid") == mid) {
                    list.add(c);
                }
            }
        }
        list.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        return list;
    }

    /** A comment as the lists read it (CommentInfo.ResultSetBean); isPraise for the asking user. */
    private static JSONObject commentItem(Store store, JSONObject c, int floor, JSONObject asking) {
        JSONObject author = store.find("users", "user_id", c.getString("uid"));
        JSONObject account = store.find("vr_accounts", "user_id", c.getString("uid"));
        String vipEnd = account == null ? null : account.getString("vip_endtime");
        JSONArray praisedBy = c.getJSONArray("praised_by");
        JSONObject item = new JSONObject(true);
        item.put("id", c.getIntValue("id"));
        item.put("mid", c.getIntValue("mid"));
        item.put("user_name", author == null ? c.getString("user_name") : author.getString("nick_name"));
        item.put("face", author == null ? c.getString("face") : author.getString("face"));
        item.put("level", account == null ? 0 : account.getIntValue("level"));
        item.put("vip", vipEnd != null && !vipEnd.isEmpty() && vipEnd.compareTo(now()) > 0);
        item.put("isAnonymity", c.getIntValue("isAnonymity"));
        item.put("contents", c.getString("contents"));
        item.put("picture_url", c.getString("picture_url"));
        item.put("time", c.getString("time"));
        item.put("floor", floor);
        item.put("zan", c.getIntValue("zan"));
        item.put("isPraise", asking != null && praisedBy != null && praisedBy.contains(asking.getString("user_id")));
        return item;
    }

    private static Object praise(Store store, ApiRequest req, boolean praise) throws ApiException {
        JSONObject user = store.user(req.require("user_id"));
        String userId = user.getString("user_id");
        JSONObject c = store.get("comments", "id", req.getInt("comment_id", -1));
        synchronized (store) {
            JSONArray praisedBy = c.getJSONArray("praised_by");
            if (praisedBy == null) {
                praisedBy = new JSONArray();
                c.put("praised_by", praisedBy);
            }
            if (praise == praisedBy.contains(userId)) {
                throw new ApiException(praise ? ALREADY_DONE : ApiException.NOT_FOUND, praise ? "已经赞过了" : "还没有赞过");
            }
            if (praise) {
                praisedBy.add(userId);
                c.put("zan", c.getIntValue("zan") + 1);
            } else {
                praisedBy.remove(userId);
                c.put("zan", c.getIntValue("zan") - 1);
            }
            return String.valueOf(c.getIntValue("zan"));
        }
    }

    private static List<JSONObject> subscriptionsOf(Store store, String userId) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store) {
            for (Object o : store.list("subscriptions")) {
                JSONObject s = (JSONObject) o;
                if (userId.equals(s.getString("user_id"))) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String plusDays(String time, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(time));
        } catch (ParseException e) {
            cal.setTime(new Date());
        }
        cal.add(Calendar.DAY_OF_MONTH, days);
        return f.format(cal.getTime());
    }
}
