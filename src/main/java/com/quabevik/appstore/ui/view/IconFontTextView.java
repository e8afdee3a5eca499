/*
 * TextView that draws its text with the iconfont.ttf asset, so glyph codes render as icons; each
 * construction loads the asset again and replaces the shared static typeface.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * icon font图标
 */

public class IconFontTextView extends AppCompatTextView {

    private static Typeface iconTypeface;

    public IconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont.ttf");
        setTypeface(iconTypeface);
    }

}
