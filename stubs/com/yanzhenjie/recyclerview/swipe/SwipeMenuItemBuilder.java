// Stand-in for yanzhenjie SwipeRecyclerView's menu item (not served): one button of a swipe menu (colour, icon, text, size in px).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.ViewGroup;

public class SwipeMenuItemBuilder {
    final Context context;
    int backgroundColor;
    int imageResource;
    int textResource;
    int textColor = 0xFFFFFFFF;
    int textSize = 14;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItemBuilder(Context context) {
        this.context = context;
    }

    public SwipeMenuItemBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItemBuilder setImageResource(int resId) {
        this.imageResource = resId;
        return this;
    }

    public SwipeMenuItemBuilder setText(int resId) {
        this.textResource = resId;
        return this;
    }

    public SwipeMenuItemBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Text size in sp. */
    public SwipeMenuItemBuilder setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public SwipeMenuItemBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItemBuilder setHeight(int height) {
        this.height = height;
        return this;
    }
}
