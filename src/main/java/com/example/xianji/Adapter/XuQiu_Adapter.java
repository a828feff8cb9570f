/*
 * Lists XuQiu records by title and budget and opens a detail screen on tap. Each row's two
 * TextViews are found once, at inflation, and cached in a Holder tag. Every getView call rebinds
 * them, along with the click listener for the current position.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.XuQiu;
import com.example.xianji.Main_XuQiu_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class XuQiu_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<XuQiu> list;

	public XuQiu_Adapter(Context mContext, ArrayList<XuQiu> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the XuQiu element.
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
					R.layout.xuqiu_listview_layout, null);
			mHolder.textview_xuqiu = (TextView) convertView
					.findViewById(R.id.textview_xuqiu);
			mHolder.textview_xuqiu_money = (TextView) convertView
					.findViewById(R.id.textview_xuqiu_money);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.textview_xuqiu.setText(list.get(position).getTitle());
		// A budget of exactly "negotiable" shows a fixed negotiable label, and any other budget
		// shows getBudget_val as given. The check calls equals on getBudget, so that value must
		// not be null for the row to bind.
		if (list.get(position).getBudget().equals("negotiable")) {
			mHolder.textview_xuqiu_money.setText("面议");
		} else {
			mHolder.textview_xuqiu_money.setText(list.get(position)
					.getBudget_val());
		}
		// The record id is read from the list at click time and sent as the "xuqiu_id" extra.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_XuQiu_DetailsActivity.class);
				intent.putExtra("xuqiu_id", list.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
	}

	class Holder {
		TextView textview_xuqiu;
		TextView textview_xuqiu_money;
	}

}
