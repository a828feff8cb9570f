/*
 * A menu screen with two rows and a back icon, all handled by one click listener. One row opens
 * Main_Send_NewsActivity, the other opens Main_My_NewsActivity, and the back icon finishes the
 * activity.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

// 我的-资讯管理的activity
public class Main_News_GuanLiActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relativelayout_send_news, relativelayout_my_news;
	private ImageView news_guanli_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__news__guan_li);
		relativelayout_send_news = (RelativeLayout) findViewById(R.id.relativelayout_send_news);
		relativelayout_my_news = (RelativeLayout) findViewById(R.id.relativelayout_my_news);
		news_guanli_back = (ImageView) findViewById(R.id.news_guanli_back);
		
		news_guanli_back.setOnClickListener(this);
		relativelayout_my_news.setOnClickListener(this);
		relativelayout_send_news.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; only the three views registered in onCreate reach here, and any
		// other id does nothing.
		if (v.getId() == R.id.relativelayout_send_news) {

			Intent intent = new Intent(this, Main_Send_NewsActivity.class);
			startActivity(intent);

		} else if (v.getId() == R.id.relativelayout_my_news) {

			Intent intent = new Intent(this, Main_My_NewsActivity.class);
			startActivity(intent);

		} else if (v.getId() == R.id.news_guanli_back) {

			finish();
		}
	}
}
