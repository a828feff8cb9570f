/*
 * Splash screen: after 2000 ms it opens MainActivity if the stored "xianji_QiDong_flag" is true,
 * or Main_HuanyingActivity otherwise, and then finishes itself.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class Main_LoGoActivity extends Activity {
	Handler handler = new Handler();
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__lo_go);

		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		handler.postDelayed(updateThread, 2000);
	}

	Runnable updateThread = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent();
			// true maps to 0 and false or a missing key to 1. On a first launch with no key
			// stored, the value is 1 and Main_HuanyingActivity opens.
			int xianji_QiDong_flag = sp.getBoolean("xianji_QiDong_flag", false)?0:1;
			if(xianji_QiDong_flag==0){
				intent.setClass(Main_LoGoActivity.this, MainActivity.class);
			}else{
				intent.setClass(Main_LoGoActivity.this, Main_HuanyingActivity.class);
			}
			
			startActivity(intent);
			Main_LoGoActivity.this.finish();
		}
	};
}
