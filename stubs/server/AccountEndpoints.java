// Stand-in backend (the app's api.*.example servers can't be had): the endpoints of the account screens
// (log in with phone and password, SMS codes, register, reset the password, delete the account) and of the profile
// (avatar, sex, birthday, nickname, password, bound phone) and the feedback the user sends.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public final class AccountEndpoints {

    /** The SMS code sent with a request is not the one the server last made for that phone number. */
    static final int WRONG_CODE = 4005;
    /** The phone number is already registered. */
    static final int TEL_TAKEN = 4009;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // login: the user with this phone number and password (the password as the app sends it: MD5 hex)
        server.register("member/getuserinfo", req -> {
            JSONObject user = registered(store, req.require("tel"));
            if (!user.getString("password").equalsIgnoreCase(req.require("password"))) {
                throw new ApiException(WalletEndpoints.WRONG_PASSWORD, "wrong password");
            }
            return WalletEndpoints.userInfo(store, user);
        });

        // a 6-digit SMS code for the phone number: "sent" to the log, kept for the request that checks it
        server.register("member/getauthcode", req -> {
            String tel = req.require("tel");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.object("sms_codes").put(tel, code);
            System.out.println("stand-in server: SMS code for " + tel + ": " + code);
            return null;
        });

        server.register("member/userreg", req -> {
            String tel = req.require("tel");
            String password = req.require("password");
            synchronized (store) {
                if (store.find("users", "tel", tel) != null) {
                    throw new ApiException(TEL_TAKEN, "phone number already registered");
                }
                checkCode(store, tel, req.require("code"));
                JSONObject user = new JSONObject(true);
                user.put("user_id", String.valueOf(maxUserId(store) + 1));
                user.put("tel", tel);
                user.put("password", password);
                user.put("nick_name", "");
                user.put("face", "");
                user.put("sex", "");
                user.put("birthday", "");
                user.put("signature", "");
                user.put("status", 1);
                store.list("users").add(user);
                return WalletEndpoints.userInfo(store, user);
            }
        });

        server.register("member/findpassword", req -> {
            String tel = req.require("tel");
            String password = req.require("password");
            synchronized (store) {
                JSONObject user = registered(store, tel);
                checkCode(store, tel, req.require("code"));
                user.put("password", password);
            }
            return null;
        });

        server.register("member/deluser", req -> {
            synchronized (store) {
                store.list("users").remove(store.user(req.require("user_id")));
            }
            return null;
        });

        registerProfile(server);
    }

    private static void registerProfile(StandInServer server) {
        Store store = server.store;

        // the avatar: the image (Base64) kept in the object store as the OSS upload would; the user's face is its URL
        server.register("member/updateface", req -> {
            JSONObject user = store.user(req.require("user_id"));
            byte[] img;
            try {
                img = Base64.getDecoder().decode(req.require("img"));
            } catch (IllegalArgumentException e) {
                throw new ApiException(ApiException.BAD_PARAM, "img is not Base64");
            }
            String url = server.putObject("appstore-img/face/" + user.getString("user_id") + "_"
                    + System.currentTimeMillis() + ".jpg", img);
            synchronized (store) {
                user.put("face", url);
            }
            return url;
        });

        // the profile fields sent (the password sent with them is not compared)
        server.register("member/updateuserinfo1", req -> {
            JSONObject user = store.user(req.require("user_id"));
            synchronized (store) {
                for (String k : new String[]{"nick_name", "signature", "birthday", "sex"}) {
                    if (req.params.containsKey(k)) {
                        user.put(k, req.get(k).trim());
                    }
                }
            }
            return null;
        });

        // a new password for the user who sends the one he has (both as the app sends them: MD5 hex)
        server.register("member/updateuserpassword", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String old = req.require("password_old");
            String pwd = req.require("password_new");
            synchronized (store) {
                if (!user.getString("password").equalsIgnoreCase(old)) {
                    throw new ApiException(WalletEndpoints.WRONG_PASSWORD, "wrong password");
                }
                user.put("password", pwd);
            }
            return null;
        });

        // a phone number (with its SMS code) and a password for a user who has no phone yet
        server.register("member/bindtel", req -> {
            JSONObject user = store.user(req.require("user_id"));
            String tel = req.require("tel");
            String password = req.require("password");
            synchronized (store) {
                JSONObject holder = store.find("users", "tel", tel);
                if (holder != null && holder != user) {
                    throw new ApiException(TEL_TAKEN, "phone number already registered");
                }
                checkCode(store, tel, req.require("code"));
                user.put("tel", tel);
                user.put("password", password);
            }
            return null;
        });

        // feedback from the user (user_id 0: nobody logged in); picture_url is the key of the picture uploaded to the
        // object store's bucket appstore-img, kept as the picture's URL; the history shows it as the user's message
        server.register("member/addfeedbacknew", req -> {
            String userId = req.get("user_id").trim();
            JSONObject user = "0".equals(userId) ? null : store.user(userId);
            String content = req.require("content");
            String key = req.get("picture_url").trim();
            synchronized (store) {
                JSONObject item = new JSONObject(true);
                long id = 0;
                for (Object o : store.list("feedback")) {
                    id = Math.max(id, ((JSONObject) o).getLongValue("id"));
                }
                item.put("id", id + 1);
                item.put("user_id", user == null ? "" : user.getString("user_id"));
                item.put("tel", req.get("tel").trim());
                item.put("info", content);
                item.put("picture_url", key.isEmpty() ? "" : server.getBaseUrl() + "/oss/appstore-img/" + key);
                item.put("dates", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.put("reply", false);
                item.put("phone_info", req.get("phone_info"));
                item.put("version", req.get("version"));
                store.list("feedback").add(item);
            }
            return null;
        });
    }

    /** The SMS code the server last made for this phone number (null if none is pending); tests read it here. */
    public static String smsCode(StandInServer server, String tel) {
        synchronized (server.store) {
            return server.store.object("sms_codes").getString(tel);
        }
    }

    /** Passes if code is the pending SMS code of tel, and uses it up. */
    private static void checkCode(Store store, String tel, String code) throws ApiException {
        JSONObject codes = store.object("sms_codes");
        if (!code.equals(codes.getString(tel))) {
            throw new ApiException(WRONG_CODE, "wrong SMS code");
        }
        codes.remove(tel);
    }

    private static long maxUserId(Store store) {
        long max = 0;
        for (Object o : store.list("users")) {
            max = Math.max(max, Long.parseLong(((JSONObject) o).getString("user_id")));
        }
        return max;
    }

    /** The user registered with this phone number; an ApiException (4004) when there is none. */
    private static JSONObject registered(Store store, String tel) throws ApiException {
        JSONObject user = store.find("users", "tel", tel);
        if (user == null) {
            throw new ApiException(ApiException.NOT_FOUND, "phone number not registered");
        }
        return user;
    }
}
