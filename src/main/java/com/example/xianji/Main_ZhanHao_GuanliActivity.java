/*
 * Account management screen: it registers itself with the application, closes when the back image
 * is tapped, and opens the password change screen when that row is tapped.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main_ZhanHao_GuanliActivity extends Activity {
	private ImageView zhanghao_guanli_back;
	private RelativeLayout relative_layout_xiugai_password;
	private TextView textView_denglu_mima;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zhan_hao__guanli);
		MyApplication.getInstance().addActivity(this);
		zhanghao_guanli_back = (ImageView) findViewById(R.id.zhanghao_guanli_back);
		relative_layout_xiugai_password = (RelativeLayout) findViewById(R.id.relative_layout_xiugai_password);
		// The label is kept so the row's click handler can recolour it.
		textView_denglu_mima = (TextView) findViewById(R.id.textView_denglu_mima);
		
		zhanghao_guanli_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		relative_layout_xiugai_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_ZhanHao_GuanliActivity.this, Main_XiuGai_PassWordActivity.class);
				startActivity(intent);
				// The row and its label are recoloured after the password screen is started.
				// Nothing here restores the colours, so they stay highlighted when the user
				// returns.
				relative_layout_xiugai_password.setBackgroundColor(getResources().getColor(R.color.qian_dark));
				textView_denglu_mima.setTextColor(getResources().getColor(R.color.lanse));
			}
		});
	}
}
