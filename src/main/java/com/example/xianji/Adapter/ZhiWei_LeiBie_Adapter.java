/*
 * Lists integers, one per row, with the usual inflate-once Holder reuse. getItem returns the
 * position, not the number.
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
 * 职位员工类别列表：每行显示列表里的一个数。
 */
public class ZhiWei_LeiBie_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> data;

	public ZhiWei_LeiBie_Adapter(Context context, ArrayList<Integer> list) {
		mContext = context;
		data = list;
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
			convertView = View.inflate(mContext, R.layout.zhiwei_leibie_listview_item, null);
			mHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Concatenating with "" turns the Integer into text; TextView.setText(int) would instead
		// look up a string resource with that value.
		mHolder.text.setText(data.get(position) + "");
		return convertView;
	}

	class Holder {
		TextView text;
	}
}
