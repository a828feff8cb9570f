/*
 * Lists ZhaoPing records as rows showing the title, company, place with education, date and
 * salary, and opens a detail screen on tap. Rows are inflated once, their five TextViews are
 * cached in a Holder tag, and all of them are rebound on every getView call. Education and salary
 * arrive as integer codes and are turned into display text by two if-else chains. The click
 * listener is attached again each time, so it uses the current position.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xianji.Duixiang.ZhaoPing;
import com.example.xianji.Main_ZhiWei_DetailsActivity;
import com.example.xianji.R;

import java.util.ArrayList;

public class ZhaoPing_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<ZhaoPing> list;

	public ZhaoPing_Adapter(Context context, ArrayList<ZhaoPing> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the ZhaoPing element.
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
			convertView = View.inflate(context, R.layout.zhaoping_item, null);
			mHolder.textview_zhaoping_title = (TextView) convertView
					.findViewById(R.id.textview_zhaoping_title);
			mHolder.textview_gongsi_name = (TextView) convertView
					.findViewById(R.id.textview_gongsi_name);
			mHolder.textview_place_xueli = (TextView) convertView
					.findViewById(R.id.textview_place_xueli);
			mHolder.zhaoping_time = (TextView) convertView
					.findViewById(R.id.zhaoping_time);
			mHolder.zhaoping_xinzi = (TextView) convertView
					.findViewById(R.id.zhaoping_xinzi);
			convertView.setTag(mHolder);
		}
		Holder mHolder = (Holder) convertView.getTag();
		mHolder.textview_zhaoping_title.setText(list.get(position)
				.getJob_title());
		mHolder.textview_gongsi_name.setText(list.get(position).getCom_name());
		// Only the first ten characters of getCreated_at are shown, and a shorter value makes
		// substring throw StringIndexOutOfBoundsException.
		mHolder.zhaoping_time.setText(list.get(position).getCreated_at()
				.substring(0, 10));
		// Education codes 1 through 7 each give the province, two spaces, the city, two spaces, a
		// bar and an education label; code 6 with province P and city C gives "P  C  | 本科". Any
		// other code sets nothing, so the view keeps whatever text it already had, which on a
		// recycled row is the earlier row's text.
		if (list.get(position).getJob_education() == 1) {
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 初中");
		}else if(list.get(position).getJob_education() == 2){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 中技");
		}else if(list.get(position).getJob_education() == 3){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 高中");
		}else if(list.get(position).getJob_education() == 4){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 中专");
		}else if(list.get(position).getJob_education() == 5){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 大专");
		}else if(list.get(position).getJob_education() == 6){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 本科");
		}else if(list.get(position).getJob_education() == 7){
			mHolder.textview_place_xueli.setText(list.get(position)
					.getPrivonce()
					+ "  "
					+ list.get(position).getCity()
					+ "  |"
					+ " 硕士");
		}
		
		// Salary codes 1 to 7 map to monthly ranges in yuan, code 8 to an open-ended top range and
		// code 9 to the negotiable label; code 3, for example, shows "4001-6000 元/月". Codes
		// outside 1 to 9 set nothing, just as for education.
		if(list.get(position).getJob_salary() == 1){
			mHolder.zhaoping_xinzi.setText("1000-2000 元/月");
		}else if(list.get(position).getJob_salary() == 2){
			mHolder.zhaoping_xinzi.setText("2001-4000 元/月");
		}else if(list.get(position).getJob_salary() == 3){
			mHolder.zhaoping_xinzi.setText("4001-6000 元/月");
		}else if(list.get(position).getJob_salary() == 4){
			mHolder.zhaoping_xinzi.setText("6001-8000 元/月");
		}else if(list.get(position).getJob_salary() == 5){
			mHolder.zhaoping_xinzi.setText("8001-10000 元/月");
		}else if(list.get(position).getJob_salary() == 6){
			mHolder.zhaoping_xinzi.setText("10001-15000 元/月");
		}else if(list.get(position).getJob_salary() == 7){
			mHolder.zhaoping_xinzi.setText("15000-25000 元/月");
		}else if(list.get(position).getJob_salary() == 8){
			mHolder.zhaoping_xinzi.setText("25000 以上");
		}else if(list.get(position).getJob_salary() == 9){
			mHolder.zhaoping_xinzi.setText("面议");
		}
		// The id is read from the list at click time and sent as the "zhiwei_id" extra.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Main_ZhiWei_DetailsActivity.class);
				intent.putExtra("zhiwei_id", list.get(position).getId());
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	/**
	 * Holds the five row TextViews found at inflation, stored as the row's tag so that reused rows
	 * skip findViewById.
	 */
	class Holder {
		TextView textview_zhaoping_title;
		TextView textview_gongsi_name;
		TextView textview_place_xueli;
		TextView zhaoping_time;
		TextView zhaoping_xinzi;
	}

}
