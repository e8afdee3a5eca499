// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of wallet, pay orders and the user refresh
// (VR-coin prices, recharge orders, the payment provider's notification, the VR-coin ledger, VIP grades, WeChat app id),
// VIP bought with money or VR coins, the H5 pages' recharge offers, invite codes, missions, prizes and hot-activity rewards.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class WalletEndpoints {

    /** The password sent with an order is not the user's. */
    static final int WRONG_PASSWORD = 4003;

    /** pay_type of a recharge order: Alipay, WeChat in the app, WeChat H5 page. */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 3;
    private static final int PAY_WECHAT_H5 = 9;

    /** The user's VR coins are fewer than the VIP grade costs (pay/exchangevip1). */
    static final int TOO_FEW_COINS = 4005;

    /** type of a ledger line (getvrcoinhistorylist): account recharge, VIP bought with VR coins. */
    private static final int LEDGER_RECHARGE = 1;
    private static final int LEDGER_VIP = 4;
    private static final int LEDGER_INVITED = 13;
    private static final int LEDGER_INVITER = 14;
    private static final int LEDGER_TASK = 9;
    private static final int LEDGER_ACTIVITY = 7;

    /** The reward of a task already claimed (task/completetask): the app marks the task claimed. */
    static final int TASK_CLAIMED = 7101;

    /** Experience a level needs before the next one (as the missions screen shows it). */
    private static final int[] LEVEL_EXPERIENCE = {25, 50, 140, 300, 600, 1050, 1650, 2700, 5400, 10950};
    /** The daily sign-in reward by day of the streak (1st, 2nd, ... 7th and later). */
    private static final int[] SIGN_AWARD = {5, 6, 7, 9, 11, 12, 15};

    /** The lists that hold orders the payment provider may report paid (pay/notify). */
    private static final String[] ORDER_LISTS = {"recharge_orders", "vip_orders", "activity_orders"};

    private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

    private WalletEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.register("store/recharge/getvrcoinpricelist", req -> {
            List<JSONObject> prices = new ArrayList<>();
            for (Object o : store.list("vrcoin_prices")) {
                prices.add((JSONObject) o);
            }
            prices.sort((a, b) -> a.getIntValue("vrcoin") - b.getIntValue("vrcoin"));
            return new JSONArray(new ArrayList<>(prices));
        });

        server.register("member/getuserinfobyuserid", req -> {
            JSONObject user = store.user(req.require("user_id"));
            return userInfo(store, user);
        });

        server.register("pay/getwechatappid", req -> store.object("wechat_pay").getString("app_id"));

        server.register("recharge/rechargeOrder", req -> {
            int priceId = req.getInt("vrcoin_price_id", -1);
            JSONObject user = store.user(req.require("user_id"));
            if (!user.getString("password").equalsIgnoreCase(req.get("password").trim())) {
                throw new ApiException(WRONG_PASSWORD, "wrong password");
            }
            int payType = payType(req, "pay_type");
            JSONObject price = store.get("vrcoin_prices", "id", priceId);
            JSONObject account = account(store, user.getString("user_id"));
            // what the wallet shows: vip_money to a VIP, else money (it never reads is_sale/sale_money)
            BigDecimal amount = price.getBigDecimal(vipValid(account) ? "vip_money" : "money");

            JSONObject order = newOrder(user, payType, amount, price.getIntValue("vrcoin") + "VR币");
            order.put("vrcoin_price_id", priceId);
            order.put("vrcoin", price.getIntValue("vrcoin"));
            synchronized (store) {
                store.list("recharge_orders").add(order);
            }
            return orderReply(store, order);
        });

        // a VIP grade bought with Alipay / WeChat: an unpaid order for the grade's sale price (what the pay dialog shows);
        // the fixed password the app sends is not compared (the real backend's check can't be known)
        server.register("pay/makeOrder1", req -> {
            JSONObject user = store.user(req.require("user_id"));
            JSONObject grade = grade(store, req.require("gradePriceId"));
            JSONObject order = newOrder(user, payType(req, "paytype"), grade.getBigDecimal("saleMoney"), grade.getString("name") + "VIP");
            order.put("grade_price_id", grade.getIntValue("id"));
            order.put("vip_days", grade.getIntValue("termValidity"));
            synchronized (store) {
                store.list("vip_orders").add(order);
            }
            return orderReply(store, order);
        });

        // a VIP grade bought with VR coins: the grade costs its sale price in coins (as the app checks it); too few are refused
        server.register("pay/exchangevip1", req -> {
            JSONObject user = store.user(req.require("user_id"));
            JSONObject grade = grade(store, req.require("grade_price_id"));
            int coins = grade.getBigDecimal("saleMoney").intValue();
            synchronized (store) {
                JSONObject account = account(store, user.getString("user_id"));
                if (account.getIntValue("vrcoin") < coins) {
                    throw new ApiException(TOO_FEW_COINS, "VR币不足");
                }
                account.put("vrcoin", account.getIntValue("vrcoin") - coins);
                extendVip(account, grade.getIntValue("termValidity"));
                ledger(store, user.getString("user_id"), grade.getString("name") + "VIP", LEDGER_VIP, coins, account.getIntValue("vrcoin"));
                return account.getString("vip_endtime");
            }
        });

        // a recharge offer of an H5 activity page (recharge_reductions): an unpaid order that credits its coins when paid
        server.register("recharge/rechargeActivityOrder", req -> {
            JSONObject user = store.user(req.require("user_id"));
            JSONObject offer = store.get("recharge_reductions", "id", req.require("recharge_reduction_id"));
            JSONObject order = newOrder(user, payType(req, "pay_type"), offer.getBigDecimal("money"), offer.getString("title"));
            order.put("recharge_reduction_id", offer.getIntValue("id"));
            order.put("vrcoin", offer.getIntValue("vrcoin"));
            synchronized (store) {
                store.list("activity_orders").add(order);
            }
            return orderReply(store, order);
        });

        // a friend's invite code (once per user, not one's own): both get the code's reward in VR coins
        server.register("activity/useinvitecode", req -> {
            String userId = store.user(req.require("user_id")).getString("user_id");
            String code = req.require("invite_code");
            synchronized (store) {
                JSONObject invite = store.get("invite_codes", "code", code);
                if (userId.equals(invite.getString("user_id"))) {
                    throw new ApiException(ApiException.BAD_PARAM, "不能填写自己的邀请码");
                }
                if (store.find("invite_uses", "user_id", userId) != null) {
                    throw new ApiException(ApiException.BAD_PARAM, "您已填写过邀请码");
                }
                JSONObject use = new JSONObject(true);
                use.put("user_id", userId);
                use.put("code", code);
                use.put("created_at", now());
                store.list("invite_uses").add(use);
                int reward = invite.getIntValue("reward");
                credit(store, userId, "使用邀请码" + code, LEDGER_INVITED, reward);
                credit(store, invite.getString("user_id"), "邀请好友", LEDGER_INVITER, reward);
                return "填写成功，获得" + reward + "VR币";
            }
        });

        // missions: daily tasks (with the sign-in of the day's streak and the all-tasks task), timed tasks (task_type 3)
        // and welfare tasks, each with the user's status: 1 open, 2 reward ready (the server can tell), 3 claimed
        server.register("task/getdaytasklist", req -> tasks(store, store.user(req.require("user_id")), "day"));
        server.register("task/gettimedtasklist", req -> {
            if (req.getInt("task_type", -1) != 3) {
                throw new ApiException(ApiException.BAD_PARAM, "bad task_type " + req.get("task_type"));
            }
            return tasks(store, store.user(req.require("user_id")), "timed");
        });
        server.register("task/getwelfaretasklist", req -> tasks(store, store.user(req.require("user_id")), "welfare"));

        // claims a task's reward (experience, with the level it brings, or VR coins); one the server can check must be ready
        server.register("task/completetask", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String code = req.require("task_code");
            synchronized (store) {
                JSONObject task = null;
                for (Object o : tasks(store, user, null)) {
                    task = code.equals(((JSONObject) o).getString("code")) ? (JSONObject) o : task;
                }
                if (task == null) {
                    throw new ApiException(ApiException.NOT_FOUND, "no task " + code);
                }
                if (task.getIntValue("task_status") == 3) {
                    throw new ApiException(TASK_CLAIMED, "奖励已领取");
                }
                if (task.getBooleanValue("checked") && task.getIntValue("task_status") != 2) {
                    throw new ApiException(ApiException.BAD_PARAM, "任务未完成");
                }
                JSONObject record = new JSONObject(true);
                record.put("user_id", user.getString("user_id"));
                record.put("code", code.startsWith("sign") && !"signaweek".equals(code) ? "sign" : code);
                record.put("date", today(0));
                store.list("task_records").add(record);
                int num = task.getIntValue("award_num");
                JSONObject account = account(store, user.getString("user_id"));
                JSONObject out = new JSONObject(true);
                if (task.getIntValue("award_type") == 1) {
                    int level = account.getIntValue("level");
                    int experience = account.getIntValue("experience") + num;
                    while (experience >= levelExperience(level)) {
                        experience -= levelExperience(level++);
                    }
                    account.put("level", level);
                    account.put("experience", experience);
                    out.put("reward", "经验" + num);
                } else {
                    credit(store, user.getString("user_id"), task.getString("title"), LEDGER_TASK, num);
                    out.put("reward", "VR币" + num);
                }
                return out.toJSONString();
            }
        });

        // the prizes the user has won, last won first, paged
        server.register("lottery/getuserprizes", req -> {
            String userId = store.user(req.require("user_id")).getString("user_id");
            List<JSONObject> mine = new ArrayList<>();
            synchronized (store) {
                for (Object o : store.list("prizes")) {
                    if (userId.equals(((JSONObject) o).getString("user_id"))) {
                        mine.add((JSONObject) o);
                    }
                }
            }
            mine.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
            JSONArray set = new JSONArray();
            for (JSONObject prize : req.page(mine)) {
                set.add(prizeItem(prize));
            }
            JSONObject out = new JSONObject(true);
            out.put("current_page", req.getInt("page", 1));
            out.put("per_page", req.getInt("per_page", mine.size()));
            out.put("total", mine.size());
            out.put("result_set", set);
            return out;
        });

        // the delivery address of a prize that needs one: kept on the prize, which then waits to be shipped (status 1)
        server.register("lottery/addaddres", req -> {
            String userId = store.user(req.require("user_id")).getString("user_id");
            String tel = req.require("tel");
            if (!tel.matches("1[3-9]\\d{9}")) {
                throw new ApiException(ApiException.BAD_PARAM, "手机号错误");
            }
            synchronized (store) {
                JSONObject prize = store.get("prizes", "order_number", req.require("order_number"));
                if (!userId.equals(prize.getString("user_id"))) {
                    throw new ApiException(ApiException.NOT_FOUND, "no prize " + req.get("order_number"));
                }
                if (!prize.getBooleanValue("need_address") || prize.getIntValue("status") == 2) {
                    throw new ApiException(ApiException.BAD_PARAM, "该奖品无需填写收货地址");
                }
                prize.put("name", req.require("name"));
                prize.put("tel", tel);
                prize.put("address", req.require("address"));
                prize.put("status", 1);
                return prizeItem(prize);
            }
        });

        // claims a running hot activity's reward (VR coins) once
        server.register("activity/getchannelactivity", req -> {
            String userId = store.user(req.require("user_id")).getString("user_id");
            synchronized (store) {
                JSONObject activity = store.get("activities", "id", req.getInt("activity_id", -1));
                if (!HomeEndpoints.running(activity)) {
                    throw new ApiException(ApiException.NOT_FOUND, "活动已结束");
                }
                JSONArray joined = activity.getJSONArray("joined");
                if (joined.contains(userId)) {
                    throw new ApiException(ApiException.BAD_PARAM, "已领取");
                }
                joined.add(userId);
                credit(store, userId, activity.getString("title"), LEDGER_ACTIVITY, activity.getIntValue("reward_vrcoin"));
                return "领取成功";
            }
        });

        // what the payment provider (Alipay / WeChat) calls on the backend when an order has been paid: credits the coins once
        server.register("pay/notify", req -> {
            String orderNo = req.require("out_trade_no");
            String status = req.require("trade_status");
            synchronized (store) {
                JSONObject order = null;
                for (String list : ORDER_LISTS) {
                    order = order != null ? order : store.find(list, "order_no", orderNo);
                }
                if (order == null) {
                    throw new ApiException(ApiException.NOT_FOUND, "no order " + orderNo);
                }
                if (("TRADE_SUCCESS".equals(status) || "SUCCESS".equals(status)) && order.getIntValue("status") == 0) {
                    order.put("status", 1);
                    order.put("paid_at", now());
                    JSONObject account = account(store, order.getString("user_id"));
                    if (order.containsKey("vip_days")) {
                        extendVip(account, order.getIntValue("vip_days"));
                    } else {
                        int balance = account.getIntValue("vrcoin") + order.getIntValue("vrcoin");
                        account.put("vrcoin", balance);
                        ledger(store, order.getString("user_id"), "充值" + order.getIntValue("vrcoin") + "VR币", LEDGER_RECHARGE,
                                order.getIntValue("vrcoin"), balance);
                    }
                }
                return order.getIntValue("status") == 1 ? "success" : "fail";
            }
        });

        server.register("store/recharge/getvrcoinhistorylist", req -> {
            JSONObject user = store.user(req.require("user_id"));
            List<JSONObject> lines = new ArrayList<>();
            synchronized (store) {
                for (Object o : store.list("vrcoin_history")) {
                    JSONObject line = (JSONObject) o;
                    if (user.getString("user_id").equals(line.getString("user_id"))) {
                        lines.add(line);
                    }
                }
            }
            lines.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
            JSONArray out = new JSONArray();
            for (JSONObject line : req.page(lines)) {
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"name", "type", "vrcoin", "balance", "created_at"}) {
                    item.put(k, line.get(k));
                }
                out.add(item);
            }
            return out;
        });

        // the app reads this as text and parses it itself (new JSONObject(getData()))
        server.register("vip/getGradeDetail", req -> {
            JSONObject grades = store.object("vip_grades");
            JSONObject out = new JSONObject(true);
            JSONArray powers = new JSONArray();
            for (Object o : grades.getJSONArray("powers")) {
                JSONObject power = new JSONObject(true);
                power.putAll((JSONObject) o);
                // the text is not gone through by the server's link expansion: file links get the base URL here
                if (power.getString("icon").startsWith("/files/")) {
                    power.put("icon", server.getBaseUrl() + power.getString("icon"));
                }
                powers.add(power);
            }
            out.put("powers", powers);
            List<JSONObject> prices = new ArrayList<>();
            for (Object o : grades.getJSONArray("prices")) {
                prices.add((JSONObject) o);
            }
            prices.sort((a, b) -> a.getIntValue("sort") - b.getIntValue("sort"));
            out.put("prices", new JSONArray(new ArrayList<>(prices)));
            return out.toJSONString();
        });
    }

    /** The user as the app stores it (no password), with the VR-coin account. */
    static JSONObject userInfo(Store store, JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (String k : user.keySet()) {
            if (!"password".equals(k)) {
                out.put(k, user.get(k));
            }
        }
        JSONObject account = account(store, user.getString("user_id"));
        JSONObject a = new JSONObject(true);
        a.put("vrcoin", account.getIntValue("vrcoin"));
        a.put("is_vip", vipValid(account));
        a.put("vip_endtime", account.getString("vip_endtime"));
        a.put("level", account.getIntValue("level"));
        a.put("experience", account.getIntValue("experience"));
        out.put("account", a);
        return out;
    }

    /** The user's VR-coin account; an empty one is opened for a user who has none yet. */
    private static JSONObject account(Store store, String userId) {
        synchronized (store) {
            JSONObject account = store.find("vr_accounts", "user_id", userId);
            if (account == null) {
                account = new JSONObject(true);
                account.put("user_id", userId);
                account.put("vrcoin", 0);
                account.put("vip_endtime", "");
                account.put("level", 1);
                account.put("experience", 0);
                store.list("vr_accounts").add(account);
            }
            return account;
        }
    }

    /** The user's tasks of one list (all lists for null), with their status; "checked" marks one whose readiness the server knows. */
    private static JSONArray tasks(Store store, JSONObject user, String list) {
        String userId = user.getString("user_id");
        synchronized (store) {
            int streak = 0;
            while (taskDone(store, userId, "sign", today(-streak - (taskDone(store, userId, "sign", today(0)) ? 0 : 1)))) {
                streak++;
            }
            boolean signedToday = taskDone(store, userId, "sign", today(0));
            int level = account(store, userId).getIntValue("level");
            int dailyDone = 0;
            int daily = 0;
            for (Object o : store.list("missions")) {
                JSONObject m = (JSONObject) o;
                if ("day".equals(m.getString("list")) && !"sign".equals(m.getString("code")) && !"onedaytask".equals(m.getString("code"))) {
                    daily++;
                    dailyDone += taskDone(store, userId, m.getString("code"), today(0)) ? 1 : 0;
                }
            }
            JSONArray out = new JSONArray();
            for (Object o : store.list("missions")) {
                JSONObject m = (JSONObject) o;
                if (list != null && !list.equals(m.getString("list"))) {
                    continue;
                }
                String code = m.getString("code");
                JSONObject t = new JSONObject(true);
                t.put("code", code);
                t.put("title", m.getString("title"));
                t.put("icon", m.getString("icon"));
                t.put("award_type", m.getIntValue("award_type"));
                t.put("award_num", m.getIntValue("award_num"));
                t.put("rel_id", m.getIntValue("rel_id"));
                int status;
                boolean checked = true;
                if ("sign".equals(code)) {
                    int day = signedToday ? streak : streak + 1;
                    t.put("code", "sign" + day);
                    t.put("award_num", SIGN_AWARD[Math.min(day, SIGN_AWARD.length) - 1]);
                    status = signedToday ? 3 : 1;
                    checked = false;
                } else if ("onedaytask".equals(code)) {
                    t.put("task_status_info", dailyDone + "/" + daily);
                    status = taskDone(store, userId, code, today(0)) ? 3 : dailyDone == daily ? 2 : 1;
                } else if ("day".equals(m.getString("list"))) {
                    // done elsewhere in the app (a comment, a coin payment, play time): only the app knows; the claim is trusted
                    status = taskDone(store, userId, code, today(0)) ? 3 : 1;
                    checked = false;
                } else if ("signaweek".equals(code)) {
                    boolean claimed = false;
                    for (int d = 0; d < 7; d++) {
                        claimed |= taskDone(store, userId, code, today(-d));
                    }
                    status = claimed ? 3 : streak >= 7 && signedToday ? 2 : 1;
                } else {
                    boolean claimed = taskDone(store, userId, code, null);
                    if (m.containsKey("level")) {
                        status = claimed ? 3 : level >= m.getIntValue("level") ? 2 : 1;
                    } else if ("bindtel".equals(code)) {
                        String tel = user.getString("tel");
                        status = claimed ? 3 : tel != null && !tel.isEmpty() ? 2 : 1;
                    } else {
                        // a timed task (download and open a game): the app knows when it was done
                        status = claimed ? 3 : 1;
                        checked = false;
                    }
                }
                t.put("task_status", status);
                if (list == null) {
                    t.put("checked", checked);
                }
                out.add(t);
            }
            return out;
        }
    }

    /** Whether the user claimed this task on this day (any day for null). */
    private static boolean taskDone(Store store, String userId, String code, String date) {
        for (Object o : store.list("task_records")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("user_id")) && code.equals(r.getString("code"))
                    && (date == null || date.equals(r.getString("date")))) {
                return true;
            }
        }
        return false;
    }

    private static int levelExperience(int level) {
        return level < LEVEL_EXPERIENCE.length ? LEVEL_EXPERIENCE[level] : 50000;
    }

    /** The day {@code days} from today, "yyyy-MM-dd". */
    private static String today(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** A VIP grade (vip_grades.prices) by its id. */
    private static JSONObject grade(Store store, String id) throws ApiException {
        for (Object o : store.object("vip_grades").getJSONArray("prices")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "no VIP grade " + id);
    }

    /** The pay type parameter: Alipay, WeChat app or WeChat H5; else 4001. */
    private static int payType(ApiRequest req, String name) throws ApiException {
        int payType = req.getInt(name, -1);
        if (payType != PAY_ALIPAY && payType != PAY_WECHAT && payType != PAY_WECHAT_H5) {
            throw new ApiException(ApiException.BAD_PARAM, "bad " + name + " " + req.get(name));
        }
        return payType;
    }

    /** An unpaid order of the user for this amount. */
    private static JSONObject newOrder(JSONObject user, int payType, BigDecimal amount, String subject) {
        JSONObject order = new JSONObject(true);
        order.put("order_no", newOrderNo());
        order.put("user_id", user.getString("user_id"));
        order.put("subject", subject);
        order.put("total_amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        order.put("pay_type", payType);
        order.put("status", 0);
        order.put("created_at", now());
        return order;
    }

    /** VIP for {@code days} more days, from the end of a running VIP or from now. */
    private static void extendVip(JSONObject account, int days) {
        String end = vipValid(account) ? account.getString("vip_endtime") : now();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(end));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        cal.add(Calendar.DAY_OF_MONTH, days);
        account.put("vip_endtime", f.format(cal.getTime()));
    }

    /** Adds VR coins to the user's account, with a ledger line. */
    static void credit(Store store, String userId, String name, int type, int vrcoin) {
        synchronized (store) {
            JSONObject account = account(store, userId);
            account.put("vrcoin", account.getIntValue("vrcoin") + vrcoin);
            ledger(store, userId, name, type, vrcoin, account.getIntValue("vrcoin"));
        }
    }

    /** A prize as the prizes list reads it (without the owner and the time it was won). */
    private static JSONObject prizeItem(JSONObject prize) {
        JSONObject item = new JSONObject(true);
        item.putAll(prize);
        item.remove("user_id");
        item.remove("created_at");
        return item;
    }

    /** A line of the user's VR-coin ledger. */
    static void ledger(Store store, String userId, String name, int type, int vrcoin, int balance) {
        JSONObject line = new JSONObject(true);
        line.put("user_id", userId);
        line.put("name", name);
        line.put("type", type);
        line.put("vrcoin", vrcoin);
        line.put("balance", balance);
        line.put("created_at", now());
        store.list("vrcoin_history").add(line);
    }

    /** VIP while vip_endtime ("yyyy-MM-dd HH:mm:ss") is in the future. */
    static boolean vipValid(JSONObject account) {
        String end = account.getString("vip_endtime");
        return end != null && !end.isEmpty() && end.compareTo(now()) > 0;
    }

    /** data of a recharge order reply: order_no, the Alipay order string "sign", and "tn" for WeChat (app PayReq or H5 page). */
    private static JSONObject orderReply(Store store, JSONObject order) {
        String orderNo = order.getString("order_no");
        String alipay = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + order.getString("total_amount") + "&subject=" + order.getString("subject");
        JSONObject data = new JSONObject(true);
        data.put("order_no", orderNo);
        // This sign is a hex MD5 of the order string, unlike Alipay's alipay.trade.app.pay, which
        // signs the sorted parameters with RSA or RSA2 and sends a sign_type with them.
        data.put("sign", alipay + "&sign=" + md5(alipay));
        int payType = order.getIntValue("pay_type");
        if (payType == PAY_WECHAT || payType == PAY_WECHAT_H5) {
            JSONObject tn = new JSONObject(true);
            String appId = store.object("wechat_pay").getString("app_id");
            String prepayId = "wx" + orderNo;
            String nonce = md5(orderNo + System.nanoTime()).substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            tn.put("appid", appId);
            tn.put("partnerid", store.object("wechat_pay").getString("partner_id"));
            tn.put("prepayid", prepayId);
            tn.put("package", "Sign=WXPay");
            tn.put("noncestr", nonce);
            tn.put("timestamp", timestamp);
            // Only appid, noncestr, package, prepayid and timestamp go into this MD5, and no
            // merchant key is appended. WeChat Pay's v2 app signature differs: it also includes
            // partnerid and appends the merchant's API key before hashing.
            tn.put("sign", md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId
                    + "&timestamp=" + timestamp).toUpperCase());
            if (payType == PAY_WECHAT_H5) {
                tn.put("mwebUrl", store.object("wechat_pay").getString("h5_pay_url") + "?prepay_id=" + prepayId);
            }
            data.put("tn", tn);
        }
        return data;
    }

    private static String newOrderNo() {
        return "VR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ORDER_SEQ.incrementAndGet());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
