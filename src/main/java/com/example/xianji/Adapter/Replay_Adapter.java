/*
 * Binds reply records to rows that show a nickname, the reply text, a time and an avatar image.
 * Each row's views are found once, when the row is inflated, and kept in a Holder set as the
 * view's tag. They are refilled on every getView call, including for recycled rows. Rows get no
 * click handling here.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Contant;
import com.example.xianji.Duixiang.Replay;
import com.example.xianji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Replay_Adapter extends BaseAdapter {
	private ArrayList<Replay> replay_list;
	private Context mContext;

	public Replay_Adapter(ArrayList<Replay> replay_list, Context mContext) {

		this.replay_list = replay_list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {

		return replay_list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the Replay element.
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
					R.layout.replay_listview_item, null);
			mHolder.replay_name = (TextView) convertView
					.findViewById(R.id.replay_name);
			mHolder.replay_details = (TextView) convertView
					.findViewById(R.id.replay_details);
			mHolder.replay_time = (TextView) convertView
					.findViewById(R.id.replay_time);
			mHolder.image_replay_touxiang = (ImageView) convertView
					.findViewById(R.id.image_replay_touxiang);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.replay_name.setText(replay_list.get(position).getNickname());
		mHolder.replay_details.setText(replay_list.get(position).getDetail());
		mHolder.replay_time.setText(replay_list.get(position).getUpdated_at());
		// The avatar address is the Contant.replay_touxiang prefix followed by the record's avatar
		// value. The shared ImageLoader loads it into the row's ImageView, and that loader must be
		// initialized before the first row is drawn.
		ImageLoader.getInstance().displayImage(
				Contant.replay_touxiang
						+ replay_list.get(position).getAvatar(),
				mHolder.image_replay_touxiang);

		return convertView;
	}

	/**
	 * Holds the cached child views of one inflated row, kept as the row's tag so findViewById runs
	 * once per row view rather than on every bind.
	 */
	class Holder {
		TextView replay_name;
		TextView replay_details;
		TextView replay_time;
		ImageView image_replay_touxiang;
	}

}
