/*
 * Supplies image pages for a banner pager that appears to loop forever. getCount reports
 * Integer.MAX_VALUE, and createView folds each pager index back onto the URL list with a modulo.
 * When the pager passes a recycled view, createView reuses it as the ImageView. setImageUrls must
 * be called with at least one URL before any page is created.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageDisplayHelper;

public class BannerAdapter extends RecyclingPagerAdapter {
	private final Context context;

	/* 保存图片的url地址 */
	private List<String> imageUrls;

	public BannerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup container) {
		View imageView = null;
		//note：由于无限轮播的实现思路是设置总数为int型最大值，所以viewPager实际页面索引要取余
		position = position % imageUrls.size();
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = convertView;
		}
		//note：设置图片间距
		imageView.setPadding(15, 16, 15, 17);
		((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);

		// 使用tag绑定图片位置
		((ImageView) imageView).setTag(position);

		ImageDisplayHelper.displayWithRadius(imageUrls.get(position),(ImageView) imageView,30);

		return imageView;
	}

	@Override
	public int getCount() {
		//note：返回int类型的最大值，实现轮播的假象
		return Integer.MAX_VALUE;
	}

	public void setImageUrls(List<String> imageUrls) {
		// The URLs are copied into a new list, so later changes to the caller's list do not alter
		// the banner until this is called again.
		this.imageUrls = new ArrayList<String>();
		this.imageUrls.addAll(imageUrls);
		notifyDataSetChanged();
	}

}
