/*
 * Shows a paged grid of games from one of two server lists, chosen once in initWidget from the
 * intent extras: a non-blank "code" selects the recommended-content list and its adapter,
 * otherwise the "categoryid" extra selects the category list. initWidget builds the lists and the
 * adapter. It then calls initRefreshAndLoadMore, which wires pull-to-refresh and load-more and
 * makes the first loadData call. Every fetch goes through loadRecommendPage or loadCategoryPage,
 * whose callbacks put the parsed page into the shared list and advance nextPage. nextPage and
 * loadedCount carry paging state from a request into its onFinish callback, which compares the
 * page size with the 12 requested.
 */
package com.quabevik.appstore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ColumnGameAdapter;
import com.quabevik.appstore.adapter.HomeRecommendAdapter3;
import com.quabevik.appstore.domain.ColumnGameBean;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.StatusBarHelper;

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

public class RecommendGameListActivity extends BaseActivity {
    @BindView(R.id.gv_game)
    GridViewFinal mGvGames;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    /**
     * Only the adapter and list that match isRecommend are put on the grid; the other adapter
     * stays null for the activity's life.
     */
    private HomeRecommendAdapter3 recommendAdapter;
    private ColumnGameAdapter columnAdapter;
    private List<HomeRecommendBean> recommendList;
    private List<ColumnGameBean> columnList;
    private String code;
    private int categoryId;
    /**
     * Page number the next load asks for; set to page+1 after each successful parse and reset to 1
     * by pull-to-refresh.
     */
    private int nextPage = 1;
    /**
     * Item count of the last parsed page, read in onFinish and zeroed there, so a request that
     * parsed nothing counts as a page of 0.
     */
    private int loadedCount = 0;
    private boolean isRecommend = true;//recommend or category

    /**
     * Requests the page in nextPage when a network is available. Offline, it hides the loading
     * layout and shows the no-network view only while nextPage is still 1. When enable is true it
     * also toasts and makes the two view calls below. The first call from initRefreshAndLoadMore
     * passes false, and the no-network view's click passes true.
     */
    private void loadData(boolean enable){
        if (NetworkUtils.isNetworkAvailable(RecommendGameListActivity.this)) {
            // The loading layout stays visible while the request runs; the request's onFinish
            // hides it again.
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
            if(enable) {
                ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                mGvGames.o();//加载更多完成,再次启动加载功能
                mPtrLayout.t();//刷新完成
            }
        }
    }


    /**
     * Fetches one page of 12 items from the recommended-content endpoint for the current code;
     * page 1 replaces recommendList, later pages append to it.
     */
    private void loadRecommendPage(int page){
        RequestParams mParams = createRequestParams("getrecommendcontentlist");
        mParams.addFormDataPart("code", code);
        mParams.addFormDataPart("per_page", 12);
        mParams.addFormDataPart("page",page);

        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getrecommendcontentlist", mParams, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onSuccess(StringResponse response) {
                // If the body is not valid JSON, jsonObject stays null and getString below throws;
                // the second catch turns that into the connection-failure toast without changing
                // nextPage or the list.
                JSONObject jsonObject=null;
                try {
                    jsonObject = new JSONObject(response.getData());
                }catch(JSONException e){
                    e.printStackTrace();
                }
                try {
                    String temp = jsonObject.getString("result_set");
                    List<HomeRecommendBean> itemList = JsonUtils.fromJsonArray(temp, HomeRecommendBean[].class);
                    // Clearing only on page 1 lets a refresh replace the list while load-more
                    // pages accumulate; nextPage advances only once the page has parsed.
                    if(page==1) recommendList.clear();
                    nextPage=page+1;
                    loadedCount=itemList.size();
                    recommendList.addAll(itemList);
                    recommendAdapter.notifyDataSetChanged();

                }catch(Exception ex ){
                    ex.printStackTrace();
                    ToastUtils.showShortToastOnActivity(RecommendGameListActivity.this.getString(R.string.connect_failuer_toast));
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvGames.r();
                if(page==1)
                    mPtrLayout.t();
                else
                    mGvGames.o();
                if(!NetworkUtils.isNetworkAvailable(RecommendGameListActivity.this))
                    mGvGames.q();
                else if(loadedCount<12)
                    mGvGames.t();
                else
                    mGvGames.u();
                loadedCount=0;
            }
            @Override
            public void onStart() {
                super.onStart();
                if(recommendList.size()==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.m();
                }else
                    mGvGames.s();
            }
        });
    }


    private void initRefreshAndLoadMore(){
        mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if(NetworkUtils2.isConnected()){
                    nextPage=1;
                    if(isRecommend)
                        loadRecommendPage(1);
                    else
                        loadCategoryPage(1);
                }else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mPtrLayout.t();//刷新完成
                }
                mGvGames.m();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(NetworkUtils2.isConnected()){
                    if(isRecommend)
                        loadRecommendPage(nextPage);
                    else
                        loadCategoryPage(nextPage);
                }else {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                    mGvGames.o();   //加载更多完成,再次启动加载功能
                }
            }
        });

        // The first load runs only after both listeners are set, with enable false so opening the
        // activity offline shows no toast.
        loadData(false);
    }


    /**
     * Same flow as loadRecommendPage, but keyed by categoryId and reading the "game_set" array
     * into columnList; here one catch covers both JSON parsing and list updates.
     */
    void loadCategoryPage(int page){
        RequestParams mParams = createRequestParams("getcategoryresourcelist");
        mParams.addFormDataPart("category_id", categoryId);
        mParams.addFormDataPart("per_page", 12);
        mParams.addFormDataPart("page",page);

        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getcategoryresourcelist", mParams,
                new ResponseCallback<StringResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        ToastUtils.showShortToastOnActivity(msg);
                    }

                    @Override
                    public void onSuccess(StringResponse response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            String temp = jsonObject.getString("game_set");
                            List<ColumnGameBean> itemList =
                                    JsonUtils.fromJsonArray(temp, ColumnGameBean[].class);
                            if(page==1) columnList.clear();
                            nextPage=page+1;
                            loadedCount=itemList.size();
                            columnList.addAll(itemList);
                            columnAdapter.notifyDataSetChanged();

                        }catch(Exception ex ){
                            ex.printStackTrace();
                            ToastUtils.showShortToastOnActivity(RecommendGameListActivity.this.getString(R.string.connect_failuer_toast));
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        emptyLayout.setVisibility(View.GONE);
                        mGvGames.r();
                        if(page==1)
                            mPtrLayout.t();
                        else
                            mGvGames.o();
                        if(!NetworkUtils.isNetworkAvailable(RecommendGameListActivity.this))
                            mGvGames.q();
                        else if(loadedCount<12)
                            mGvGames.t();
                        else
                            mGvGames.u();
                        loadedCount=0;
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                        if(columnList.size()==0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            mGvGames.m();
                        }else
                            mGvGames.s();
                    }
                });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarHelper.setupStatusBar(this);
        // The launching intent must carry extras, since getExtras is used without a null check;
        // getInt gives 0 when "categoryid" is absent.
        Bundle b = getIntent().getExtras();
        categoryId =b.getInt("categoryid");
        String title = b.getString("titlename");
        code = b.getString("code");
        titleView.setText(title);

        recommendList =new ArrayList<>();
        columnList = new ArrayList<>();
        // A code made only of whitespace counts as absent and selects category mode.
        if(code!=null&&code.trim().length()>0) {
            isRecommend=true;
            recommendAdapter = new HomeRecommendAdapter3(this, recommendList, "recommend");
            mGvGames.setAdapter(recommendAdapter);
        }else{
            isRecommend=false;
            columnAdapter = new ColumnGameAdapter(this, columnList, "recommend");
            mGvGames.setAdapter(columnAdapter);
        }


        mGvGames.setHasLoadMore(true);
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
        setContentView(R.layout.aty_gameclassify);
    }

    /**
     * Releases only the adapter that matches isRecommend, the one initWidget created, then drops
     * the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isRecommend) {
            if (recommendAdapter != null) {
                recommendAdapter.release();
                recommendAdapter = null;
            }
        }else{
            if(columnAdapter!=null) {
                columnAdapter.release();
                columnAdapter = null;
            }
        }
    }
    /**
     * Redraws the active adapter each time the activity comes back to the foreground, before the
     * superclass's onResume.
     */
    @Override
    public void onResume() {
        if(isRecommend)
            recommendAdapter.notifyDataSetChanged();
        else
            columnAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
