/*
 * Shows question-and-reply pairs, where each row holds the asker's nickname, the question and the
 * reply. Rows are inflated once, their three TextViews are cached in a Holder tag, and the text is
 * refilled on every getView call. No click handling is attached.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.TiWen;
import com.example.xianji.R;

import java.util.ArrayList;

public class TiWen_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TiWen> list;

	public TiWen_Adapter(Context mContext, ArrayList<TiWen> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the TiWen element.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Holder mHolder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.tiwen_listview_item, null);
			mHolder.replay_contant = (TextView) convertView
					.findViewById(R.id.replay_contant);
			mHolder.tiwen_contant = (TextView) convertView
					.findViewById(R.id.tiwen_contant);
			mHolder.tiwen_nickname = (TextView) convertView
					.findViewById(R.id.tiwen_nickname);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		// The reply text is prefixed with a fixed label and colon, so a row with an empty detail
		// still shows the label.
		mHolder.replay_contant.setText("回复: "+list.get(position).getDetail());
		mHolder.tiwen_contant.setText(list.get(position).getQuery());
		mHolder.tiwen_nickname.setText(list.get(position).getNickname());
		return convertView;
	}

	/**
	 * replay_contant is filled from getDetail, and tiwen_contant from getQuery.
	 */
	class Holder {
		TextView replay_contant;
		TextView tiwen_contant;
		TextView tiwen_nickname;
	}

}
