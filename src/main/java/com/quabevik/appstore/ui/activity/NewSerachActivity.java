/*
 * Runs a search screen that looks up either games (searchType 1) or videos (searchType 2) over
 * HTTP. It shows hot tags, keyword hints, locally stored search history and paged result lists.
 * Typing reaches onSearchTextChanged, which builds two drop-down popups once and then asks
 * loadSearchHints for history or hints. Submitting goes through doSearchAction, which stores the
 * keyword and calls restartGameSearch or restartVideoSearch. Those reset the shared page counter
 * and list, then searchGames or searchVideos fill gameList or videoList in onSuccess and set
 * headers, load-more state and the no-network view in onFinish. Pull-to-refresh and load-more
 * listeners call the same search methods with the shared page and keyword fields.
 */
package com.quabevik.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import analytics.EventTracker;

import app.util.DatabaseHelper;
import app.util.DisplayUtil;
import app.util.InputMethodUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.GameResultAdapter;
import com.quabevik.appstore.adapter.SearchHistoryAdapter;
import com.quabevik.appstore.adapter.VideoResultAdapter;
import com.quabevik.appstore.domain.GameInfo;
import com.quabevik.appstore.domain.GameResult;
import com.quabevik.appstore.domain.GameSerachHistroy;
import com.quabevik.appstore.domain.HotTag;
import com.quabevik.appstore.domain.HotTagBean;
import com.quabevik.appstore.domain.ProgramSetBean;
import com.quabevik.appstore.domain.SearchHintDataBean;
import com.quabevik.appstore.domain.SearchHintItemBean;
import com.quabevik.appstore.domain.SerachHistroy;
import com.quabevik.appstore.domain.VideoResult;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.ui.view.FlowLayout;
import com.quabevik.appstore.ui.view.LoadFailDialog;
import com.quabevik.appstore.ui.view.SearchView;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity3;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import executor.ThreadPool;

/**
 * Implements SearchView.SearchViewListener so that onSearchTextChanged and onSearchSubmit receive
 * input events once initSearchView has registered this activity with the SearchView.
 */
public class NewSerachActivity extends BaseActivity3 implements SearchView.SearchViewListener{
	private SearchView searchView;
	@BindView(R.id.serach_btn)
	Button serach_btn;
	@BindView(R.id.search_edit)
	EditText search_edit;
	@BindView(R.id.delete_edit)
	RelativeLayout delete_edit;
	@BindView(R.id.layout_nonetwork)
	LinearLayout layout_nonetwork;
	@BindView(R.id.recycer_serachVideoResult)
	RelativeLayout recycer_serachVideoResult;
	@BindView(R.id.recycer_serachVideoNoDataResult)
	RelativeLayout recycer_serachVideoNoDataResult;
	@BindView(R.id.recycer_serachGameResult)
	RelativeLayout recycer_serachGameResult;//游戏结果视图
	@BindView(R.id.layout_empty)
	LinearLayout layout_empty;
	@BindView(R.id.list_empty)
	LinearLayout list_empty;
	@BindView(R.id.recycle_hotTag)
	RelativeLayout recycle_hotTag;
	@BindView(R.id.view)
	View view;
	@BindView(R.id.rl_hotTitle)
	RelativeLayout rl_hotTitle;
	@BindView(R.id.hotTag)
	FlowLayout hotTag;
	@BindView(R.id.adView)
	FrameLayout adView;
	@BindView(R.id.spinner_search)
	Button text_search;//游戏或视频搜索
	@BindView(R.id.status_bar_fix)
	View status_bar_fix;//沉浸式状态栏
	/**
	 * Search mode: 1 means games and 2 means videos. It selects the request, history table, popup
	 * and hot-tag target used everywhere below, and stays 2 unless the launching intent or the
	 * type popup changes it.
	 */
	public int searchType = 2;
	/**
	 * Next page to request, shared by the game and video searches. Each successful response
	 * increments it, restarts and pull-to-refresh set it back to 1, and load-more passes it
	 * straight to the search methods.
	 */
	public int page = 1;
	/**
	 * Last parsed video response. onFinish reads this field, so after a failed request it still
	 * holds the previous successful response, or null if none has arrived yet.
	 */
	public VideoResult videoResult;
	private GameResult gameResult;
	/**
	 * Holds either GameSerachHistroy or SerachHistroy rows, depending on which type last loaded
	 * it. History item clicks cast the row at the clicked position, so its element type must match
	 * the grid that was clicked.
	 */
	private List<?> historyList;
	public VideoResultAdapter videoAdapter;
	/**
	 * Adapter for the two-column grid that is used when a video response carries hot-search
	 * programs. It is given the same videoList instance as videoAdapter.
	 */
	public VideoResultAdapter videoNoDataAdapter;
	private SearchHistoryAdapter videoHistoryAdapter,gameHintAdapter,videoHintAdapter;
	public GameResultAdapter gameAdapter;
	private SearchHistoryAdapter gameHistoryAdapter;
	@BindView(R.id.gv_video)
    RecyclerViewFinal gv_video;//视频结果列表
	@BindView(R.id.gv_video_nodata)
	RecyclerViewFinal gv_nodata_video;
	@BindView(R.id.gv_findGame)
	RecyclerViewFinal gv_findGame;
	private LayoutInflater inflater;
    private List<ProgramSetBean> videoList;
    private List<GameInfo> gameList;
    /**
     * Text last submitted or picked. Refresh, load-more, retry and type switching all search with
     * this field, not with the live contents of the edit box.
     */
    private String keyword;
    private View typePopupView;
    private PopupWindow typeWindow;
	@BindView(R.id.ptr_video_layout)
	PtrClassicFrameLayout ptr_video_layout;
	@BindView(R.id.ptr_game_layout)
	PtrClassicFrameLayout ptr_game_layout;
	@BindView(R.id.ptr_video_nodata_layout)
	PtrClassicFrameLayout ptr_video_nodata_layout;  
    /**
     * Becomes true after the first hot-search video page is laid out. From then on
     * GridSpacingDecoration leaves offsets unset for every mode other than 1.
     */
    private boolean useGridSpacing=false;
    private Dialog networkDialog;   //网络加载失败对话框
    private GridView videoGrid;
    private GridView gameGrid;
    /**
     * Latest parsed hint response. The hint item click handlers index into its game or program set
     * by the clicked grid position.
     */
    private SearchHintDataBean searchHint;
    /**
     * Both popups are created on the first text change, so they are null before it; every dismiss
     * call checks for null first.
     */
    private PopupWindow videoHistoryPopup,gameHistoryPopup;// 历史搜索结果容器
    private View videoHistoryView,gameHistoryView;// 历史搜索视图
    private TextView videoHistoryClear,gameHistoryClear;
    private LinearLayout videoEmptyToast,gameEmptyToast;
    private View videoHeader,gameHeader;//列表顶部的搜索结果提示头布局
    private TextView videoHeaderTitle,gameHeaderTitle;//搜索结果提示头布局标题
    private LinearLayout videoHeadLayout,gameHeadLayout;//搜索结果为空时头布局
    private LinearLayout videoNoDataLayout,gameNoDataLayout;//搜索结果为空时提示布局

    /**
     * Sets horizontal item offsets for the video grids. Mode 1 zeroes left and right. Other modes,
     * while useGridSpacing is false, zero odd positions and give even positions 12 px on the
     * right. Position 0 never receives an offset.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration{
    	private int spacingMode=0;
    	public GridSpacingDecoration(int spaceingMode){
    		this.spacingMode = spaceingMode;
    	}
    	 @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         	// For example, in mode 2 before useGridSpacing is set, position 3 gives 3 % 2 == 1 and
         	// gets left 0, right 0, while position 4 gets right 12. Position 0 skips every branch.
         	if(parent.getChildLayoutPosition(view)>0){
         		if(spacingMode == 1){
         			outRect.left = 0;
             		outRect.right = 0;
         		}else{
         		if(!useGridSpacing){
             		if(parent.getChildLayoutPosition(view) %2 == 1){
                 		outRect.left = 0;
                 		outRect.right = 0;
                 	}else{
                 		outRect.left = 0;
                 		outRect.right =12;
                 	}
             	}
         		}
         	}
         }
    }
    /**
     * Must run before any search callback fires, because those callbacks call
     * searchView.setSearchState and would find the field null otherwise.
     */
    private void initSearchView() {
        searchView = (SearchView) findViewById(R.id.sarchview_layout);
        searchView.setSearchViewListener(this);
    }
    
    /**
     * 保存搜索历史
     */
    private void saveSearchHistory(String keyword){
    	// Writing the keyword back into the edit box fires both text watchers. A new row is then
    	// saved into the history table for the current type, and historyList is reloaded so the
    	// popups show it.
    	search_edit.setText(keyword);
    	switch (searchType) {
		case 1://游戏
			GameSerachHistroy GameSearch = new GameSerachHistroy();
			GameSearch.setKeyword(keyword);
 	    	DatabaseHelper.save(GameSearch);
			historyList = DatabaseHelper.getGameSearchHistory();
 	    	 
			break;
		case 2://视频
			SerachHistroy SerachHistroy = new SerachHistroy();
			SerachHistroy.setKeyword(keyword);
	    	DatabaseHelper.save(SerachHistroy);
			historyList = DatabaseHelper.getSearchHistory();
	    	
			break;
		}
    }

    /**
     * 全部热门标签状态
     */
    private void showHotTagState(){
    	// Called from a search's onStart while its list is still empty, so the hot-tag area shows
    	// and every result view is hidden until the response arrives.
    	recycer_serachGameResult.setVisibility(View.GONE);
    	recycer_serachVideoResult.setVisibility(View.GONE);
    	recycer_serachVideoNoDataResult.setVisibility(View.GONE);
    	rl_hotTitle.setVisibility(View.GONE);
    	recycle_hotTag.setVisibility(View.VISIBLE);
    	view.setVisibility(View.GONE);
    	layout_empty.setVisibility(View.GONE);
    	list_empty.setVisibility(View.VISIBLE);
    }
    
    /**
     * 搜索类型pop_window
     */
    private void showTypePopup(View view){
    	// A new view and PopupWindow are inflated on every call, sized from the dp_47 and dp_61
    	// dimensions and created focusable.
    	typePopupView = LayoutInflater.from(this).inflate(R.layout.serach_popwindow, null);
    	typeWindow = new PopupWindow(typePopupView,
				(int) getResources().getDimension(R.dimen.dp_47),(int) getResources().getDimension(R.dimen.dp_61),
				true);
    	int[] location = new int[2];
    	typeWindow.setOutsideTouchable(true);
    	// Setting a background drawable lets the outside-touch setting above dismiss the popup
    	// when the user taps outside it.
    	typeWindow.setBackgroundDrawable(new BitmapDrawable())  ; 
    	
    	TextView pop_game = (TextView) typePopupView.findViewById(R.id.pop_game);
    	TextView pop_video = (TextView) typePopupView.findViewById(R.id.pop_video);
    	
    	pop_game.setOnClickListener(new View.OnClickListener() {
   		 
            @Override
            public void onClick(View v) {
            	// Switching type clears the box, reloads hot tags and history for the new type,
            	// and restarts the search with the keyword field, which clearing the box does not
            	// change.
            	searchType = 1;
            	text_search.setText("游戏");
            	serach_btn.setText("取消");
            	search_edit.setText("");
            	loadHotTags(searchType);
            	List<GameSerachHistroy> gameHistory =DatabaseHelper.getGameSearchHistory();
				historyList = gameHistory;
				restartGameSearch(keyword);
            	if (typeWindow.isShowing()) {
            		typeWindow.dismiss();
				}
            	
            }
        });
    	pop_video.setOnClickListener(new View.OnClickListener() {
   		 
            @Override
            public void onClick(View v) {
            	searchType = 2;
            	text_search.setText("视频");
            	serach_btn.setText("取消");
            	search_edit.setText("");
            	loadHotTags(searchType);
            	
            	List<SerachHistroy> historys =DatabaseHelper.getSearchHistory();
			    historyList = historys;
            	restartVideoSearch(keyword);
				if (typeWindow.isShowing()) {
            		typeWindow.dismiss();
				}
            }
        });
    	// While the popup is open the hot-tag area is INVISIBLE, so it keeps its space; this
    	// listener brings it back on dismiss.
    	typeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					recycle_hotTag.setVisibility(View.VISIBLE);
					
				}
			});
    	recycle_hotTag.setVisibility(View.INVISIBLE);
    	view.getLocationOnScreen(location);
    	// Calling onWindowFocusChanged(true) directly runs the slide-in animation on the
    	// typePopupView assigned just above.
    	onWindowFocusChanged(true);
    	typeWindow.showAsDropDown(view);
    	
    }

    /**
     * Hides the tag area while the game history or hint popup is open and restores it when the
     * popup is dismissed. It needs gameHistoryPopup to have been created by onSearchTextChanged.
     */
    private void showGameHintPopup(View v) {
    	int[] location = new int[2];
    	v.getLocationOnScreen(location);
    	onWindowFocusChanged(true);
	     
	    gameHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
				@Override
				public void onDismiss() {
					recycle_hotTag.setVisibility(View.VISIBLE);
							
				}
			});
	    recycle_hotTag.setVisibility(View.INVISIBLE);
	    // The popup is anchored below v; callers pass the search box.
	    gameHistoryPopup.showAsDropDown(v);	
    }
    /**
     * Does the same as showGameHintPopup for the video popup, but also checks that the activity is
     * still running before showing.
     */
    private void showVideoHintPopup(View v) {
    	int[] location = new int[2];
	    v.getLocationOnScreen(location);
	    onWindowFocusChanged(true);
	    videoHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
						@Override
						public void onDismiss() {
							recycle_hotTag.setVisibility(View.VISIBLE);
								
							}
					});
	    recycle_hotTag.setVisibility(View.INVISIBLE);
	    
    	// When the activity is finishing the popup is not shown, and any exception thrown while
    	// showing it is only printed.
    	if(!isFinishing()){
    		try {
    			videoHistoryPopup.showAsDropDown(v);	
			} catch (Exception e) {
				e.printStackTrace();
			}	
    	}
    }
    /**
     * Shows one result container by code: 1 shows game results, 2 shows video results, 3 shows the
     * video hot-search grid. Any other value hides all three. Codes 1 to 3 only make their own
     * container visible.
     */
    private void showResultView(int meassage){
    	rl_hotTitle.setVisibility(View.GONE);
    	recycle_hotTag.setVisibility(View.VISIBLE);
    	view.setVisibility(View.GONE);
    	layout_empty.setVisibility(View.GONE);
    	list_empty.setVisibility(View.GONE);
    	layout_nonetwork.setVisibility(View.GONE);
    	if(meassage == 1){
    		recycer_serachGameResult.setVisibility(View.VISIBLE);
    	}else if(meassage == 2){
    		recycer_serachVideoResult.setVisibility(View.VISIBLE);
    	}else if(meassage==3){
    		recycer_serachVideoNoDataResult.setVisibility(View.VISIBLE);
    	}else{
    		recycer_serachGameResult.setVisibility(View.GONE);
        	recycer_serachVideoResult.setVisibility(View.GONE);
        	recycer_serachVideoNoDataResult.setVisibility(View.GONE);
    	}
    }
    /**
     * Hides every result and empty view and shows layout_nonetwork, whose click handler in
     * initWidget retries the search.
     */
    private void showNoNetworkView(){
    	recycer_serachGameResult.setVisibility(View.GONE);
    	recycer_serachVideoResult.setVisibility(View.GONE);
    	recycer_serachVideoNoDataResult.setVisibility(View.GONE);
    	rl_hotTitle.setVisibility(View.GONE);
    	recycle_hotTag.setVisibility(View.VISIBLE);
    	view.setVisibility(View.GONE);
    	layout_empty.setVisibility(View.GONE);
    	list_empty.setVisibility(View.GONE);
    	layout_nonetwork.setVisibility(View.VISIBLE);
    }
    /**
     * With currentExp fixed at 0, Math.pow(0.5, 0) is 1, so the start offset is -deltaHeight and
     * the duration is 200 ms. For example, deltaHeight 183 animates translationY from -183 to 0
     * over 200 ms with acceleration.
     */
    private void slideInView(View v, int deltaHeight)
    {
        double currentExp = 0;
        float translation = (int) (-deltaHeight * Math.pow(0.5, currentExp));
        try {
            final ObjectAnimator[] anims = new ObjectAnimator[1];

            anims[0] = ObjectAnimator.ofFloat(v, "translationY", translation, 0f);

            anims[0].setInterpolator(new AccelerateInterpolator());
            long duration = (long)(Math.pow(0.5, currentExp) * 200);
            anims[0].setInterpolator(new AccelerateInterpolator());
            anims[0].setDuration(duration).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when AppConfig.gameHideEnabled is false. Otherwise it needs the stored "flag"
     * to be neither empty nor "0". For example, with hiding enabled, "1" gives true while a
     * missing flag gives false, because && binds tighter than ||.
     */
    public static boolean isGameVisible() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("gameHideCode", 0);
        return !AppConfig.gameHideEnabled || !sharedPreferences.getString("flag", "").equals("")
                && !sharedPreferences.getString("flag", "").equals("0");
    }

	/**
	 * 搜索游戏内容
	 */
	public void searchGames(final int page, final String keyword, final boolean slient) {
		// The game request sends type 1, system_type 1 and per_page 20. An empty keyword is sent
		// as the literal "$$$" instead of an empty value.
		RequestParams params = createRequestParams("search");
		params.addFormDataPart("type", 1);
		params.addFormDataPart("system_type", 1);
		if (keyword.isEmpty()) {
		params.addFormDataPart("keyword", "$$$");
		} else {
		params.addFormDataPart("keyword", keyword);
		}
		params.addFormDataPart("per_page", 20);
		if (page == 1) {
		params.addFormDataPart("page", 1);
		} else {
		params.addFormDataPart("page", page);
		}
		HttpRequest.get(
		"http://api.vrstore.example/vrworldapi/api/v1/content/search",
		params, new BaseHttpRequestCallback() {

		@Override
		public void onStart() {
		// Refresh and load-more pass slient=true, which leaves the button label untouched.
		if (!slient) {
		serach_btn.setText("取消");
		}
		// The list is only empty on a first page after a restart, so the hot tags show and
		// load-more is switched off until the response decides it.
		if (gameList.size() == 0) {
		showHotTagState();
		gv_findGame.setNoLoadMoreHideView(true);
		gv_findGame.setHasLoadMore(false);
		}
		super.onStart();
		}

		@Override
		public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		searchView.setSearchState(false);
		}

		@Override
		protected void onSuccess(Object t) {
		searchView.setSearchState(false);
		String json;
		try {
		json = new JSONObject(t.toString()).getString("data");
		gameResult = JsonUtils.fromJson2(json, GameResult.class);
		// The shared page field moves forward, while the parameter page still names the page just
		// fetched. Page 1 means a fresh search, so the old rows are dropped before appending.
		NewSerachActivity.this.page++;
		if (page == 1) {
		gameList.clear();
		}
		gameList.addAll(gameResult.getGame_set());
		showResultView(1);
		} catch (JSONException e) {
		e.printStackTrace();
		}


		}

		@Override
		public void onFinish() {
		// onFinish runs after success or failure, so the history popup is closed either way.
		if (gameHistoryPopup != null && gameHistoryPopup.isShowing()) {
		gameHistoryPopup.dismiss();
		}

		// When page 1 returned no games but the response lists hot games, those fill the list
		// under the title "大家都在玩". With an empty keyword the no-data box stays hidden and the
		// header only shows if history exists; with a typed keyword both the header and the
		// no-data box show.
		if (gameList.size() == 0 && page == 1 && gameResult != null
		&& gameResult.getGame_hotsearch() != null
		&& gameResult.getGame_hotsearch().size() > 0) {
		gameHeaderTitle.setText("大家都在玩");
		gv_findGame.c(gameHeader);
		gameList.addAll(gameResult.getGame_hotsearch());
		gameAdapter.setPlayStatsEnabled(true);
		showResultView(1);
		if (keyword.isEmpty()) {
		gameNoDataLayout.setVisibility(View.GONE);
		if (historyList != null && historyList.size() > 0) {
		gameHeadLayout.setVisibility(View.VISIBLE);
		}
		} else {
		//显示头部提示合提示没有数据视图
		gameHeadLayout.setVisibility(View.VISIBLE);
		gameNoDataLayout.setVisibility(View.VISIBLE);
		}

		} else {
		// When real results exist, or no hot list was returned, the header and no-data box are
		// hidden and the title goes back to "搜索结果".
		gameHeadLayout.setVisibility(View.GONE);
		gameHeaderTitle.setText("搜索结果");
		gameNoDataLayout.setVisibility(View.GONE);
		gameAdapter.setPlayStatsEnabled(false);
		}

		if (page == 1) {
		ptr_game_layout.t();
		} else {
		gv_findGame.f();
		}

		if (gameResult != null) {
		// The remaining count decides load-more. For example, with total 45: page 2 leaves 45 - 40
		// = 5 > 0, so more can load; page 3 leaves 45 - 60 < 0, so load-more stops and its end
		// view is shown.
		if((gameResult.getTotal() - (page * 20)) > 0){
		gv_findGame.setHasLoadMore(true);
		} else if ((gameResult.getTotal() - (page * 20)) <= 0) {
		gv_findGame.setHasLoadMore(false);
		gv_findGame.setNoLoadMoreHideView(false);
		}
		}

		// Even after a response, a lost connection replaces the screen with the no-network view
		// and opens the retry dialog, unless the activity is finishing.
		if (!NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
		createNetworkDialog();
		if (!isFinishing()) {
		networkDialog.show();
		}
		showNoNetworkView();
		}
		super.onFinish();
		}

		});
	}

	/**
	 * 搜索视频内容
	 */
	public void searchVideos(final int page, final String keyword, final boolean slient) {
			// The video request sends type 2 and per_page 20 but no system_type. An empty keyword
			// again becomes "$$$".
			RequestParams params = createRequestParams("search");
			params.addFormDataPart("type", 2);
			if (keyword.isEmpty()) {
			params.addFormDataPart("keyword", "$$$");
			} else {
			params.addFormDataPart("keyword", keyword);
			}
			params.addFormDataPart("per_page", 20);
			if (page == 1) {
			params.addFormDataPart("page", 1);
			} else {
			params.addFormDataPart("page", page);
			}
			HttpRequest.get(
			"http://api.vrstore.example/vrworldapi/api/v1/content/search",
			params, new BaseHttpRequestCallback() {

			@Override
			public void onStart() {
			if (!slient) {
			serach_btn.setText("取消");
			}
			if (videoList.size() == 0) {
			showHotTagState();
			gv_video.setNoLoadMoreHideView(true);
			gv_video.setHasLoadMore(false);
			gv_nodata_video.setNoLoadMoreHideView(true);
			gv_nodata_video.setHasLoadMore(false);
			}
			super.onStart();
			}

			@Override
			public void onFailure(int code, String msg) {
			super.onFailure(code, msg);
			searchView.setSearchState(false);
			}

			@Override
			protected void onSuccess(Object t) {
			searchView.setSearchState(false);
			// The video popup is closed as soon as data arrives and again in onFinish.
			if (videoHistoryPopup != null && videoHistoryPopup.isShowing()) {
			videoHistoryPopup.dismiss();
			}

			String json;
			try {
			json = new JSONObject(t.toString()).getString("data");
			videoResult = JsonUtils.fromJson2(json, VideoResult.class);
			NewSerachActivity.this.page++;
			if (page == 1) {
			videoList.clear();
			}
			// When hot-search programs are present they go to gv_nodata_video as a two-column grid
			// (code 3). Otherwise program_set goes to gv_video as a single column (code 2). Both
			// paths append to the same videoList.
			if (videoResult != null
			&& videoResult.getProgram_hotsearch() != null
			&& videoResult.getProgram_hotsearch().size() > 0) {
			if (page == 1) {
			// The constructor arguments are 2 spans and orientation 1, which is
			// GridLayoutManager.VERTICAL, not reversed. The adapter and layout are installed only
			// on page 1.
			GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2,1,false);
			gv_nodata_video.setAdapter(videoNoDataAdapter);
			mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// View types 0 and 2 span both columns, while type 1 and any other
							// type take one column. For example, a type 0 item fills a full row
							// and two type 1 items sit side by side.
							switch(videoNoDataAdapter.getItemViewType(position)){
							case 0:
							return 2;
							case 1:
							return 1;
							case 2:
							return 2;
							default:
							return 1;
							}

							}
							});
							gv_nodata_video.setLayoutManager(mGridLayoutManager);
							gv_nodata_video.addItemDecoration(new GridSpacingDecoration(2));
							gv_nodata_video.setItemAnimator(new DefaultItemAnimator());
							// From now on mode 2 decorations leave offsets unset, so this grid
							// uses no extra spacing.
							useGridSpacing=true;
							}
							videoList.addAll(videoResult.getProgram_hotsearch());
							showResultView(3);
							} else {
							if (page == 1) {
							// A grid with one span lays items out as a single vertical column.
							GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 1,1,false);
							gv_video.setAdapter(videoAdapter);
							gv_video.setLayoutManager(mGridLayoutManager);
							gv_video.addItemDecoration(new GridSpacingDecoration(1));
							gv_video.setItemAnimator(new DefaultItemAnimator());
							}
							videoList.addAll(videoResult.getProgram_set());
							showResultView(2);
							}
							} catch (JSONException e) {
							e.printStackTrace();
							}
							}

							@Override
							public void onFinish() {
							if (videoHistoryPopup != null && videoHistoryPopup.isShowing()) {
							videoHistoryPopup.dismiss();
							}
							// The header and load-more state follow the same hot-search test as
							// onSuccess, so each branch only touches the grid that onSuccess
							// filled.
							if (videoResult != null) {
							if (videoResult.getProgram_hotsearch() != null	&& videoResult.getProgram_hotsearch().size() > 0) {
							videoHeaderTitle.setText("大家都在看");
							// An empty keyword hides the no-data box and shows the header only
							// when history exists. A typed keyword with only hot programs shows
							// both.
							if (keyword.isEmpty()) {
							videoNoDataLayout.setVisibility(View.GONE);
							if (historyList != null && historyList.size() > 0) {
							videoHeadLayout.setVisibility(View.VISIBLE);
							}
							} else {
							videoHeadLayout.setVisibility(View.VISIBLE);
							videoNoDataLayout.setVisibility(View.VISIBLE);
							}
							videoNoDataAdapter.setAllPlayMode(true);
							if (page == 1) {
							ptr_video_nodata_layout.t();
							} else {
							gv_nodata_video.f();
							}
							if (videoResult != null) {
							// This uses the same remaining-count test as games. For example, total
							// 20 on page 1 gives 20 - 20 = 0, so load-more stops.
							if((videoResult.getTotal() - (page * 20)) > 0){
							gv_nodata_video.setHasLoadMore(true);
							} else if ((videoResult.getTotal() - (page * 20)) <= 0) {
							gv_nodata_video.setHasLoadMore(false);
							gv_nodata_video.setNoLoadMoreHideView(false);
							}
							}
							} else {
							videoHeadLayout.setVisibility(View.GONE);
							videoHeaderTitle.setText("搜索结果");
							videoNoDataLayout.setVisibility(View.GONE);
							videoAdapter.setAllPlayMode(false);
							if (page == 1) {
							ptr_video_layout.t();
							} else {
							gv_video.f();
							}
							if (videoResult != null) {
							if((videoResult.getTotal() - (page * 20)) > 0){
							gv_video.setHasLoadMore(true);
							} else if ((videoResult.getTotal() - (page * 20)) <= 0) {
							gv_video.setHasLoadMore(false);
							gv_video.setNoLoadMoreHideView(false);
							}
							}
							}
							}

							// A lost connection overrides any result shown and opens the retry
							// dialog, unless the activity is finishing.
							if (!NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
							createNetworkDialog();
							if (!isFinishing()) {
							networkDialog.show();
							}
							showNoNetworkView();
							}
							super.onFinish();
							}
							});
	}


	/**
	 * Fetches hot tags for the given type and rebuilds the FlowLayout with one clickable TextView
	 * per tag.
	 */
	public void loadHotTags(int systemType) {
			RequestParams params = createRequestParams("gethotsearchlist");
			params.addFormDataPart("type", systemType);
			HttpRequest.get(
			"http://api.vrstore.example/vrworldapi/api/v1/content/gethotsearchlist",
			params, new BaseHttpRequestCallback() {

			@Override
			public void onFailure(int arg0, String arg1) {
			super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() { 
			super.onFinish();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object arg0) {
			// The whole response body is parsed as HotTag, unlike the search calls, which read the
			// "data" field first.
			List<HotTagBean> tags = JsonUtils.fromJson2(arg0.toString(),	HotTag.class).getData();
			final List<HotTagBean> data;
			// More than nine tags keeps indices 0 to 7. For example, 12 tags show 8, while exactly
			// 9 tags show all 9.
			if(tags.size() > 9){
			data = tags.subList(0, 8);
			}
			else{
			data = tags;
			}	
			hotTag.removeAllViews();
			TextView textView;
			for (int i = 0; i < data.size(); i++) {
			textView = (TextView) inflater.inflate(
			R.layout.item_hottag, hotTag, false);
			// These values are copied into finals so that each click listener keeps its own tag's
			// kind, id and title.
			final int itemKind = data.get(i).getType();
			final int id = data.get(i).getId();
			final String title =data.get(i).getTitle();
			textView.setText(data.get(i).getTitle());
			final TextView itemView = textView;
			textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Kind 1 opens game details, kind 2 opens video details, and kind 5 opens a category
			// list for the current search type. Each of these is tracked under "hotsearch".
			if(itemKind == 1){
			EventTracker.track("hotsearch", String.valueOf(id), "game", title);
			Intent intentRecently = new Intent(NewSerachActivity.this,
				GameDetailInfoActivity.class);
				intentRecently.putExtra("com.quabevik.appstore.GAME_ID", id);
				intentRecently.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
				startActivity(intentRecently);
				}else if(itemKind == 2){
				EventTracker.track("hotsearch", String.valueOf(id), "program", title);
				Intent intentRecently = new Intent(NewSerachActivity.this,
				VideoDetailWithPlayerActivity.class);
				intentRecently.putExtra("com.quabevik.appstore.VIDEO_ID", id);
				startActivity(intentRecently);
				}else if(itemKind == 5){
				if(searchType == 1){//游戏
				Intent intent = new Intent(NewSerachActivity.this,
				RecommendGameListActivity.class);
				intent.putExtra("categoryid", id);
				intent.putExtra("titlename", title);
				startActivity(intent);
				}else{
				Intent intent = new Intent(NewSerachActivity.this,
				RecommendVideoListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("titlename", title);
				startActivity(intent);
				}

				}else {
				// Any other kind treats the tag text as a search term. It is written to the box
				// and a fresh search for the current type is started.
				keyword = itemView.getText().toString();
				search_edit.setText(keyword);
				if(searchType==1){
				restartGameSearch(keyword);
				}else{
				restartVideoSearch(keyword);
				}
				}
				}
				});
				hotTag.addView(textView);
				}
				hotTag.setVisibility(View.VISIBLE);
				}

			});

	}


	/**
	 *加载搜索提示
	 */
	public void loadSearchHints(int type, final String keyword) {
			// Fetches hints for the typed keyword. An empty or null keyword instead shows the
			// stored history for the given type.
			RequestParams params = createRequestParams("searchhint");
			params.addFormDataPart("type", type);
			params.addFormDataPart("system_type", 1);
			params.addFormDataPart("keyword", keyword);
			HttpRequest.get(
			"http://api.vrstore.example/vrworldapi/api/v1/content/searchhint",
			params, new BaseHttpRequestCallback() {
			@Override
			public void onFailure(int arg0, String arg1) {
			super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
			super.onFinish();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object arg0) {
			try {
			// An empty keyword hides both empty-result toasts and loads history from the database,
			// picking the table by type.
			if (keyword == null || keyword.isEmpty()) {
			videoEmptyToast.setVisibility(View.GONE);
			gameEmptyToast.setVisibility(View.GONE);
			//显示搜索历史
  			
			List<GameSerachHistroy> GamesearchHistory = DatabaseHelper.getGameSearchHistory();
			List<SerachHistroy> VideosearchHistory = DatabaseHelper.getSearchHistory();	
			switch (type) {
			case 1://游戏
				historyList=GamesearchHistory;	
				break;
			case 2://视频
				historyList=VideosearchHistory;
				break;
			}
			
			if (type == 1) {
				// A new adapter and click listener are installed each time, replacing any hint
				// listener left on gameGrid.
				gameHistoryAdapter = new SearchHistoryAdapter(NewSerachActivity.this,1);
				gameGrid.setAdapter(gameHistoryAdapter);
			
				gameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							search_edit.clearFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							searchView.setSearchState(true);
							String Gamekeyword = null;
							// The row is first read as game history. If historyList holds video
							// rows the cast throws and the catch reads it as SerachHistroy, but
							// either way a game search runs.
							try {
								GameSerachHistroy gamehistory = (GameSerachHistroy) historyList
										.get(position);
								Gamekeyword = gamehistory.getKeyword();
								NewSerachActivity.this.keyword = Gamekeyword;
								search_edit.setText(NewSerachActivity.this.keyword);
								searchGames(1, NewSerachActivity.this.keyword, false);
							} catch (Exception e) {
								SerachHistroy history = (SerachHistroy) historyList
										.get(position);
								Gamekeyword = history.getKeyword();
								NewSerachActivity.this.keyword = Gamekeyword;
								search_edit.setText(NewSerachActivity.this.keyword);
								searchGames(1, NewSerachActivity.this.keyword, false);
							}
							EventTracker.track("search", NewSerachActivity.this.keyword, "game", NewSerachActivity.this.keyword);
						}
					});
				gameHistoryClear.setOnClickListener(new View.OnClickListener() {
					
								@Override
								public void onClick(View arg0) {
									// Clearing deletes every row of the game history class and
									// hides the grid and the clear label. historyList keeps its
									// old rows.
									DatabaseHelper.getLiteOrm().delete(
											GameSerachHistroy.class);
									gameHistoryAdapter.notifyDataSetChanged();
									gameGrid.setVisibility(View.GONE);
									gameHistoryClear.setVisibility(View.GONE);
								}
							});
				// The popup opens only when there is history to show and the activity is still
				// running.
				if(historyList!=null &&historyList.size()>0){
					if(!isFinishing()){
						showGameHintPopup(search_edit);
					}
				}	
			}else{
				// The video history path mirrors the game path but casts directly to SerachHistroy
				// and runs a video search.
				videoHistoryAdapter = new SearchHistoryAdapter(
							NewSerachActivity.this,2);
					videoGrid.setAdapter(videoHistoryAdapter);
					videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
							@Override
							public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									search_edit.clearFocus();
									searchView.setSearchState(true);
									InputMethodManager imm = (InputMethodManager) getSystemService(
										Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(
											0, InputMethodManager.HIDE_NOT_ALWAYS);
									String videokeyword = null;
									SerachHistroy history = (SerachHistroy) historyList
											.get(position);
									videokeyword = history.getKeyword();
									NewSerachActivity.this.keyword = videokeyword;
									search_edit.setText(NewSerachActivity.this.keyword);
									searchVideos(1, NewSerachActivity.this.keyword, false);
									EventTracker.track("search", NewSerachActivity.this.keyword, "program", NewSerachActivity.this.keyword);
								}
					});
					videoHistoryClear.setOnClickListener(new View.OnClickListener() {
		
								@Override
								public void onClick(View arg0) {
									DatabaseHelper.getLiteOrm().delete(
											SerachHistroy.class);
									videoHistoryAdapter.notifyDataSetChanged();
									videoGrid.setVisibility(View.GONE);
									videoHistoryClear.setVisibility(View.GONE);
								}
							});
					if(historyList!=null &&historyList.size()>0){
						if(!isFinishing()){
							showVideoHintPopup(search_edit);
						}
					}
			}
			// When there is history, only the current type's grid and clear label are shown. With
			// no history, visibility stays as it was.
			if (historyList != null && historyList.size() > 0) {
			if (type == 1) { //游戏搜索历史
				gameHistoryClear.setVisibility(View.VISIBLE);
				gameGrid.setVisibility(View.VISIBLE);
				videoHistoryClear.setVisibility(View.GONE);
				videoGrid.setVisibility(View.GONE);
			}else{
				gameHistoryClear.setVisibility(View.GONE);
				gameGrid.setVisibility(View.GONE);
				videoHistoryClear.setVisibility(View.VISIBLE);
				videoGrid.setVisibility(View.VISIBLE);
			}
			}
			} else {
			// For a typed keyword the "data" field becomes searchHint. A non-empty game set takes
			// precedence, and the program set is only checked when there are no game hints.
			JSONObject jsonObject = new JSONObject(arg0.toString());
			String json = jsonObject.getString("data");
			searchHint = JsonUtils.fromJson2(json,
					SearchHintDataBean.class);
			boolean isEmpty = true;
			if (searchHint.getGame_set() != null
						&& searchHint.getGame_set().size() > 0) {
				videoHistoryClear.setVisibility(View.GONE);
				gameHistoryClear.setVisibility(View.GONE);
				gameGrid.setVisibility(View.VISIBLE);
				isEmpty = false;
				gameHintAdapter = new SearchHistoryAdapter(NewSerachActivity.this,4,searchHint.getGame_set(),keyword);
				gameGrid.setAdapter(gameHintAdapter);
				if(!isFinishing()){
					showGameHintPopup(search_edit);
				}
			}else if (searchHint.getProgram_set() != null					&& searchHint.getProgram_set().size() > 0) {
				videoHistoryClear.setVisibility(View.GONE);
				gameHistoryClear.setVisibility(View.GONE);
				videoGrid.setVisibility(View.VISIBLE);
				isEmpty = false;
				videoHintAdapter = new SearchHistoryAdapter(NewSerachActivity.this,3,searchHint.getProgram_set(),keyword);
				
				videoGrid.setAdapter(videoHintAdapter);
				if(!isFinishing()){
					showVideoHintPopup(search_edit);
				}
			} else {
				// When neither set has items, the current type's grid is hidden but its popup
				// still opens, so the empty-result toast can show.
				videoHistoryClear.setVisibility(View.GONE);
				gameHistoryClear.setVisibility(View.GONE);
			if (type == 1) { //游戏搜索历史
				gameGrid.setVisibility(View.GONE);
						if(!isFinishing()){
							showGameHintPopup(search_edit);
						}
			}else{
						videoGrid.setVisibility(View.GONE);
						if(!isFinishing()){
							showVideoHintPopup(search_edit);
						}

					}
			}				
			if (isEmpty) {
			videoEmptyToast.setVisibility(View.VISIBLE);
			gameEmptyToast.setVisibility(View.VISIBLE);
			} else {
			videoEmptyToast.setVisibility(View.GONE);
			gameEmptyToast.setVisibility(View.GONE);
			}
			//游戏搜索提示(热词)条目点击事件
			gameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
							//游戏搜索结果列表热词点击事件
							EventTracker.track("search", NewSerachActivity.this.keyword, "game", NewSerachActivity.this.keyword);
							// These handlers replace the history listeners. A hint click opens the
							// detail screen for the id at the clicked position in searchHint.
							Intent mIntent = new Intent();
							mIntent.setClass(NewSerachActivity.this,
											GameDetailInfoActivity.class);
							mIntent.putExtra("com.quabevik.appstore.GAME_ID",
															((SearchHintItemBean) searchHint.getGame_set().get(position)).getId());
							startActivity(mIntent);
						}
					});
				//视频搜索提示(热词)条目点击事件
			videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The video hint click is tracked under "program" with the current keyword
						// field, then opens the video detail screen.
						EventTracker.track("search", NewSerachActivity.this.keyword, "program", NewSerachActivity.this.keyword);
						Intent mIntent = new Intent();
						mIntent.setClass(NewSerachActivity.this,
								VideoDetailWithPlayerActivity.class);
						mIntent.putExtra("com.quabevik.appstore.VIDEO_ID",
								 ((SearchHintItemBean) searchHint.getProgram_set().get(position)).getId());
							startActivity(mIntent);
							}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
	}

    /**
     * Clears the list and resets the page first, so old rows disappear before the new request. The
     * search is not silent, so the button label is updated.
     */
    public void restartGameSearch(String keyword){
    	gameList.clear();
    	page = 1;
    	gameAdapter.notifyDataSetChanged();
    	searchGames(1, keyword, false);
    	serach_btn.setText("取消");
    }
    /**
     * Notifies both video adapters because both were given videoList.
     */
    public void restartVideoSearch(String keyword){
    	videoList.clear();
    	page = 1;
    	videoAdapter.notifyDataSetChanged();
    	videoNoDataAdapter.notifyDataSetChanged();
    	searchVideos(1, keyword, false);
    	serach_btn.setText("取消");
    }
    
    /**
     * Pull-to-refresh restarts from page 1 silently. Load-more requests the shared page field,
     * which the last successful response already advanced.
     */
    void initGameListeners(){
    	ptr_game_layout.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(PtrFrameLayout frame) {
				page = 1;
                searchGames(1, keyword,true);
			}
		});
    	ptr_game_layout.setLastUpdateTimeRelateObject(this);
    	gv_findGame.setOnLoadMoreListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
                searchGames(page, keyword,true);
			}
		});
    }

    
   /**
    * The video refresh and load-more listeners repeat the game pattern for both the plain grid and
    * the hot-search grid.
    */
   void initVideoListeners(){
		// 下拉刷新
		ptr_video_layout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PtrFrameLayout frame) {
			page = 1;
			searchVideos(1, keyword,true);
			if (videoAdapter != null) {
			videoAdapter.notifyDataSetChanged();
			}
			}
			});
			ptr_video_nodata_layout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PtrFrameLayout frame) {
			page = 1;
			searchVideos(1, keyword,true);
			if (videoAdapter != null) {
			videoNoDataAdapter.notifyDataSetChanged();
			}

			}
			});
        ptr_video_layout.setLastUpdateTimeRelateObject(this);
        ptr_video_nodata_layout.setLastUpdateTimeRelateObject(this);
     // 加载更多
		gv_video.setOnLoadMoreListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				searchVideos(page, keyword,true);
			}
		});

		gv_nodata_video.setOnLoadMoreListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				searchVideos(page, keyword,true);
			}
		});
    }
    /**
	 * 创建网络对话框服务数据错误提示对话框
	 */
	public void createNetworkDialog() {

			// The dialog's button retries with the current type and keyword only when the network
			// is back; otherwise it shows a toast. The dialog closes in both cases.
			networkDialog = new LoadFailDialog.Builder(NewSerachActivity.this)
			.create(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			if (NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
			switch (searchType) {
			case 1:
			restartGameSearch(keyword);
			break;
			case 2:
			restartVideoSearch(keyword);
			break;
			}

			networkDialog.dismiss();
			} else {
			ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
			networkDialog.dismiss();
			}

			}
			});

	}
    @Override
    public void onSearchTextChanged(String text) {
    	// The two popups are built on the first text change, because their width comes from
    	// search_edit.getWidth(), which is only known after layout.
    	if (!initpop) {
    		gameHistoryView = LayoutInflater.from(this).inflate(R.layout.serach_history_popwindow, null);
    		gameGrid = (GridView) gameHistoryView.findViewById(R.id.History);
			gameHistoryClear = (TextView) gameHistoryView.findViewById(R.id.tv_clear);
			gameEmptyToast = (LinearLayout) gameHistoryView.findViewById(R.id.ll_nodate_toast);
			gameHistoryPopup = new PopupWindow(gameHistoryView, search_edit.getWidth(), LayoutParams.WRAP_CONTENT, true);
			// Not focusable, so typing stays in the search box while the popup is open below it.
			gameHistoryPopup.setFocusable(false);
			gameHistoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			gameHistoryPopup.setOutsideTouchable(true);
	 		gameHistoryPopup.setBackgroundDrawable(null);
	 		
	 		videoHistoryView = LayoutInflater.from(this).inflate(R.layout.serach_history_popwindow, null);
	 		videoGrid = (GridView) videoHistoryView.findViewById(R.id.History);
			videoHistoryClear = (TextView) videoHistoryView.findViewById(R.id.tv_clear);
			videoEmptyToast = (LinearLayout) videoHistoryView.findViewById(R.id.ll_nodate_toast);
			videoHistoryPopup = new PopupWindow(videoHistoryView, search_edit.getWidth(), LayoutParams.WRAP_CONTENT, true);
			videoHistoryPopup.setFocusable(false);
			videoHistoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			videoHistoryPopup.setOutsideTouchable(true);
			videoHistoryPopup.setBackgroundDrawable(null);
			initpop=true;
		}
    	// Each text change asks for hints, or for history when the text is empty, using the
    	// current searchType.
    	loadSearchHints(searchType, text);
    }
        
	private boolean initpop=false;

	/**
	 * Runs a submitted search. The keyword field must already hold the box text, which both
	 * callers set before calling.
	 */
	public void doSearchAction(View v) {
		InputMethodUtil.hideKeyboard(this, v);
		if (!keyword.isEmpty()&&keyword.length()>0) {
			//保存搜索历史
			search_edit.clearFocus();
			serach_btn.setText("取消");
			if(keyword.length()>0){
				ArrayList<?>list = null;
				if(searchType == 2){
					// Existing rows with the same keyword are deleted before saving, so the table
					// holds at most one row per keyword.
					list = (ArrayList<?>)DatabaseHelper.queryWhere(SerachHistroy.class,"keyword", new String[]{keyword});
					if(list!=null){
						DatabaseHelper.getLiteOrm().delete(WhereBuilder.create(SerachHistroy.class).equals("keyword", keyword));
					}
				}else if(searchType == 1){
					list = (ArrayList<?>)DatabaseHelper.queryWhere(GameSerachHistroy.class,"keyword", new String[]{keyword});
					if(list!=null){
						DatabaseHelper.getLiteOrm().delete(WhereBuilder.create(GameSerachHistroy.class).equals("keyword", keyword));
					}
				}
						 
				saveSearchHistory(keyword);
				
			}
            // The list is restarted for the current type, then the search is tracked under "game"
            // or "program".
            switch (searchType) {
			case 1:
				restartGameSearch(keyword);
				break;
			case 2:
				restartVideoSearch(keyword);
				break;
			}
            if(keyword!=null){
        		if(searchType==1){
        			EventTracker.track("search", keyword, "game", keyword);
        		}else{
        			EventTracker.track("search", keyword, "program", keyword);
        		}
        	}
		} else {
			// An empty keyword shows a toast and does not search.
			Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
    
    @Override
    public void onSearchSubmit(View v,String text) {
    	// Closes the current type's popup, then runs a search only when the button reads "搜索".
    	// Otherwise it only records the keyword.
    	searchView.setSearchState(true);
    	switch (searchType) {
		case 1:
			if (gameHistoryPopup != null && gameHistoryPopup.isShowing()) {
				gameHistoryPopup.dismiss();
			}
			break;
		case 2:
			if (videoHistoryPopup != null && videoHistoryPopup.isShowing()) {
				videoHistoryPopup.dismiss();
			}
			break;
		}
    	keyword = search_edit.getText().toString();
		if (serach_btn.getText().toString().trim().equals("搜索")) {
			doSearchAction(v);
		}
    }

    
    
    @Override
	public void initData() {
		super.initData();
		initSearchView();
		initVideoHeader();
		initGameHeader();
		layout_empty.setVisibility(View.GONE);
		list_empty.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		videoList = new ArrayList<ProgramSetBean>();
		gameList = new ArrayList<GameInfo>();
		List<GameSerachHistroy> GamesearchHistory = DatabaseHelper.getGameSearchHistory();
		List<SerachHistroy> VideosearchHistory = DatabaseHelper.getSearchHistory();	
		Intent intent = getIntent();
		// The first switch picks the history list from the intent type. The second sets searchType
		// and loads hot tags. A type other than 1 or 2 leaves searchType unchanged and loads no
		// tags.
		if (intent != null) {
		int SearchType = intent.getIntExtra(
				"com.quabevik.appstore.SEARCH_TYPE", 2);
			switch (SearchType) {
			case 1://游戏
				historyList = GamesearchHistory;	
				break;
			case 2://视频
				historyList = VideosearchHistory;
				break;
			default: 
				break;
			}
		}			
		if (intent != null) {
			int SearchType = intent.getIntExtra(
					"com.quabevik.appstore.SEARCH_TYPE", 2);
			switch (SearchType) {
			case 1://游戏
				searchType=1;
     	    	text_search.setText("游戏");	
     	    	loadHotTags(1);
				break;
			case 2://视频
				searchType=2;
				text_search.setText("视频");	
				loadHotTags(2);
				break;
			default: 
				break;
			}
		}else{
			loadHotTags(2);
		}
		// Starts with an empty keyword, which the search methods send as "$$$", so the screen
		// opens showing the server's initial result for the current type.
		keyword ="";
		if(searchType == 2){
			searchVideos(1, "", false);
		}else{
			searchGames(1, "", false);
		}			
	}
	@Override
	public void initWidget() {
		super.initWidget();
		StatusBarHelper.setupStatusBar(NewSerachActivity.this, status_bar_fix, false);
		ThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
				
			}
		});
		// The delete button is visible whenever the box holds text and hidden when the box is
		// empty.
		search_edit.addTextChangedListener(new TextWatcher() {  
           @Override  
           public void afterTextChanged(Editable s) {  
        	   if(s.length()>0){
        		   delete_edit.setVisibility(View.VISIBLE);
        	   }else{
        		   delete_edit.setVisibility(View.GONE);
        	   }
           }  
  
           @Override  
           public void beforeTextChanged(CharSequence s, int start, int count,  
                   int after) {
        	   if(s.length()>0){
        		   delete_edit.setVisibility(View.VISIBLE);
        	   }else{
        		   delete_edit.setVisibility(View.GONE);
        	   }
           }  
  
           @Override  
           public void onTextChanged(CharSequence s, int start, int before,  
                   int count) { 
        	   if(s.length()>0){
        		   delete_edit.setVisibility(View.VISIBLE);
        	   }else{
        		   delete_edit.setVisibility(View.GONE);
        	   }
           }	  
       });  
		delete_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_edit.setText("");
				search_edit.setHint(R.string.aty_home_search_search);
			}
		});		
		// Both video adapters are given the same videoList instance; gv_findGame gets a vertical
		// linear layout and the game header.
		gameAdapter = new GameResultAdapter(this, gameList, gv_findGame);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		videoNoDataAdapter = new VideoResultAdapter(this, videoList, gv_nodata_video,1);
		videoNoDataAdapter.setHeaderView(videoHeader);
		videoAdapter = new VideoResultAdapter(this, videoList, gv_video,0);
		gv_video.setHasLoadMore(true);
		gv_nodata_video.setHasLoadMore(true);
		gv_findGame.setLayoutManager(layoutManager);
		gv_findGame.c(gameHeader);
		gv_findGame.setAdapter(gameAdapter);
		initGameListeners();
		initVideoListeners();
		// The type popup only opens when isGameVisible is true, so with games hidden the screen
		// stays in its current type.
		text_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodUtil.hideKeyboard(NewSerachActivity.this, v);
				if(isGameVisible()){
					showTypePopup(v);
				}


				
			}
		});
		// The same button searches or closes the screen, depending on its label, which the second
		// text watcher keeps up to date.
		serach_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchView.setSearchState(true);
				if(searchType == 1){
					if (gameHistoryPopup != null && gameHistoryPopup.isShowing()) {
						gameHistoryPopup.dismiss();
					}
				}else{
					if (videoHistoryPopup != null && videoHistoryPopup.isShowing()) {
						videoHistoryPopup.dismiss();
					}
				}

				keyword = search_edit.getText().toString();
				if (serach_btn.getText().toString().trim().equals("搜索")) {
					doSearchAction(v);
				}else{
					finish();
				}
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {  
           @Override  
           public void afterTextChanged(Editable s) {  
        	  Logger.infoTag("edit", "CharSequence"+s);
           }  
  
           @Override  
           public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
        	   Logger.infoTag("edit", "CharSequence"+s+"start"+start+"count"+count+"after"+after);
           }  
  
           @Override  
           public void onTextChanged(CharSequence s, int start, int before,  
                   int count) {  
        	   Logger.infoTag("edit", "CharSequence"+s+"start"+start+"count"+count+"after"+before);
        	   //有新输入且内容非空时显示搜索，否则显示取消
        	   if((start>0||(count>0&&count!=before))&&s.length()>0){
        		   serach_btn.setText("搜索");
        	   }else{
        		   serach_btn.setText("取消");
        	   }
           }	  
       }); 
		
		search_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Any key closes the current type's popup. Enter also reads the box and runs
				// doSearchAction.
				switch (searchType) {
				case 1:
					if (gameHistoryPopup != null && gameHistoryPopup.isShowing()) {
						gameHistoryPopup.dismiss();
					}
					break;
				case 2:
					if (videoHistoryPopup != null && videoHistoryPopup.isShowing()) {
						videoHistoryPopup.dismiss();
					}
					break;
				}
				
				
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (searchType == 1) {
						EventTracker.track("search", keyword, "game", keyword);
					}else {
						EventTracker.track("search", keyword, "program", keyword);
					}
					keyword = search_edit.getText().toString();
					doSearchAction(v);
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
		// Tapping the no-network view retries the current type with the keyword field.
		layout_nonetwork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodUtil.hideKeyboard(NewSerachActivity.this, v);
				switch (searchType) {
				case 1:
					restartGameSearch(keyword);
					break;
				case 2:
					restartVideoSearch(keyword);
					break;
				}
			}
		});
			
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

   @Override
   protected void onResume() {
	   // Refreshes the game rows each time the screen returns to the foreground.
	   if(gameAdapter!=null){
		   gameAdapter.notifyDataSetChanged();
	   }
	   super.onResume();
   }
   
   @Override
   public void onWindowFocusChanged(boolean f) {
       super.onWindowFocusChanged(f);
       // Only runs on API levels above 20 and when focus is gained; it slides typePopupView in
       // from 61 dp above.
       if (f && Build.VERSION.SDK_INT > 20) {
           Rect displayRect = new Rect();
           Window window = getWindow();
           window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(displayRect);
           slideInView(typePopupView, DisplayUtil.dpToPx(61));          
       }
   }
  
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newsearch);		
	}
	/**
	 * Inflates a separate header for games so that each list owns its own title, header layout and
	 * no-data layout.
	 */
	public void initGameHeader() {
		gameHeader = getLayoutInflater().inflate(R.layout.search_nodata_layout,
				null);
		gameHeaderTitle = (TextView) gameHeader.findViewById(R.id.tv_header_title);
		gameNoDataLayout = (LinearLayout) gameHeader
				.findViewById(R.id.nodata_layout);
		gameHeadLayout = (LinearLayout) gameHeader.findViewById(R.id.head_layout);
	}

	public void initVideoHeader() {
		videoHeader = getLayoutInflater().inflate(R.layout.search_nodata_layout,
				null);
		videoHeaderTitle = (TextView) videoHeader.findViewById(R.id.tv_header_title);
		videoNoDataLayout = (LinearLayout) videoHeader
				.findViewById(R.id.nodata_layout);
		videoHeadLayout = (LinearLayout) videoHeader.findViewById(R.id.head_layout);
	}
}
