/*
 * Shows places as rows and highlights at most one of them. When built with type 1, it posts the
 * tapped place to the default EventBus. selected_position starts at -1, which matches no row.
 * set_selectposition changes which row getView paints dark, and every other row is painted white
 * on each bind, so recycled views lose an old highlight.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.Duixiang.FirstEventBus;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PlaceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Place> place_list;
	/**
	 * Type passed at construction. Only the value 1 makes getView attach a click listener to rows.
	 */
	private int list_from;
	private int selected_position=-1;
	public PlaceAdapter(Context context, ArrayList<Place> mList,int type) {
		mContext=context;
		place_list=mList;
		list_from=type;
	}

	@Override
	public int getCount() {
		return place_list.size();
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.listview_item_layout, null);
			holder.place_text=(TextView) convertView.findViewById(R.id.place_text);
			holder.linear_layout=(LinearLayout) convertView.findViewById(R.id.linear_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The color is chosen on every bind rather than only on the selected row, because a reused
		// view may carry the dark color from another position.
		if(selected_position==position){
			holder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.heise));
		}else{
			holder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		holder.place_text.setText(place_list.get(position).getArea_name());
		

		
		
		
		// For any other type no click listener is attached to the row view.
		if(list_from==1){
			final int clickPosition = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("进入进入进入进入", "进入进入进入进入");
                   // The event carries true, the area name and the area id of the tapped row.
                   // Subscribers registered on the default bus receive it.
                   EventBus.getDefault().post(new FirstEventBus(true,place_list.get(clickPosition).getArea_name(),place_list.get(clickPosition).getArea_id()));
				}
			});
		}
		
		return convertView;
	}

	class Holder{
		TextView place_text;
		LinearLayout linear_layout;
	}
	/**
	 * Only stores the index. The highlight appears when rows are next drawn, so callers must
	 * refresh the list, for example with notifyDataSetChanged.
	 */
	public void set_selectposition(int sposition){
		selected_position=sposition;
	}

}
