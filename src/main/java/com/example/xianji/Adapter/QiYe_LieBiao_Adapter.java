/*
 * Shows a list of FuWu records as rows of name, category and place, and opens a detail screen when
 * a row is tapped. The list view asks getCount for the number of rows and getView for each visible
 * row. getView inflates a row layout only when no recycled view is offered, and caches the row's
 * three TextViews in a Holder stored as the view's tag. The list is kept by reference, so changes
 * the caller makes later appear after notifyDataSetChanged.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.FuWu;
import com.example.xianji.Main_QiYe_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class QiYe_LieBiao_Adapter extends BaseAdapter {
	private ArrayList<FuWu> list;
	private Context mContext;

	public QiYe_LieBiao_Adapter(ArrayList<FuWu> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the FuWu at that position, so any caller of getItem
		// gets an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Holder mHolder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.qiye_liebiao_listview_item, null);
			mHolder.gongsi_liebiao_name = (TextView) convertView
					.findViewById(R.id.gongsi_liebiao_name);
			mHolder.qiye_fenlei_tag = (TextView) convertView
					.findViewById(R.id.qiye_fenlei_tag);
			mHolder.qiye_liebiao_place = (TextView) convertView
					.findViewById(R.id.qiye_liebiao_place);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.gongsi_liebiao_name.setText(list.get(position).getTitle());
		mHolder.qiye_fenlei_tag.setText(list.get(position).getCat_name());
		// Province and city are joined with two spaces, so "A" and "B" give "A  B".
		mHolder.qiye_liebiao_place.setText(list.get(position)
				.getProvince_name() + "  " + list.get(position).getCity_name());
		
		// The listener is set again on every call, so a recycled row opens the record now at its
		// position rather than the one it showed before. The id is read from the list at click
		// time and sent as the "gongsi_id" extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_QiYe_DetailsActivity.class);
				intent.putExtra("gongsi_id", list.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

	class Holder {
		TextView gongsi_liebiao_name;// 公司名称
		TextView qiye_fenlei_tag;// 公司所属行业类型
		TextView qiye_liebiao_place;// 公司所在地区
	}

}
