// Stand-in for yanzhenjie SwipeRecyclerView's obfuscated SwipeMenuAdapter "d_2" (not served): t() makes an item's content view, r() its holder, f() binds it.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a SwipeMenuRecyclerView: when the list has a SwipeMenuCreator, each item's content view is put over
 * the menus the creator fills, and that layout is handed to r() as the holder's view.
 */
public abstract class d_2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Makes the content view of an item. */
    public abstract View t(ViewGroup parent, int viewType);

    /** Makes the holder of an item's view. */
    public abstract VH r(View realContentView, int viewType);

    /** Binds the item at position to the holder. */
    public abstract void f(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = t(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = list.getSwipeMenuCreator();
            if (creator != null) {
                c_2 left = new c_2(SwipeMenuLayout.LEFT_DIRECTION);
                c_2 right = new c_2(SwipeMenuLayout.RIGHT_DIRECTION);
                creator.onCreateMenu(left, right, viewType);
                if (!left.items.isEmpty() || !right.items.isEmpty()) {
                    view = new SwipeMenuLayout(parent.getContext(), list, view, left, right);
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        return r(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenuNow();
        }
        f(holder, position);
    }
}
