/*
 * Renders a vertically scrolling home feed in which each row is one recommendation block, picking
 * the row's layout from the block's template code and filling it from a position-keyed data set.
 * getItemViewType turns the code of the row at a position into an integer, onCreateViewHolder
 * turns that integer into a holder class with its own layout, and onBindViewHolder branches on the
 * holder class to one bind method per layout. Each bind method cuts the block's result list to
 * that layout's cap, builds a child adapter for an inner grid, and wires "more" links to list
 * activities. A window of positions set through setVisibleRange decides, row by row, the
 * visibility flag handed to child adapters. Exceptions during type lookup or binding are caught,
 * so a bad row gets the empty layout or stays unbound.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.util.ImageDisplayHelper;
import app.util.Logger;
import base.AdapterHost;
import analytics.EventTracker;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeMenuRecommendBean;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.domain.RecommendDatabean;
import com.quabevik.appstore.ui.activity.BrandListActivity;
import com.quabevik.appstore.ui.activity.RecommendGameListActivity;
import com.quabevik.appstore.ui.activity.RecommendVideoListActivity;
import com.quabevik.appstore.ui.view.ClipViewPager;
import com.quabevik.appstore.ui.view.CustomeGridView;
import com.quabevik.appstore.ui.view.ObservableScrollView;
import com.quabevik.appstore.ui.view.RecommendClickRouter;
import com.quabevik.appstore.ui.view.RollHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomeFeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used to start activities, read dimensions and build child adapters. Most bind methods cast
	 * it to AdapterHost, so for those layouts it must implement that interface. Otherwise the
	 * ClassCastException is swallowed by onBindViewHolder and the row stays unbound.
	 */
	private Context context;
	/**
	 * Block data keyed by adapter position and read with the same index as items. A position with
	 * no entry yields null, and that row's bind is abandoned inside the catch in onBindViewHolder.
	 */
	private SparseArray<RecommendDatabean> dataSets;
	/**
	 * Row descriptors whose template codes choose the layout. The constructor stores the caller's
	 * list reference itself, so the caller's later edits show up here.
	 */
	private List<HomeMenuRecommendBean> items = new ArrayList<HomeMenuRecommendBean>();
	/**
	 * Row-count override. Any positive value replaces items.size() in getItemCount; zero or a
	 * negative value falls back to the list size.
	 */
	private int mItemCount = 0;
	/**
	 * Inclusive window of positions whose rows are bound with the visibility flag set. The
	 * defaults 0 and 6 cover the first seven rows.
	 */
	private int mStartIndex = 0;
	private int mEndIndex = 6;
	@Override
	public int getItemCount() {
		// An override larger than items creates positions past the list. items.get then throws in
		// both getItemViewType and onBindViewHolder, and both catch it. Those rows get type 0 (the
		// empty layout) and no binding.
		if(mItemCount > 0) {
			return mItemCount;
		}
		return items.size();
	}
	public void setOverrideItemCount(int itemCount) {
		mItemCount = itemCount;
	}
	/**
	 * Only stores the bounds, which each bind method reads when it runs. Rows already bound keep
	 * the flag they got until they are bound again. A start greater than the end leaves no
	 * position inside the window.
	 */
	public void setVisibleRange(int startIndex, int endIndex) {
		this.mStartIndex = startIndex;
		this.mEndIndex = endIndex;
	}

	/**
	 * Keeps references to both collections, which must stay index-aligned: element n of childrens
	 * and key n of dataSets describe the same block.
	 */
	public HomeFeaturedAdapter(Context context, List<HomeMenuRecommendBean> childrens,
			SparseArray<RecommendDatabean> dataSets, boolean isSeparate) {
		super();
		this.context = context;
		this.items = childrens;
		this.dataSets = dataSets;
	}
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Only a GridLayoutManager gets a span lookup. It gives every position one span, so the
		// grid's span count decides how many rows share a line. Other layout managers are left as
		// they are.
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					getItemViewType(position);
					return 1;
				}
			});
		}
	}
	@Override
	public int getItemViewType(int position) {
		// Each of the 23 known template codes maps to its own integer from 1 to 23. These integers
		// are the cases onCreateViewHolder switches on, so a new template needs a matching case in
		// both switches. A null code makes the string switch throw, and an out-of-range position
		// throws in items.get. Both are caught and return 0, as does an unknown code, and 0
		// selects the empty layout.
		try {
			String code = items.get(position).getTemplate_code();
			switch (code) {
				case "DD01":
					return 8;
				case "LG01":
					return 4;
				case "YX01":
					return 2;
				case "SG01":
					return 9;
				case "LG02":
					return 5;
				case "GG01":
					return 1;
				case "YX02":
					return 3;
				case "BG01":
					return 6;
				case "SG03":
					return 10;
				case "HX01":
					return 11;
				case "YX03":
					return 12;
				case "SG02":
					return 13;
				case "QZ01":
					return 14;
				case "ZT01":
					return 15;
				case "YX04":
					return 16;
				case "LM01":
					return 17;
				case "HX02":
					return 18;
				case "HX03":
					return 19;
				case "HX04":
					return 20;
				case "HX05":
					return 21;
				case "BG02":
					return 22;
				case "BG03":
					return 23;
				case "LB01":
					return 7;
			}
		}catch (Exception e) {
			return 0;
		}

		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {
		View view = null;
		// Several types share a layout: 6 and 22, 18 and 21, and 13, 19 and 20 inflate the same
		// resource. They still get different holder classes, and onBindViewHolder branches on the
		// class. So each type reaches its own bind method and child-adapter style string even with
		// identical views.
		switch (i) {
			case 1:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_adv, viewGroup, false);
				return new AdvHolder(view);
			case 2:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_game_content, viewGroup, false);
				return new GameContentHolder(view);
			case 3:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_new_gamelist, viewGroup, false);
				return new NewGameListHolder(view);
			case 4:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_videolist, viewGroup, false);
				return new VideoListHolder(view);
			case 5:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_videolist_twolines, viewGroup, false);
				return new VideoListTwoLinesHolder(view);
			case 6:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_brands, viewGroup, false);
				return new BrandsHolder(view);
			case 7:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_carousel_img, viewGroup, false);
				return new CarouselHolder(view);
			case 8:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_bean_layout, viewGroup, false);
				return new BeanHolder(view);
			case 9:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_threelist, viewGroup, false);
				return new ThreeListHolder(view);
			case 10:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.tenbox_recommend_layout, viewGroup, false);
				return new TenBoxHolder(view);
			case 11:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.oneline_videorecommend_layout, viewGroup, false);
				return new VideoRelateHolder(view);
			case 12:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_onelinegb_game_content, viewGroup, false);
				return new OneLineGameHolder(view);
			case 13:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.videolist_changerecommend_twolines, viewGroup, false);
				return new VideoChangeTwoLinesHolder(view);
			case 14:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.cireclebox_layout, viewGroup, false);
				return new CircleBoxHolder(view);
			case 15:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.oneline_gamerecommend_layout, viewGroup, false);
				return new OneLineGameRelateHolder(view);
			case 16:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_content, viewGroup, false);
				return new FeaturedContentHolder(view);
			case 17:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_brands_list, viewGroup, false);
				return new BrandListHolder(view);
			case 18:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.videolist_changerecommend_onelines, viewGroup, false);
				return new VideoChangeOneLineHolder(view);
			case 19:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.videolist_changerecommend_twolines, viewGroup, false);
				return new VideoChangeTwoLinesHolderB(view);
			case 20:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.videolist_changerecommend_twolines, viewGroup, false);
				return new VideoListTwoLinesHolderB(view);
			case 21:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.videolist_changerecommend_onelines, viewGroup, false);
				return new OneLineVideoRelateHolderB(view);
			case 22:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_brands, viewGroup, false);
				return new BrandGridHolder(view);
			case 23:
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.home_featured_brands_big_img, viewGroup, false);
				return new BrandBigImgHolder(view);
		}
		//空 view
		view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.recommend_nodata_layout, viewGroup, false);
		// Every type without a case, including 0 from a failed or unknown template lookup, gets a
		// holder that caches nothing. onBindViewHolder routes that holder to bindEmpty.
		return new EmptyHolder(view);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
		// Reads the row descriptor and its data block at the same position before branching. A
		// null block throws at getResult_set, so every bound row needs an entry in dataSets even
		// when it has no items. That also means databean is non-null inside every bind method
		// reached from here. The holder classes are unrelated direct subclasses of
		// RecyclerView.ViewHolder, so the order of the instanceof chain does not change which
		// branch runs.
		try {
			Logger.info("mStartIndex = "+mStartIndex+"   mEndIndex = "+mEndIndex+"  position = "+postion);
			final HomeMenuRecommendBean homeBean = items.get(postion);
			final RecommendDatabean homeAreaBean = dataSets.get(postion);
			// May be null; most bind methods then skip their grid and set only the title or click
			// handler.
			final List<HomeRecommendBean> list = homeAreaBean.getResult_set();
			if (holder instanceof AdvHolder) {
				bindAdvGrid((AdvHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof GameContentHolder) {
				bindGameContent((GameContentHolder) holder, homeBean, list, postion);
			} else if (holder instanceof NewGameListHolder) {
				bindNewGameList((NewGameListHolder) holder, homeBean, list, postion);
			} else if (holder instanceof VideoListHolder) {
				bindVideoList((VideoListHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof VideoListTwoLinesHolder) {
				bindVideoListTwoLines((VideoListTwoLinesHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof BrandsHolder) {
				bindBrandGrid((BrandsHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof CarouselHolder) {
				bindCarousel((CarouselHolder) holder, homeBean, list);
			} else if (holder instanceof BannerHolder) {
				bindBanner((BannerHolder) holder, homeBean, list);
			} else if (holder instanceof ThreeListHolder) {
				bindThreeList((ThreeListHolder) holder, homeBean, list, postion);
			} else if (holder instanceof BeanHolder) {
				bindBeanGrid((BeanHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof TenBoxHolder) {
				bindTenBox((TenBoxHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof VideoChangeTwoLinesHolder) {
				bindVideoChangeTwoLines((VideoChangeTwoLinesHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof OneLineGameHolder) {
				bindGameRow((OneLineGameHolder) holder, homeBean, list, postion);
			} else if (holder instanceof VideoRelateHolder) {
				bindVideoRelate((VideoRelateHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof OneLineGameRelateHolder) {
				bindOneLineGameRelate((OneLineGameRelateHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof CircleBoxHolder) {
				bindCircleBox((CircleBoxHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if (holder instanceof FeaturedContentHolder) {
				bindGameGrid((FeaturedContentHolder) holder, homeBean, list, postion, homeAreaBean);
			} else if(holder instanceof BrandListHolder) {
				bindBrandIcon((BrandListHolder) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof VideoChangeOneLineHolder) {
				bindVideoChangeOneLine((VideoChangeOneLineHolder) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof VideoChangeTwoLinesHolderB) {
				bindVideoChangeTwoLinesB((VideoChangeTwoLinesHolderB) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof VideoListTwoLinesHolderB) {
				bindVideoChangeTwoLinesC((VideoListTwoLinesHolderB) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof OneLineVideoRelateHolderB) {
				bindOneLineVideoRelate((OneLineVideoRelateHolderB) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof BrandGridHolder) {
				bindBrandGrid48((BrandGridHolder) holder, homeBean, list, postion, homeAreaBean);
			}else if(holder instanceof BrandBigImgHolder) {
				bindBrandBigGrid((BrandBigImgHolder) holder, homeBean, list, postion, homeAreaBean);
			}else {
				bindEmpty();
			}
		} catch (Exception e) {
			bindEmpty();
			e.printStackTrace();
		}

	}
	/**
	 * Holder for the no-data layout. It caches no views because nothing is bound into it.
	 */
	private class EmptyHolder extends RecyclerView.ViewHolder {
		public EmptyHolder(View itemView) {
			super(itemView);
		}
	}
	//文本
	private class FeaturedContentHolder extends RecyclerView.ViewHolder {
		/**
		 * Sits inside scrollView. bindGameGrid makes the grid wider than the row so the scroll
		 * view can pan across it.
		 */
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;
		TextView contentText;
		ObservableScrollView scrollView;

		public FeaturedContentHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
			ImageView fullView = (ImageView) itemView.findViewById(R.id.hsv_game);
			contentText = (TextView)itemView.findViewById(R.id.recommend_content);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Single-row game grid with a header image inside a horizontal scroll view, used for type 12
	 * and filled by bindGameRow.
	 */
	private class OneLineGameHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		ImageView imageView;
		ObservableScrollView scrollView;

		public OneLineGameHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			TextView moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			RelativeLayout moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
			imageView = (ImageView) itemView.findViewById(R.id.hsv_game);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
		}
	}
	/**
	 * Fixed game grid with a more link for type 3, filled by bindNewGameList. It has no scroll
	 * view, so its grid is never resized.
	 */
	private class NewGameListHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		RelativeLayout moreLayout;
		public NewGameListHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_game);
			title = (TextView) itemView.findViewById(R.id.tv_name);
			TextView moreButton = (TextView) itemView.findViewById(R.id.tv_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}

	/**
	 * Video grid with title and more link for type 4, filled by bindVideoList. The grid's
	 * focusable flag is cleared once here, and the holder keeps it across reuse.
	 */
	private class VideoListHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoListHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Two-line video grid for type 5, filled by bindVideoListTwoLines. It has the same fields as
	 * VideoListHolder but is a separate class so the bind step can tell them apart.
	 */
	private class VideoListTwoLinesHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoListTwoLinesHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}
	/**
	 * Three fixed image slots for type 9. bindThreeList fills them from the first three list
	 * entries in order.
	 */
	private class ThreeListHolder extends RecyclerView.ViewHolder {
		ImageView imageOne;
		ImageView imageTwo;
		ImageView imageThree;

		public ThreeListHolder(View itemView) {
			super(itemView);
			imageOne = (ImageView) itemView.findViewById(R.id.iv_one);
			imageTwo = (ImageView) itemView.findViewById(R.id.iv_two);
			imageThree = (ImageView) itemView.findViewById(R.id.iv_three);
		}
	}
	/**
	 * Grid with a title for type 10, filled by bindTenBox with up to ten items.
	 */
	private class TenBoxHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题

		public TenBoxHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			title = (TextView) itemView.findViewById(R.id.tv_oneline_title);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Uses the same view ids as VideoRelateHolder. The separate class routes type 21 to
	 * bindOneLineVideoRelate and its style string "6".
	 */
	private class OneLineVideoRelateHolderB extends RecyclerView.ViewHolder {
		GridView gridView;
		TextView title;//标题
		TextView contentText;
		ObservableScrollView scrollView;

		public OneLineVideoRelateHolderB(View itemView) {
			super(itemView);
			gridView = (GridView) itemView.findViewById(R.id.video_relate_grid);
			title = (TextView) itemView.findViewById(R.id.tv_oneline_title);
			contentText = (TextView)itemView.findViewById(R.id.recommend_content);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
		}
	}
	/**
	 * Horizontally scrolled video row with title and description for type 11, filled by
	 * bindVideoRelate.
	 */
	private class VideoRelateHolder extends RecyclerView.ViewHolder {
		GridView gridView;
		TextView title;//标题
		TextView contentText;
		ObservableScrollView scrollView;

		public VideoRelateHolder(View itemView) {
			super(itemView);
			gridView = (GridView) itemView.findViewById(R.id.video_relate_grid);
			title = (TextView) itemView.findViewById(R.id.tv_oneline_title);
			contentText = (TextView)itemView.findViewById(R.id.recommend_content);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
		}
	}
	/**
	 * Horizontally scrolled game row with title and description for type 15, filled by
	 * bindOneLineGameRelate.
	 */
	private class OneLineGameRelateHolder extends RecyclerView.ViewHolder {
		GridView gridView;
		TextView title;//标题
		TextView contentText;
		ObservableScrollView scrollView;

		public OneLineGameRelateHolder(View itemView) {
			super(itemView);
			gridView = (GridView) itemView.findViewById(R.id.video_relate_grid);
			title = (TextView) itemView.findViewById(R.id.tv_oneline_title);
			contentText = (TextView)itemView.findViewById(R.id.recommend_content);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Slide-show row for type 7. bindCarousel gives it image URLs and a click handler.
	 */
	private class CarouselHolder extends RecyclerView.ViewHolder {
		RollHeaderView slideShow;

		public CarouselHolder(View itemView) {
			super(itemView);
			slideShow = (RollHeaderView) itemView.findViewById(R.id.slideShowView);
		}
	}
	private class BannerHolder extends RecyclerView.ViewHolder {
		ClipViewPager viewPager;
		LinearLayout indicatorLayout;

		protected BannerHolder() {
			super(null);
		}
	}
	/**
	 * Single grid for type 8, filled by bindBeanGrid with up to ten items.
	 */
	private class BeanHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;

		public BeanHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_bean);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Video grid for type 13, filled by bindVideoChangeTwoLines with up to four items.
	 */
	private class VideoChangeTwoLinesHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoChangeTwoLinesHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}
	/**
	 * One-line video grid for type 18, filled by bindVideoChangeOneLine with up to four items.
	 */
	private class VideoChangeOneLineHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoChangeOneLineHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}
	/**
	 * Video grid for type 19. It shares the layout of types 13 and 20 but is bound through
	 * bindVideoChangeTwoLinesB with style "8".
	 */
	private class VideoChangeTwoLinesHolderB extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoChangeTwoLinesHolderB(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}
	/**
	 * Video grid for type 20. It shares the layout of types 13 and 19 but is bound through
	 * bindVideoChangeTwoLinesC with style "5".
	 */
	private class VideoListTwoLinesHolderB extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		TextView moreButton;
		RelativeLayout moreLayout;

		public VideoListTwoLinesHolderB(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			gridView.setFocusable(false);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
		}
	}
	//品牌mapping
	private class BrandsHolder extends RecyclerView.ViewHolder {
		/**
		 * Brand grid for type 6, filled by bindBrandGrid with up to eight items.
		 */
		CustomeGridView gridView;
		public BrandsHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	//品牌mapping
	private class BrandGridHolder extends RecyclerView.ViewHolder {
		/**
		 * Brand grid for type 22, filled by bindBrandGrid48 with up to 48 items and style "2".
		 */
		CustomeGridView gridView;
		public BrandGridHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Large-image brand grid for type 23, filled by bindBrandBigGrid with up to 48 items and style
	 * "3".
	 */
	private class BrandBigImgHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		public BrandBigImgHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}

	//品牌mapping
	private class BrandListHolder extends RecyclerView.ViewHolder {
		/**
		 * Single tappable image for type 17. bindBrandIcon loads it from the row descriptor's
		 * thumb.
		 */
		ImageView icon;
		public BrandListHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.advIcon);
			FrameLayout adView = (FrameLayout) itemView.findViewById(R.id.adView);
		}
	}
	/**
	 * Horizontally scrolled game row with title and more link for type 2, filled by
	 * bindGameContent.
	 */
	private class GameContentHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		TextView title;//标题
		RelativeLayout moreLayout;
		ObservableScrollView scrollView;

		public GameContentHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
			title = (TextView) itemView.findViewById(R.id.btn_bar_title);
			TextView moreButton = (TextView) itemView.findViewById(R.id.btn_more);
			moreLayout = (RelativeLayout)itemView.findViewById(R.id.rl_more);
			scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
		}
	}
	/**
	 * Grid for type 14, filled by bindCircleBox with up to six items.
	 */
	private class CircleBoxHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;
		public CircleBoxHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
		}
	}
	/**
	 * Grid for type 1. bindAdvGrid gives it at most one item.
	 */
	private class AdvHolder extends RecyclerView.ViewHolder {
		CustomeGridView gridView;

		public AdvHolder(View itemView) {
			super(itemView);
			gridView = (CustomeGridView) itemView.findViewById(R.id.gv_adv);
		}
	}
	private void bindEmpty(){

	}
	private void bindGameContent(GameContentHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position){
		// True only when this row's position lies in the inclusive window [mStartIndex,
		// mEndIndex]. With the defaults, position 6 gets true and position 7 false. The flag goes
		// to the child adapter and is not used here.
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// Records the click, then opens the game list with the block's title and code. Unlike the
		// video list links, it passes no id.
		holder.moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendGameListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				context.startActivity(intent);
			}
		});

		// With a null list the row shows only its title and more link. The grid keeps whatever
		// adapter an earlier binding of this recycled holder set.
		if (list != null) {
			HomeGameAdapter2 gameContentAdapter = new HomeGameAdapter2(
					context, list, bean.getId(), showBra);
			// dp_1 is read as a pixel size, so the products below are pixels. At 3 px per unit
			// with 5 items, the grid is 5 × 132 × 3 = 1980 px wide and each column 120 × 3 = 360
			// px. That leaves 12 units per item beyond the column width.
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleHeight = (int) (120 * density);
			int itemCount = list.size();
			int widthPx = (int) (itemCount * 132 * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleHeight);
			holder.gridView.setStretchMode(GridView.NO_STRETCH);
			// One column per item lays the grid out as a single row, which the enclosing
			// ObservableScrollView scrolls sideways.
			holder.gridView.setNumColumns(itemCount);
			holder.gridView.setFocusable(false);
			holder.gridView.setAdapter(gameContentAdapter);
			// A recycled holder may still be scrolled from its previous row. Scrolling back to x =
			// 0 starts the new row at its left edge.
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			// x is the current horizontal offset, not a speed. The adapter hears onScrollFling on
			// every move away from the left edge, and onScrollIdle only once the row is back at
			// offset 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						gameContentAdapter.onScrollFling();
					}else {
						gameContentAdapter.onScrollIdle();
					}
				}
			});
		}
	}
	private void bindAdvGrid(AdvHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Shows at most the first item: lists longer than one are cut to subList(0, 1). The child
		// adapter gets the block code, the fixed style string "1", the title, the id, the
		// visibility flag and layoutOf's value.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		HomeAdvAdapter homeAdvAdapter = null;
		if (list != null) {
			if (list.size() > 1) {
				// subList returns a view backed by the block's list, so the child adapter shares
				// its elements. A later structural change to the backing list invalidates the
				// view.
				List<HomeRecommendBean> newlist = list.subList(0, 1);
				homeAdvAdapter = new HomeAdvAdapter(
						(AdapterHost) context, newlist, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(homeAdvAdapter);
			} else {
				homeAdvAdapter = new HomeAdvAdapter(
						(AdapterHost) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(homeAdvAdapter);
			}
		}
	}

	private void bindVideoList(VideoListHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Caps the grid at six items. The more button shows only when there are more than six and
		// the first item's category is null. Example: nine items with a null category show six
		// cells and a visible button, and a click opens the video list with the layoutype extra.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		holder.moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("id", bean.getId());
				intent.putExtra("code", bean.getCode());
				// Read when the click happens, from the block captured at bind time.
				intent.putExtra("layoutype", databean.getLayout());
				// The click is tracked either way, but the list activity opens only for blocks
				// with more than six items.
				if(list != null && list.size() > 6)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 6) {
				HomeRecommendAdapter2 homeRecommendAdapter = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 6), "recommend", "4", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter);
				if(list.get(0).getCategory() != null){
					holder.moreButton.setVisibility(View.GONE);
				} else{
					holder.moreButton.setVisibility(View.VISIBLE);
				}
			} else {
				HomeRecommendAdapter2 homeRecommendAdapter = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "4", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter);
				holder.moreButton.setVisibility(View.GONE);
			}
		}
	}
	private void bindVideoListTwoLines(VideoListTwoLinesHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same six-item cap and click rule as bindVideoList, with style "1" instead of "4". Here
		// the button is hidden and the more layout made unclickable when the first item's type is
		// 5 or 7. With six or fewer items the button ends up GONE and the layout unclickable.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		holder.moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("id", bean.getId());
				intent.putExtra("layoutype", databean.getLayout());
				if(list != null && list.size() > 6)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 6) {
				HomeRecommendAdapter2 homeRecommendAdapter = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 6), "recommend", "1", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter);
				// Only the first item's type is checked. Types [5, 2, 2, …] hide the button even
				// though later items differ.
				if(list.get(0).getType() == 5 || list.get(0).getType() == 7){
					holder.moreButton.setVisibility(View.GONE);
					holder.moreLayout.setClickable(false);
				} else{
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreLayout.setClickable(true);
				}
			} else {
				holder.moreButton.setVisibility(View.INVISIBLE);
				HomeRecommendAdapter2 homeRecommendAdapter = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "1", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
		}
	}
	/**
	 * Returns Integer.MIN_VALUE for an empty array. getLastVisiblePosition passes one slot per
	 * span.
	 */
	private int maxOf(int[] a){
		int max = Integer.MIN_VALUE;
		for (int v : a) max = Math.max(max, v);
		return max;
	}
	/**
	 * Returns Integer.MAX_VALUE for an empty array. getFirstVisiblePosition passes one slot per
	 * span.
	 */
	private int minOf(int[] a){
		int min = Integer.MAX_VALUE;
		for (int v : a) min = Math.min(min, v);
		return min;
	}
	/**
	 * Asks the layout manager for the first visible position. A linear manager reports
	 * RecyclerView.NO_POSITION (-1) when nothing is visible. In a staggered grid each span reports
	 * its own first position and the smallest wins, so spans reporting [4, 2, 3] give 2. Any other
	 * layout manager leaves the result at 0.
	 */
	public int getFirstVisiblePosition(RecyclerView recyclerView) {// 得到第一条可视item的下标
		int firstVisibleItemPosition = 0;
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView
					.getLayoutManager();
			firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager sGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
					.getLayoutManager();

			int[] lastVisiblePositions = sGridLayoutManager
					.findFirstVisibleItemPositions(new int[sGridLayoutManager.getSpanCount()]);
			firstVisibleItemPosition = minOf(lastVisiblePositions);
		}
		return firstVisibleItemPosition;
	}
	/**
	 * Finds the last visible position the same way, taking the largest per-span value for a
	 * staggered grid and assuming the final item for any other manager. A result equal to the
	 * final adapter position is lowered by one. With 10 items, a visible 9 returns 8 and a visible
	 * 7 stays 7. An unrecognised manager returns 10 − 2 = 8. With no items, a linear manager's -1
	 * equals 0 − 1, so the method returns -2.
	 */
	public int getLastVisiblePosition(RecyclerView recyclerView) {// 得到最后一条可视item的下标
		int firstVisibleItemPosition = 0;
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			firstVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView
					.getLayoutManager();
			firstVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager sGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
					.getLayoutManager();

			int[] lastVisiblePositions = sGridLayoutManager
					.findLastVisibleItemPositions(new int[sGridLayoutManager.getSpanCount()]);
			firstVisibleItemPosition = maxOf(lastVisiblePositions);
		} else {
			firstVisibleItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
		}

		return recyclerView.getLayoutManager().getItemCount() - 1 == firstVisibleItemPosition ? firstVisibleItemPosition-1 : firstVisibleItemPosition;
	}
	/**
	 * Null-safe read of the block's layout value, with 0 for a missing block. The result reaches
	 * child adapters as their layoutType argument.
	 */
	private int layoutOf(RecommendDatabean databean) {
		if (databean != null) {
			return databean.getLayout();
		}else {
			return 0;
		}
	}
	private void bindGameRow(OneLineGameHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position){
		// Same visibility window rule as in bindGameContent. The flag goes to the child adapter
		// only.
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// The header image loads only for a non-blank thumb. A null thumb throws at trim;
		// onBindViewHolder catches it, and the grid below is then left unbound.
		if(!"".equals(bean.getThumb().trim())) {
			ImageDisplayHelper.displayTransparentFade(bean.getThumb(), holder.imageView);
		}
		if(list != null) {
			HomeRecommendAdapter hra = new HomeRecommendAdapter(context, list, bean.getId(), showBra);
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleHeight = (int) (67 * density);
			int itemCount = list.size();
			// Follows bindGameContent's sizing with 97 units per item and 67-unit columns. Four
			// items at 2 px per unit give a 4 × 97 × 2 = 776 px grid with 134 px columns.
			int widthPx = (int) (itemCount * 97 * density);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
					widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleHeight);//设置列宽
			holder.gridView.setStretchMode(GridView.NO_STRETCH);//设置拉伸模式
			holder.gridView.setNumColumns(itemCount); // 设置列数量=列表集合数
			holder.gridView.setFocusable(false);//不聚焦
			holder.gridView.setAdapter(hra);
			// Returns a reused row to its left edge before the new adapter's items are seen.
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			// The adapter gets pauseLoading while the row is scrolled away from its left edge, and
			// resumeLoading when the offset returns to 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						hra.pauseLoading();
					}else {
						hra.resumeLoading();
					}
				}
			});
		}
	}
	private void bindNewGameList(NewGameListHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position){
		// Shows at most eight items in a fixed grid with no resizing or scroll handling.
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// Unlike the video rows, this link opens the game list whatever the item count, after
		// recording the click.
		holder.moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendGameListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				context.startActivity(intent);
			}
		});
		if(list != null) {
			if(list.size() > 8) {
				final List<HomeRecommendBean> newlist = list.subList(0,8);
				HomeGameAdapter homeGameAdapter = new HomeGameAdapter(context, newlist,"recommend",bean.getId(),showBra);
				holder.gridView.setAdapter(homeGameAdapter);
			}else {
				HomeGameAdapter homeGameAdapter = new HomeGameAdapter(context, list,"recommend",bean.getId(),showBra);
				holder.gridView.setAdapter(homeGameAdapter);
			}
		}

	}
	private void bindOneLineGameRelate(OneLineGameRelateHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// layoutOf is used only for the adapter argument; the description read below relies on
		// databean being non-null, which onBindViewHolder guarantees.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// The description is set only when non-null. Otherwise a recycled holder keeps the
		// previous row's text.
		if(databean.getRecommend_description() != null) {
			holder.contentText.setText(databean.getRecommend_description());
		}
		holder.title.setText(bean.getTitle());
		if (list != null) {
			HomeRecommendAdapter5 homeRecommendAdapter2 = null;
			// Rows are capped at ten items with style string "9". The capped count also drives the
			// column count, so the grid width matches the items shown.
			if (list.size() > 10) {
				homeRecommendAdapter2 = new HomeRecommendAdapter5(
						(AdapterHost) context, list.subList(0, 10), "recommend", "9", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			} else {
				homeRecommendAdapter2 = new HomeRecommendAdapter5(
						(AdapterHost) context, list, "recommend", "9", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			}
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleHeight = (int) (208 * density);
			int num = 10;
			if(list.size() < 10) {
				num = list.size();
			}
			// Three items at 2 px per unit give 3 × 209 × 2 + 10 = 1264 px. Twenty-five items are
			// cut to ten, giving 4190 px, with 208-unit columns.
			int widthPx = (int) (num * 209 * density + 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleHeight);
			holder.gridView.setStretchMode(GridView.NO_STRETCH);
			holder.gridView.setNumColumns(num); // 设置列数量=列表集合数
			holder.gridView.setFocusable(false);//不聚焦
			holder.gridView.setAdapter(homeRecommendAdapter2);
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			final HomeRecommendAdapter5 scrollAdapter = homeRecommendAdapter2;
			// startLoading runs whenever the row is off its left edge, and stopLoading once it is
			// back at offset 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						scrollAdapter.startLoading();
					}else {
						scrollAdapter.stopLoading();
					}
				}
			});
		}

	}
	private void bindVideoRelate(VideoRelateHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same ten-item cap and sizing as bindOneLineGameRelate, but with a HomeRecommendAdapter2
		// child and style string "2".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// Set only when present, so a recycled holder otherwise keeps the previous row's
		// description.
		if(databean.getRecommend_description() != null) {
			holder.contentText.setText(databean.getRecommend_description());
		}
		holder.title.setText(bean.getTitle());
		if (list != null) {
			HomeRecommendAdapter2 homeRecommendAdapter2 = null;
			if (list.size() > 10) {
				homeRecommendAdapter2 = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 10), "recommend", "2", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			} else {
				homeRecommendAdapter2 = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "2", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			}
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleHeight = (int) (208 * density);
			int num = 10;
			if(list.size() < 10) {
				num = list.size();
			}
			// Example: 12 items at 3 px per unit are capped to 10, giving 10 × 209 × 3 + 10 = 6280
			// px and 624 px columns.
			int widthPx = (int) (num * 209 * density + 10);
			LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
					widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleHeight);
			holder.gridView.setStretchMode(GridView.NO_STRETCH);
			holder.gridView.setNumColumns(num); // 设置列数量=列表集合数
			holder.gridView.setFocusable(false);
			holder.gridView.setAdapter(homeRecommendAdapter2);
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			final HomeRecommendAdapter2 scrollAdapter = homeRecommendAdapter2;
			// The adapter gets startLoading while the row is off its left edge, and resetLoading
			// when the offset returns to 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						scrollAdapter.startLoading();
					}else {
						scrollAdapter.resetLoading();
					}
				}
			});
		}

	}
	private void bindOneLineVideoRelate(OneLineVideoRelateHolderB holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Mirrors bindVideoRelate for type 21, differing only in the child style string "6".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// Set only when present, so a recycled holder otherwise keeps the previous row's
		// description.
		if(databean.getRecommend_description() != null) {
			holder.contentText.setText(databean.getRecommend_description());
		}
		holder.title.setText(bean.getTitle());
		if (list != null) {
			HomeRecommendAdapter2 homeRecommendAdapter2 = null;
			if (list.size() > 10) {
				homeRecommendAdapter2 = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 10), "recommend", "6", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			} else {
				homeRecommendAdapter2 = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "6", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
			}
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleHeight = (int) (208 * density);
			int num = 10;
			if(list.size() < 10) {
				num = list.size();
			}
			// Width scales with the capped count plus 10 px. Four items at 2 px per unit give 1682
			// px.
			int widthPx = (int) (num * 209 * density + 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleHeight);
			holder.gridView.setStretchMode(GridView.NO_STRETCH);
			holder.gridView.setNumColumns(num); // 设置列数量=列表集合数
			holder.gridView.setFocusable(false);
			holder.gridView.setAdapter(homeRecommendAdapter2);
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			final HomeRecommendAdapter2 scrollAdapter = homeRecommendAdapter2;
			// Same offset rule as bindVideoRelate: startLoading away from the left edge,
			// resetLoading at offset 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						scrollAdapter.startLoading();
					}else {
						scrollAdapter.resetLoading();
					}
				}
			});
		}

	}
	private void bindTenBox(TenBoxHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		if (list != null) {
			// Uses ten or more rather than more than ten. At exactly ten, both branches pass the
			// same ten items.
			if (list.size() >= 10) {
				List<HomeRecommendBean> newlist = list.subList(0, 10);
				TenBoxAdapter tenBoxAdapter = new TenBoxAdapter((AdapterHost) context, newlist, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(tenBoxAdapter);
			} else {
				TenBoxAdapter tenBoxAdapter = new TenBoxAdapter((AdapterHost) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(tenBoxAdapter);
			}
		}

	}
	private void bindThreeList(ThreeListHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position){
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		// Reads indices 0, 1 and 2 without checks, so the block needs at least three items. With
		// fewer items, or a null list, the exception reaches onBindViewHolder's catch and the
		// click handlers below are never attached.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				loadImageIfVisible(list.get(i).getPic(),holder.imageOne, showBra);
			} else if (i == 1) {
				loadImageIfVisible(list.get(i).getPic(),holder.imageTwo, showBra);
			} else {
				loadImageIfVisible(list.get(i).getPic(),holder.imageThree, showBra);
			}
		}
		// Clicks are wired whether or not the images loaded. Each slot passes its fixed index, 0,
		// 1 or 2, to the router along with the full list.
		holder.imageOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendClickRouter.openRecommendItemQuiet(context, list, bean.getCode(), 0, bean.getTitle(), bean.getId());
			}
		});
		holder.imageTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendClickRouter.openRecommendItemQuiet(context, list, bean.getCode(), 1, bean.getTitle(), bean.getId());
			}
		});
		holder.imageThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendClickRouter.openRecommendItemQuiet(context, list, bean.getCode(), 2, bean.getTitle(), bean.getId());
			}
		});
	}
	private void bindBanner(final BannerHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list) {
		final List<View> dots = new ArrayList<View>();
		if (list != null && dots.size() == 0) {
			//数据处理
			int indicatorNum = 0;
			final List<String> mImageUrlList = new ArrayList<String>();

			// At most eight images are shown, and the dot row gets one dot per image.
			if (list.size() > 8) {
				indicatorNum = 8;
			} else {
				indicatorNum = list.size();
			}

			for (int i = 0; i < indicatorNum; i++) {
				mImageUrlList.add(list.get(i).getPic());
			}
			//设置数据
			holder.viewPager.setImgUrlData(mImageUrlList);
			// The offscreen limit is twice the image count, for example 10 for five images.
			holder.viewPager.setOffscreenPageLimit(mImageUrlList.size() * 2);
			// Starts at page count × 10, for example page 50 for five images. onPageSelected folds
			// any page back into the image range with a modulo.
			holder.viewPager.setCurrentItem(mImageUrlList.size() * 10, true);
			holder.viewPager.setOnHeaderViewClickListener(new ClipViewPager.OnHeaderViewClickListener() {
				@Override
				public void onHeaderViewClick(int position) {
					RecommendClickRouter.openRecommendItemQuiet(context,list, bean.getCode(), position, bean.getTitle(), bean.getId());
				}
			});

			// 创建底部指示器(小点)
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 12);
			// All dots share one LayoutParams of 50 × 12 px with 6 px side margins. The first dot
			// starts in the selected drawable.
			for (int i = 0; i < mImageUrlList.size(); i++) {
				ImageView img_Point = new ImageView(context);
				if (i == 0) {
					img_Point.setBackgroundResource(R.drawable.bg_slide_press_in_select_frag);
				} else {
					img_Point.setBackgroundResource(R.drawable.bg_slide_normal_in_select_frag);
				}
				params.leftMargin = 6;
				params.rightMargin = 6;
				img_Point.setLayoutParams(params);
				holder.indicatorLayout.addView(img_Point);
				//保存圆点图片组，滑动的时候改变图片背景
				dots.add(img_Point);
			}
			holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					// Maps the absolute page to an image index, then repaints every dot so one is
					// marked. Page 53 with five images marks dot 3.
					int current = arg0 % mImageUrlList.size();
					for (int i = 0; i < mImageUrlList.size(); i++) {
						if (i == current) {
							dots.get(i).setBackgroundResource(R.drawable.bg_slide_press_in_select_frag);
						} else {
							dots.get(i).setBackgroundResource(R.drawable.bg_slide_normal_in_select_frag);
						}
					}
				}
			});
		}
	}
	private void bindCarousel(CarouselHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list){
		if (list != null) {
			int indicatorNum = 0;
			final List<String> mImageUrlList = new ArrayList<String>();

			// The last slot always holds the marker string "ad". Up to eight items, every image is
			// shown plus the marker, so exactly eight items give nine slots. Above eight, the
			// total stays at eight, so ten items give pics 0 to 6 then "ad".
			if (list.size() > 8) {
				indicatorNum = 8;
			} else {
				// Three items give [pic0, pic1, pic2, "ad"]; an empty list gives just ["ad"].
				indicatorNum = list.size() + 1;
			}
			for (int i = 0; i < indicatorNum; i++) {
				if (i == indicatorNum-1) {
					mImageUrlList.add("ad");
				} else {
					mImageUrlList.add(list.get(i).getPic());
				}

			}
			holder.slideShow.setImgUrlData(mImageUrlList);
			// The clicked slide position indexes the full block list, so image slide i opens list
			// item i.
			holder.slideShow.setOnHeaderViewClickListener(new RollHeaderView.OnHeaderViewClickListener() {
				@Override
				public void onHeaderViewClick(int position) {
					RecommendClickRouter.openRecommendItemQuiet(context, list, bean.getCode(), position,bean.getTitle(),bean.getId());
				}
			});
		}
	}
	private void bindBeanGrid(BeanHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if (list != null) {
			// Caps the grid at ten items with style string "1"; eleven items show the first ten.
			if (list.size() > 10) {
				List<HomeRecommendBean> newlist = list.subList(0, 10);
				HomeBeanAdapter beanAdapter = new HomeBeanAdapter((AdapterHost) context, newlist, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(beanAdapter);
			} else {
				HomeBeanAdapter beanAdapter = new HomeBeanAdapter((AdapterHost) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(beanAdapter);
			}
		}
	}
	//品牌mapping
	private void bindBrandIcon(BrandListHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean) {
		// The icon comes from the row descriptor's thumb, not the block list, and loads only
		// inside the visible window. The click is wired regardless and opens the brand list with
		// id, code and title. Unlike the more links, it records no tracking event.
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if(showBra) {
			ImageDisplayHelper.displayGrayFade(bean.getThumb(), holder.icon);
		}
		holder.icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BrandListActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("titlename", bean.getTitle());
				context.startActivity(intent);
			}
		});
	}
	//品牌mapping
	private void bindBrandGrid(BrandsHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Caps the grid at eight items and passes style string "1". Nine items show the first
		// eight.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if (list != null) {
			BrandsAdapter brandsAdapter = null;
			if(list.size() > 8) {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list.subList(0, 8), bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			} else {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			}
		}
	}
	//品牌mapping
	private void bindBrandGrid48(BrandGridHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same as bindBrandGrid but with a 48-item cap and style string "2". Fifty items show the
		// first 48.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if (list != null) {
			BrandsAdapter brandsAdapter = null;
			if(list.size() > 48) {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list.subList(0, 48), bean.getCode(), "2", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			} else {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list, bean.getCode(), "2", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			}
		}
	}
	//品牌mapping
	private void bindBrandBigGrid(BrandBigImgHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same 48-item cap as bindBrandGrid48, differing only in the style string "3".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if (list != null) {
			BrandsAdapter brandsAdapter = null;
			if(list.size() > 48) {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list.subList(0, 48), bean.getCode(), "3", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			} else {
				brandsAdapter = new BrandsAdapter(
						(AdapterHost) context, list, bean.getCode(), "3", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(brandsAdapter);
			}
		}
	}
	private void bindVideoChangeOneLine(VideoChangeOneLineHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Caps at four items with style "7". The tracked click is attached to moreButton rather
		// than moreLayout, and it opens the list only above four items. The button hides when the
		// first item's type is 5 or 7, or when there are four or fewer items.
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		final HomeRecommendAdapter2[] homeRecommendAdapter = {null};
		holder.title.setText(bean.getTitle());
		holder.moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("id", bean.getId());
				intent.putExtra("layoutype", databean.getLayout());
				if(list != null && list.size() > 4)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 4) {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 4), "recommend", "7", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				if(list.get(0).getType() == 5 || list.get(0).getType() == 7){
					holder.moreButton.setVisibility(View.GONE);
					holder.moreLayout.setClickable(false);
				} else {
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreLayout.setClickable(true);
				}
			} else {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "7", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
		}
	}
	private void bindVideoChangeTwoLines(VideoChangeTwoLinesHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same four-item cap, button rule and click handling as bindVideoChangeOneLine, with style
		// string "1".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		final HomeRecommendAdapter2[] homeRecommendAdapter = {null};
		holder.title.setText(bean.getTitle());
		holder.moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("id", bean.getId());
				intent.putExtra("layoutype", databean.getLayout());
				if(list != null && list.size() > 4)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 4) {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 4), "recommend", "1", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				if(list.get(0).getType() == 5 || list.get(0).getType() == 7){
					holder.moreButton.setVisibility(View.GONE);
					holder.moreLayout.setClickable(false);
				} else {
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreLayout.setClickable(true);
				}
			} else {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "1", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
		}
	}
	private void bindVideoChangeTwoLinesB(VideoChangeTwoLinesHolderB holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same four-item cap, button rule and click handling as bindVideoChangeOneLine, with style
		// string "8".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		final HomeRecommendAdapter2[] homeRecommendAdapter = {null};
		holder.title.setText(bean.getTitle());
		holder.moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("id", bean.getId());
				intent.putExtra("layoutype", databean.getLayout());
				if(list != null && list.size() > 4)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 4) {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 4), "recommend", "8", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				if(list.get(0).getType() == 5 || list.get(0).getType() == 7){
					holder.moreButton.setVisibility(View.GONE);
					holder.moreLayout.setClickable(false);
				} else {
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreLayout.setClickable(true);
				}
			} else {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "8", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
		}
	}
	private void bindVideoChangeTwoLinesC(VideoListTwoLinesHolderB holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		// Same four-item cap, button rule and click handling as bindVideoChangeOneLine, with style
		// string "5".
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		final HomeRecommendAdapter2[] homeRecommendAdapter = {null};
		holder.title.setText(bean.getTitle());
		holder.moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendVideoListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				intent.putExtra("id", bean.getId());
				intent.putExtra("layoutype", databean.getLayout());
				if(list != null && list.size() > 4)
					context.startActivity(intent);
			}
		});
		if (list != null) {
			if (list.size() > 4) {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list.subList(0, 4), "recommend", "5", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				if(list.get(0).getType() == 5 || list.get(0).getType() == 7){
					holder.moreButton.setVisibility(View.GONE);
					holder.moreLayout.setClickable(false);
				} else {
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreLayout.setClickable(true);
				}
			} else {
				homeRecommendAdapter[0] = new HomeRecommendAdapter2(
						(AdapterHost) context, list, "recommend", "5", bean.getId(),showBra,bean.getTitle(),bean.getId(),layoutType);
				holder.gridView.setAdapter(homeRecommendAdapter[0]);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
		}
	}
	private void bindCircleBox(CircleBoxHolder holder, final HomeMenuRecommendBean bean,
			final List<HomeRecommendBean> list, int position, RecommendDatabean databean){
		int layoutType = layoutOf(databean);
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		if (list != null) {
			// Up to six items. Exactly six takes the subList branch, which yields the same six.
			if (list.size() < 6) {
				CircleBoxAdapter adapter = new CircleBoxAdapter((AdapterHost) context,list, bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(adapter);
			} else {
				CircleBoxAdapter adapter = new CircleBoxAdapter((AdapterHost) context, list.subList(0,6), bean.getCode(), "1", bean.getTitle(), bean.getId(),showBra,layoutType);
				holder.gridView.setAdapter(adapter);
			}
		}
	}
	private void bindGameGrid(FeaturedContentHolder holder, final HomeMenuRecommendBean bean,
			List<HomeRecommendBean> list, int position, RecommendDatabean databean) {
		// Same visibility window rule as the other bind methods, passed to the child adapter.
		boolean showBra = position >= mStartIndex && position <= mEndIndex;
		holder.title.setText(bean.getTitle());
		// Set only when present, so a recycled holder otherwise keeps the previous row's
		// description.
		if(databean.getRecommend_description() != null) {
			holder.contentText.setText(databean.getRecommend_description());
		}
		// The link is attached on every bind, but whether it fires depends on the clickable flag
		// set below.
		holder.moreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.track("recomendclick",String.valueOf(bean.getId()),"recommend_" + bean.getCode(),bean.getTitle());
				Intent intent = new Intent(context,RecommendGameListActivity.class);
				intent.putExtra("titlename", bean.getTitle());
				intent.putExtra("code", bean.getCode());
				context.startActivity(intent);
			}
		});

		if (list != null) {
			HomeRecommendAdapter4 homeRecommendAdapter4 = null;
			// The more link shows and is clickable only above fifteen items, and the grid is then
			// capped at fifteen.
			if (list.size() > 15) {
				List<HomeRecommendBean> newlist = list.subList(0, 15);
				homeRecommendAdapter4 = new HomeRecommendAdapter4(
						context, newlist, bean.getId(), showBra);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreLayout.setClickable(true);
			} else {
				homeRecommendAdapter4 = new HomeRecommendAdapter4(
						context, list, bean.getId(), showBra);
				holder.moreButton.setVisibility(View.GONE);
				holder.moreLayout.setClickable(false);
			}
			float density = context.getResources().getDimension(R.dimen.dp_1);
			int scaleWidth = (int) (90 * density);
			int itemCount = 15;
			if(list.size() > 15) {
				itemCount = 15;
			}else {
				itemCount = list.size();
			}
			// The width uses the capped count. Twenty items at 2 px per unit give 15 × 102 × 2 +
			// 10 = 3070 px, with 90 × 2 = 180 px columns.
			int widthPx = itemCount * 102;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int)(widthPx * density + 10), ViewGroup.LayoutParams.MATCH_PARENT);
			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(scaleWidth);  //设置列宽
			holder.gridView.setStretchMode(GridView.NO_STRETCH);//设置拉伸模式
			holder.gridView.setNumColumns(list.size()); // 设置列数量=列表集合数
			holder.gridView.setFocusable(false);//不聚焦
			holder.gridView.setAdapter(homeRecommendAdapter4);
			if(holder.scrollView.getScrollX() > 0) {
				holder.scrollView.smoothScrollTo(0, 20);
			}
			final HomeRecommendAdapter4 scrollAdapter = homeRecommendAdapter4;
			// The adapter gets pauseImageLoading while the row is off its left edge, and
			// resumeImageLoading at offset 0.
			holder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(ObservableScrollView scrollView, int x,
						int y, int oldx, int oldy) {
					if(x != 0) {
						scrollAdapter.pauseImageLoading();
					}else {
						scrollAdapter.resumeImageLoading();
					}
				}
			});
		}

	}
	/**
	 * Loads only when the row is inside the visible window. Outside it the ImageView is left
	 * untouched, so a recycled view can still show its previous image.
	 */
	private void loadImageIfVisible(String imageUrl, ImageView imageView, boolean isVisible) {
		if (isVisible) {
			ImageDisplayHelper.displayGrayFade(imageUrl, imageView);
		}

	}


}
