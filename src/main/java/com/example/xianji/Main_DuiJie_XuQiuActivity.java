/*
 * Shows one demand's docking details and lets the user cancel or restore that docking. onCreate
 * reads the saved token and the intent's demand_id, then posts them to the details endpoint. The
 * reply fills the text views from data[0] and stores data[1]'s id in tid, and the handler closes
 * the progress dialog. The duijie_details extra picks the button: 1 wires the cancel call and 2
 * wires the restore call. Any other value leaves the layout's label with no listener. Both calls
 * send token and tid, show the server's msg, and finish on status 1, so they depend on the details
 * reply having set tid.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_DuiJie_XuQiuActivity extends Activity {

	private ImageView duijie_xuqiu_back;
	private TextView duijie_xuqiu_bianhao;
	private TextView duijie_xuqiu_fenlei;
	private TextView duijie_xuqiu_yusuan;
	private TextView duijie_xuqiu_details;
	private TextView duijie_xuqiu_status;
	private TextView duijie_xuqiu_end_time;
	private TextView duijie_xuqiu_title;
	private Button button_quxiao_duijie;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Docking record id taken from element 1 of the details reply. It stays null until that reply
	 * is parsed, so a button press before then sends a null tid.
	 */
	private String tid;
	private CustomProgressDialog mCustomProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__dui_jie__xu_qiu);
		MyApplication.getInstance().addActivity(this);
		duijie_xuqiu_back = (ImageView) findViewById(R.id.duijie_xuqiu_back);
		// The "text" preferences file supplies the login token stored under xianji_token.
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		duijie_xuqiu_bianhao = (TextView) findViewById(R.id.duijie_xuqiu_bianhao);
		duijie_xuqiu_title = (TextView) findViewById(R.id.duijie_xuqiu_title);
		duijie_xuqiu_fenlei = (TextView) findViewById(R.id.duijie_xuqiu_fenlei);
		duijie_xuqiu_yusuan = (TextView) findViewById(R.id.duijie_xuqiu_yusuan);
		duijie_xuqiu_details = (TextView) findViewById(R.id.duijie_xuqiu_details);
		duijie_xuqiu_status = (TextView) findViewById(R.id.duijie_xuqiu_status);
		duijie_xuqiu_end_time = (TextView) findViewById(R.id.duijie_xuqiu_end_time);
		button_quxiao_duijie = (Button) findViewById(R.id.button_quxiao_duijie);
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		// Runs before the button is wired, but the reply arrives asynchronously, so the button can
		// be pressed while tid is still unset.
		get_duijie_xuqiu();

		// Checked against 2 first, then 1. Other values, including the default 0 for a missing
		// extra, leave the button inert.
		if (getIntent().getIntExtra("duijie_details", 0) == 2) {
			button_quxiao_duijie.setText("恢复取消对接");
			button_quxiao_duijie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					huifu_duijie_xuqiu();
				}
			});

		} else if (getIntent().getIntExtra("duijie_details", 0) == 1) {
			button_quxiao_duijie.setText("取消对接");
			button_quxiao_duijie.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					quxiao_duijie_xuqiu();
				}
			});
		}

		duijie_xuqiu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Message 1 only closes the dialog. Setting the field to null lets the error listener's null
	 * check skip a second dismiss.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (null != mCustomProgressDialog) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				break;
			default:
				break;
			}
		}

	};

	public void get_duijie_xuqiu() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A missing token is sent as an empty string, so the server decides how to treat a
		// logged-out user.
		map.put("token", sp.getString("xianji_token", ""));
		// demand_id is read as a String extra; if the caller stored it as another type,
		// getStringExtra returns null.
		map.put("id", getIntent().getStringExtra("demand_id"));
		JSONObject jsonObj = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.duijie_xiangqing, jsonObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jo) {
						Log.i("zzzzzzzz", jo + "");
						try {
							if (jo.getInt("status") == 1) {
								// data is expected to hold the demand at index 0 and the docking
								// record at index 1. With fewer elements, getJSONObject throws,
								// and the fields already set stay filled while tid stays null.
								JSONArray objs = jo.getJSONArray("data");
								JSONObject mJsonObject = objs.getJSONObject(0);
								duijie_xuqiu_title.setText(mJsonObject
										.getString("title"));
								duijie_xuqiu_bianhao.setText(mJsonObject
										.getString("prono"));
								duijie_xuqiu_fenlei.setText(mJsonObject
										.getString("name"));
								// A budget of "negotiable" shows a fixed label instead of
								// budget_val; any other budget value shows budget_val as the
								// server sent it.
								if (mJsonObject.getString("budget").equals(
										"negotiable")) {
									duijie_xuqiu_yusuan.setText("面议");
								} else {
									duijie_xuqiu_yusuan
											.setText(mJsonObject
													.getString("budget_val"));
								}
								duijie_xuqiu_details.setText(mJsonObject
										.getString("details"));
								// Several status codes share a label: 1, 12, 16 and 17 show one
								// text, and 13 and 14 show another. A code outside 10 to 17 that
								// is not 1 leaves the view with its layout text.
								if (mJsonObject.getInt("status") == 1) {
									duijie_xuqiu_status.setText("已发布");
								} else if (mJsonObject.getInt("status") == 11) {
									duijie_xuqiu_status.setText("待审核");
								} else if (mJsonObject.getInt("status") == 10) {
									duijie_xuqiu_status.setText("审核不通过");
								} else if (mJsonObject.getInt("status") == 12) {
									duijie_xuqiu_status.setText("已发布");
								} else if (mJsonObject.getInt("status") == 13) {
									duijie_xuqiu_status.setText("专家对接中");
								} else if (mJsonObject.getInt("status") == 14) {
									duijie_xuqiu_status.setText("专家对接中");
								} else if (mJsonObject.getInt("status") == 15) {
									duijie_xuqiu_status.setText("分类不确定");
								} else if (mJsonObject.getInt("status") == 16) {
									duijie_xuqiu_status.setText("已发布");
								} else if (mJsonObject.getInt("status") == 17) {
									duijie_xuqiu_status.setText("已发布");
								}
								// An all-zero date clears the end-time view; any other string is
								// shown unformatted.
								if (mJsonObject.getString("end_at").equals(
										"0000-00-00")) {
									duijie_xuqiu_end_time.setText("");
								} else {
									duijie_xuqiu_end_time.setText(mJsonObject
											.getString("end_at"));
								}
								JSONObject data = objs.getJSONObject(1);
								// Read as a string even if the server sends a number, because
								// getString converts it.
								tid = data.getString("id");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Also sent when status is not 1 or the reply lacks a field, so the
						// dialog closes without any message to the user.
						handler.sendEmptyMessage(1);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						if (null != mCustomProgressDialog) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});
		// Cancels any queued request tagged abcPost, including this screen's own action calls if
		// they are still pending.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f)); // 时间，重试次数，超时重试的延时乘数
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}

	/**
	 * Posts token and tid to the cancel endpoint. The server's msg is shown whatever the status,
	 * and only status 1 closes the screen.
	 */
	public void quxiao_duijie_xuqiu() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		map.put("tid", tid);
		JSONObject jsonObj = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.quxiao_duijie, jsonObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						Log.i("zzzzzzzz", jo + "");
						try {
							Toast.makeText(Main_DuiJie_XuQiuActivity.this,
									jo.getString("msg"), Toast.LENGTH_SHORT).show();
							// A reply without msg throws before this check, so the screen stays
							// open even if status was 1.
							if (jo.getInt("status") == 1) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					// A network failure leaves the screen unchanged and shows no message.
					public void onErrorResponse(VolleyError error) {
					}
				});
		// This also cancels a details request that is still pending, since it shares the abcPost
		// tag; cancelled Volley requests deliver neither listener.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f)); // 时间，重试次数，超时重试的延时乘数
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();

	}

	/**
	 * Mirrors quxiao_duijie_xuqiu with the same body and handling but posts to the restore
	 * endpoint.
	 */
	public void huifu_duijie_xuqiu() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		map.put("tid", tid);
		JSONObject jsonObj = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.huifu_duijie, jsonObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						Log.i("zzzzzzzz", jo + "");
						try {
							Toast.makeText(Main_DuiJie_XuQiuActivity.this,
									jo.getString("msg"), Toast.LENGTH_SHORT).show();
							// Only status 1 finishes; any other status leaves the screen open
							// after the toast.
							if (jo.getInt("status") == 1) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Uses the same abcPost tag, so it can cancel a pending details or cancel request from
		// this screen.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f)); // 时间，重试次数，超时重试的延时乘数
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();

	}
}
