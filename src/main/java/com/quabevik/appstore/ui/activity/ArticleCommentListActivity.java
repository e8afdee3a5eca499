package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ArticleCommentAdapter;
import com.quabevik.appstore.domain.ArticleBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.ApiParams;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

public class ArticleCommentListActivity extends BaseActivity {

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    @BindView(R.id.iv_add)
    ImageView addIv;
    @BindView(R.id.ll_addarticle)
    LinearLayout addaRticleLayout;
    private List<ArticleBean> articleList;
    private ArticleCommentAdapter adapter;


    private int page = 1;
    private int lastPageSize = 0;


    @Override
    public void initWidget() {
        super.initWidget();
        rightMenu.setVisibility(View.VISIBLE);
        addaRticleLayout.setVisibility(View.VISIBLE);
        titleView.setText("VR匿名板");
        articleList = new ArrayList<>();
        mGvVideos.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter = new ArticleCommentAdapter(this, articleList);
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);
        initListeners();
        nonetworkView.setOnClickListener(v -> refreshByNetwork(true));
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                    Intent intent = new Intent(ArticleCommentListActivity.this, AddArticleActivity.class);
                    intent.putExtra("article_id", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortResToast(ArticleCommentListActivity.this, R.string.please_login);
                    Intent i3 = new Intent(ArticleCommentListActivity.this, LoginActivity.class);
                    startActivity(i3);
                }
            }
        });
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
                    Intent intent = new Intent(ArticleCommentListActivity.this, MyArticleListActivity.class);
                    intent.putExtra("article_id", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortResToast(ArticleCommentListActivity.this, R.string.please_login);
                    Intent i3 = new Intent(ArticleCommentListActivity.this, LoginActivity.class);
                    startActivity(i3);
                }
            }
        });
        PrefsHelper.putBoolean(AppContext.getContext(), "app_article", "newreply", false);
    }

    @Override
    public void onResume() {
        loadUnviewCount();
        if (PrefsHelper.getBooleanWithDefault(AppContext.getContext(), "app_article", "newreply", false)) {
            PrefsHelper.putBoolean(AppContext.getContext(), "app_article", "newreply", false);
            page = 1;
            refreshByNetwork(false);
        }
        super.onResume();
    }

    private void loadUnviewCount() {
        RequestParams params = createRequestParams("getArticleList");
        params.addFormDataPart("per_page", 8);
        params.addFormDataPart("page", 1);
        if (!UserManager.isLogin() || UserManager.getCurrentUser() == null) {
            return;
        }
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        String timestamp = String.valueOf(ApiParams.getTimestamp());
        if (PrefsHelper.getString2(AppContext.getContext(), "app_article", "prev_time", "").equals("")) {
            params.addFormDataPart("prev_time", timestamp);
            PrefsHelper.putString(AppContext.getContext(), "app_article", "prev_time", timestamp);
        } else {
            params.addFormDataPart("prev_time", PrefsHelper.getString2(AppContext.getContext(), "app_article", "prev_time", ""));
        }
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/article/getArticleList", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    JSONObject responseObject = new JSONObject(response.getData());
                    List articles = JsonUtils.fromJsonArray(responseObject.getString("result_set"), ArticleBean[].class);
                    int unview_num = ((ArticleBean) articles.get(0)).getUnview_num();
                    if (unview_num > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    void refreshByNetwork(boolean showno) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);

            loadAllArticles(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1)
                nonetworkView.setVisibility(View.VISIBLE);
            if (showno)
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
        }
    }

    void initListeners() {
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final PtrFrameLayout frame) {
                if (NetworkUtils2.isConnected()) {
                    loadAllArticles(1);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();
                }
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils2.isConnected()) {
                    loadAllArticles(page);
                } else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });

        refreshByNetwork(false);

        loadUnviewCount();
    }

    void loadAllArticles(final int pr) {
        RequestParams params = createRequestParams("getAllArticleList");
        params.addFormDataPart("per_page", 8);
        params.addFormDataPart("page", pr);
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/article/getAllArticleList", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                if (articleList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    JSONObject responseObject = new JSONObject(response.getData());
                    final List articles = JsonUtils.fromJsonArray(responseObject.getString("result_set"), ArticleBean[].class);
                    if (pr == 1) articleList.clear();
                    lastPageSize = articles.size();
                    articleList.addAll(articles);

                    if (pr == 1) adapter.notifyDataSetChanged();
                    page = pr + 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (pr == 1) {
                    mPtrLayout.t();
                } else {
                    mGvVideos.f();
                }

                if (!NetworkUtils.isNetworkAvailable(ArticleCommentListActivity.this)) {
                    mGvVideos.i();
                } else {
                    if (lastPageSize < 8)
                        mGvVideos.setHasLoadMore(false);
                    else mGvVideos.setHasLoadMore(true);
                }
                lastPageSize = 0;
            }
        });
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_anonymous_detail);
    }
}
