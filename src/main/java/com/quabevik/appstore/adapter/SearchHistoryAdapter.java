/*
 * Backs a search list in four modes: 1 and 2 show stored game or general search history read from
 * DatabaseHelper, while 3 and 4 show hint items passed to the constructor with the typed keyword
 * highlighted in red. Modes 1 and 2 show at most 6 rows, higher modes at most 10.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.GameSerachHistroy;
import com.quabevik.appstore.domain.SearchHintItemBean;
import com.quabevik.appstore.domain.SerachHistroy;

import java.util.List;

import app.util.DatabaseHelper;

public class SearchHistoryAdapter extends BaseAdapter {


	public class ItemHolder{
		TextView textView;

	}
	private LayoutInflater inflater;
	private String keyword;
	private List<?> items;

	public SearchHistoryAdapter(Context context,int mode)
	{
		inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	public SearchHistoryAdapter(Context context,int mode,List<SearchHintItemBean> items,String keyword){
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		this.items=items;
		this.keyword=keyword;
	}

	/**
	 * Field initializers run before the constructor body, so the mode passed to either constructor
	 * replaces this default.
	 */
	private int mode = 2;

	/**
	 * Colours the first match of the trimmed keyword red; for example, text "Star Race" with
	 * keyword " Race" marks characters 5 to 9. With no match the text is left as set.
	 */
	private void highlightKeyword(TextView textView,String keyword){
		SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(textView.getText().toString());
		int start=textView.getText().toString().indexOf(keyword.trim());

		if (start>-1){

			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),start,start+keyword.trim().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableStringBuilder);
		}

	}
	@Override
	public int getCount()
	{
		// Modes 1 and 2 reload items from the database on every count request, so getItem and
		// getView see the list fetched by the latest getCount.
		switch (mode)
		{
			case 1:
				List<GameSerachHistroy> gameSerachList=DatabaseHelper.getGameSearchHistory();

					items=gameSerachList;
				break;

			case 2:
				List<SerachHistroy> serachlist=DatabaseHelper.getSearchHistory();

					items=serachlist;
				break;
		}
		// For example, 14 hints in mode 3 show 10 rows, while 14 history entries in mode 2 show 6.
		if(mode>2){
			if (items!=null){
				return items.size()>10? 10 : items.size();
			}else{
				return 0;
			}
		}else {
			if (items != null) {
				// 最多显示6个
				return items.size() > 6 ? 6 : items.size();
			} else {
				return 0;
			}
		}
	}
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder = null;
		if(convertView==null){

			convertView=inflater.inflate(R.layout.item_history,null);
			holder = new ItemHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(holder);
		}
		else {
			// Reused rows carry their ItemHolder as the view tag, set when the row was first
			// inflated.
			holder = (ItemHolder) convertView.getTag();
		}

		if (position!= 10)
		{
			switch (mode)
			{
				case 1:
					GameSerachHistroy gs = (GameSerachHistroy) items.get(position);
					holder.textView.setText(gs.getKeyword());
					break;

				case 2:
					SerachHistroy s = (SerachHistroy) items.get(position);
					holder.textView.setText(s.getKeyword());

					break;

				case 3:

					SearchHintItemBean searchHintItemBean=(SearchHintItemBean) items.get(position);
					holder.textView.setText(searchHintItemBean.getTitle());
					highlightKeyword(holder.textView,keyword);

					break;
				case 4:

					SearchHintItemBean searchHintItemBean2=(SearchHintItemBean) items.get(position);
					holder.textView.setText(searchHintItemBean2.getTitle());
					highlightKeyword(holder.textView,keyword);

					break;

			}

		}
		return convertView;
	}

}
