/*
 * Menu screen whose four rows each open another activity and whose back image closes it; a single
 * onClick handles all five views by comparing their ids.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**个人信息中的标题导航*/
public class Main_my_messageActivity extends Activity  implements View.OnClickListener{

    private ImageView my_xinxi_back;
    private RelativeLayout relativelayout_zhanneixin;
	private RelativeLayout relativelayout_my_tiwen;
	private RelativeLayout relative_layout_my_receive_tiwen;
	private RelativeLayout relative_layout_my_liuyan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_my_message);
		// Added to the shared list so MyApplication.exit() can finish it.
		MyApplication.getInstance().addActivity(this);
		my_xinxi_back=(ImageView) findViewById(R.id.my_xinxi_back);
		relativelayout_zhanneixin=(RelativeLayout) findViewById(R.id.relativelayout_zhanneixin);
		relativelayout_my_tiwen=(RelativeLayout) findViewById(R.id.relativelayout_my_tiwen);
		relative_layout_my_receive_tiwen=(RelativeLayout) findViewById(R.id.relative_layout_my_receive_tiwen);
		relative_layout_my_liuyan=(RelativeLayout) findViewById(R.id.relative_layout_my_liuyan);
		
		// This activity is the listener for all five views, so every tap goes through onClick
		// below.
		my_xinxi_back.setOnClickListener(this);
		relativelayout_zhanneixin.setOnClickListener(this);
		relativelayout_my_tiwen.setOnClickListener(this);
		relative_layout_my_receive_tiwen.setOnClickListener(this);
		relative_layout_my_liuyan.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Ids are checked one by one and a view with none of these ids does nothing. Each row
		// starts a new activity and leaves this one on the back stack.
		if (v.getId()==R.id.my_xinxi_back) {
			finish();
		}else if(v.getId()==R.id.relativelayout_zhanneixin){
			startActivity(new Intent(Main_my_messageActivity.this,Main_My_ZhanNei_XingActivity.class));
		}else if(v.getId()==R.id.relativelayout_my_tiwen){
			startActivity(new Intent(Main_my_messageActivity.this,Main_My_TiWenActivity.class));
		}else if(v.getId()==R.id.relative_layout_my_receive_tiwen){
			startActivity(new Intent(Main_my_messageActivity.this,Main_My_Receive_TiWenActivity.class));
		}else if(v.getId()==R.id.relative_layout_my_liuyan){
			startActivity(new Intent(Main_my_messageActivity.this,Main_My_LiuYanActivity.class));
	}
	
 }
}
