package com.quabevik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ArticleBean;
import com.quabevik.appstore.ui.activity.ArticleDetailsInfoActivity;
import com.quabevik.appstore.ui.view.CustomLinearLayoutManager;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder>{
	
	private Context context;
	private List<ArticleBean> items ;

	public ArticleListAdapter(Context context,List<ArticleBean> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public void onBindViewHolder(ArticleViewHolder holder, int position) {
		
		final ArticleBean article = items.get(position);
		CustomLinearLayoutManager ll = new CustomLinearLayoutManager(context);
		ll.setScrollEnabled(false);
		if (article.getIs_anonymity() == 2) {
			holder.nameView.setText("匿名"+ article.getAnonymity_name());
		}else {
			holder.nameView.setText(article.getAnonymity_name());
		}
		holder.titleView.setText(article.getContent());
		try {
			if (article.getUnview_num()>0) {
				holder.commentNumView.setText(String.valueOf(article.getUnview_num()));
			}else {
				holder.commentNumView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context,ArticleDetailsInfoActivity.class);
				intent.putExtra("ArticleBean", article.getId());
				context.startActivity(intent);
				
			}
		});

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_myarticle_list, null);
		
		return new ArticleViewHolder(view);
	}
	
	
	static class ArticleViewHolder extends RecyclerView.ViewHolder{
		
		TextView nameView;
		TextView titleView;
		TextView commentNumView;
		
		public ArticleViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.tv_name);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			commentNumView = (TextView) view.findViewById(R.id.tv_commentnum);
		}
		
	}

}
