/*
 * Shows a paged grid of videos in a RecyclerView, fed by the recommended-content endpoint when the
 * intent carries a non-blank "code" and by the category endpoint keyed by the "id" extra
 * otherwise. initWidget picks the mode, the column layout and the matching adapter, then
 * initRefreshAndLoadMore installs pull-to-refresh and load-more and makes the first loadData call.
 * Both request methods share nextPage and loadedCount. A successful parse advances nextPage and
 * records the page size. Each onFinish compares that size with the 15 requested to switch
 * load-more on or off.
 */
package com.quabevik.appstore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ColumnVideoAdapter2;
import com.quabevik.appstore.adapter.HomeVideoAdapter;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.MyGridLayoutManager;

import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoListActivity extends BaseActivity {

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    private HomeVideoAdapter recommendAdapter;
    private ColumnVideoAdapter2 columnAdapter;
    private List<HomeRecommendBean> recommendList;
    private List<ColumnVideoBean> columnList;
    private String code;
    private int categoryId;
    private int nextPage = 1;
    /**
     * Size of the last parsed page, read and zeroed in onFinish, so a request that parsed nothing
     * counts as 0 items.
     */
    private int loadedCount = 0;

    private boolean isRecommend = true;//recommend or category

    /**
     * Requests the page in nextPage when online. Offline, the no-network view appears only while
     * nextPage is still 1. isShowError adds a toast and the two view calls below; the no-network
     * view's click passes true and the first load passes false.
     */
    public void loadData(boolean isShowError){
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);

            if(isRecommend)
                loadRecommendPage(nextPage);
            else
                loadCategoryPage(nextPage);

        } else {
            emptyLayout.setVisibility(View.GONE);
            if(nextPage==1)
                nonetworkView.setVisibility(View.VISIBLE);
            if(isShowError) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                mPtrLayout.t();//刷新完成
                mGvVideos.f();//加载更多完成,再次启动加载功能
            }
        }
    }


    /**
     * Fetches one page of 15 items for the current code; page 1 replaces recommendList, later
     * pages append.
     */
    public void loadRecommendPage(int page){
        RequestParams mParams = createRequestParams("getrecommendcontentlist");
        mParams.addFormDataPart("code", code);
        mParams.addFormDataPart("per_page", 15);
        mParams.addFormDataPart("page",page);

        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getrecommendcontentlist", mParams, new ResponseCallback<StringResponse>(){
            @Override
            public void onSuccess(StringResponse response) {
                // A body that is not JSON leaves jsonObject null, so getString below throws and
                // the second catch shows the connection-failure toast.
                JSONObject jsonObject=null;
                try {
                    jsonObject = new JSONObject(response.getData());
                }catch(JSONException e){
                    e.printStackTrace();
                }
                try {
                    String temp = jsonObject.getString("result_set");
                    List<HomeRecommendBean> itemList = JsonUtils.fromJsonArray(temp, HomeRecommendBean[].class);
                    // nextPage is set only after the list and adapter are updated, so an exception
                    // before that point leaves it unchanged and the same page is asked for again.
                    if(page==1) recommendList.clear();
                    loadedCount=itemList.size();
                    recommendList.addAll(itemList);
                    recommendAdapter.notifyDataSetChanged();
                    nextPage=page + 1;
                }catch(Exception ex ){
                    ex.printStackTrace();
                    ToastUtils.showShortToastOnActivity(RecommendVideoListActivity.this.getString(R.string.connect_failuer_toast));
                }

            }
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if(page==1)
                    mPtrLayout.t();
                else
                    mGvVideos.f();

                if(!NetworkUtils.isNetworkAvailable(RecommendVideoListActivity.this))
                    mGvVideos.i();
                else if(loadedCount<15)
                    mGvVideos.setHasLoadMore(false);
                else
                    mGvVideos.setHasLoadMore(true);
                loadedCount=0;
            }
            @Override
            public void onStart() {
                super.onStart();
                if(recommendList.size()==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
         });
    }

    /**
     * Same flow as loadRecommendPage, but keyed by categoryId and reading the "program_set" array
     * into columnList.
     */
    void loadCategoryPage(int page){
        RequestParams mParams = createRequestParams("getcategoryresourcelist");
        mParams.addFormDataPart("category_id", categoryId);
        mParams.addFormDataPart("per_page", 15);
        mParams.addFormDataPart("page",page);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getcategoryresourcelist", mParams,
                new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String temp = jsonObject.getString("program_set");
                    List<ColumnVideoBean> itemList =
                            JsonUtils.fromJsonArray(temp, ColumnVideoBean[].class);
                    if(page==1) columnList.clear();
                    loadedCount=itemList.size();
                    columnList.addAll(itemList);
                    columnAdapter.notifyDataSetChanged();
                    nextPage=page + 1;

                }catch(Exception ex ){
                    ex.printStackTrace();
                    ToastUtils.showShortToastOnActivity(RecommendVideoListActivity.this.getString(R.string.connect_failuer_toast));
                }

            }
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if(page==1)
                    mPtrLayout.t();
                else
                    mGvVideos.f();

                if(!NetworkUtils.isNetworkAvailable(RecommendVideoListActivity.this))
                    mGvVideos.i();
                else if(loadedCount<15)
                    mGvVideos.setHasLoadMore(false);
                else
                    mGvVideos.setHasLoadMore(true);
                loadedCount=0;
            }
            @Override
            public void onStart() {
                super.onStart();
                if(columnList.size()==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void initRefreshAndLoadMore(){
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                nextPage=1;
                if(NetworkUtils2.isConnected()){
                    if(isRecommend)
                        loadRecommendPage(1);
                    else
                        loadCategoryPage(1);
                }else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();//end refresh if can't load data;
                }
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);



        mGvVideos.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(NetworkUtils2.isConnected()){
                    if(isRecommend)
                        loadRecommendPage(nextPage);
                    else
                        loadCategoryPage(nextPage);
                }else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvVideos.f();   //加载更多完成,再次启动加载功能
                }
            }
        });

        // The first load runs after both listeners exist, with isShowError false so no toast
        // appears on an offline start.
        loadData(false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The intent must carry extras, since getExtras is not null-checked; the category id comes
        // from "id" and reads 0 when absent.
        Bundle b = getIntent().getExtras();
        String title = b.getString("titlename");
        code = b.getString("code");
        categoryId=b.getInt("id");
        // layoutype defaults to 1; only 2 selects the single-argument MyGridLayoutManager, and any
        // other value uses the form with 3. The same value reaches the adapter as a string.
        int layoutype = getIntent().getIntExtra("layoutype",1);
        titleView.setText(title);

        recommendList = new ArrayList<>();
        columnList = new ArrayList<>();

        if (layoutype == 2) {
            mGvVideos.setLayoutManager(new MyGridLayoutManager(this));
        }
        else{
            mGvVideos.setLayoutManager(new MyGridLayoutManager(this,3));
        }

        // A whitespace-only code counts as absent and selects category mode with
        // ColumnVideoAdapter2.
        if(code!=null&&code.trim().length()>0) {
            isRecommend = true;
            recommendAdapter = new HomeVideoAdapter(this, recommendList, "recommend",String.valueOf(layoutype),categoryId);
            mGvVideos.setAdapter(recommendAdapter);
        }else{
            isRecommend = false;
            columnAdapter = new ColumnVideoAdapter2(this, columnList, "recommend",String.valueOf(layoutype),categoryId);
            mGvVideos.setAdapter(columnAdapter);
        }

        mGvVideos.setHasLoadMore(true);
        initRefreshAndLoadMore();
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }



    @Override
    public void setRootView() {
        setContentView(R.layout.aty_videoclassify);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
