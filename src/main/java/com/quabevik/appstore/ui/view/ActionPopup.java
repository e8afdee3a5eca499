/*
 * Records the finger's screen position on each touch-down on the anchor. On a long press it builds
 * a horizontal row of text items on a rounded background, measures it, and shows it centered above
 * that point, or below it when there is no room above. A tap on an item dismisses the window and
 * calls the listener with the anchor's list position, found by walking up its parents. Nothing can
 * open before showAt has run; all state lives in fields that the listeners share.
 */
package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-press menu for a list row: {@link #showAt} binds it to the row (anchor); a long press on the row pops a small
 * bubble with the menu texts at the touch point, and a tap on one reports (anchor, position, menu position).
 */
public class ActionPopup {

    public interface ItemClickListener {
        void onItemClick(View anchor, int position, int menuPosition);
    }

    private Activity activity;
    private View anchor;
    private final List<String> items = new ArrayList<>();
    private ItemClickListener listener;
    private Drawable background;
    /**
     * -1 means no padding has been chosen yet, and popup then uses 4dp; createDrawable sets it as
     * a side effect.
     */
    private int contentPadding = -1;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the anchor, read by popup to place the
     * bubble.
     */
    private int touchX;
    private int touchY;
    /**
     * The window now showing, or the last one shown; item taps dismiss it.
     */
    private PopupWindow popupWindow;

    /** Binds the menu to the anchor: it opens on a long press there. */
    public void showAt(Activity activity, View anchor, List<String> items, ItemClickListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        // Items are copied into the final list, so later changes to the caller's list do not alter
        // the menu; a null list leaves it empty, and popup then shows nothing.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.listener = listener;
        // With no anchor the fields are stored but no listener is attached, so the menu can never
        // open.
        if (anchor == null) {
            return;
        }
        anchor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                }
                // Returning false leaves the event to the view, so its normal click and long-click
                // handling still runs.
                return false;
            }
        });
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popup();
                return true;
            }
        });
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /** A rounded bubble: corner radius and inner padding in px, fill color. */
    public Drawable createDrawable(int cornerRadius, int padding, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        // The padding is stored for popup even if the drawable is never passed to
        // setBackgroundDrawable.
        contentPadding = padding;
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private void popup() {
        // Nothing opens without an activity, while it is finishing, or with no items.
        if (activity == null || activity.isFinishing() || items.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        Drawable bg = background;
        if (bg == null) {
            // Default bubble with 8dp corners in dark gray; this call also sets contentPadding to
            // 4dp, which the next lines use.
            bg = createDrawable(dp(8), dp(4), Color.DKGRAY);
        }
        content.setBackground(bg);
        int padding = contentPadding >= 0 ? contentPadding : dp(4);
        content.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local because the click listener captures it.
            final int menuPosition = i;
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(12), dp(6), dp(12), dp(6));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (listener != null) {
                        // The list position is looked up at tap time, not when the menu opened.
                        listener.onItemClick(anchor, positionOf(anchor), menuPosition);
                    }
                }
            });
            content.addView(item);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Measured with UNSPECIFIED specs so the width and height are known before showing, which
        // is needed to center the bubble on the touch point.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: touch at (500, 300), content 200x60 px, dp(8)=16 px: x = 500-100 = 400 and y =
        // 300-60-16 = 224; at touchY 50, y would be -26, so the bubble goes below at 66.
        int x = touchX - content.getMeasuredWidth() / 2;
        int y = touchY - content.getMeasuredHeight() - dp(8);
        if (y < 0) {
            y = touchY + dp(8);
        }
        // x is clamped at 0 when the bubble would start left of the screen; there is no clamp at
        // the right edge.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    /** Adapter position of the anchor row when it sits in a list, else -1. */
    private static int positionOf(View anchor) {
        // Walks up from the anchor and keeps child as the direct child of the current parent,
        // because both list types look up the position from their own direct child.
        View child = anchor;
        android.view.ViewParent parent = anchor.getParent();
        while (parent instanceof View) {
            if (parent instanceof androidx.recyclerview.widget.RecyclerView) {
                return ((androidx.recyclerview.widget.RecyclerView) parent).getChildAdapterPosition(child);
            }
            if (parent instanceof android.widget.AdapterView) {
                return ((android.widget.AdapterView<?>) parent).getPositionForView(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        // Also -1 when no list is found among the ancestors.
        return -1;
    }
}
