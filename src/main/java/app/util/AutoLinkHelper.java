package app.util;

import com.quabevik.appstore.utils.autolinktextview.AutoLinkTextView;

/** Puts a text into an AutoLinkTextView with its @mentions, #hashtags and URLs highlighted. */
public class AutoLinkHelper {

    private AutoLinkHelper() {
    }

    /**
     * The view finds the links itself; the text goes in unchanged.
     */
    public static void applyAutoLink(String text, AutoLinkTextView textView) {
        textView.setAutoLinkText(text);
    }
}
