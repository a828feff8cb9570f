/*
 * Shows service listings with the title, the btitle value, the category name and a location made
 * from the province and city names. Tapping a row opens the service detail screen with that
 * listing's id under fuwu_details_id.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.FuWu;
import com.example.xianji.Main_FuWu_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class FuWu_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FuWu> list;
	public FuWu_Adapter(Context mContext, ArrayList<FuWu> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position, not the FuWu item.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView==null) {
			mHolder=new Holder();
			convertView=View.inflate(mContext, R.layout.fuwu_listview_layout,null);
			mHolder.fuwu_title=(TextView) convertView.findViewById(R.id.fuwu_title);
			mHolder.fuwu_gongsi_name=(TextView) convertView.findViewById(R.id.fuwu_gongsi_name);
			mHolder.fuwu_tag=(TextView) convertView.findViewById(R.id.fuwu_tag);
			mHolder.fuwu_place=(TextView) convertView.findViewById(R.id.fuwu_place);
			convertView.setTag(mHolder);
		}else {
			mHolder=(Holder) convertView.getTag();
		}
		mHolder.fuwu_title.setText(list.get(position).getTitle());
		mHolder.fuwu_gongsi_name.setText(list.get(position).getBtitle());
		mHolder.fuwu_tag.setText(list.get(position).getCat_name());
		// Province and city are joined with no separator, and string concatenation writes a null
		// part as the text null.
		String place=list.get(position).getProvince_name()+list.get(position).getCity_name();
		mHolder.fuwu_place.setText(place);
		
		// A new listener is attached on every bind, so a recycled view opens the listing at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, Main_FuWu_DetailsActivity.class);
				intent.putExtra("fuwu_details_id",list.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class Holder{
		private TextView fuwu_title;
		private TextView fuwu_tag;
		private TextView fuwu_place;
		private TextView fuwu_gongsi_name;
	}
}
