/*
 * Lists the user's My_DuiJie message entries by title and date, and opens the message detail
 * screen for the tapped entry. Each row's two text views are cached in a Holder kept as the view's
 * tag, so recycled rows are only refilled.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.Main_LiuYan_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class My_LiuYan_Adapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<My_DuiJie> list;
    
	public My_LiuYan_Adapter(Context context ,ArrayList<My_DuiJie> mlist) {
		mContext=context;
		list=mlist;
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
			convertView = View.inflate(mContext, R.layout.my_liuyan_listview_item, null);
			mHolder.liuyan_details=(TextView) convertView.findViewById(R.id.liuyan_details);
			mHolder.liuyan_time=(TextView)convertView.findViewById(R.id.liuyan_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

    // The title field supplies the row's message text. The timestamp used next must have at least
    // ten characters or substring throws StringIndexOutOfBoundsException; a value shaped
    // "yyyy-MM-dd HH:mm" keeps "yyyy-MM-dd".
    mHolder.liuyan_details.setText(list.get(position).getTitle());
    // show only the date part of the timestamp
    mHolder.liuyan_time.setText(list.get(position).getCreated_at().substring(0, 10));
    
		// A new listener on each bind keeps a recycled row tied to the entry it now shows.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_LiuYan_DetailsActivity.class);
		        // The extra carries the entry's demand id, not its own id, under
		        // "liuyan_detail_id".
		        intent.putExtra("liuyan_detail_id", list.get(clickPosition).getDemand_id());
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder{
		TextView liuyan_details,liuyan_time;



	}
}
