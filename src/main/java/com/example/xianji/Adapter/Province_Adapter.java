/*
 * Fills a grid cell with the name of each YiJi_Class in the list, using the same inflate-once,
 * reuse-by-tag Holder scheme. Only getName is read here. getItem returns the position, so a caller
 * that needs the entry looks it up in its own list by that index.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.R;

import java.util.ArrayList;

/**
 * 弹窗网格里的省份/行业/职位名称。点击由调用者的 setOnItemClickListener 处理。
 */
public class Province_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<YiJi_Class> province_list;

	public Province_Adapter(Context context, ArrayList<YiJi_Class> list) {
		mContext = context;
		province_list = list;
	}

	@Override
	public int getCount() {
		return province_list.size();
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
		// convertView is null only for a brand-new cell; a recycled cell already carries its
		// Holder as the tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = View.inflate(mContext, R.layout.province_gridview_item, null);
			mHolder.text_province = (TextView) convertView.findViewById(R.id.text_province);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.text_province.setText(province_list.get(position).getName());
		return convertView;
	}

	class Holder {
		TextView text_province;
	}
}
