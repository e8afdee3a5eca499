/*
 * Binds paid video records into rows through a holder-based adapter base class. createViewHolder
 * inflates the record layout. bindView fills the icon, title, price line, validity range and
 * format tags, then makes the row open the video detail screen for the record's rel_id. The host
 * passed in goes to the superclass and is also kept to get a Context for starting that activity.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VideoPayRecordBean;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import base.AdapterHost;

import java.util.List;

public class VideoPayRecordAdapter extends BaseHolderAdapter<VideoPayRecordAdapter.PayRecordViewHolder, VideoPayRecordBean> {
	
	private AdapterHost context2;
	
	public VideoPayRecordAdapter(AdapterHost context, List<VideoPayRecordBean> list, String type) {
		super(context, list);
		this.context2 = context;
	}

	@Override
	public void bindView(PayRecordViewHolder holder, int position) {
		
		final VideoPayRecordBean record = items.get(position);
		// bindView expects each record to carry a program. Its icon, title and video_format are
		// read without a null check.
		ImageLoader.getInstance().displayImage(record.getProgram().getIcon(), holder.iconView);
		holder.titleView.setText(record.getProgram().getTitle());
		// A nonzero vrcoin shows the amount, e.g. 30 gives "支付：30VR币". Zero shows the
		// package-payment label instead.
		if (record.getVrcoin() != 0) {
			holder.moneyView.setText("支付："+record.getVrcoin()+"VR币");
		} else {
			holder.moneyView.setText("支付："+"视频包支付");
		}
		
		// The validity line is created_at and expired_time joined by "至", shown exactly as the
		// bean returns them.
		holder.recordTimeView.setText("有效期："+record.getCreated_at()+"至"+record.getExpired_time());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context2.getContext(), VideoDetailWithPlayerActivity.class);
				intent.putExtra("com.quabevik.appstore.VIDEO_ID", record.getRel_id());
				context2.getContext().startActivity(intent);
				
			}
		});
		// Each case sets all three tags because holders are reused. Format 1 shows only the IMAX
		// tag, 2 only 3D, 3 only VR, and 4 or 5 show both 3D and VR. Any other value hides all
		// three.
		switch (record.getProgram().getVideo_format()) {
		
		case 1:{
			holder.tag3dView.setVisibility(View.GONE);
			holder.vrTag.setVisibility(View.GONE);
			holder.imaxTag.setVisibility(View.VISIBLE);
		}break;
		case 2:{// 3d
			holder.imaxTag.setVisibility(View.GONE);
			holder.vrTag.setVisibility(View.GONE);
			holder.tag3dView.setVisibility(View.VISIBLE);
		}break;
		case 3:{// vr
			holder.imaxTag.setVisibility(View.GONE);
			holder.tag3dView.setVisibility(View.GONE);
			holder.vrTag.setVisibility(View.VISIBLE);
		}break;
		case 4:
		case 5:
		{
			holder.imaxTag.setVisibility(View.GONE);
			holder.tag3dView.setVisibility(View.VISIBLE);
			holder.vrTag.setVisibility(View.VISIBLE);
		}break;
		
		default:
			holder.imaxTag.setVisibility(View.GONE);
			holder.tag3dView.setVisibility(View.GONE);
			holder.vrTag.setVisibility(View.GONE);
			break;
		}
		
		
	}

	@Override
	public PayRecordViewHolder createViewHolder(ViewGroup parent, int viewType) {
		View view = inflateLayout(R.layout.item_payrecord, null);
		return new PayRecordViewHolder(view);
	}

	
	/**
	 * Looks up the icon, texts and three format tags once per inflated row so bindView only sets
	 * values.
	 */
	static class PayRecordViewHolder extends BaseViewHolder {
		
		ImageView iconView;
		TextView titleView, moneyView, recordTimeView,imaxTag,vrTag,tag3dView;

		public PayRecordViewHolder(View v) {
			super(v);
			iconView = (ImageView) v.findViewById(R.id.icon);
			titleView = (TextView) v.findViewById(R.id.title);
			moneyView = (TextView) v.findViewById(R.id.money_tv);
			recordTimeView = (TextView) v.findViewById(R.id.recordtime);
			imaxTag = (TextView) v.findViewById(R.id.tv_tag_imax);
			vrTag = (TextView) v.findViewById(R.id.tv_tag_vr);
			tag3dView = (TextView) v.findViewById(R.id.tv_tag_3d);
			
		}
		
	}
}
