/*
 * Sets different defaults for the base tab strip in its constructor, then enlarges the selected
 * tab's text after every base restyle.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home tabs' variant of {@link PagerSlidingTabStrip}: tabs as wide as their titles (the row scrolls), larger
 * text for the selected tab.
 */
public class PagerSlidingHomeTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingHomeTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingHomeTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingHomeTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With expandTabs false, addTab gives each tab WRAP_CONTENT width, so tabs take the width
        // of their titles and the row can scroll.
        expandTabs = false;
        textSize = 16;
        textColor = 0xFF333333;
    }

    @Override
    protected void updateTabStyles() {
        // The base pass sets every tab to textSize; this loop then bumps only the pager's current
        // tab by 3sp, so 16 becomes 19.
        super.updateTabStyles();
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            if (tabsContainer.getChildAt(i) instanceof android.widget.TextView) {
                ((android.widget.TextView) tabsContainer.getChildAt(i)).setTextSize(
                        android.util.TypedValue.COMPLEX_UNIT_SP, i == selected ? textSize + 3 : textSize);
            }
        }
    }
}
