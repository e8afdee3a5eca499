/*
 * Shows the current user's prizes in a pull-to-refresh grid, loading them page by page from a
 * remote endpoint and keeping a row adapter in step with an activity-side copy of the list. Every
 * onResume and every pull-to-refresh resets to page 1 and loads; a load-more request fetches the
 * next page. Each response replaces the list on page 1 or appends otherwise, switches load-more by
 * page size, and toggles an empty-state layout. Tapping a row opens the address editor or enlarges
 * the prize image, and the title bar's right button opens a support dialog that copies a contact
 * string.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PrizesBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.PrizesResponse;

import app.util.DialogUtils;
import app.util.ImageDisplayHelper;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import listener.LoadMoreListener;
import listener.OnRefreshListener;
import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示我的奖品
 */

public class PrizesListActivity extends TemplateBaseActivity {
    @BindView(R.id.gv_game)
    GridViewFinal gvGame;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.list_emptylayout)
    LinearLayout dataEmptyLayout;
    /**
     * Holds its own list, separate from prizes; onSuccess updates both so they stay equal.
     */
    private PrizesAdapter adapter;
    /**
     * 1-based page to request next; it advances only after a successful response, so a failed
     * load-more asks for the same page again.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Activity-side copy of every loaded prize, read only to decide whether the empty layout is
     * shown; created in initData.
     */
    List<PrizesBean> prizes;
    private LinearLayout listEmptyLayout;
    private User user;
    private Dialog serviceDialog;//联系客服的弹窗
    private Dialog imageDialog;//放大显示奖品图片
    /**
     * Toggles dataEmptyLayout by message code: 0 shows it, 1 hides it, and any other code is
     * ignored. The no-argument Handler uses the looper of the thread that creates the activity.
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://显示空页面
                    dataEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    dataEmptyLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Counts issued loads; each load keeps its own value so that only the newest response is
     * applied.
     */
    private int loadSeq = 0;

    /**
     * Requests page pageIndex with pageSize rows for the current user. seq and requestPage are
     * captured before the call, so the callback works on this request's values rather than on
     * fields changed by later loads. Example: a load-more for page 3 takes seq 4, then a
     * pull-to-refresh resets pageIndex to 1 and takes seq 5; when page 3 arrives, 4 != 5, so it is
     * dropped and cannot append to the fresh list.
     */
    private void loadPrizes() {
        final int seq = ++loadSeq;
        final int requestPage = pageIndex;
        RequestParams params = createRequestParams("getuserprizes");
        // user, adapter and listEmptyLayout are all set in initWidget, so this method must not run
        // before it.
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("per_page", pageSize);
        params.addFormDataPart("page", pageIndex);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/lottery/getuserprizes", params, new ResponseCallback<PrizesResponse>() {
            @Override
            public void onError(int errcode, String errmsg) {
                //请求返回错误
                ToastUtils.showShortToastOnActivity(errmsg);
            }

            @Override
            public void onSuccess(PrizesResponse response) {
                try {
                    if (seq != loadSeq) {
                        return;
                    }
                    // Page 1 means a fresh list, so both copies are emptied before the new rows go
                    // in; later pages only append.
                    if (requestPage == 1) {
                        adapter.clearPrizes();
                        PrizesListActivity.this.prizes.clear();
                    }
                    PrizesListActivity.this.prizes.addAll(response.getData().getResult_set());
                    adapter.appendPrizes(response.getData().getResult_set());
                    // A full page means more rows may exist: with pageSize 20, a page of 20 rows
                    // turns load-more on and a page of 7 turns it off. When the total is an exact
                    // multiple of 20, one further request returns an empty page and turns it off.
                    if (response.getData().getResult_set().size() >= pageSize) {
                        gvGame.setHasLoadMore(true);
                    } else {
                        gvGame.setHasLoadMore(false);
                    }
                    // Decided from the merged activity copy, so an empty later page does not hide
                    // rows that are already loaded.
                    if (PrizesListActivity.this.prizes.size() == 0) {
                        emptyHandler.sendEmptyMessage(0);
                    } else {
                        emptyHandler.sendEmptyMessage(1);
                    }
                    adapter.notifyDataSetChanged();
                    // Reached only if every step above succeeded; an exception inside the try
                    // leaves pageIndex unchanged, so the same page is requested again.
                    pageIndex = requestPage + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                dataEmptyLayout.setVisibility(View.VISIBLE);
                ToastUtils.showShortToastOnActivity(PrizesListActivity.this.getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // listEmptyLayout is a different view from dataEmptyLayout; it is looked up by id
                // in initWidget.
                listEmptyLayout.setVisibility(View.GONE);
                //刷新和加载完，更新视图
                ptrLayout.t();
                gvGame.o();
                //如果没网络，显示没网络View
                if (!NetworkUtils.isNetworkAvailable(PrizesListActivity.this)) {
                    gvGame.q();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Branches on whether the adapter already holds rows, so a first load and a
                // load-more start with different grid calls.
                if (adapter.getCount() == 0)
                    gvGame.m();//显示正在加载的视图
                else
                    gvGame.s();//显示正在加载更多的视图
            }
        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //刷新时的监听器
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // Only the page is reset here; the old rows stay in the adapter until the page 1
                // response clears them.
                pageIndex = 1;
                loadPrizes();
                gvGame.m();//显示正在加载的视图
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        ptrLayout.setPullToRefresh(true);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        //加载更多的监听器
        gvGame.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses pageIndex as left by the last successful load, so it is the page after the
                // last one shown.
                loadPrizes();
            }
        });
        // Load-more stays off until a response returns a full page.
        gvGame.setHasLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        // prizes must exist before any response arrives, because onSuccess clears and fills it
        // without a null check.
        prizes = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("我的奖品");
        rightTextView.setText("联系客服");
        listEmptyLayout = (LinearLayout) findViewById(R.id.list_empty);
        user = UserManager.getCurrentUser();
        // Gets its own empty list rather than prizes, so the two collections are separate objects.
        adapter = new PrizesAdapter(new ArrayList<>());
        gvGame.setAdapter(adapter);
        gvGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrizesBean bean = (PrizesBean) adapter.getItem(position);
                // A type 1 prize that needs an address and has none opens the editor; a type 5
                // prize shows icon1 enlarged; taps on any other row do nothing.
                if (bean.getNeed_address() && bean.getAddress() == null && bean.getType() == 1) {
                    Intent intent = new Intent(PrizesListActivity.this, PrizesAddEditActivity.class);
                    // The order number is trimmed and passed under the key "ordernum".
                    intent.putExtra("ordernum", bean.getOrder_number().trim());
                    startActivity(intent);
                } else if (bean.getType() == 5) {
                    imageDialog = DialogUtils.showImageDialog(PrizesListActivity.this, bean.getIcon1());
                    imageDialog.show();
                }
            }
        });
        bindListeners();
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed here handles the copy button; the copied text comes from the
                // sevice_qq_text string resource, trimmed, not from the text shown in the dialog.
                serviceDialog = DialogUtils.showDoubleButtonTelDialog(PrizesListActivity.this, "客服QQ号：123456789", "客服工作时间：周一至周五 10:00-18:00", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sevice_qq_text = PrizesListActivity.this.getResources().getString(R.string.sevice_qq_text);
                        String qq = sevice_qq_text.trim();
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) PrizesListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText(null, qq);
// 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShortToastOnActivity("QQ号已复制到粘贴板");
                    }
                }, true, "取消", "复制QQ号");
                serviceDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the front, including after coming
        // back from the address editor this screen starts.
        pageIndex = 1;
        loadPrizes();
        gvGame.m();//显示正在加载的视图
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vr_repository);
        // Must follow setContentView, since the generated binder looks up gv_game, ptr_layout and
        // list_emptylayout in the inflated layout.
        ButterKnife.bind(this);
    }

    class PrizesAdapter extends BaseAdapter {
        List<PrizesBean> prizes;

        public PrizesAdapter(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        /**
         * Notifies the grid right away; onSuccess calls notifyDataSetChanged again after it has
         * updated the load-more and empty states.
         */
        public void appendPrizes(List<PrizesBean> prizes) {
            try {
                this.prizes.addAll(prizes);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void clearPrizes() {
            try {
                this.prizes.clear();
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            // Reports 0 for a null list, although the constructor call in initWidget always passes
            // a non-null one.
            return prizes == null ? 0 : prizes.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; positions come from the grid, which stays within getCount.
            return prizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored in the tag only once,
            // and reused views get their holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(PrizesListActivity.this, R.layout.item_prizes_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PrizesBean prizesBean = (PrizesBean) getItem(position);
            holder.tvName.setText(prizesBean.getTitle());
            holder.tvOrderNum.setText("订单号：" + prizesBean.getOrder_number());
            // Hidden first because a recycled row may still show it; only statuses 3 and 5 make it
            // visible again.
            holder.editLayout.setVisibility(View.GONE);
            // Every branch sets tvTime and tCompanyName, so no text from a recycled row survives.
            // Statuses 2 and 5 use one color and all other statuses a second one; for status 2
            // only type 1 shows courier details.
            if (prizesBean.getStatus() == 2) {
                holder.orderState.setText("已发放");
                holder.orderState.setTextColor(Color.parseColor("#43971A"));
                if (prizesBean.getType() != 1) {
                    holder.tvTime.setText("虚拟物品");
                    holder.tCompanyName.setText("");
                } else {
                    holder.tCompanyName.setText("快递公司：" + prizesBean.getCourierName());
                    holder.tvTime.setText("快递单号：" + prizesBean.getCourierNum());
                }
            } else if (prizesBean.getStatus() == 1) {
                holder.orderState.setText("待发货");
                holder.orderState.setTextColor(Color.parseColor("#DF494A"));
                holder.tvTime.setText("");
                holder.tCompanyName.setText("");
            } else if (prizesBean.getStatus() == 3) {
                holder.orderState.setText("待填写收货地址");
                holder.orderState.setTextColor(Color.parseColor("#DF494A"));
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.tvTime.setText("");
                holder.tCompanyName.setText("");
            } else if (prizesBean.getStatus() == 5) {
                holder.orderState.setText("已发放");
                holder.orderState.setTextColor(Color.parseColor("#43971A"));
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.tvTime.setText("虚拟物品");
                holder.tCompanyName.setText("");
            } else {
                holder.orderState.setText("其他");
                holder.orderState.setTextColor(Color.parseColor("#DF494A"));
                holder.tvTime.setText("");
                holder.tCompanyName.setText("");
            }
            // Loads icon, not the icon1 used by the enlarged dialog, and passes 30 as the radius
            // argument.
            ImageDisplayHelper.displayWithRadius(prizesBean.getIcon(), holder.ivPic, 30);
            return convertView;
        }

    }

    /**
     * The constructor fills every field through the generated ViewHolder binder, so getView can
     * use them right after creating the holder.
     */
    static class ViewHolder {
        @BindView(R.id.icon)
        ImageView ivPic;
        @BindView(R.id.title)
        TextView tvName;
        @BindView(R.id.money_tv)
        TextView tCompanyName;
        @BindView(R.id.recordtime)
        TextView tvTime;
        @BindView(R.id.tv_ordernum)
        TextView tvOrderNum;
        @BindView(R.id.tv_state)
        TextView orderState;
        @BindView(R.id.ll_editlayout)
        ViewGroup editLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
