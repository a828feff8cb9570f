/*
 * Shows four full-screen guide images in a ViewPager. Each image is turned once into an ImageView
 * kept in list, and the PagerAdapter adds and removes those same views by position rather than
 * creating new ones. Tapping the last image stores xianji_QiDong_flag as true, opens MainActivity
 * and closes this screen.
 */
package com.example.xianji;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

/*首次启动的欢迎页：四张引导图，点最后一张进入主界面，以后启动不再显示*/
public class Main_HuanyingActivity extends Activity {
	private ViewPager viewpager;
	/**
	 * The array order is the page order, and the last entry is the page that receives the click
	 * handler.
	 */
	private int[] images = { R.drawable.huanying1, R.drawable.huanying2,
			R.drawable.huanying3, R.drawable.huanying4 };
	private List<ImageView> list = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__huanying);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(images[i]);
			list.add(imageView);
		}
		// Only the last page is clickable; with four images the index is 4 - 1 = 3.
		list.get(images.length - 1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "text" preferences file holds the flag; commit writes it synchronously
				// before the next activity starts.
				SharedPreferences.Editor ed = getSharedPreferences("text", MODE_PRIVATE).edit();
				ed.putBoolean("xianji_QiDong_flag", true);
				ed.commit();
				startActivity(new Intent(Main_HuanyingActivity.this, MainActivity.class));
				finish();
			}
		});
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Detaching the cached view lets the same ImageView be added again when the user
				// swipes back to this position.
				container.removeView(list.get(position));
			}
		});
	}
}
