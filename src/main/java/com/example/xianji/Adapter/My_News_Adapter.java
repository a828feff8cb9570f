/*
 * Lists My_DuiJie entries as rows showing creation time, title and category name, and opens the
 * news detail screen for a tapped entry. Rows are inflated from my_duijie_listview_item once and
 * their views cached in a Holder tag. Each bind refills those views and logs the timestamp.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.Main_news_detailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class My_News_Adapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<My_DuiJie> list;
    
	public My_News_Adapter(Context context ,ArrayList<My_DuiJie> mList) {
		mContext=context;
		list=mList;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = View.inflate(mContext, R.layout.my_duijie_listview_item, null);
			mHolder.textview_duijie_time=(TextView) convertView.findViewById(R.id.textview_duijie_time);
			mHolder.duijie_title=(TextView)convertView.findViewById(R.id.duijie_title);
			mHolder.duijie_fabu=(TextView)convertView.findViewById(R.id.duijie_fabu);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

        mHolder.textview_duijie_time.setText(list.get(position).getCreated_at());
        // Writes each bound row's timestamp to the info log under a fixed tag.
        Log.i("time time time time", list.get(position).getCreated_at());
        mHolder.duijie_title.setText(list.get(position).getTitle());
        mHolder.duijie_fabu.setText(list.get(position).getCat_name());
        
		// A new listener on every bind makes a recycled row open the entry it shows now.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_news_detailsActivity.class);
		        // The id is sent as a String, made by appending an empty string, under
		        // "news_details_id".
		        intent.putExtra("news_details_id",list.get(clickPosition).getId()+"");
		        // News_Adapter opens the same screen with 2 in "news", while this list passes 1.
		        intent.putExtra("news", 1);
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder{
		TextView textview_duijie_time,duijie_title,duijie_fabu;
		
		

	}
}
