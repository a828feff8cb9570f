/*
 * Lists My_DuiJie records by date and title and opens a detail screen on tap. Rows are inflated
 * once and their TextViews cached in a Holder tag. Each getView call rebinds the text and the
 * listener for the current position.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.Main_ZhanNei_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class ZhanNei_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<My_DuiJie> list;

	public ZhanNei_Adapter(Context mContext, ArrayList<My_DuiJie> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the My_DuiJie element.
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
					R.layout.zhannei_listview_item, null);
			mHolder.textview_zhannei_time = (TextView) convertView
					.findViewById(R.id.textview_zhannei_time);
			mHolder.zhannei_title = (TextView) convertView
					.findViewById(R.id.zhannei_title);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		// Only the first ten characters of getCreated_at are shown. A value shorter than ten
		// characters makes substring throw StringIndexOutOfBoundsException, and the row fails to
		// bind.
		mHolder.textview_zhannei_time.setText(list.get(position)
				.getCreated_at().substring(0, 10));
		mHolder.zhannei_title.setText(list.get(position).getTitle());
		
		// The listener is set on every bind so that a recycled row opens the record at its current
		// position, with the id read at click time and sent as "zhannei_id".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_ZhanNei_DetailsActivity.class);
				intent.putExtra("zhannei_id", list.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		
		return convertView;
	}

	class Holder {
		TextView textview_zhannei_time;
		TextView zhannei_title;
	}

}
