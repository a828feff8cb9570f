/*
 * Shows news items as rows with an image, a title and a description, loading the image through
 * Universal Image Loader, and opens the news detail screen for a tapped item. Views are cached in
 * a Holder kept as the tag, so recycled rows are only rebound.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.Contant;
import com.example.xianji.Duixiang.news;
import com.example.xianji.Main_news_detailsActivity;
import com.example.xianji.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class News_Adapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<news> news_list;
    
	public News_Adapter(Context context,ArrayList<news> list) {
		mContext=context;
		news_list=list;
	}

	@Override
	public int getCount() {
		return news_list.size();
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
			convertView = View.inflate(mContext, R.layout.news_listview_item, null);
			mHolder.news_image=(ImageView) convertView.findViewById(R.id.news_image);
			mHolder.news_title=(TextView)convertView.findViewById(R.id.news_title);
			mHolder.news_details=(TextView)convertView.findViewById(R.id.news_details);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// The URL is the Contant.news_tupian prefix, then path, then name, joined with no
		// separator, so path "a/" and name "b.jpg" give prefix + "a/b.jpg". ImageLoader must be
		// initialized with a configuration before this runs, or displayImage throws. The image
		// loads asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(Contant.news_tupian+news_list.get(position).getPath()+news_list.get(position).getName(), mHolder.news_image);
        mHolder.news_title.setText(news_list.get(position).getNews_title());
        mHolder.news_details.setText(news_list.get(position).getDescription());
        // The listener is replaced on every bind so a recycled row opens the item it shows now.
        final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Main_news_detailsActivity.class);
		        intent.putExtra("news_details_id", news_list.get(clickPosition).getId());
		        // The value 2 in "news" sets this list apart from My_News_Adapter, which passes 1
		        // to the same screen.
		        intent.putExtra("news", 2);
		        mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	class Holder{
		ImageView news_image;
		TextView news_title,news_details;



	}
}
