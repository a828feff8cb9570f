/*
 * Loads the signed-in user's profile from the server, shows it in read-only text fields, and hands
 * the values to the edit screen. onCreate shows a progress dialog and calls get_information_data,
 * whose Volley callback fills the views and the location, phone and visibility fields, then
 * dismisses the dialog. The edit button copies the displayed text plus those fields into an
 * Intent. onRestart repeats the fetch only when the edit screen's static geren_save flag or the
 * stored "change_phone" value is 1, then clears both.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* 个人基本信息页面
*/
public class Main_InformationActivity extends Activity {
	private ImageView geren_jiben_xinxis_back;
	private TextView textview_nickname,textview_name,textview_sex,textview_place,
	textview_email,textview_mobile,textview_qq,textview_birthday,textview_guding_phone,bianji;
	/**
	 * Values kept from the last response that have no view of their own, so the edit button can
	 * forward them as extras; they stay null until a successful response.
	 */
	private String province_name, city_name,district_name,code,tel,ext;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Region ids from the response, forwarded along with the names; they stay 0 until data
	 * arrives.
	 */
	private int geren_province_id,geren_city_id,geren_district_id;
	private boolean isopen;
	/**
	 * Non-null only while a load is showing; each completion path dismisses it and sets it to
	 * null, and onRestart creates a fresh one before reloading.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__information);
		// The "text" preferences file holds the login token read by the request and the
		// change_phone value cleared in onRestart.
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		MyApplication.getInstance().addActivity(this);
		textview_nickname = (TextView) findViewById(R.id.textview_nickname);
		textview_name = (TextView) findViewById(R.id.textview_name);
		textview_sex = (TextView) findViewById(R.id.textview_sex);
		textview_place = (TextView) findViewById(R.id.textview_place);
		textview_email = (TextView) findViewById(R.id.textview_email);
		textview_mobile = (TextView) findViewById(R.id.textview_mobile);
		textview_qq = (TextView) findViewById(R.id.textview_qq);
		textview_birthday = (TextView) findViewById(R.id.textview_birthday);
		textview_guding_phone = (TextView) findViewById(R.id.textview_guding_phone);
		bianji = (TextView)findViewById(R.id.bianji);
		geren_jiben_xinxis_back = (ImageView) findViewById(R.id.geren_jiben_xinxis_back);
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_information_data();
		geren_jiben_xinxis_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends whatever the screen shows now, so pressing before the response arrives
				// forwards empty strings and null or zero fields.
				Intent intent = new Intent(Main_InformationActivity.this, Main_BianJi_XinxiActivity.class);
				intent.putExtra("nickname", textview_nickname.getText().toString());
				intent.putExtra("name", textview_name.getText().toString());
				intent.putExtra("sex", textview_sex.getText().toString());
				intent.putExtra("birthday", textview_birthday.getText().toString());
				intent.putExtra("province_name", province_name);
				intent.putExtra("city_name", city_name);
				intent.putExtra("district_name", district_name);
				intent.putExtra("geren_province_id", geren_province_id);
				intent.putExtra("geren_city_id", geren_city_id);
				intent.putExtra("geren_district_id", geren_district_id);
				intent.putExtra("phone", textview_mobile.getText().toString());
				intent.putExtra("email", textview_email.getText().toString());
				intent.putExtra("code", code);
				intent.putExtra("tel", tel);
				intent.putExtra("ext", ext);
				intent.putExtra("isopen", isopen);
				Log.i("lllllll", ""+isopen);
				intent.putExtra("QQ", textview_qq.getText().toString());
				startActivity(intent);
			}
		});
	}
	
	// 获取个人信息
	public void get_information_data() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The token goes in a JSON body; with no stored token an empty string is sent.
		map.put("token", sp.getString("xianji_token", ""));
		JSONObject parmas = new JSONObject(map);
		JsonObjectRequest jsonobj_resquest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, Contant.yonghu_infor,
				parmas, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("ssssqqqqq4444", ""+arg0);
						try {
							// Only status 1 updates the screen; any other status leaves the views
							// unchanged but still falls through to close the dialog.
							if (arg0.getInt("status") == 1) {
								JSONArray jsonarray = arg0.getJSONArray("data");
								for (int i = 0; i < jsonarray.length(); i++) {
									// The data array is read by position: element 0 carries the
									// account fields (nickname, email, mobile) and element 1 the
									// profile fields, so the array needs at least two elements or
									// getJSONObject throws.
									JSONObject json_obj_zheng = jsonarray.getJSONObject(0);
									JSONObject json_obj_fu = jsonarray.getJSONObject(1);
									textview_nickname.setText(json_obj_zheng.getString("nickname"));
									textview_name.setText(json_obj_fu.getString("name"));
									// The sex codes Y and N map to the two labels; any other value
									// leaves the earlier text in place.
									if (json_obj_fu.getString("sex").equals("Y")) {
										textview_sex.setText("男");
									}else if (json_obj_fu.getString("sex").equals("N")) {
										textview_sex.setText("女");
									}
									province_name = json_obj_fu.getString("province_name");
									city_name = json_obj_fu.getString("city_name");
									district_name = json_obj_fu.getString("district_name");
									geren_province_id = json_obj_fu.getInt("province");
									geren_city_id = json_obj_fu.getInt("city");
									geren_district_id = json_obj_fu.getInt("district");
									// Any isopen value other than 0 counts as true.
									if (json_obj_fu.getInt("isopen") == 0) {
										isopen = false;
									}else {
										isopen = true;
									}
									code = json_obj_fu.getString("code");
									tel = json_obj_fu.getString("tel");
									ext = json_obj_fu.getString("ext");
									textview_place.setText(json_obj_fu.getString("province_name") + json_obj_fu.getString("city_name")+ json_obj_fu.getString("district_name"));
									textview_email.setText(json_obj_zheng.getString("email"));
									textview_mobile.setText(json_obj_zheng.getString("mobile"));
									textview_qq.setText(json_obj_fu.getString("qq"));
									// A birth value of "0000-00-00" is shown as empty text.
									if (json_obj_fu.getString("birth").equals("0000-00-00")) {
										textview_birthday.setText("");
									}else {
										textview_birthday.setText(json_obj_fu.getString("birth"));
									}
									// The landline is code plus tel, with ext appended only when
									// ext is not "0"; for example code 010, tel 1234567 and ext 8
									// show 01012345678.
									if (json_obj_fu.getString("ext").equals("0")) {
										textview_guding_phone.setText(json_obj_fu.getString("code") + json_obj_fu.getString("tel"));
									}else {
										textview_guding_phone.setText(json_obj_fu.getString("code") + json_obj_fu.getString("tel") + json_obj_fu.getString("ext"));
									}
								}
							}
							// A JSONException jumps to the catch before this point, so in that
							// case the dialog stays up.
							if (mCustomProgressDialog != null) {
								mCustomProgressDialog.dismiss();// 关闭提示对话框
								mCustomProgressDialog = null;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();// 关闭提示对话框
							mCustomProgressDialog = null;
						}
					}
				});
		// Cancels any queued request carrying the same tag before this one is added, so a repeated
		// call from onRestart does not leave an older request to deliver as well.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonobj_resquest.setTag("abcPost");
		// The initial timeout is 5 * 10000 = 50000 ms, with Volley's default retry count and
		// backoff multiplier.
		jsonobj_resquest.setRetryPolicy(new DefaultRetryPolicy(5 * 10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(jsonobj_resquest);
		MyApplication.getHttpQueues().start();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the edit screen set its static geren_save to 1 or a change_phone value
		// of 1 is stored. Both are reset afterwards whether or not a reload ran, so coming back
		// again without another edit skips the request.
		if (Main_BianJi_XinxiActivity.geren_save == 1 || sp.getInt("change_phone", 0) ==1) {
			mCustomProgressDialog = CustomProgressDialog.createDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_information_data();
		}
		Main_BianJi_XinxiActivity.geren_save = 0;
		ed.putInt("change_phone", 0);
		ed.commit();
	}
}
