/*
 * A screen that registers itself with MyApplication and offers one entry. Tapping the row or its
 * label recolors them and opens Main_My_CollectionActivity, and the back icon finishes the
 * activity.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 我的--其他
public class Main_OtherActivity extends Activity implements View.OnClickListener {

	private ImageView other_back;
	private RelativeLayout relative_layout_my_collection;
	private TextView textView_my_collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__other);
		// Registers this activity with the instance returned by MyApplication.getInstance().
		MyApplication.getInstance().addActivity(this);

		other_back = (ImageView) findViewById(R.id.other_back);
		relative_layout_my_collection = (RelativeLayout) findViewById(R.id.relative_layout_my_collection);
		textView_my_collection = (TextView) findViewById(R.id.textView_my_collection);

		other_back.setOnClickListener(this);
		relative_layout_my_collection.setOnClickListener(this);
		textView_my_collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.other_back) {
			finish();

		} else if (v.getId() == R.id.relative_layout_my_collection || v.getId() == R.id.textView_my_collection) {
			// The colors are set before launching, and nothing in this file resets them after the
			// user returns.
			textView_my_collection.setTextColor(getResources().getColor(R.color.lanse));
			relative_layout_my_collection.setBackgroundColor(getResources().getColor(R.color.qian_dark));
			Intent intent = new Intent(this, Main_My_CollectionActivity.class);
			startActivity(intent);
		}
	}

}
