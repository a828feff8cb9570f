/*
 * Shows a list of plain strings, one per row, with no click handling of its own. getView inflates
 * the row layout only when no recycled view is given, and otherwise reuses the TextView cached in
 * the row's Holder tag.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.R;

import java.util.List;

public class Search_Adapter extends BaseAdapter {
	private Context mContext;
	private List<String> text_list;

	public Search_Adapter(Context mContext, List<String> text_list) {
		this.mContext = mContext;
		this.text_list = text_list;
	}

	@Override
	public int getCount() {

		return text_list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the index, not the string, so a caller who wants the text must read the list
		// passed to the constructor.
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
			convertView = View.inflate(mContext, R.layout.jilu_listview_item,
					null);
			mHolder.jilu_text = (TextView) convertView
					.findViewById(R.id.jilu_text);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		// The text is set on every call, so a reused row never keeps its old string.
		mHolder.jilu_text.setText(text_list.get(position));
		return convertView;
	}

	class Holder {
		TextView jilu_text;
	}

}
