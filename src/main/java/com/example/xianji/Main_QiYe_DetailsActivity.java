/*
 * Shows one company's details, loaded by POST to Contant.gongsi_detais with the gongsi_id intent
 * extra. It also lets the user reveal a phone number and send a message. onCreate shows a progress
 * dialog and starts get_gongsi_details before looking up views, which works because Volley
 * delivers the response later on the main thread. That response fills the views and stores uid and
 * booth_id, which get_lianxi_phone and tijiao_neirong later send along with the saved token. The
 * handler and the error listeners share the single mCustomProgressDialog field, which is created
 * again for each phone request.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 企业详情界面
public class Main_QiYe_DetailsActivity extends Activity implements View.OnClickListener {
	private ImageView qiye_details_back, gongsi_details_imageview;
	private ClipboardManager clipboard;
	private TextView gongsi_details, gongsi_detais_title, gongsi_details_name, gongsi_details_place, gongsi_details_tag,
			gongsi_details_fuzeren, textview_dianji,textView_phone, fuwu_xinxi_number, xinwen_news_number;
	private EditText edittext_details;
	private SharedPreferences sp;
	private Button button_queding;
	/**
	 * Set from uinfo.uid in the details response and 0 until then; sent by get_lianxi_phone.
	 */
	private int uid;
	private SharedPreferences.Editor ed;
	/**
	 * Taken from the first boothcate entry and null until the details load; sent by
	 * tijiao_neirong.
	 */
	private String booth_id;
	private InputMethodManager manager;
	private CustomProgressDialog mCustomProgressDialog;
	private LinearLayout linearlayout_title;
	/**
	 * Flipped by every tap on textview_dianji, and only a tap that turns it from false to true
	 * sends the phone request: the first tap requests, the second only resets, the third requests
	 * again.
	 */
	private Boolean click_flag = false;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Sent only when get_lianxi_phone gets status 1. It swaps the tap prompt for the
			// number that get_gongsi_details already put into textView_phone.
			if (msg.what == 1) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				textview_dianji.setVisibility(View.GONE);
				textView_phone.setVisibility(View.VISIBLE);
			}
			
			// Closes the dialog after the details load, or after a phone response whose status is
			// not 1.
			if (msg.what == 2) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__qi_ye__details);
		MyApplication.getInstance().addActivity(this);
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_QiYe_DetailsActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();

		// 加载基本信息
		get_gongsi_details();

		qiye_details_back = (ImageView) findViewById(R.id.qiye_details_back);
		gongsi_detais_title = (TextView) findViewById(R.id.gongsi_detais_title);
		gongsi_details = (TextView) findViewById(R.id.gongsi_details);
		gongsi_details_name = (TextView) findViewById(R.id.gongsi_details_name);
		gongsi_details_place = (TextView) findViewById(R.id.gongsi_details_place);
		gongsi_details_tag = (TextView) findViewById(R.id.gongsi_details_tag);
		gongsi_details_fuzeren = (TextView) findViewById(R.id.gongsi_details_fuzeren);
		textview_dianji = (TextView) findViewById(R.id.textview_dianji);
		textView_phone = (TextView) findViewById(R.id.textView_phone);
		gongsi_details_imageview = (ImageView) findViewById(R.id.gongsi_details_imageview);
		fuwu_xinxi_number = (TextView) findViewById(R.id.fuwu_xinxi_number);
		xinwen_news_number = (TextView) findViewById(R.id.xinwen_news_number);

		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();

		button_queding = (Button) findViewById(R.id.button_queding);
		edittext_details = (EditText) findViewById(R.id.edittext_details);
		linearlayout_title = (LinearLayout) findViewById(R.id.linearlayout_title);

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 获取InputMethodManager
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed on entry; hideKeyboard also hides it if a view already
		// has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hideKeyboard();

		qiye_details_back.setOnClickListener(this);
		textview_dianji.setOnClickListener(this);
		button_queding.setOnClickListener(this);
		linearlayout_title.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qiye_details_back) {

			finish();
		} else if (v.getId() == R.id.textview_dianji) {

			if (click_flag) {

				click_flag = false;

			} else {
				click_flag = true;
				// A new dialog is made for each request because the last one was nulled when it
				// was dismissed.
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_QiYe_DetailsActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				get_lianxi_phone();
			}

		} else if (v.getId() == R.id.button_queding) {

			tijiao_neirong();
		} else if (v.getId() == R.id.linearlayout_title) {
			Intent intent = new Intent(this, Main_Gongsi_DetailsActivity.class);
			// Passes the displayed details text, not a fresh copy from the server, under the key
			// "gongsi_details".
			intent.putExtra("gongsi_details", gongsi_details.getText().toString());
			startActivity(intent);
		}
	}

	/**
	 * Acts only if the window's soft input mode is not STATE_HIDDEN and some view has focus;
	 * onCreate sets ALWAYS_HIDDEN just before the call, so the first test passes.
	 */
	private void hideKeyboard() {
		//先获取当前焦点，如果焦点存在的话，
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			//隐藏输入法
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	// 加载公司基本信息
	public void get_gongsi_details() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		// Read as an int with default 0 and sent as a string under the key booth_id.
		map.put("booth_id", getIntent().getIntExtra("gongsi_id", 0) + "");
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.gongsi_detais, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("ccccccccccc", response + "");

						try {
							// Any status other than 1 leaves the views unchanged; message 2 below
							// still closes the dialog.
							if (response.getInt("status") == 1) {

								JSONObject object = response.getJSONObject("data");
								gongsi_detais_title.setText(object.getString("title"));
								gongsi_details.setText(object.getString("details"));
								gongsi_details_name.setText(object.getString("title"));
								gongsi_details_place.setText(object.getJSONObject("uinfo").getString("address"));
								// Only the first boothcate entry is used; its booth_id is kept for
								// tijiao_neirong.
								JSONObject obj = object.getJSONArray("boothcate").getJSONObject(0);
								booth_id = obj.getString("booth_id");

								gongsi_details_tag.setText(obj.getString("parent_name"));
								gongsi_details_fuzeren.setText(object.getJSONObject("uinfo").getString("name"));
								uid = object.getJSONObject("uinfo").getInt("uid");
								// 1 已经公开   0 未公开
								if (object.getJSONObject("uinfo").getInt("isopen") == 0) {
									
									// With isopen 0 the number is loaded but hidden and
									// textview_dianji is shown for tapping; any other value shows
									// the number directly.
									textview_dianji.setVisibility(View.VISIBLE);
									textView_phone.setText(object.getJSONObject("usrs").getString("mobile"));
									textView_phone.setVisibility(View.GONE);
									
								} else {
									textview_dianji.setVisibility(View.GONE);
									textView_phone.setVisibility(View.VISIBLE);
									textView_phone.setText(object.getJSONObject("usrs").getString("mobile"));

								}
								// The image URL is Contant.replay_touxiang followed by the avatar
								// path from usrs.
								ImageLoader.getInstance().displayImage(
										Contant.replay_touxiang + object.getJSONObject("usrs").getString("avatar"),
										gongsi_details_imageview);
								fuwu_xinxi_number.setText(object.getInt("countcase") + "");
								xinwen_news_number.setText(object.getInt("countnews") + "");
							}
							
							handler.sendEmptyMessage(2);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// The handler is not messaged on a network error, so the dialog is closed
						// here.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});
		// Drops any pending "abcPost" request in the shared queue, including one started by
		// another screen.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50 second timeout with one retry at the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				1.0F));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();

	}

	// 获取点击后的联系电话
	public void get_lianxi_phone() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// Taken from the details response; before it arrives the value is 0.
		map.put("uid", uid);
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.huoqu_phone, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("ccccccccccc", response + "");
						try {
							// The server's msg is shown for every response, before the status is
							// checked.
							Toast.makeText(Main_QiYe_DetailsActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
							if (response.getInt("status") == 1) {
								
								handler.sendEmptyMessage(1);

							}  else {
								 handler.sendEmptyMessage(2);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}

					}
				});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				1.0F));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();

	}

	// 提交对message的留言
	public void tijiao_neirong() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		map.put("booth_id", booth_id);
		// Sent exactly as typed, including an empty string.
		map.put("details", edittext_details.getText().toString());
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.fuwu_liuyan, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("zzzzzz", response + "");
						try {

							Toast.makeText(Main_QiYe_DetailsActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
							response.getInt("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// tijiao_neirong creates no dialog of its own, so this only dismisses one
						// left over from an earlier request.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				1.0F));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();

	}

}
