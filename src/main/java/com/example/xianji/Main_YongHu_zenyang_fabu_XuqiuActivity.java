/*
 * Shows a fixed layout and registers itself with the application. Its only behaviour is a back
 * image that closes the screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 用户如何发布需求
 */
public class Main_YongHu_zenyang_fabu_XuqiuActivity extends Activity{
	private ImageView yonghu_fabu_xuqiu_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__yong_hu_zenyang_fabu__xuqiu);
		MyApplication.getInstance().addActivity(this);
		yonghu_fabu_xuqiu_back = (ImageView) findViewById(R.id.yonghu_fabu_xuqiu_back);
		// finish() returns to whichever screen started this one.
		yonghu_fabu_xuqiu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
