/*
 * Turns a list of JunMingRongHe records into rows that show a title and a name line, and opens the
 * JunMing detail screen when a row is tapped. Row views are inflated once and their text views
 * cached in a Holder kept as the view's tag, so reused rows are only refilled.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.JunMingRongHe;
import com.example.xianji.Main_JunMing_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class JunMing_Adapter extends BaseAdapter {
	private ArrayList<JunMingRongHe> list;
	private Context context;

	public JunMing_Adapter(Context context, ArrayList<JunMingRongHe> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = View.inflate(context, R.layout.skill_lietview_layout,
					null);
			mHolder.junming_ronghe_title = (TextView) convertView
					.findViewById(R.id.junming_ronghe_title);
			mHolder.junming_ronghe_parent_name = (TextView) convertView
					.findViewById(R.id.junming_ronghe_parent_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}


		mHolder.junming_ronghe_title.setText(list.get(position).getTitle());
		// The name follows a fixed label prefix, so a record named "N" shows the label, three
		// spaces, then "N".
		mHolder.junming_ronghe_parent_name.setText("分类专属 :   "
				+ list.get(position).getName());
		// The listener is rebound on each call so that a recycled row points at the record it now
		// shows.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						Main_JunMing_DetailsActivity.class);
				// Both the record id and its name go to the detail screen, under "junming_id" and
				// "junming_parent_name".
				intent.putExtra("junming_id", list.get(clickPosition).getId());
				intent.putExtra("junming_parent_name", list.get(clickPosition)
						.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView junming_ronghe_title, junming_ronghe_parent_name;

	}

}
