/*
 * Binds a list of Home records to list rows that show a title and a place, and opens the detail
 * screen for a record when its row is tapped. getView inflates the row layout once per recycled
 * view and caches its two text views in a Holder stored as the view's tag. On every call it then
 * refills those views from the record at the given position.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.Home;
import com.example.xianji.Main_XuQiu_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<Home> home_list;
    
	/**
	 * Keeps the caller's list by reference, so later changes to it show up once the adapter is
	 * told its data changed.
	 */
	public HomeAdapter(Context context , ArrayList<Home> list) {
		mContext=context;
		home_list=list;
	}

	@Override
	public int getCount() {
		return home_list.size();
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
			convertView = View.inflate(mContext, R.layout.home_listview_item, null);
			mHolder.textview_home_title=(TextView) convertView.findViewById(R.id.textview_home_title);
			mHolder.textview_home_place=(TextView)convertView.findViewById(R.id.textview_home_place);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
        mHolder.textview_home_title.setText(home_list.get(position).getTitle());

        
        // The place is blank only when both names are the literal text "null". Otherwise the two
        // names are joined with no separator, e.g. province "X" and city "Y" give "XY".
        if(home_list.get(position).getProvince_name().equals("null") && home_list.get(position).getCity_name().equals("null")){
            mHolder.textview_home_place.setText("");
        }else{
        	mHolder.textview_home_place.setText(home_list.get(position).getProvince_name()+home_list.get(position).getCity_name());
        }
       
		// The listener is set again on every bind because row views are recycled. Capturing this
		// position makes a tap open the record the row shows now, not the one it showed before.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_XuQiu_DetailsActivity.class);
		        intent.putExtra("xuqiu_id", home_list.get(clickPosition).getId());
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	class Holder{
		TextView textview_home_title,textview_home_place;



	}
}
