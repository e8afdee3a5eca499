/*
 * Turns a tap on a home recommendation item, or a deep-link string, into a screen launch.
 * openRecommendItem and openRecommendItemQuiet take the list entry at position, record a click
 * event, and switch on its numeric type to build an Intent for a game, video, category, package or
 * news screen. Type 6 link URLs go to openDeepLink, which opens web URLs in a web screen and
 * otherwise splits a "prefix:value" string, mapping the prefix to a screen and parsing the value
 * as an id where needed. Unknown types or prefixes, and values that fail to parse, start nothing.
 */
package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.quabevik.appstore.ui.activity.GamePackageDetailinfoActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.activity.H5actWebActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.NewsInfoActivity;
import com.quabevik.appstore.ui.activity.RecommendGameListActivity;
import com.quabevik.appstore.ui.activity.RecommendVideoListActivity;
import com.quabevik.appstore.ui.activity.TopicListActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.quabevik.appstore.ui.activity.VideoPackActivity;

import java.util.List;

import analytics.EventTracker;
import app.util.AppNavigator;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * 推荐栏目点击 通用路由跳转
 */

public class RecommendClickRouter {

    /**
     * 首頁點擊uri推薦
     * @param context
     * @param list
     * @param type
     * @param position
     * @param appLink
     */
    public static void openRecommendItem(Context context, List<HomeRecommendBean> list, String type, int position, Boolean appLink, String activity, int index) {
        // position must be a valid index or list.get throws. appLink is unboxed in case 6, so a
        // null appLink throws there. The switch builds at most one Intent, which is started once
        // after it.
        Intent intent = null;
        HomeRecommendBean icon = list.get(position);
        // The click is logged before the item is checked, so it is recorded even when the item
        // cannot be opened.
        EventTracker.track("recomendclick", "" + index, activity, "" + activity);
        switch (icon.getType()) {
            case 1:
                if (icon.getGame() == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }
                // System type 3 opens a web page instead of the detail screen, using the game's
                // down_url or the fixed "404" value when that is null. This branch starts its own
                // activity and leaves intent null, so nothing is started twice.
                if (icon.getGame().getSystem_type() != 3) {
                    intent = new Intent(context, GameDetailInfoActivity.class);
                    intent.putExtra("com.quabevik.appstore.GAME_ID", icon.getRef_id());
                    intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                } else {
                    Intent i = new Intent();
                    i.setClass(context, H5InviteWebActivity.class);
                    if(icon.getGame().getDown_url() != null){
                        i.putExtra("com.quabevik.appstore.BRANCH_URL", icon.getGame().getDown_url());
                    }else{
                        i.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                    }
                    context.startActivity(i);
                }
                break;

            case 2:
                intent = new Intent(context , VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", icon.getRef_id());
                break;

            case 5://栏目
                // Layout 3 categories open a topic list whose datatype copies the category type, 1
                // or 2; other types under layout 3 build no intent.
                if (icon.getCategory() != null && icon.getCategory().getLayout() == 3) {
                    if (icon.getCategory().getType() == 1) {
                        intent = new Intent(context, TopicListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("datatype", 1);


                    } else if (icon.getCategory().getType() == 2) {
                        intent = new Intent(context, TopicListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("datatype", 2);
                    }
                } else {
                    // Entries that are not layout 3, including those with no category, are logged
                    // as category clicks; a null category then opens nothing.
                    EventTracker.track("categoryclick", String.valueOf(icon.getRef_id()), activity, icon.getTitle());

                    if (icon.getCategory() != null && icon.getCategory().getType() == 1) {
                        intent = new Intent(context, RecommendGameListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());

                    } else if (icon.getCategory() != null && icon.getCategory().getType() == 2) {
                        intent = new Intent(context, RecommendVideoListActivity.class);
                        intent.putExtra("id", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());
                        intent.putExtra("layoutype", icon.getCategory().getLayout());
                    }
                }
                break;

            case 6://外链
                // With appLink false, type 6 only records the click. A non-null URL goes through
                // openDeepLink, which starts its own activity; a null one falls back to the web
                // screen with the fixed "404" value.
                if (appLink) {
                    if (icon.getOther_content().getUrl() != null) {
                        if (icon.getOther_content().getUrl() != null) {
                            openDeepLink(context, icon.getOther_content().getUrl(), false);
                        }
                    } else {
                        intent = new Intent(context, H5InviteWebActivity.class);
                        intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                    }
                }
                EventTracker.track("otherclick", String.valueOf(icon.getRef_id()), "", icon.getTitle());
                break;

            case 7://游戏包或影視包
                // Package entries are always logged. Resource package type 1 opens the game
                // package screen, type 2 the video package screen, and anything else opens
                // nothing.
                EventTracker.track("categoryclick", String.valueOf(icon.getRef_id()), activity, icon.getTitle());
                if(icon.getRes_package()!= null){
                    if (icon.getRes_package().getType()==1) {
                        intent = new Intent(context, GamePackageDetailinfoActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());

                    } else if (icon.getRes_package().getType()==2) {
                        intent = new Intent(context, VideoPackActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());
                    }
                }
                break;

            case 8://新闻
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", icon.getRef_id());
                break;

        }
        // Only intents built inside the switch reach this start; branches that launch directly
        // leave intent null.
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Same routing as openRecommendItem, except type 6 links are always followed, with no appLink
     * switch, and are logged before navigation.
     */
    public static void openRecommendItemQuiet(Context context, List<HomeRecommendBean> list, String type, int position, String activity, int index) {
        Intent intent = null;
        HomeRecommendBean icon = list.get(position);
        EventTracker.track("recomendclick", String.valueOf(index), activity, activity);
        switch (icon.getType()) {
            case 1:
                if (icon.getGame() == null) {
                    ToastUtils.showShortToastOnActivity("内容错误");
                    return;
                }
                if (icon.getGame().getSystem_type() != 3) {
                    intent = new Intent(context, GameDetailInfoActivity.class);
                    intent.putExtra("com.quabevik.appstore.GAME_ID", icon.getRef_id());
                    intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                } else {
                    Intent i = new Intent();
                    i.setClass(context, H5InviteWebActivity.class);
                    if(icon.getGame().getDown_url() != null){
                        i.putExtra("com.quabevik.appstore.BRANCH_URL", icon.getGame().getDown_url());
                    }else{
                        i.putExtra("com.quabevik.appstore.BRANCH_URL", "404");
                    }
                    context.startActivity(i);
                }
                break;

            case 2:
                intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", icon.getRef_id());
                break;

            case 5://栏目
                if (icon.getCategory() != null && icon.getCategory().getLayout() == 3) {
                    if (icon.getCategory().getType() == 1) {
                        intent = new Intent(context, TopicListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("datatype", 1);


                    } else if (icon.getCategory().getType() == 2) {
                        intent = new Intent(context, TopicListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("datatype", 2);
                    }
                } else {
                    EventTracker.track("categoryclick", String.valueOf(icon.getRef_id()), activity, icon.getTitle());

                    if (icon.getCategory() != null && icon.getCategory().getType() == 1) {
                        intent = new Intent(context, RecommendGameListActivity.class);
                        intent.putExtra("categoryid", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());

                    } else if (icon.getCategory() != null && icon.getCategory().getType() == 2) {
                        intent = new Intent(context, RecommendVideoListActivity.class);
                        intent.putExtra("id", icon.getRef_id());
                        intent.putExtra("titlename", icon.getTitle());
                        intent.putExtra("layoutype", icon.getCategory().getLayout());
                    }
                }
                break;

            case 6://外链
                EventTracker.track("otherclick", String.valueOf(icon.getRef_id()), "", icon.getTitle());
                // A null URL opens the web screen with the fixed "404" value; otherwise
                // openDeepLink handles the URL and starts the activity itself.
                if (icon.getOther_content().getUrl()  == null ) {
                    intent = new Intent(context, H5InviteWebActivity.class);
                    intent.putExtra("com.quabevik.appstore.BRANCH_URL", "404");

                } else {
                    if (icon.getOther_content().getUrl() != null) {
                        openDeepLink(context, icon.getOther_content().getUrl(), false);
                    }
                }
                break;

            case 7://游戏包或影視包
                EventTracker.track("categoryclick", String.valueOf(icon.getRef_id()), activity, icon.getTitle());
                if (icon.getRes_package() != null && icon.getRes_package().getType()==1) {
                    intent = new Intent(context, GamePackageDetailinfoActivity.class);
                    intent.putExtra("categoryid", icon.getRef_id());
                    intent.putExtra("titlename", icon.getTitle());

                } else if (icon.getRes_package() != null && icon.getRes_package().getType()==2) {
                    intent = new Intent(context, VideoPackActivity.class);
                    intent.putExtra("categoryid", icon.getRef_id());
                    intent.putExtra("titlename", icon.getTitle());
                }
                break;

            case 8://新闻
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", icon.getRef_id());
                break;

        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Any URL starting with "http", https included, goes straight to a web screen; others are read
     * as "prefix:value". Most starts here add FLAG_ACTIVITY_NEW_TASK, but the h5game branch and
     * the login redirect do not, and the login redirect casts context to Activity.
     */
    public static void openDeepLink(Context context, String url, boolean isOriginForWXPay) {
        String scheme;
        String ssp;
        Intent intent = null;
        String ePageName;

        if (url.startsWith("http")) {
            // indexOf > 0 finds "rotate" anywhere after the first character; such URLs open
            // H5actWebActivity, and all others open H5InviteWebActivity.
            if (url.indexOf("rotate") > 0) {
                Intent hdIntent = new Intent(context, H5actWebActivity.class);
                hdIntent.putExtra("com.quabevik.appstore.BRANCH_URL", url);
                hdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(hdIntent);
            }else{
                Intent webIntent = new Intent(context, H5InviteWebActivity.class);
                webIntent.putExtra("com.quabevik.appstore.BRANCH_URL", url);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
            }
            return;
        }

        try {
            String[] sources = url.split(":", 2);
            ssp = sources[0].trim();
            scheme = sources[1].trim();

            // An empty prefix or value, as in "game:", clears both, so the null check below
            // returns.
            if (sources[0].trim().equals("") || sources[1].trim().equals("")) {
                ssp = null;
                scheme = null;
            }
        } catch (Exception e) {
            return;
        }

        if (scheme == null) {
            return;
        }
        try {
            // The value names a class in the ui.activity package, loaded by reflection; a name
            // that does not resolve throws ClassNotFoundException, which the final catch prints.
            if (ssp.equals("activity")) {//個別activity
                ePageName = "com.quabevik.appstore.ui.activity." + scheme.trim();//跳轉的目的頁面
                    if(scheme.trim().equals("MyMissionActivity")){
                        // MyMissionActivity needs a logged-in user. Otherwise the login screen
                        // opens for a result with request code 0, and intent stays null.
                        if (!UserManager.isLogin()) {
                            AppNavigator.navigateForResult((Activity) context, LoginActivity.class, 0);
                        } else {
                            intent = new Intent(context, Class.forName(ePageName));
                        }
                    }else{
                        intent = new Intent(context, Class.forName(ePageName));
                    }

            } else if (ssp.equals("game")) {//跳轉到個別游戲資料
                intent = new Intent(context, GameDetailInfoActivity.class);
                // Id prefixes parse the value with Integer.parseInt. "game:12a" throws
                // NumberFormatException, which is caught below, so nothing opens.
                intent.putExtra("com.quabevik.appstore.GAME_ID", Integer.parseInt(scheme));
                intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);

            } else if (ssp.equals("movie") || ssp.equals("video") || ssp.equals("tv") || ssp.equals("variety")) {//跳轉到個別视频資料
                intent = new Intent(context, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.quabevik.appstore.VIDEO_ID", Integer.parseInt(scheme));

            } else if (ssp.equals("game_pkg")) {//跳轉到游戏包
                intent = new Intent(context, GamePackageDetailinfoActivity.class);
                intent.putExtra("categoryid", Integer.parseInt(scheme));
                intent.putExtra("titlename", "游戏包");

            } else if (ssp.equals("video_pkg")) {//跳轉到影视包
                intent = new Intent(context, VideoPackActivity.class);
                intent.putExtra("categoryid", Integer.parseInt(scheme));
                intent.putExtra("titlename", "影视包");

            } else if (ssp.equals("category_video")) {//跳转到所属分类栏目
                intent = new Intent(context, RecommendVideoListActivity.class);
                intent.putExtra("id", Integer.parseInt(scheme));
                intent.putExtra("titlename", "栏目");

            } else if (ssp.equals("topic_video")) {//跳转到所属专题
                intent = new Intent(context,  TopicListActivity.class);
                intent.putExtra("categoryid", Integer.parseInt(scheme));
                intent.putExtra("titlename", "栏目");
                intent.putExtra("datatype", 2);

            } else if (ssp.equals("topic_game")) {//跳转到所属专题
                intent = new Intent(context,  TopicListActivity.class);
                intent.putExtra("categoryid", Integer.parseInt(scheme));
                intent.putExtra("titlename", "栏目");
                intent.putExtra("datatype", 1);

            } else if (ssp.equals("h5game")) {//h5游戏
                Intent i = new Intent();
                i.setClass(context, H5InviteWebActivity.class);
                i.putExtra("com.quabevik.appstore.BRANCH_URL", "http://" + scheme);
                context.startActivity(i);

            } else if (ssp.equals("news")) {//跳转到个别新闻
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.quabevik.appstore.ID", Integer.parseInt(scheme));
            }else  if (ssp.equals("url")) {//跳转到网页

                    if (scheme.indexOf("rotate") > 0) {
                        intent = new Intent(context, H5actWebActivity.class);
                        if(scheme.indexOf("http") >= 0){
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", scheme);
                        }else{
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL",  "http://" + scheme);
                        }
                    }else{
                        intent = new Intent(context, H5InviteWebActivity.class);
                        if(scheme.indexOf("http") >= 0){
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL", scheme);
                        }else{
                            intent.putExtra("com.quabevik.appstore.BRANCH_URL",  "http://" + scheme);
                        }
                    }
            } else if (ssp.equals("category_game")) {//跳转到所属分类栏目
                intent = new Intent(context, RecommendGameListActivity.class);
                intent.putExtra("categoryid", Integer.parseInt(scheme));
                intent.putExtra("titlename", "栏目");
            }
            if (intent != null) {
                // When isOriginForWXPay is true, MainActivity is started first and the target
                // second, so the target is launched after the main screen.
                if (isOriginForWXPay) {
                    Intent i = new Intent(context, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (ClassNotFoundException | NumberFormatException e) {
            // A failed class lookup or id parse is only printed; the method returns with nothing
            // started.
            e.printStackTrace();
        }
    }
}
