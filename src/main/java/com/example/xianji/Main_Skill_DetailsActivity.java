/*
 * Shows one skill's details: the id from the "skill_id" string extra is posted to
 * Contant.skill_details, and a status 1 reply fills the title, the category tag and a web view
 * with the HTML details. The numeric id from that reply is passed on when the user opens the
 * consult screen. The upload button sends a user whose "xianji_denglu" flag is set in the "text"
 * preferences to the upload screen and anyone else to the login screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Skill_DetailsActivity extends Activity implements
		OnClickListener {
	private Button skill_detail_upload, skill_zixun;
	private ImageView skill_detail_back;
	private TextView skill_details_title, skill_details_tag;
	private WebView skill_details_webview;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Zero until a status 1 reply sets it, so a consult tap before that passes 0.
	 */
	private int id;
	private SharedPreferences.Editor ed;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__skill__details);
		MyApplication.getInstance().addActivity(this);
		skill_detail_upload = (Button) findViewById(R.id.skill_detail_upload);
		skill_detail_back = (ImageView) findViewById(R.id.skill_detail_back);
		skill_zixun = (Button) findViewById(R.id.skill_zixun);
		skill_details_title = (TextView) findViewById(R.id.skill_details_title);
		skill_details_tag = (TextView) findViewById(R.id.skill_details_tag);
		skill_details_webview = (WebView) findViewById(R.id.skill_details_webview);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// Shown before the request and closed by either listener.
		mCustomProgressDialog.show();
		get_skill_details_data();

		skill_detail_back.setOnClickListener(this);
		skill_detail_upload.setOnClickListener(this);
		skill_zixun.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.skill_detail_upload) {//去往上传技术界面
			// The flag defaults to false, so a user with no stored flag goes to login.
			if(sp.getBoolean("xianji_denglu", false)){
				startActivity(new Intent(this, Main_UpLoadActivity.class));
			}else{
				startActivity(new Intent(this, Main_LoginActivity.class));
			}
			
			
		} else if (v.getId() == R.id.skill_detail_back) {//返回
			finish();
		}
		else if(v.getId()==R.id.skill_zixun){//去往技术咨询界面
			Intent intent = new Intent(this,Main_Want_ZiXunActivity.class);
			// Sent as an int extra under skill_id, while this screen itself reads skill_id as a
			// string extra.
			intent.putExtra("skill_id", id);
			intent.putExtra("from_what", 2);
			startActivity(intent);
		}
	}

	/**
	 * Loads the skill named by the "skill_id" string extra; a status 1 response fills the header,
	 * the web view and id. Any response closes the dialog.
	 */
	public void get_skill_details_data() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Posts the incoming id unchanged under achieve_id.
		map.put("achieve_id",getIntent().getStringExtra("skill_id") );
		JSONObject jsonObject = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, Contant.skill_details, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("kkkkkkkkkkkkk", arg0 + "");
						try {
							if (arg0.getInt("status") == 1) {
								JSONObject json = arg0.getJSONObject("data");
								// A reply with a missing field throws at that field, so the fields
								// set before it keep their new text and the rest stay empty.
								skill_details_title.setText(json
										.getString("title"));
								skill_details_tag.setText("技术分类  : " + json.getJSONObject(
										"parents").getString("name"));
								// With a null base URL, relative links and images in the HTML have
								// no base to resolve against.
								skill_details_webview.loadDataWithBaseURL(null,
										json.getString("details"), "text/html",
										"utf-8", null);
								id=json.getInt("id");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});

		// Shares the abcPost tag with the list and question screens, so opening this screen
		// cancels any of their requests still pending, and theirs cancel this one.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		// One retry is allowed, so a silent server keeps the dialog up through both timeouts
		// before the error listener closes it.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}
}
