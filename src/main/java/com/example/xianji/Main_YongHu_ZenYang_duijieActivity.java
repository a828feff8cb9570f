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
 * 用户如何对接
 */
public class Main_YongHu_ZenYang_duijieActivity extends Activity{
	private ImageView yonghu_ruhe_duijie_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__yong_hu__zen_yang_duijie);
		MyApplication.getInstance().addActivity(this);
		yonghu_ruhe_duijie_back = (ImageView) findViewById(R.id.yonghu_ruhe_duijie_back);
		
		// finish() returns to whichever screen started this one.
		yonghu_ruhe_duijie_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
