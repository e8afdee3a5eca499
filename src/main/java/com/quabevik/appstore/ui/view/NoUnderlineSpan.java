package com.quabevik.appstore.ui.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/** A span that takes the underline off the text it covers (used on auto-linked URLs). */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Paints the covered text in the link color, as a link would look, but without the
        // underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
