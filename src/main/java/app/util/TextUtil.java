package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Texts shown on screens: durations, age, sex, share descriptions. */
public class TextUtil {

    /** Longest share description; longer ones are cut and end with "...". */
    private static final int MAX_SHARE_TEXT = 50;

    private TextUtil() {
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatDurationHms(long seconds) {
        // Negative input shows as 00:00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours do not wrap at 24: 90061 s gives "25:01:01".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDurationMs(long millis) {
        // Sub-second parts are dropped: 59999 ms shows "00:59"; 3600000 ms switches to "01:00:00".
        long seconds = Math.max(0, millis / 1000);
        if (seconds >= 3600) {
            return formatDurationHms(seconds);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The age in whole years of a birthday "yyyy-MM-dd..." ("" if there is none). */
    public static String getAgeByBirthday(String birthday) {
        if (isBlank(birthday) || birthday.length() < 10) {
            return "";
        }
        Date date;
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe. Only the first
            // ten characters are parsed; a time part after them is ignored.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday.substring(0, 10));
        } catch (Exception e) {
            return "";
        }
        if (date == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The birthday is not yet reached this year, so one year less.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A date in the future gives 0, not a negative age.
        return String.valueOf(Math.max(age, 0));
    }

    /** "1" → 男 (male), "2" → 女 (female), else "". */
    public static String getSexText(String sex) {
        if ("1".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Cuts a share description to its allowed length. */
    public static String truncateText(String text) {
        // Null comes back as null; longer texts keep 50 characters plus "...", 53 in all.
        if (text == null || text.length() <= MAX_SHARE_TEXT) {
            return text;
        }
        return text.substring(0, MAX_SHARE_TEXT) + "...";
    }
}
