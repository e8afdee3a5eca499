/*
 * Lists the user's collected videos in a LeftSlipListView. Each row shows the program title and
 * icon, a delete button and format tag labels chosen from the program's video_format. The delete
 * button calls deleteItem, which checks the network and the login state first. It then removes the
 * item locally, toggles the empty view and refreshes the list. Finally it posts a delete request
 * for that record's rel_id. The adapter stores the caller's list reference, so these removals
 * change that same list.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.CollectionBean;
import com.quabevik.appstore.response.CollectionListResponse;
import com.quabevik.appstore.ui.view.LeftSlipListView;

import java.util.List;

import callback.ResponseCallback;
import app.util.ApiParams;
import app.util.ImageDisplayHelper;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * 收藏的视频的列表适配器
 */

public class CollectionAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must be non-null: getCount calls size() on it without a check.
	 */
	private List<CollectionBean.ResultSetBean> items;

	private LeftSlipListView listView;
	private LinearLayout emptyView;

	public CollectionAdapter(Context context, List<CollectionBean.ResultSetBean> items, LeftSlipListView listView, LinearLayout emptyView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.emptyView = emptyView;
	}




	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; code that needs the bean must index
		// items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CollectionViewHolder holder;
		final CollectionBean.ResultSetBean bean = items.get(position);
		View view = null;
		// A new row is inflated once and its views are cached in a holder stored as the tag;
		// recycled rows get the holder back from that tag.
		if(convertView == null) {
			holder = new CollectionViewHolder();
			view =  LayoutInflater.from(context).inflate(R.layout.leftslip_item, null);
			holder.titleView = (TextView) view.findViewById(R.id.tv);
			holder.deleteButton = (ImageView) view.findViewById(R.id.delete);
			holder.downloadIcon = view.findViewById(R.id.soft_down_img);

			holder.imaxTag = view.findViewById(R.id.tv_tag_imax);
			holder.vrTag = view.findViewById(R.id.tv_tag_vr);
			holder.threeDTag = view.findViewById(R.id.tv_tag_3d);

			view.setTag(holder);
		} else {
			view = (View) convertView;
			holder = (CollectionViewHolder) view.getTag();
		}


		holder.titleView.setText(bean.getProgram().getTitle());
		// The listener is set again on every getView because a recycled row now stands for a
		// different bean and position.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteItem(bean.getRel_id(),position);

			}
		});
		ImageDisplayHelper.displayGrayFade(bean.getProgram().getIcon(),holder.downloadIcon);


		// 根据视频格式显示标签
		switch (bean.getProgram().getVideo_format()) {
            case 1:
				holder.threeDTag.setVisibility(View.GONE);
				holder.vrTag.setVisibility(View.GONE);
				holder.imaxTag.setVisibility(View.VISIBLE);
                break;
            case 2:
				holder.imaxTag.setVisibility(View.GONE);
				holder.vrTag.setVisibility(View.GONE);
				holder.threeDTag.setVisibility(View.VISIBLE);
                break;
            case 3:
				holder.imaxTag.setVisibility(View.GONE);
				holder.threeDTag.setVisibility(View.GONE);
				holder.vrTag.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
				holder.imaxTag.setVisibility(View.GONE);
				holder.threeDTag.setVisibility(View.VISIBLE);
				holder.vrTag.setVisibility(View.VISIBLE);
                break;
            default:
				holder.imaxTag.setVisibility(View.GONE);
				holder.threeDTag.setVisibility(View.GONE);
				holder.vrTag.setVisibility(View.GONE);
                break;
        }
        
		return view;
	}
	
	private void deleteItem(int relId,  int position) {
		// Both guards return before anything changes, so the row stays in the list when offline or
		// logged out.
		if (!NetworkUtils2.isConnected()) {
			ToastUtils.showShortToastOnActivity(context.getString(R.string.common_no_network));
			return;
		} else if (!UserManager.isLogin()) {
			ToastUtils.showShortToastOnActivity("用户未登录");
			return;
		}

		// The item is removed locally and the list redrawn before the server request is sent,
		// without waiting for its response.
		items.remove(position);
		listView.close();
        
    	// The empty view is shown once the last item is gone, for example after deleting the only
    	// remaining row.
    	if(items.size() == 0) {
    		emptyView.setVisibility(View.VISIBLE);
    	} else {
    		emptyView.setVisibility(View.GONE);
    	}
    	
    	notifyDataSetChanged();

		// The form carries the current user's id, the record's rel_id and a fixed type of 2.
		RequestParams params = ApiParams.createParams("deletecollection");
		params.addFormDataPart("user_id",UserManager.getCurrentUser().getUser_id());
		params.addFormDataPart("rel_id",relId);
		params.addFormDataPart("type",2);
		HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/member/collection/deletecollection", params, new ResponseCallback<CollectionListResponse>() {
			// A success response needs no further work because the row was already removed;
			// failures fall through to ResponseCallback's default handling.
			@Override
			public void onSuccess(CollectionListResponse collectionListResponse) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});

 
	}
	
	/**
	 * Row views looked up once per inflated row and reused through the view tag.
	 */
	class CollectionViewHolder {
		TextView titleView;

		ImageView deleteButton;

		ImageView downloadIcon;

		TextView imaxTag;
		TextView vrTag;
		TextView threeDTag;
	}


}
