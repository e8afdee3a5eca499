package app.util;

import java.util.regex.Pattern;

/** String checks. */
public class StringUtils {

    /** A mainland China mobile number: 11 digits starting with 1[3-9]. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /** Null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isPhoneNumber(String s) {
        // The whole string must match: "13912345678" passes; spaces, a +86 prefix or ten digits
        // fail.
        return s != null && MOBILE.matcher(s).matches();
    }
}
