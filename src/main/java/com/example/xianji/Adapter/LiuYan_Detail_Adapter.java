/*
 * Renders a message thread, placing each message in either the "me" block or the "other" block
 * depending on whether its author matches the user id saved in preferences. Each row layout holds
 * both blocks. getView makes exactly one of them visible per message and fills only that block's
 * origin line, text, time and nickname. Views are inflated once and cached in a Holder stored as
 * the tag, so every bind must set both blocks again to undo what a recycled row last showed.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.Duixiang.LiuYan;
import com.example.xianji.R;

import java.util.ArrayList;

public class LiuYan_Detail_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LiuYan> liuyan_list;
	/**
	 * Preferences file "text", from which the saved "uid" is read on every bind to decide which
	 * block a message uses.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	
	public LiuYan_Detail_Adapter(Context context,ArrayList<LiuYan> mList) {
		mContext=context;
		liuyan_list=mList;
        // Opened in private mode. A missing "uid" reads as 0 when getView compares it with a
        // message's author.
        sp=context.getSharedPreferences("text", Context.MODE_PRIVATE);
   		ed=sp.edit();
	}

	@Override
	public int getCount() {
		return liuyan_list.size();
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
			convertView = View.inflate(mContext, R.layout.liuyan_detail_layout, null);
			mHolder.from_title=(TextView) convertView.findViewById(R.id.from_title);
			mHolder.liuyan_detail=(TextView)convertView.findViewById(R.id.liuyan_detail);
			mHolder.liuyan_time=(TextView)convertView.findViewById(R.id.liuyan_time);
			mHolder.other_from_title=(TextView) convertView.findViewById(R.id.other_from_title);
			mHolder.other_detail=(TextView)convertView.findViewById(R.id.other_detail);
			mHolder.other_time=(TextView)convertView.findViewById(R.id.other_time);
			mHolder.other_nickname=(Button)convertView.findViewById(R.id.other_nickname);
			mHolder.liuyan_nick_name=(Button)convertView.findViewById(R.id.liuyan_nick_name);
			mHolder.linearlayout_me=(LinearLayout) convertView.findViewById(R.id.linearlayout_me);
			mHolder.linearlayout_other=(LinearLayout) convertView.findViewById(R.id.linearlayout_other);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

        // messages written by the logged-in user use the "me" layout
        if(liuyan_list.get(position).getAuthor() == sp.getInt("uid", 0)){
		// Both blocks are set each time, since a recycled row may still be showing the other block
		// from an earlier message.
		mHolder.linearlayout_me.setVisibility(View.VISIBLE);
		mHolder.linearlayout_other.setVisibility(View.GONE);

		// The origin line appears only for a non-empty boothscase value, wrapped in fixed text
		// before and after it. An empty value hides the line, so a recycled row does not keep its
		// old one.
		if(liuyan_list.get(position).getBoothscase().length()>0){
			mHolder.from_title.setVisibility(View.VISIBLE);
			mHolder.from_title.setText("来自"+liuyan_list.get(position).getBoothscase()+"的提问");
		}else{
			mHolder.from_title.setVisibility(View.GONE);
		}
		      
		mHolder.liuyan_detail.setText(liuyan_list.get(position).getDetail());
		mHolder.liuyan_time.setText(liuyan_list.get(position).getCreated_at());
		// Messages by the current user show a fixed nickname label instead of the author's
		// nickname.
		mHolder.liuyan_nick_name.setText("我");
		
        }else{
        	mHolder.linearlayout_me.setVisibility(View.GONE);
    		mHolder.linearlayout_other.setVisibility(View.VISIBLE);
    		// Same origin-line rule as the "me" block, applied to the "other" block's own view.
    		if(liuyan_list.get(position).getBoothscase().length()>0){
    			mHolder.other_from_title.setVisibility(View.VISIBLE);
    			mHolder.other_from_title.setText("来自"+liuyan_list.get(position).getBoothscase()+"的提问");
    		}else{
    			mHolder.other_from_title.setVisibility(View.GONE);
    		}
    		      
    		mHolder.other_detail.setText(liuyan_list.get(position).getDetail());
    		mHolder.other_time.setText(liuyan_list.get(position).getCreated_at());
    		// Messages by other people show the nickname carried on the message itself.
    		mHolder.other_nickname.setText(liuyan_list.get(position).getNickname());
        }
		return convertView;
	}

	class Holder{
		TextView from_title,liuyan_detail,liuyan_time;
		TextView other_from_title,other_detail,other_time;
		Button other_nickname,liuyan_nick_name;
		LinearLayout linearlayout_me,linearlayout_other;


	}
}
