package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view of comment contents (the adapters fold long comments to three lines with "..."). */
public class MyTextView extends AppCompatTextView {

    /**
     * No behaviour of its own; the constructors match those the layout inflater calls with or
     * without a style.
     */
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
