/*
 * Lists Service records by title and creation time and gives each row two tap targets. The small
 * image opens an editing screen, and the rest of the row opens a detail screen. Views are inflated
 * once per row and cached in a Holder tag, and each getView call rebinds the text and both
 * listeners for the current position. Both screens receive the same record id under different
 * extra keys.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Duixiang.Service;
import com.example.xianji.Main_BianJi_ServiceActivity;
import com.example.xianji.Main_FuWu_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class Service_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Service> list;

	public Service_Adapter(Context mContext, ArrayList<Service> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the Service element.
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
					R.layout.service_listview_item, null);
			mHolder.service_title = (TextView) convertView
					.findViewById(R.id.service_title);
			mHolder.service_time = (TextView) convertView
					.findViewById(R.id.service_time);
			mHolder.text_bianji = (ImageView)convertView
					.findViewById(R.id.text_bianji);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.service_title.setText(list.get(position).getTitle());
		mHolder.service_time.setText(list.get(position).getCreated_at());
		// The image, once clickable, handles its own tap, so tapping it opens only the editor,
		// with the id as "caseId", and not the detail screen as well.
		mHolder.text_bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_BianJi_ServiceActivity.class);
				intent.putExtra("caseId", list.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		// The listener is registered again on each bind so that a recycled row opens the record at
		// its current position, passing the id as "fuwu_details_id".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_FuWu_DetailsActivity.class);
				intent.putExtra("fuwu_details_id", list.get(position).getId());
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
	}

	class Holder {
		TextView service_title;
		TextView service_time;
		ImageView text_bianji;
	}

}
