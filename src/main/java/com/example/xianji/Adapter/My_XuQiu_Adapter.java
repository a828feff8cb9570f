/*
 * Lists Service records as the user's requests, showing title, creation time and a status label,
 * and opens the request detail screen for a tapped row. Row views are cached in a Holder tag. Each
 * bind refills them and picks the label from the record's status code.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.Service;
import com.example.xianji.Main_My_XuQiu_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class My_XuQiu_Adapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<Service> list;
    
	public My_XuQiu_Adapter(Context context ,ArrayList<Service> mList) {
		mContext=context;
		list=mList;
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
			convertView = View.inflate(mContext, R.layout.my_xuqiu_listview_item, null);
			mHolder.my_xuqiu_title=(TextView) convertView.findViewById(R.id.my_xuqiu_title);
			mHolder.my_xuqiu_time=(TextView)convertView.findViewById(R.id.my_xuqiu_time);
			mHolder.my_xuqiu_status=(TextView) convertView.findViewById(R.id.my_xuqiu_status);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

        mHolder.my_xuqiu_title.setText(list.get(position).getTitle());
        mHolder.my_xuqiu_time.setText(list.get(position).getCreated_at());
        // map the status code to its display label
        if(list.get(position).getStatus()==1 || list.get(position).getStatus()==16
        		|| list.get(position).getStatus()==17 || list.get(position).getStatus()==12){
        	// Codes 1, 12, 16 and 17 share this first label. Code 11 gets the second, 10 the
        	// third, and 13 or 14 the fourth, so status 16 shows the same text as status 1.
        	mHolder.my_xuqiu_status.setText("已发布");
        	
        }else if(list.get(position).getStatus()==11){
        	mHolder.my_xuqiu_status.setText("待审核");
        	
        }else if(list.get(position).getStatus()==10){
        	mHolder.my_xuqiu_status.setText("审核不通过");
        	
        }else if(list.get(position).getStatus()==13 || list.get(position).getStatus()==14){
        	// No branch matches any other code, so such a row keeps whatever label its view held
        	// before.
        	mHolder.my_xuqiu_status.setText("专家对接中");
        	
        }
        	
		// The listener is rebound on each bind so a recycled row opens the request it now shows.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_My_XuQiu_DetailsActivity.class);
		        // Tapping sends the record id under "my_xuqiu_detail_id".
		        intent.putExtra("my_xuqiu_detail_id", list.get(clickPosition).getId());
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder{
		TextView my_xuqiu_title,my_xuqiu_time,my_xuqiu_status;
		



	}
}
