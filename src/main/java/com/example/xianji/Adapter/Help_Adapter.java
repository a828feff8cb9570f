/*
 * Shows a list of plain strings, one per row. A row view is inflated once, its TextView is cached
 * in a Holder set as the view's tag, and recycled rows only get new text. getItem and getItemId
 * both return the position itself, not the string.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.R;

import java.util.ArrayList;

/**
 * 帮助中心的问题列表。点击由 Main_HelpActivity 按文字处理。
 */
public class Help_Adapter extends BaseAdapter {
	private ArrayList<String> data;
	private Context mContext;

	public Help_Adapter(ArrayList<String> list, Context context) {
		// Keeps the caller's list object, so changes made to it appear after notifyDataSetChanged.
		data = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return data.size();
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
			convertView = View.inflate(mContext, R.layout.help_listview_item, null);
			mHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.text.setText(data.get(position));
		return convertView;
	}

	class Holder {
		TextView text;
	}
}
