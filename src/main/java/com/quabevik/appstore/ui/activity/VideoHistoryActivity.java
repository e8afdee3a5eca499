/*
 * Shows the watch history as a swipeable list, deletes one entry or all of them, and opens the
 * detail screen when a row is tapped. Rows come from VideoHistoryDao in reverse of the order it
 * returns. A private SharedPreferences file named "playhistory", keyed by program id, is pruned or
 * cleared alongside the DAO on every delete. initWidget wires the list and loads it, and onResume
 * reloads it. Deletes start from the swipe menu or from the popup each row gets; both confirm in a
 * dialog and end in removeHistoryItem. The empty-state layout and the clear button are kept in
 * opposite visibility.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevik.appstore.R;
import com.quabevik.appstore.response.VideoHistoryResponse;
import com.quabevik.appstore.ui.view.ActionPopup;
import com.quabevik.appstore.ui.view.ItemDivider;
import app.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.c_2;
import com.yanzhenjie.recyclerview.swipe.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.DialogUtils;
import app.util.DisplayUtil;
import app.util.ImageDisplayHelper;
import app.util.TextUtil;
import app.util.VideoHistoryDao;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemBuilder;

public class VideoHistoryActivity extends TemplateBaseActivity {

    @BindView(R.id.recycleView)
    LoadMoreSwipeMenuRecyclerView recycleView;
    @BindView(R.id.list_empty)
    LinearLayout listEmpty;

    /**
     * Created in initWidget. The listeners and the clear and remove helpers all use it, so none of
     * them may run before initWidget.
     */
    private VideoHistoryAdapter adapter;
    /**
     * Built on the first clear request and reused for later ones.
     */
    private Dialog clearDialog;

    /**
     * Looks up the row's entry by adapter position and asks for confirmation. Only on confirm does
     * it delete the entry everywhere and close the open menu.
     */
    private SwipeItemClickListener menuItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge, final int adapterPosition, int menuPosition, int direction) {
            final VideoHistoryResponse.DataBean.ResultSetBean bean = (VideoHistoryResponse.DataBean.ResultSetBean) adapter.getItem(adapterPosition);
            DialogUtils.showDoubleButtonDialog(VideoHistoryActivity.this, getString(R.string.aty_video_history_delete_hint),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeHistoryItem(bean);
                            menuBridge.closeMenu();
                        }
                    }, true).show();
        }
    };

    /**
     * Gives every row a single right-side delete button, sized from the dp_70 and dp_113 dimension
     * resources.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(c_2 leftMenu, c_2 rightMenu, int position) {
            int height = getResources().getDimensionPixelSize(R.dimen.dp_113);
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItemBuilder delete = new SwipeMenuItemBuilder(VideoHistoryActivity.this);
            delete.setBackgroundColor(R.color.color_f36c60)
                    .setImageResource(R.drawable.selector_btn_delete)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.a(delete);
        }
    };

    /**
     * Empties all three stores: the playhistory preferences, the adapter rows and the DAO. It then
     * shows the finish toast and switches to the empty state.
     */
    private void clearAllHistory() {
        clearPlayHistory();
        adapter.clearItems();
        ToastUtils.showShortToast(VideoHistoryActivity.this, getString(R.string.aty_video_history_clear_finish));
        clearLayout.setVisibility(View.GONE);
        listEmpty.setVisibility(View.VISIBLE);
        VideoHistoryDao.deleteAll();
    }
    
    /**
     * Deletes one entry in three places: the preference keyed by its program id, the adapter list
     * (which shows the empty state if this was the last row) and the DAO.
     */
    final void removeHistoryItem(VideoHistoryResponse.DataBean.ResultSetBean bean) {
        removePlayHistory(bean.getProgram_id());
        adapter.removeItem(bean);
        VideoHistoryDao.delete(bean);
    }

    /**
     * Clearing first keeps the repeated calls from initWidget and each onResume from adding the
     * same entries twice.
     */
    private void refreshHistory() {
        adapter.clearItems();

        List<VideoHistoryResponse.DataBean.ResultSetBean> allHistory = VideoHistoryDao.getAll();
        // Reverses in place, so the DAO's last entry shows first. For example, [A, B, C] is listed
        // as C, B, A.
        Collections.reverse(allHistory);
        adapter.addItems(allHistory);
        if (adapter.getItemCount() == 0) {
            listEmpty.setVisibility(View.VISIBLE);
            clearLayout.setVisibility(View.GONE);
        } else {
            listEmpty.setVisibility(View.GONE);
            clearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public void clearPlayHistory() {
        SharedPreferences playhistory = getSharedPreferences("playhistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = playhistory.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * A program id with no stored key leaves the file unchanged.
     */
    public void removePlayHistory(String programId) {
        SharedPreferences playhistory = getSharedPreferences("playhistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = playhistory.edit();
        edit.remove(programId);
        edit.apply();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_history);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView.setText(R.string.aty_video_history_title);

        clearLayout.setOnClickListener(this);
        recycleView.setLayoutManager( new LinearLayoutManager(this));

        recycleView.setItemAnimator( new DefaultItemAnimator());
        ItemDivider itemDivider = new ItemDivider();
        itemDivider.setDividerColor(getResources().getColor(R.color.color_eeeeee));
        recycleView.addItemDecoration(itemDivider);

        recycleView.setSwipeMenuCreator(menuCreator);
        recycleView.setSwipeMenuItemClickListener(menuItemClickListener);

        adapter = new VideoHistoryAdapter();
        recycleView.setAdapter(adapter);

        // Runs last because it needs the adapter set and listEmpty bound.
        refreshHistory();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the clear button is handled here. Other ids reach only the base class's
            // onClick.
            case R.id.ll_clear:
                showClearTipsDialog();
                break;
        }
    }

    private void showClearTipsDialog() {
        if (null == clearDialog) {
            clearDialog = DialogUtils.showDoubleButtonDialog(this, getString(R.string.aty_video_history_clear_history_hint),
                    new View.OnClickListener() {
                                public void onClick(View v) {
                                    clearAllHistory();
                                }
                            }, true);
        }
        clearDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Reloads on every resume, so entries added or removed while the screen was hidden show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
    }


    /**
     * Its own list is changed only through addItems, removeItem and clearItems. Each of them calls
     * notifyDataSetChanged.
     */
    class VideoHistoryAdapter extends d_2<ViewHolder> {

        List<VideoHistoryResponse.DataBean.ResultSetBean> items = new ArrayList<>();

        /**
         * The id is the row position, so it shifts when a row above is removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View t(ViewGroup parent, int viewType) {
            return View.inflate(VideoHistoryActivity.this, R.layout.item_video_history, null);
        }

        @Override
        public ViewHolder r(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        /**
         * Fills one row for position: icon, titles, played time, tap action and format tags. It
         * also builds the row's delete popup on each call.
         */
        @Override
        public void f(final ViewHolder viewHolder, final int position) {
            final VideoHistoryResponse.DataBean.ResultSetBean bean = items.get(position);
            showItemMenu(viewHolder.itemView, bean);

            ImageDisplayHelper.displayGrayFade(bean.getIcon(), viewHolder.videoIcon);
            String title = bean.getTitle();
            // variety entries keep the show name in the first '-' part and the episode title in the third
            if (bean.getType() == 4) {
                viewHolder.varietyTitle.setText(title.split("-")[0]);
                // A type 4 title such as "Show-x-Episode" gives "Show" above and "Episode" here.
                // The title needs at least three '-' parts.
                title = title.split("-")[2];
            } else {
                viewHolder.varietyTitle.setText("");
            }

            viewHolder.videoTitle.setText(title);
            viewHolder.playedTime
                    .setText(String.format(getString(R.string.aty_video_history_played_time_format), TextUtil.formatDurationHms(bean.getPlay_time())));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. The program id must be a decimal
                    // integer string, or Integer.parseInt throws.
                    VideoHistoryResponse.DataBean.ResultSetBean item = (VideoHistoryResponse.DataBean.ResultSetBean) getItem(position);
                    Intent intent = new Intent(VideoHistoryActivity.this, VideoDetailWithPlayerActivity.class);
                    intent.putExtra("com.quabevik.appstore.VIDEO_ID", Integer.parseInt(item.getProgram_id()));
                    startActivity(intent);
                }
            });

            // unparsable formats fall back to 1
            int formatType = 1;
            try {
                formatType = Integer.parseInt(bean.getVideo_format());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 1 shows IMAX, 2 shows 3D, 3 shows VR, and 4 or 5 show 3D and VR together. Any other
            // value leaves the tags as the recycled row had them.
            switch (formatType) {
                case 1:
                    viewHolder.tag_3d.setVisibility(View.GONE);
                    viewHolder.tag_vr.setVisibility(View.GONE);
                    viewHolder.tag_imax.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.tag_imax.setVisibility(View.GONE);
                    viewHolder.tag_vr.setVisibility(View.GONE);
                    viewHolder.tag_3d.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.tag_imax.setVisibility(View.GONE);
                    viewHolder.tag_3d.setVisibility(View.GONE);
                    viewHolder.tag_vr.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    viewHolder.tag_imax.setVisibility(View.GONE);
                    viewHolder.tag_3d.setVisibility(View.VISIBLE);
                    viewHolder.tag_vr.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * The popup has one delete label and is anchored to the row. A click on it goes through
         * DeleteMenuItemListener to a confirm dialog. The background is set after showAt.
         */
        public void showItemMenu(View parent, final VideoHistoryResponse.DataBean.ResultSetBean bean) {
            List<String> menu = new ArrayList<>();
            menu.add(getString(R.string.comment_dialog_delete));
            ActionPopup popup = new ActionPopup();
            popup.showAt(VideoHistoryActivity.this, parent, menu, new DeleteMenuItemListener(this, bean));
            popup.setBackgroundDrawable(popup.createDrawable(DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(8.0F), Color.DKGRAY));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Appends rather than replaces, so callers clear first. If addAll throws, for example on a
         * null list, the error is printed and the rows stay unchanged.
         */
        public void addItems(List<VideoHistoryResponse.DataBean.ResultSetBean> items) {
            try {
                this.items.addAll(items);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the first entry that is equal to item. When the last row goes, it switches to
         * the empty state as refreshHistory does.
         */
        public void removeItem(VideoHistoryResponse.DataBean.ResultSetBean item) {
            items.remove(item);
            notifyDataSetChanged();
            if(this.getItemCount()==0){
                listEmpty.setVisibility(View.VISIBLE);
                clearLayout.setVisibility(View.GONE);
            }
        }

        public void clearItems() {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the entry its row was bound with, so the confirm step deletes that entry whatever
         * position it has by then.
         */
        class DeleteMenuItemListener implements ActionPopup.ItemClickListener {
            final VideoHistoryAdapter adapter;
            final VideoHistoryResponse.DataBean.ResultSetBean bean;

            DeleteMenuItemListener(VideoHistoryAdapter adapter, VideoHistoryResponse.DataBean.ResultSetBean bean) {
                this.adapter = adapter;
                this.bean = bean;
            }

            /**
             * Ignores the click positions and only opens the confirm dialog.
             */
            @Override
            public void onItemClick(View anchor, int position, int menuPosition) {
                DialogUtils.showDoubleButtonDialog(VideoHistoryActivity.this,
                        getString(R.string.aty_video_history_delete_hint), new ConfirmDeleteListener(this), true).show();
            }

            class ConfirmDeleteListener implements View.OnClickListener {
                final DeleteMenuItemListener deleteListener;

                ConfirmDeleteListener(DeleteMenuItemListener listener) {
                    this.deleteListener = listener;
                }

                @Override
                public void onClick(View v) {
                    // Confirmed delete for the popup path. It reaches the entry through the outer
                    // listener.
                    removeHistoryItem(deleteListener.bean);
                }
            }
        }

    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, using the ids in the
     * annotations.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView videoIcon;
        @BindView(R.id.tv_title)
        TextView videoTitle;
        @BindView(R.id.tv_title_variety)
        TextView varietyTitle;
        @BindView(R.id.tv_playtime)
        TextView playedTime;

        @BindView(R.id.tv_tag_imax)
        TextView tag_imax;
        @BindView(R.id.tv_tag_vr)
        TextView tag_vr;
        @BindView(R.id.tv_tag_3d)
        TextView tag_3d;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
