/*
 * Text view that colors every @mention, #hashtag and web address in its text with one fixed link
 * color, using spans set on a SpannableString.
 */
package com.quabevik.appstore.utils.autolinktextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text view that shows @mentions, #hashtags# and URLs of its text in the link color. */
public class AutoLinkTextView extends AppCompatTextView {

    private static final Pattern AUTO_LINK = Pattern.compile(
            "(@[\\p{L}\\p{N}_\\-]+)|(#[^#\\s]+#?)|((https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)");

    private static final int LINK_COLOR = 0xFF3F8FE0;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoLinkText(String text) {
        if (text == null) {
            // A null text clears the view instead of failing in SpannableString.
            setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = AUTO_LINK.matcher(text);
        // Each find resumes after the previous match, so the spans never overlap. A URL that
        // contains # or @ is colored as a single match.
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
