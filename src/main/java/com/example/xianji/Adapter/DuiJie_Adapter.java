/*
 * Lists records with their creation time, title and a status label, in one of two modes chosen by
 * from. When from is 1, the numeric status maps to one of several fixed labels, and a tap opens
 * the demand screen with the demand id and the my_duijie value. In the other mode, only statuses 1
 * and 2 get a label, and a tap opens the received-item detail screen with the record id.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.Main_DuiJie_XuQiuActivity;
import com.example.xianji.Main_My_Receive_DetailActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class DuiJie_Adapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<My_DuiJie> duijie_list;
	/**
	 * A value of 1 picks the first labelling and the demand screen on tap. Any other value opens
	 * the received-item screen on tap, but labels are set only when it is 2.
	 */
	private int from;
	/**
	 * Not used for display; it is passed on unchanged as the duijie_details extra when from is 1.
	 */
	private int my_duijie;
	
	public DuiJie_Adapter(Context mContext, ArrayList<My_DuiJie> duijie_list,int my_duijie,int from) {
		super();
		this.mContext = mContext;
		this.duijie_list = duijie_list;
		this.my_duijie=my_duijie;
		this.from=from;
	}
	@Override
	public int getCount() {
		return duijie_list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView==null) {
			mHolder=new Holder();
			convertView=View.inflate(mContext, R.layout.my_duijie_listview_item,null);
			mHolder.textview_duijie_time=(TextView) convertView.findViewById(R.id.textview_duijie_time);
			mHolder.duijie_title=(TextView) convertView.findViewById(R.id.duijie_title);
			mHolder.duijie_fabu=(TextView) convertView.findViewById(R.id.duijie_fabu);
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		mHolder.textview_duijie_time.setText(duijie_list.get(position).getCreated_at());
		Log.i("time time time time",duijie_list.get(position).getCreated_at());
		mHolder.duijie_title.setText(duijie_list.get(position).getTitle());
		// Several codes share one label. Codes 1, 12, 13, 14, 16 and 17 give the same text, and so
		// do 3, 31, 32, 4, 41, 5 and 6, while 71 and 72 go with 7. A code that matches no branch
		// leaves the text of duijie_fabu as it was.
		if(from==1){
			if(duijie_list.get(position).getStatus()==1){
				mHolder.duijie_fabu.setText("已发布");
			}else if (duijie_list.get(position).getStatus()==11) {
				mHolder.duijie_fabu.setText("待审核");
			}else if(duijie_list.get(position).getStatus()==10){
				mHolder.duijie_fabu.setText("审核不通过");
			}else if((duijie_list.get(position).getStatus()==12)||
					(duijie_list.get(position).getStatus()==16)||(duijie_list.get(position).getStatus()==17)){
				mHolder.duijie_fabu.setText("已发布");
			}else if((duijie_list.get(position).getStatus()==13)||(duijie_list.get(position).getStatus()==14)){
				mHolder.duijie_fabu.setText("已发布");
			}else if (duijie_list.get(position).getStatus()==15) {
				mHolder.duijie_fabu.setText("分类不确定");
			}else if (duijie_list.get(position).getStatus()==2) {
				mHolder.duijie_fabu.setText("对接中");
			}else if ((duijie_list.get(position).getStatus()==3)||(duijie_list.get(position).getStatus()==31)
					||(duijie_list.get(position).getStatus()==32)) {
				mHolder.duijie_fabu.setText("已完结");	
			}else if ((duijie_list.get(position).getStatus()==4)||(duijie_list.get(position).getStatus()==41)) {
				mHolder.duijie_fabu.setText("已完结");
			}else if(duijie_list.get(position).getStatus()==5){
				mHolder.duijie_fabu.setText("已完结");
			}else if(duijie_list.get(position).getStatus()==6){
				mHolder.duijie_fabu.setText("已完结");
			}else if ((duijie_list.get(position).getStatus()==7)||
					(duijie_list.get(position).getStatus()==71)||(duijie_list.get(position).getStatus()==72)) {
				mHolder.duijie_fabu.setText("结束");
			}else if (duijie_list.get(position).getStatus()==8) {
				mHolder.duijie_fabu.setText("项目暂停");
			}
		}else if(from==2){
			if(duijie_list.get(position).getStatus()==1){
				mHolder.duijie_fabu.setText("未阅读");
			}else if(duijie_list.get(position).getStatus()==2){
				mHolder.duijie_fabu.setText("已阅读");
			}
		}
		
		// A final copy of position for the listener; position is already final, so both name the
		// same row.
		final int index=position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// from is read when the click happens, not when the row was bound.
				if(from==1){
					Intent intent=new Intent(mContext, Main_DuiJie_XuQiuActivity.class);
					intent.putExtra("demand_id",duijie_list.get(index).getDemand_id());
					intent.putExtra("duijie_details",my_duijie);
					mContext.startActivity(intent);
				}else{
					Intent intent=new Intent(mContext, Main_My_Receive_DetailActivity.class);
					intent.putExtra("receive_id",duijie_list.get(index).getId());
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	class Holder{
		private TextView textview_duijie_time,duijie_title,duijie_fabu;
		
	}
}
