// Stand-in for yanzhenjie SwipeRecyclerView's item layout (not served): an item's content over its left/right menus; a sideways drag uncovers a menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays an item's content over its left and right swipe menus and moves it sideways to uncover one.
 * This stub's class is package-private and is built only in code from one content view and two
 * menus, unlike SwipeRecyclerView's SwipeMenuLayout, which is public and can also be declared in
 * layout XML, naming its content and menu views by id.
 */
class SwipeMenuLayout extends FrameLayout {
    static final int LEFT_DIRECTION = 1;
    static final int RIGHT_DIRECTION = -1;

    private final SwipeMenuRecyclerView recyclerView;
    private final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private boolean closingTap;

    SwipeMenuLayout(Context context, SwipeMenuRecyclerView recyclerView, View content, c_2 left, c_2 right) {
        super(context);
        this.recyclerView = recyclerView;
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftMenu = buildMenu(context, left);
        rightMenu = buildMenu(context, right);
        addView(leftMenu);
        addView(rightMenu);
        if (content.getLayoutParams() == null) {
            content.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(content);
    }

    private LinearLayout buildMenu(Context context, final c_2 menu) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItemBuilder item = menu.items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(item.backgroundColor);
            if (item.imageResource != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(item.imageResource);
                button.addView(image);
            }
            if (item.textResource != 0) {
                TextView text = new TextView(context);
                text.setText(item.textResource);
                text.setTextColor(item.textColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                text.setGravity(Gravity.CENTER);
                button.addView(text);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.onMenuItemClick(SwipeMenuLayout.this, menuPosition, menu.direction);
                }
            });
            box.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(free, menuHeight);
        rightMenu.measure(free, menuHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        content.layout(0, 0, w, h);
        leftMenu.layout(0, 0, leftMenu.getMeasuredWidth(), h);
        rightMenu.layout(w - rightMenu.getMeasuredWidth(), 0, w, h);
    }

    boolean isMenuOpen() {
        return content.getTranslationX() != 0;
    }

    void closeMenuNow() {
        content.animate().cancel();
        content.setTranslationX(0);
        recyclerView.onMenuClosed(this);
    }

    void smoothCloseMenu() {
        settleTo(0);
    }

    private void settleTo(float target) {
        content.animate().cancel();
        content.animate().translationX(target).setDuration(200).start();
        if (target == 0) {
            recyclerView.onMenuClosed(this);
        } else {
            recyclerView.onMenuOpened(this);
        }
    }

    private void settle() {
        float tx = content.getTranslationX();
        if (tx < 0 && -tx > rightMenu.getWidth() / 2f) {
            settleTo(-rightMenu.getWidth());
        } else if (tx > 0 && tx > leftMenu.getWidth() / 2f) {
            settleTo(leftMenu.getWidth());
        } else {
            settleTo(0);
        }
    }

    private boolean startsSwipe(float dx, float dy) {
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        // a menu must lie on the side the drag uncovers (or one is open and is being closed)
        return isMenuOpen() || (dx < 0 ? rightMenu.getChildCount() > 0 : leftMenu.getChildCount() > 0);
    }

    private boolean onContent(float x) {
        float tx = content.getTranslationX();
        return x >= tx && x <= tx + content.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                closingTap = isMenuOpen() && onContent(ev.getX());
                return closingTap;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsSwipe(ev.getX() - downX, ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                closingTap = isMenuOpen() && onContent(ev.getX());
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsSwipe(ev.getX() - downX, ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float tx = startTranslation + ev.getX() - downX;
                    tx = Math.max(-rightMenu.getWidth(), Math.min(leftMenu.getWidth(), tx));
                    content.setTranslationX(tx);
                    return true;
                }
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                if (closingTap) {
                    closingTap = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    smoothCloseMenu();
                    return true;
                }
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                super.onTouchEvent(ev);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
