/*
 * Shows a fixed layout, registers itself with MyApplication's activity list, and closes when its
 * back image is tapped.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Main_QiYe_ZenYang_RuZhuActivity extends Activity {
	private ImageView qiye_ruzhu_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__qi_ye__zen_yang__ru_zhu);
		/*
		 * 页面管理
		 */
		MyApplication.getInstance().addActivity(this);  
		qiye_ruzhu_back = (ImageView)findViewById(R.id.qiye_ruzhu_back);
		qiye_ruzhu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only this screen closes, so the screen that launched it shows again.
				finish();
			}
		});
	}
}
