/*
 * Draws a coloured horizontal line under RecyclerView items by reserving space below every item
 * and painting into that space after the children are drawn. Nothing is drawn until a non-zero
 * colour is set.
 */
package com.quabevik.appstore.ui.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.global.AppContext;

public class ItemDivider extends RecyclerView.ItemDecoration {

    //分割线
    private Drawable divider;
    //高
    int dividerHeight = 0;
    //颜色
    int dividerColor;
    private Paint dividerPaint;

    /**
     * The default height is the intrinsic height of the theme's listDivider drawable;
     * setDividerHeight overrides it.
     */
    public ItemDivider() {
        TypedArray typedArray = AppContext.getInstance().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = typedArray.getDrawable(0);
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * Also builds the fill paint that onDrawOver uses; a colour of 0 keeps drawing off.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets dividerHeight of space below it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerColor == 0) {
            super.onDrawOver(c, parent, state);
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childSize = parent.getChildCount();
        // Stops before the last visible child, so no line is drawn under it. Example: bottom 200,
        // bottomMargin 8, height 2 gives a rectangle from y 208 to 210.
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
