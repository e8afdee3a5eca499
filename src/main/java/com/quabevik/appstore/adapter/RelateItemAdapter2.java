/*
 * RecyclerView adapter that shows related items as rows with an icon, a title, a star rating and a
 * short text, and forwards row taps to an optional listener. onBindViewHolder fills a holder made
 * from the shared item layout and hides the divider on the last row. A tap passes the icon view,
 * the position and the item's ref_id to the listener.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.RelateItemInfo;

import image.ImageLoader2;

import java.util.List;

public class RelateItemAdapter2 extends RecyclerView.Adapter<RelateItemAdapter2.RelateItemViewHolder> {

	private List<RelateItemInfo> items;
	private Context context;
	private OnRelateItemClickListener listener;

	public RelateItemAdapter2(Context context, List<RelateItemInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RelateItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_dayrecommend_game, null);
		RelateItemViewHolder holder = new RelateItemViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RelateItemViewHolder holder, int position) {

		RelateItemInfo item = items.get(position);
		holder.nameView.setText(item.getTitle());
		if (item.getIcon() != null) {
			ImageLoader2.displayIcon(item.getIcon(), holder.iconView);
		}
		// The try covers the rating parse and the divider toggle. Any exception there is printed
		// and binding continues with the text and click setup.
		try {
			// A star value of 0 shows a default of 3. Otherwise the value goes through its string
			// form, e.g. star 4 becomes "4", then 4.0f.
			if (item.getStar() != 0) {
				float starNum = Float.parseFloat("" + item.getStar());
				holder.ratingBar.setRating(starNum);
			} else {
				holder.ratingBar.setRating(3);
			}
			// With 5 items, position 4 gives 4 + 1 == 5, so only the last row loses its divider.
			// Every other row shows it again after recycling.
			if (position + 1 == getItemCount()) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null text clears the view so a recycled row does not keep the previous item's text.
		if (item.getAword() != null) {
			holder.awordView.setText(item.getAword());
		} else {
			holder.awordView.setText("");
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Taps are ignored until setListener is called. position is the value captured at
				// bind time.
				if (listener != null) {
					listener.onItemClick(holder.iconView, position, item.getRef_id());
				}
			}
		});
	}

	@Override
	public int getItemCount() {

		// A null list counts as empty rather than failing.
		return items != null ? items.size() : 0;
	}

	static class RelateItemViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView nameView;
		RatingBar ratingBar;
		TextView awordView;
		View divider;

		public RelateItemViewHolder(View view) {
			super(view);
			iconView = (ImageView) view.findViewById(R.id.iv_gameicon);
			nameView = (TextView) view.findViewById(R.id.tv_gamename);
			awordView = (TextView) view.findViewById(R.id.tv_aword);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
			divider = view.findViewById(R.id.view);
		}
	}

	public void setListener(OnRelateItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnRelateItemClickListener {
		void onItemClick(View v, int pos, int currId);
	}
}
