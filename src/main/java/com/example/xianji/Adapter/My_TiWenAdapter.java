/*
 * Lists the user's questions, each row showing time, title and a status label, and opens the
 * question detail screen for the tapped row. It uses the same row layout as My_News_Adapter, but
 * puts a status label in the third text view instead of a category. Views are cached in a Holder
 * stored as the tag.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.Main_TiWen_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class My_TiWenAdapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<My_DuiJie> list;
    
	public My_TiWenAdapter(Context context ,ArrayList<My_DuiJie> mList) {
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
			convertView = View.inflate(mContext, R.layout.my_duijie_listview_item, null);
			mHolder.textview_duijie_time=(TextView) convertView.findViewById(R.id.textview_duijie_time);
			mHolder.duijie_title=(TextView)convertView.findViewById(R.id.duijie_title);
			mHolder.duijie_fabu=(TextView)convertView.findViewById(R.id.duijie_fabu);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

        mHolder.textview_duijie_time.setText(list.get(position).getCreated_at());
        mHolder.duijie_title.setText(list.get(position).getTitle());
        
        // Only status 1 and status 2 set a label, one marking the question unanswered and the
        // other resolved. Any other status leaves the view's text as it was.
        if(list.get(position).getStatus() == 1){
        	
         mHolder.duijie_fabu.setText("未回答");
         
        }else if(list.get(position).getStatus() == 2){
        	
        	 mHolder.duijie_fabu.setText("已解决");
        }
       
        
        
        
		// The listener is rebound per call so a recycled row opens the question it now displays.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_TiWen_DetailsActivity.class);
		        // The question id goes to the detail screen under "tiwen_id".
		        intent.putExtra("tiwen_id", list.get(clickPosition).getId());
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder{
		TextView textview_duijie_time,duijie_title,duijie_fabu;



	}
}
