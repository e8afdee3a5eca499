/*
 * TextView that always reports itself focused, so a single-line marquee keeps scrolling even while
 * another view holds the real focus.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 始终返回已获得焦点，这样做目的是为了
    // 保证此textview永远接受得到焦点，从而能在仅仅有一行的状况下进行滚动。
    @Override
    public boolean isFocused() {
        return true;
    }


}
