/*
 * Fills a grid with one icon and one caption per Share entry. A new cell inflates
 * share_gridview_item and caches both child views in a Holder tag. Recycled cells reuse those
 * views and only get new content.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Duixiang.Share;
import com.example.xianji.R;

import java.util.ArrayList;

/**
 * 分享弹窗的网格：每格一个图标和名称。点击由调用者的 setOnItemClickListener 处理。
 */
public class Share_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Share> share_list;

	public Share_Adapter(Context context, ArrayList<Share> list) {
		mContext = context;
		share_list = list;
	}

	@Override
	public int getCount() {
		return share_list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = View.inflate(mContext, R.layout.share_gridview_item, null);
			mHolder.share_imageview = (ImageView) convertView.findViewById(R.id.share_imageview);
			mHolder.textview_share_name = (TextView) convertView.findViewById(R.id.textview_share_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// getDrawle has to return a drawable resource id, because setImageResource treats the int
		// as one. Both lookups use the same position, so icon and caption stay paired.
		mHolder.share_imageview.setImageResource(share_list.get(position).getDrawle());
		mHolder.textview_share_name.setText(share_list.get(position).getName());
		return convertView;
	}

	class Holder {
		ImageView share_imageview;
		TextView textview_share_name;
	}
}
