/*
 * Backs an endless banner: getCount reports Integer.MAX_VALUE and every position maps back into
 * image_list by remainder. instantiateItem attaches the view chosen by viewAt and tags it with its
 * position. It returns that position as the page key, so isViewFromObject and destroyItem both
 * compare against the tag.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xianji.Duixiang.Image_Url;
import com.example.xianji.Main_UrlActivity;

import java.util.ArrayList;

/**
 * 首页无限轮播。位置取模图片数；相邻的两轮交替使用两层相同的 ImageView，
 * 这样图片少时相邻页面也不是同一个 View。页面对象是位置本身，View 的 tag 记着它现在所在的位置：
 * 开始时跳到 size*50，那里的 View 与 0、1 相同，销毁 0、1 时不能取下它们。点击图片用 Main_UrlActivity 打开它的链接。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ImageView[][] mImageViews;
	private ArrayList<Image_Url> image_list;
	private Context mContext;

	public ViewPagerAdapter(ImageView[][] imageViews, ArrayList<Image_Url> list, Context context) {
		mImageViews = imageViews;
		image_list = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object.equals(view.getTag());
	}

	/**
	 * The column is position % n and the layer flips every n positions. With n = 3, position 7
	 * gives layer (7/3)%2 = 0, column 1, and position 4 gives layer 1, column 1. image_list must
	 * not be empty, or the division fails.
	 */
	private ImageView viewAt(int position) {
		int n = image_list.size();
		return mImageViews[(position / n) % 2][position % n];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = viewAt(position);
		// 只有一张图时 position-1 和 position+1 是同一个 View，先从原位置取下
		if (iv.getParent() != null) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		iv.setTag(position);
		container.addView(iv);
		// Fixed per page, so a tap opens the link of the image shown; the same index is sent as
		// "webview_number".
		final int index = position % image_list.size();
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_UrlActivity.class);
				intent.putExtra("webview_url", image_list.get(index).getUrl());
				intent.putExtra("webview_number", index);
				mContext.startActivity(intent);
			}
		});
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is skipped once the shared view has been re-tagged for a newer position, so a
		// page that was just added stays.
		if (object.equals(viewAt(position).getTag())) {
			container.removeView(viewAt(position));
		}
	}
}
