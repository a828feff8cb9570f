/*
 * Lists Skill entries with their title and category label, and opens Main_Skill_DetailsActivity
 * for the tapped entry. getView both binds the row and attaches its click listener, so no
 * list-level item listener is needed for this.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.Skill;
import com.example.xianji.Main_Skill_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

/**
 * 技术成果列表：标题和分类名。点击一行打开该成果的详情（extra "skill_id"）。
 */
public class Skill_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Skill> list;

	public Skill_Adapter(Context context, ArrayList<Skill> list) {
		mContext = context;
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
			convertView = View.inflate(mContext, R.layout.skill_lietview_layout, null);
			mHolder.junming_ronghe_title = (TextView) convertView.findViewById(R.id.junming_ronghe_title);
			mHolder.junming_ronghe_parent_name = (TextView) convertView.findViewById(R.id.junming_ronghe_parent_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.junming_ronghe_title.setText(list.get(position).getTitle());
		mHolder.junming_ronghe_parent_name.setText("分类专属 :   " + list.get(position).getName());
		// The listener is replaced on every bind; otherwise a recycled row would keep the
		// listener, and so the id, of the position it showed before. The position is copied into a
		// final local so the anonymous class can capture it.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_Skill_DetailsActivity.class);
				// The id is sent as the String that Skill holds, not as a number.
				intent.putExtra("skill_id", list.get(clickPosition).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		TextView junming_ronghe_title, junming_ronghe_parent_name;
	}
}
