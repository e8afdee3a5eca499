/*
 * Binds recommended brand entries into a RecyclerView. Each row shows the entry title, a rounded
 * cover image loaded from its picture URL and a circular icon taken from its category. Tapping a
 * row hands the whole list and the tapped position to RecommendClickRouter.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.HomeRecommendBean;
import com.quabevik.appstore.ui.view.RecommendClickRouter;

import java.util.List;

import app.util.ImageDisplayHelper;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

	private Context context;
	private List<HomeRecommendBean> items;
	private String sourceTag;
	private String sourceId;
	private int sourceIndex;




	public BrandAdapter(Context context, List<HomeRecommendBean> items, String sourceTag, String sourceId, int sourceIndex) {
		this.sourceId = sourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are requested.
		return items == null ? 0 : items.size();
	}


	@Override
	public void onBindViewHolder(final BrandViewHolder holder, final int position) {
		final HomeRecommendBean bean = items.get(position);
		holder.titleView.setText(bean.getTitle());
		holder.titleView.setText(bean.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the bind-time position, so when a row is rebound at
				// another position it gets a new listener.
				RecommendClickRouter.openRecommendItem(context, items, sourceId, position,true, sourceTag, sourceIndex);

			}
		});

		ImageDisplayHelper.displayRoundedWithListener(bean.getPic(),holder.coverView);
		// Every item must have a non-null category, since its icon is read without a check.
		ImageDisplayHelper.displayCircle(bean.getCategory().getIcon(),holder.brandIcon);

	}

	@Override
	public BrandViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflated with no parent, so the root's layout attributes are not resolved against the
		// RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_brand, null);
		BrandViewHolder hoder = new BrandViewHolder(view);

		return hoder;
	}


	/**
	 * Caches the three views looked up once for each inflated row, so binding does not search the
	 * view tree again.
	 */
	static class BrandViewHolder extends RecyclerView.ViewHolder {

		ImageView brandIcon;
		TextView titleView;
		ImageView coverView;

		public BrandViewHolder(View itemView) {
			super(itemView);
			brandIcon = (ImageView)itemView.findViewById(R.id.brand_icon);
			titleView = (TextView) itemView.findViewById(R.id.videoTitle);
			coverView = (ImageView) itemView.findViewById(R.id.videoIcon);
		}

	}
}
