/*
 * Shows one topic category as a paged list of either games or videos, chosen by the "datatype"
 * intent extra, under a header with the category image and description. initWidget builds the
 * header and the adapter and wires the listeners, and the last step of that wiring is
 * reloadContent, which starts the first request. loadGames and loadVideos fetch twelve items per
 * page and add them to their list. Their callbacks advance the shared page field and use
 * lastLoadCount to decide whether more pages can be loaded. Pull-to-refresh and an OK purchase
 * result both restart from page one, while scrolling away and pausing release playing videos.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.geleevr.listmediaplayer.ListMediaPlayer;
import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.ColumnVideoAdapter;
import com.quabevik.appstore.adapter.GameListAdapter;
import com.quabevik.appstore.domain.ColumnGameBean;
import com.quabevik.appstore.domain.ColumnVideoBean;
import com.quabevik.appstore.domain.TopicCategoryBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.util.DisplayUtil;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.MaskComposer;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import listener.LoadMoreListener;
import listener.OnRefreshListener;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity3;

public class TopicListActivity extends BaseActivity3 {

	@BindView(R.id.gv_game)
	RecyclerViewFinal mGvGames;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;
	@BindView(R.id.list_empty)
	LinearLayout emptyLayout;

	@BindView(R.id.layout_nonetwork)
	RelativeLayout nonetworkView;
	@BindView(R.id.tvBack)
	LinearLayout tvBack;

	@BindView(R.id.video_detail_header)
	ImageView imgBg;

	/**
	 * Next page to request. It is set to one on refresh and to the requested page plus one after
	 * each successful response.
	 */
	private int page = 1;
	/**
	 * Item count of the latest response. onFinish compares it with the page size and then resets
	 * it to zero, so a request that ends without onSuccess leaves zero and switches loading more
	 * off.
	 */
	private int lastLoadCount = 0;
	private GameListAdapter gameAdapter;
	private ColumnVideoAdapter videoAdapter;

	private List<ColumnGameBean> gameList;
	/**
	 * Position and game of the latest purchase started by startBuyActivity, kept so that a result
	 * code of 2 can refresh that entry.
	 */
	private int selectedPosition;
	private ColumnGameBean selectedGame;
	private List<ColumnVideoBean> videoList;

	private int categoryId;
	/**
	 * A value of one selects the game adapter and loadGames; any other value selects the video
	 * adapter and loadVideos.
	 */
	private int dataType;
	private ImageView headImage;
	private TextView headTitle;
	/**
	 * Last parsed response, replaced on every successful load of either kind.
	 */
	private TopicCategoryBean topicCategory;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_gametopic);
	}

	/**
	 * Reads the extras, builds the header, picks the adapter and then registers listeners.
	 * setListeners also triggers the first load, so the header views and the adapter must exist
	 * before it runs.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		StatusBarHelper.setupStatusBar(this);

		// Missing extras give category 0 and data type 1, which means a game list.
		categoryId = getIntent().getIntExtra("categoryid", 0);
		dataType = getIntent().getIntExtra("datatype", 1);
		gameList = new ArrayList<ColumnGameBean>();
		videoList = new ArrayList<ColumnVideoBean>();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER_SERVICE);

		View mHeadView = inflater.inflate(R.layout.game_topic_head_layout, null);
		headImage = mHeadView.findViewById(R.id.img_head);
		// Makes the header image a square as wide as the screen, for example 1080 pixels gives
		// 1080 by 1080. A width of zero or less keeps the size from the layout.
		int displayWidth = DisplayUtil.getScreenWidth();
		if (displayWidth > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
			params.height = displayWidth;
			params.width = displayWidth;
			headImage.setLayoutParams(params);
		}
		headTitle = mHeadView.findViewById(R.id.head_title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeadView.setLayoutParams(params);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mGvGames.setLayoutManager(layoutManager);
		mGvGames.c(mHeadView);

		// Only one adapter is created and the other stays null, which is what the null checks on
		// gameAdapter elsewhere rely on.
		if (dataType == 1) {
			gameAdapter = new GameListAdapter(this, gameList, "recommend", this);
			mGvGames.setAdapter(gameAdapter);
		} else {
			videoAdapter = new ColumnVideoAdapter(this, videoList);
			mGvGames.setAdapter(videoAdapter);
		}

		mGvGames.setHasLoadMore(true);
		setListeners();
		// A tap on the no-network view retries the current page, and shows a toast if the device
		// is still offline.
		nonetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadContent(true);
			}
		});
		mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int firstVisiblePosition = 0, lastVisiblePosition = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The visible range is refreshed only when a game adapter exists; otherwise both
				// positions keep their last values, which start at zero.
				if (gameAdapter != null) {
					firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
					lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				}
			}


			// The player's item position is shifted by one before it is compared with layout
			// positions. With item 3 playing and positions 2 to 6 visible, 4 lies in range and
			// playback goes on; after scrolling to 6 to 10 all videos are released.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// release the player once the playing item has scrolled out of view
				if (firstVisiblePosition <= ListMediaPlayer.getItemPosition() + 1 && ListMediaPlayer.getItemPosition() + 1 <= lastVisiblePosition) {
				} else {
					try {
						ListMediaPlayer.releaseAllVideos();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		((SimpleItemAnimator) mGvGames.getItemAnimator()).setSupportsChangeAnimations(false);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TopicListActivity.this.finish();
			}
		});
	}

	/**
	 * RESULT_OK reloads the first page of the current kind and resets paging. Result code 2 asks
	 * the game adapter to fetch the download URL for the game saved by startBuyActivity and then
	 * redraws the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			this.page = 1;
			if (dataType == 1) {
				loadGames(1);
			} else {
				loadVideos(1);
			}
		}
		if (resultCode == 2) {
			if (selectedGame != null && gameAdapter != null) {
				try {
					gameAdapter.fetchDownloadUrl(selectedGame, selectedPosition);
					gameAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Saves the game and its position before launching the purchase screen with request code 0, so
	 * that onActivityResult can refresh that item later. A null game launches nothing.
	 */
	public void startBuyActivity(final ColumnGameBean game, int position) {
		if (game != null) {
			selectedPosition = position;
			selectedGame = game;
			Intent intent = new Intent();
			intent.putExtra("item_vrcoin", game.getBuy_vrcoin());
			intent.putExtra("item_id", game.getId());
			intent.putExtra("item_type", 1);
			intent.putExtra("item_title", game.getTitle());
			intent.setClass(this, BuyOneActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Loads the current page when online. When offline it hides the loading layout and shows the
	 * no-network view only while page is still one. reloadView separates taps on the retry view,
	 * which get a toast and a view reset, from the silent first call in setListeners.
	 */
	private void reloadContent(boolean reloadView) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			emptyLayout.setVisibility(View.VISIBLE);
			nonetworkView.setVisibility(View.GONE);
			if (dataType == 1) {
				loadGames(page);
			} else {
				loadVideos(page);
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
			if (page == 1) {
				nonetworkView.setVisibility(View.VISIBLE);
			}
			if (reloadView) {
				ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
				mGvGames.f();
				mPtrLayout.t();
			}
		}
	}

	private void setListeners() {

		// When connected, a refresh restarts at page one. Load-more is switched off in both cases,
		// and onFinish turns it back on only after a full page.
		mPtrLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PtrFrameLayout ptrFrameLayout) {
				if (NetworkUtils2.isConnected()) {
					page = 1;
					if (dataType == 1) {
						loadGames(1);
					} else {
						loadVideos(1);
					}
				} else {
					ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
					mPtrLayout.t();
				}
				mGvGames.setNoLoadMoreHideView(true);
				mGvGames.setHasLoadMore(false);
			}
		});

		mPtrLayout.setLastUpdateTimeRelateObject(this);
		// Load-more requests the page field, which has already moved past the last page received.
		mGvGames.setOnLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (NetworkUtils2.isConnected()) {
					if (dataType == 1) {
						loadGames(page);
					} else {
						loadVideos(page);
					}
				} else {
					ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
					mGvGames.f();
				}
			}
		});

		// First load of the screen. It passes false, so an offline start shows the no-network view
		// without a toast.
		reloadContent(false);
	}

	/**
	 * Requests one page of games for the category, twelve per page, and sends an empty user id
	 * when nobody is logged in. On success the header is refreshed from the response, and the
	 * items either replace the list for page one or are appended to it.
	 */
	void loadGames(final int pageNumber) {
		RequestParams params = createRequestParams("getcategoryresourcelist");
		params.addFormDataPart("category_id", categoryId);
		params.addFormDataPart("per_page", 12);
		params.addFormDataPart("page", pageNumber);

		User user = UserManager.getCurrentUser();
		if (user != null) {
			params.addFormDataPart("user_id", user.getUser_id());
		} else
			params.addFormDataPart("user_id", "");
		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getcategoryresourcelist", params, new ResponseCallback<StringResponse>() {

			@Override
			public void onSuccess(StringResponse response) {
				try {
					List<ColumnGameBean> items = null;
					// The category image is used twice: loaded as a bitmap and passed to
					// MaskComposer with headImage, and shown in grey in imgBg.
					topicCategory = JsonUtils.fromJson2(response.getData(), TopicCategoryBean.class);
					if (topicCategory != null) {
						items = topicCategory.getGame_set();
						ImageLoader.getInstance().loadImage(topicCategory.getCategory_img(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imagUri, View view, Bitmap bitmap) {
								super.onLoadingComplete(imagUri, view, bitmap);
								try {
									MaskComposer.getInstance().init(TopicListActivity.this, headImage, bitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						headTitle.setText(topicCategory.getCategory_description());
						ImageDisplayHelper.displayGray(topicCategory.getCategory_img(), imgBg);
					}
					// Page one replaces the list so that a refresh or purchase result does not
					// duplicate items; later pages append.
					if (pageNumber == 1)
						gameList.clear();
					// For example, once page 2 arrives, page becomes 3 for the next load-more.
					page = pageNumber + 1;
					lastLoadCount = items.size();
					gameList.addAll(items);
					gameAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any exception while parsing or updating the list ends in a
					// connection-failure toast instead of a crash.
					e.printStackTrace();
					ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showShortToastOnActivity(msg);
			}

			// The loading layout appears only while the list is still empty, so loading further
			// pages does not cover the items already shown.
			@Override
			public void onStart() {
				super.onStart();
				if (gameList.size() == 0)
					emptyLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				emptyLayout.setVisibility(View.GONE);
				mGvGames.f();

				if (pageNumber == 1) {
					mPtrLayout.t();
				} else {
					mGvGames.f();
				}
				// When offline, the list takes a separate branch and the page-size check is
				// skipped.
				if (!NetworkUtils.isNetworkAvailable(TopicListActivity.this)) {
					mGvGames.i();
				} else {
					// Twelve matches the per_page value sent in the request. A full page of 12
					// keeps load-more on, while fewer items, for example 7, means the last page
					// was reached.
					if (lastLoadCount < 12) {
						mGvGames.setHasLoadMore(false);
					} else {
						mGvGames.setHasLoadMore(true);
					}
				}

				// Reset so that a later request ending before onSuccess counts as zero items.
				lastLoadCount = 0;
			}

		});
	}

	/**
	 * Same flow as loadGames, but it reads the program set into videoList and notifies
	 * videoAdapter. Both methods share page, lastLoadCount and topicCategory.
	 */
	void loadVideos(final int pageNumber) {
		RequestParams params = createRequestParams("getcategoryresourcelist");
		params.addFormDataPart("category_id", categoryId);
		params.addFormDataPart("per_page", 12);
		params.addFormDataPart("page", pageNumber);

		User user = UserManager.getCurrentUser();
		if (user != null) {
			params.addFormDataPart("user_id", user.getUser_id());
		} else
			params.addFormDataPart("user_id", "");

		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getcategoryresourcelist", params, new ResponseCallback<StringResponse>() {

			@Override
			public void onSuccess(StringResponse response) {
				try {
					List<ColumnVideoBean> items = null;
					topicCategory = JsonUtils.fromJson2(response.getData(), TopicCategoryBean.class);
					if (topicCategory != null) {
						items = topicCategory.getProgram_set();
						ImageLoader.getInstance().loadImage(topicCategory.getCategory_img(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imagUri, View view, Bitmap bitmap) {
								super.onLoadingComplete(imagUri, view, bitmap);
								try {
									MaskComposer.getInstance().init(TopicListActivity.this, headImage, bitmap);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						headTitle.setText(topicCategory.getCategory_description());
						ImageDisplayHelper.displayGray(topicCategory.getCategory_img(), imgBg);
					}
					if (pageNumber == 1)
						videoList.clear();
					page = pageNumber + 1;
					lastLoadCount = items.size();
					videoList.addAll(items);
					videoAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showShortToastOnActivity(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
				if (videoList.size() == 0)
					emptyLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				emptyLayout.setVisibility(View.GONE);
				mGvGames.f();

				if (pageNumber == 1) {
					mPtrLayout.t();
				} else {
					mGvGames.f();
				}
				if (!NetworkUtils.isNetworkAvailable(TopicListActivity.this)) {
					mGvGames.i();
				} else {
					if (lastLoadCount < 12) {
						mGvGames.setHasLoadMore(false);
					} else {
						mGvGames.setHasLoadMore(true);
					}
				}
				lastLoadCount = 0;
			}

		});
	}

	/**
	 * Back reaches the activity only when the media player does not consume it.
	 */
	@Override
	public void onBackPressed() {
		if (ListMediaPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Only the game adapter is shut down. It is nulled so that onResume and the scroll listener
	 * skip it afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gameAdapter != null) {
			gameAdapter.shutdown();
			gameAdapter = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Releases all videos so that none keeps playing while the screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ListMediaPlayer.releaseAllVideos();
	}

	/**
	 * Redraws game rows on return, for example from the purchase screen, before the base class
	 * resumes.
	 */
	@Override
	public void onResume() {
		if (gameAdapter != null) {
			gameAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

}
