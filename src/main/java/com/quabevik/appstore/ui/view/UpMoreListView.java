package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A chat-like ListView (feedback history): newest rows at the bottom, older pages are added above; when rows are
 * added it keeps the rows the user was looking at in place instead of jumping.
 */
public class UpMoreListView extends ListView {

    public UpMoreListView(Context context) {
        super(context);
        init();
    }

    public UpMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // NORMAL scrolls to the bottom on a data change only when the last row was already
        // visible. Otherwise the visible rows stay put.
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
