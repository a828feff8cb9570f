/*
 * Menu screen for demand management: it registers itself with the application, shows the expert
 * entry only for expert users, and sends each tap on a row to the matching screen through one
 * shared click handler. The expert flag comes from the "text" preferences file, which is opened
 * the same way by the other screens here.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 需求管理页面
 */
public class Main_XuQiu_GuanLiActivity extends Activity implements View.OnClickListener{
	private RelativeLayout relativelayout_send_xuqiu,relativelayout_my_xuqiu,relativelayout_my_duijie_xuqiu,
	relativelayout_zuanjia_xuqiu;
	private ImageView xuqiu_guanli_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__xu_qiu__guan_li);
		MyApplication.getInstance().addActivity(this);
		xuqiu_guanli_back = (ImageView) findViewById(R.id.xuqiu_guanli_back);
		relativelayout_send_xuqiu = (RelativeLayout) findViewById(R.id.relativelayout_send_xuqiu);
		relativelayout_my_xuqiu = (RelativeLayout) findViewById(R.id.relativelayout_my_xuqiu);
		relativelayout_my_duijie_xuqiu = (RelativeLayout) findViewById(R.id.relativelayout_my_duijie_xuqiu);
		relativelayout_zuanjia_xuqiu = (RelativeLayout) findViewById(R.id.relativelayout_zuanjia_xuqiu);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		
		// 只有专家才显示专家需求入口
		if(sp.getInt("expert", 0) == 0){
			// A flag of 0 hides the expert row and 1 shows it. Any other value leaves the
			// visibility set by the layout. A row set to GONE gets no clicks, so its listener
			// below never fires while it is hidden.
			relativelayout_zuanjia_xuqiu.setVisibility(View.GONE);
		}else if(sp.getInt("expert", 0) == 1){
			relativelayout_zuanjia_xuqiu.setVisibility(View.VISIBLE);
		}
		
		
		xuqiu_guanli_back.setOnClickListener(this);
		relativelayout_send_xuqiu.setOnClickListener(this);
		relativelayout_my_xuqiu.setOnClickListener(this);
		relativelayout_my_duijie_xuqiu.setOnClickListener(this);
		relativelayout_zuanjia_xuqiu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// All five views share this handler, so it tells them apart by view ID. An ID not listed
		// here falls through and does nothing.
		if(v.getId() == R.id.xuqiu_guanli_back){
			finish();
		}else if(v.getId() == R.id.relativelayout_send_xuqiu){
			Intent intent = new Intent(Main_XuQiu_GuanLiActivity.this, Main_Send_XuQiuActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.relativelayout_my_xuqiu){
			Intent intent = new Intent(this, Main_My_XuQiuActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.relativelayout_my_duijie_xuqiu){
			Intent intent = new Intent(this, Main_My_DuiJieActivity.class);
			// Only this row passes an extra to its target screen: the int "duijie" with value 1.
			intent.putExtra("duijie", 1);
			startActivity(intent);
		}else if(v.getId() == R.id.relativelayout_zuanjia_xuqiu){
			Intent intent = new Intent(this, Main_Expert_XuQiuTingActivity.class);
			startActivity(intent);
		}
	}
}
