/*
 * Submits a docking application for one demand, whose id comes from the launching intent's
 * "xuqiu_id" extra. The submit click checks three conditions in order: the xianji_denglu login
 * flag in the "text" preferences, non-empty details, and the checked checkbox. The first failing
 * check shows its toast, and a missing login also opens Main_LoginActivity. On passing, a blocking
 * progress dialog is shown and get_duijie posts token, demand_id and details. The reply's msg is
 * always shown, and status 1 closes the screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_ShengQing_DuiJieActivity extends Activity implements OnClickListener {
	
	private ImageView  shenqing_duijie_back;
	private Button    button_duijie;
	private EditText  edittext_duijie_details;
	private CustomProgressDialog     mCustomProgressDialog;// 拦截控件
	private CheckBox   shengqing_duijie_checkbox;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Mirrors the checkbox. It starts true to match the setChecked(true) call below.
	 */
	private boolean  check=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__sheng_qing__dui_jie);
		MyApplication.getInstance().addActivity(this);
		
		//获取控件id
		shenqing_duijie_back=(ImageView)findViewById(R.id.shenqing_duijie_back);
		button_duijie=(Button) findViewById(R.id.button_duijie);
		edittext_duijie_details=(EditText) findViewById(R.id.edittext_duijie_details);
		shengqing_duijie_checkbox=(CheckBox) findViewById(R.id.shengqing_duijie_checkbox);
		
		// Set before the listener is attached, so no change callback fires for the initial state.
		shengqing_duijie_checkbox.setChecked(true);
		shengqing_duijie_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					check=true;
					Log.i("ssssswwww", check+"");
				}else{
					check=false;
					Log.i("nnnnnnnnnnn", check+"");
				}
			}
		});
		
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		shenqing_duijie_back.setOnClickListener(this);
		button_duijie.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.shenqing_duijie_back){
			finish();
		}else if(v.getId()==R.id.button_duijie){
			// Read from the same preferences the settings screen's exit writes; a missing key
			// counts as not logged in.
			if(sp.getBoolean("xianji_denglu", false)){
				if(edittext_duijie_details.getText().toString().length()>0){
					if(check!=false){
						mCustomProgressDialog = CustomProgressDialog.createDialog(Main_ShengQing_DuiJieActivity.this);
				        mCustomProgressDialog.setCanceledOnTouchOutside(false);
				        mCustomProgressDialog.show();
						get_duijie();
					}else{
						Toast.makeText(Main_ShengQing_DuiJieActivity.this, "请先阅读我们的协议", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Main_ShengQing_DuiJieActivity.this, "请填入详细对接内容", Toast.LENGTH_SHORT).show();
				}
			}else{
	     		Toast.makeText(Main_ShengQing_DuiJieActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
	     		Intent i=new Intent(Main_ShengQing_DuiJieActivity.this,Main_LoginActivity.class);
	     		startActivity(i);
	     	}
			
			
			
		}
		
	}
	public void get_duijie(){
		HashMap<String, Object>  map=new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token",""));
		// demand_id is passed through exactly as the launching intent supplied it.
		map.put("demand_id", getIntent().getStringExtra("xuqiu_id"));
		map.put("details", edittext_duijie_details.getText().toString());
		JSONObject jsonobject=new JSONObject(map);
		JsonObjectRequest	stringRequest =new JsonObjectRequest(Request.Method.POST, Contant.shenqing_duijie,jsonobject,
		new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				Log.i("zzzzzzzzzz", response+"ddddddddd");
				try {
					// The server msg is shown for every status before the status is even read.
					Toast.makeText(Main_ShengQing_DuiJieActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					int status=	response.getInt("status");
					// Status 1 finishes the screen. Either way, message 1 then dismisses the
					// progress dialog through the handler.
					if(status==1){
						finish();
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		    }, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the dialog is closed, and the typed details stay for
				// another attempt.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
					}
				
			}
		});
		// Drops any pending "abcPost" request in the shared queue. The policy gives a 50000 ms
		// timeout with one retry at the same timeout.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		stringRequest.setTag("abcPost");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
		MyApplication.getHttpQueues().start();
		
		
	}
	/**
	 * Runs on the main thread. Message 1 is the only one handled, and it just closes the progress
	 * dialog if one is showing.
	 */
	private Handler  handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
					}
			}
		}
		
	};

}
