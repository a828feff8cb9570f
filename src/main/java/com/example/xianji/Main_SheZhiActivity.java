/*
 * Settings screen that opens help, personal centre, about and feedback screens, shows a call
 * dialog, and logs out. A single onClick dispatches on the clicked view's id. Exit writes three
 * preference values and then calls MyApplication's exit.
 */
package com.example.xianji;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main_SheZhiActivity  extends Activity  implements OnClickListener{

	private ImageView shezhi_back;
	private RelativeLayout shezhi_relativelayout_help,shezhi_relativelayout_guanyu,shezhi_relativelayout_yijian,shezhi_call_phone,
	shezhi_geren_zhongxin;
	private Button button_exit;
	private Dialog    dialog;//设置弹窗
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__she_zhi);
		// Registered in two activity lists kept by MyApplication. The exit button goes through the
		// first one via getInstance().exit().
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance4().addActivity4(this);
		
		shezhi_back=(ImageView)findViewById(R.id.shezhi_back);
		
		shezhi_relativelayout_help=(RelativeLayout)findViewById(R.id.shezhi_relativelayout_help);
		shezhi_relativelayout_guanyu=(RelativeLayout) findViewById(R.id.shezhi_relativelayout_guanyu);
		shezhi_relativelayout_yijian=(RelativeLayout) findViewById(R.id.shezhi_relativelayout_yijian);
		shezhi_call_phone=(RelativeLayout) findViewById(R.id.shezhi_call_phone);
		shezhi_geren_zhongxin=(RelativeLayout) findViewById(R.id.shezhi_geren_zhongxin);
		button_exit=(Button) findViewById(R.id.button_exit);
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		shezhi_back.setOnClickListener(this);
		shezhi_relativelayout_help.setOnClickListener(this);
		shezhi_relativelayout_guanyu.setOnClickListener(this);
		shezhi_relativelayout_yijian.setOnClickListener(this);
		shezhi_call_phone.setOnClickListener(this);
		shezhi_geren_zhongxin.setOnClickListener(this);
		button_exit.setOnClickListener(this); 
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.shezhi_back){
			finish();
		}else if(v.getId()==R.id.shezhi_relativelayout_help){
			Intent i=new Intent(Main_SheZhiActivity.this,Main_HelpActivity.class);
			startActivity(i);
		}else if(v.getId()==R.id.shezhi_geren_zhongxin){
			Intent i=new Intent(Main_SheZhiActivity.this,Main_GeRen_ZhongXinActivity.class);
			startActivity(i);
			
		}else if(v.getId()==R.id.shezhi_relativelayout_guanyu){
			Intent i=new Intent(Main_SheZhiActivity.this,Main_GuanYu_XianJiActivity.class);
			startActivity(i);
			
		}else if(v.getId()==R.id.shezhi_relativelayout_yijian){
			Intent i=new Intent(Main_SheZhiActivity.this,Main_YiJian_FanKuiActivity.class);
			startActivity(i);
			
		}else if(v.getId()==R.id.shezhi_call_phone){
			dialog = new AlertDialog.Builder(Main_SheZhiActivity.this).create();
			// The content view is replaced after show(), once the dialog's window exists. The
			// layout's close and dial images are then looked up in that window.
			dialog.show();
			Window window = dialog.getWindow();
			//设置窗口的内容页面
			window.setContentView(R.layout.view_child);
			ImageView  shanchuiImageView= (ImageView)window.findViewById(R.id.shanchu);
			ImageView  dianhuaiImageView= (ImageView)window.findViewById(R.id.dianhua);
			TextView   telTextView      = (TextView)window.findViewById(R.id.tel);
		  //关闭弹框
			shanchuiImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			//点击拨打电话
			dianhuaiImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, and
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);  
					
				 	Uri data = Uri.parse("tel:" + "400-000-0000");  
				 	intent.setData(data);  
				 	startActivity(intent);  
				}
			});
			
		}else if(v.getId()==R.id.button_exit){
			// Setting xianji_denglu to false is what makes Main_ShengQing_DuiJieActivity treat the
			// user as logged out and open the login screen.
			ed.putInt("my_xianji_set", 2);
			ed.putInt("finish_from", 2);
			ed.putBoolean("xianji_denglu", false);
			ed.commit();
			ed.commit();
			// Called after commit, so the logout values are already written to disk before
			// activities are closed.
			MyApplication.getInstance().exit();
			
			
		}
		
	}

}
