/*
 * Stores two strings in private shared-preference files: the hot activity id under key id in
 * hotact, and the feedback time under key time in feedbackrecord. Each getter returns an empty
 * string when nothing is stored. Each setter uses commit, which writes synchronously on the
 * calling thread.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabevik.appstore.global.AppContext;

public class HotActPrefs {

    public static String getHotActId() {
        String id = AppContext.getContext()
                .getSharedPreferences("hotact", Context.MODE_PRIVATE)
                .getString("id", "");
        if (id.equals("")) {
            return "";
        }
        return id;
    }

    public static String getFeedbackTime() {
        String time = AppContext.getContext()
                .getSharedPreferences("feedbackrecord",Context.MODE_PRIVATE)
                .getString("time", "");
        if (time.equals("")){
            return "";
        }
        return time;
    }

    public static void setHotActId(String id) {
        SharedPreferences.Editor editor = AppContext.getContext()
                .getSharedPreferences("hotact", Context.MODE_PRIVATE).edit();
        editor.putString("id", id);
        editor.commit();
    }

    public static void setFeedbackTime(String time) {
        SharedPreferences.Editor editor = AppContext.getContext().
                getSharedPreferences("feedbackrecord",Context.MODE_PRIVATE).edit();
        editor.putString("time", time);
        editor.commit();
    }
}
