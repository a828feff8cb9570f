/*
 * Lists service categories by name. When fenlei is 1, each row also gets a nested list built from
 * that category's catethree JSON array. Each array element's id and name become a Place, and a
 * fresh PlaceAdapter is attached to the row's MyListview, which is hidden when no entries result.
 * fenlei also sets the name colour: lanse for 1, black otherwise.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.Duixiang.Place;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.R;
import com.example.xianji.View.MyListview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErJi_FuWuFenlei_Adapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<YiJi_Class> fuwu_list;
	private int fenlei;
	private PlaceAdapter mPlaceAdapter;
	/**
	 * Rebuilt on every bind with fenlei 1, so it holds only the entries of the row bound most
	 * recently.
	 */
	private ArrayList<Place> place_list;
	
	
	public ErJi_FuWuFenlei_Adapter(Context mContext,ArrayList<YiJi_Class> fuwu_list,int fenlei) {
		super();
		this.mContext = mContext;
		this.fuwu_list=fuwu_list;
		this.fenlei=fenlei;
	}
	@Override
	public int getCount() {
		return fuwu_list.size();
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
			mHolder = new Holder();
			convertView=View.inflate(mContext, R.layout.place_listview_item,null);
			mHolder.linear_layout = (LinearLayout) convertView. findViewById(R.id.linear_layout);
			mHolder.place_text = (TextView) convertView. findViewById(R.id.place_text);
			mHolder.sanji_listview=(MyListview) convertView.findViewById(R.id.sanji_listview);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		mHolder.place_text.setText(fuwu_list.get(position).getName());
		if(fenlei==1){
			mHolder.place_text.setTextColor(mContext.getResources().getColor(R.color.lanse));
		}else{
			mHolder.place_text.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		// A new Place list and PlaceAdapter are made on each bind rather than reused, so a
		// recycled row gets the entries of its current category, not the one it showed before.
		if(fenlei==1){
			place_list=new ArrayList<>();
			Place mPlace;
			JSONArray array;
			try {
				array = fuwu_list.get(position).getCatethree();
				// For example, a catethree array of two objects yields two Place items and a
				// visible nested list, while an empty array gives size 0 and hides it.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					mPlace= new Place();
					mPlace.setArea_id(object.getString("id"));
					mPlace.setArea_name(object.getString("name"));
					place_list.add(mPlace);
				}
				if(place_list.size()>0){
					mHolder.sanji_listview.setVisibility(View.VISIBLE);
					mPlaceAdapter=new PlaceAdapter(mContext, place_list,1);
					mHolder.sanji_listview.setAdapter(mPlaceAdapter);
				}else{
					mHolder.sanji_listview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	class Holder{
		private LinearLayout linear_layout;
		private TextView place_text;
		private MyListview sanji_listview;
	}
}
