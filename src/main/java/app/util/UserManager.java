/*
 * Keeps the signed-in user as a User row in a LiteOrm database and caches it in currentUser.
 * getCurrentUser serves the cache while it has a password and otherwise reloads the first stored
 * row. saveUser clears the table, saves the new user and updates the cache. The login and VIP
 * checks build on getCurrentUser, and requestUserInfo sends the user's id to the server with the
 * caller's callback.
 */
package app.util;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.UserResponse;
import com.litesuits.orm.LiteOrm;

import callback.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserManager {
    private static String dbName = "QuabevikLibrary.db";
    private static LiteOrm liteOrm;
    private static User currentUser;


    public static User getCurrentUser() {
        // A cached user without a password falls through to a database reload on every call. An
        // empty table leaves the cache as it was, which may be null.
        if (currentUser != null && !StringUtils.isEmpty(currentUser.getPassword())) {
            return currentUser;
        }
        liteOrm = getDb();
        ArrayList<User> users = liteOrm.query(User.class);
        if (users != null && users.size() > 0) {
            currentUser = users.get(0);
        }
        return currentUser;
    }

    //更新用户信息
    public static void requestUserInfo(ResponseCallback<UserResponse> responseCallback){
        // When no one is signed in this returns at once and never calls the callback.
        if(!isLogin()){
            return;
        }
        RequestParams requestParams = ApiParams.createParams("getuserinfobyuserid");
        requestParams.addFormDataPart("user_id",UserManager.getCurrentUser().getUser_id());
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/member/getuserinfobyuserid",requestParams, responseCallback);
    }

    private static LiteOrm getDb() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // LiteOrm instance.
        if (liteOrm == null) {
            synchronized (UserManager.class) {
                if (liteOrm == null) {
                    liteOrm = LiteOrm.newSingleInstance(AppContext.getInstance(), dbName);
                }
            }
        }
        return liteOrm;
    }

    /**
     * 判断用户是否登陆
     */
    public static boolean isLogin() {
        User user = getCurrentUser();
        // Signed in means a stored user with a non-empty password whose status is not 2.
        return user != null && !StringUtils.isEmpty(user.getPassword()) && user.getStatus()!=2;
    }
    /**
     * 判断用户Vip是否有效
     */
    private static boolean isVipValid(){
        User user = getCurrentUser();
        String vip_end_time = user.getAccount().getVip_endtime();
        // A null, empty or "0" end time means not valid. Any other value must parse as yyyy-MM-dd
        // HH:mm:ss and lie in the future, and a parse failure returns false.
        if (vip_end_time==null||vip_end_time.equals("")){
            return false;
        }else if (vip_end_time.equals("0")){
            return false;
        }else {
            Calendar calendar = Calendar.getInstance();
            Date curDate = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            Date vip_end_date;
            try {
                vip_end_date = simpleDateFormat.parse(vip_end_time);
                return curDate.before(vip_end_date);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
        /**
         * 判断是不是vip用户
         */
        public static boolean isVip(){
            // VIP requires sign-in, an account, a future end time and the account's is_vip flag,
            // checked in that order.
            boolean flag = false;
            if (!isLogin()){
                return false;
            }
            User user = getCurrentUser();
            if (user.getAccount()!=null&&isVipValid()){
                if (user.getAccount().is_vip()){
                    flag = true;
                }
            }
            return flag;
        }

        /**
         * 用户信息存入数据库。
         */

        public static void saveUser(User user){
            liteOrm = getDb();
            // Deleting every row first keeps a single user in the table, which getCurrentUser
            // relies on when it takes the first row.
            liteOrm.deleteAll(User.class);
            liteOrm.save(user);
            currentUser = user;
        }
    }
