/*
 * Shows one detail item loaded from a server and lets the user step to the items before and after
 * it. onCreate binds the views, shows a progress dialog and calls zhannei_details with the
 * "zhannei_id" intent extra. That method posts the saved token and the id as JSON through the
 * shared Volley queue. The success callback fills the content and date views, then uses the "next"
 * and "prev" ids to colour the two buttons and attach listeners that reload with those ids. The
 * mCustomProgressDialog field is shared by the button listeners and both callbacks, which dismiss
 * it and set it to null.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_ZhanNei_DetailsActivity extends Activity implements
		OnClickListener {

	private ImageView zhannei_details_back;
	private SharedPreferences sp;
	private Editor ed;
	private TextView zhannei_detail_contant, zhannei_details_time;
	private Button button_last_item, button_next_item;
	/**
	 * Replaced with a new dialog before each reload. Whichever dialog is current when a callback
	 * runs is the one that gets closed.
	 */
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zhan_nei__details);
		zhannei_details_back = (ImageView) findViewById(R.id.zhannei_details_back);
		// The "text" preferences supply the token that zhannei_details sends with every request.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		zhannei_detail_contant = (TextView) findViewById(R.id.zhannei_detail_contant);
		zhannei_details_time = (TextView) findViewById(R.id.zhannei_details_time);
		button_last_item = (Button) findViewById(R.id.button_last_item);
		button_next_item = (Button) findViewById(R.id.button_next_item);
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		// A missing extra gives the default 0, which is sent as the string "0". Appending "" turns
		// the int into the String the method expects.
		zhannei_details(getIntent().getIntExtra("zhannei_id", 0) + "");
		zhannei_details_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhannei_details_back:
			finish();
			break;
		}
	}

	/**
	 * Needs sp to be set, which onCreate does before the first call. The result is not returned
	 * but arrives later through the listener or error listener, and each button tap calls this
	 * method again with a neighbour's id.
	 */
	public void zhannei_details(String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// If no token is stored, an empty string is sent in its place.
		map.put("token", sp.getString("xianji_token", ""));
		map.put("nid", id);

		JSONObject newJsonObject = new JSONObject(map);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
				Contant.zhannei_detail, newJsonObject,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", response + "");
						try {
							// Any status other than 1 leaves the text and buttons unchanged, and
							// the code below only closes the dialog.
							if (response.getInt("status") == 1) {
								JSONArray data = response.getJSONArray("data");
								// data must hold at least two objects: index 0 is the item and
								// index 1 carries the "next" and "prev" ids. A shorter array
								// throws JSONException, which is caught below; the dialog still
								// closes.
								JSONObject objzhannei = data.getJSONObject(0);
								JSONObject objnextpev = data.getJSONObject(1);
								zhannei_detail_contant.setText(objzhannei
										.getString("details"));
								// Shows only the first ten characters of created_at, so the value
								// must be at least ten characters long.
								zhannei_details_time.setText(objzhannei
										.getString("created_at")
										.substring(0, 10));
								Log.i("next next next next",
										objnextpev.getString("next"));
								Log.i("last last last last",
										objnextpev.getString("prev"));
								// Both listeners are cleared before the branches run. Without
								// this, a direction whose id is now "0" would keep the listener
								// from the previously shown item.
								button_next_item.setOnClickListener(null);
								button_last_item.setOnClickListener(null);
								// An id of "0" means there is no item in that direction. The four
								// branches cover each zero/non-zero pair, colouring a usable
								// direction R.color.lanse and an unusable one black. For example,
								// next "0" with prev "7" takes the second branch.
								if (objnextpev.getString("next").equals("0")
										&& objnextpev.getString("prev").equals(
												"0")) {
									button_next_item.setTextColor(getResources()
											.getColor(R.color.black));
									button_last_item.setTextColor(getResources()
											.getColor(R.color.black));
								} else if (objnextpev.getString("next").equals(
										"0")
										&& !objnextpev.getString("prev")
												.equals("0")) {
									button_next_item.setTextColor(getResources()
											.getColor(R.color.black));
									button_last_item.setTextColor(getResources()
											.getColor(R.color.lanse));
									// Copied into a final local so the anonymous listener can
									// still read it after this callback has returned.
									final String last_id = objnextpev
											.getString("prev");
									button_last_item
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Log.i("2222222", "2222222");
													// Shows a fresh dialog before reloading, because the
													// callback for the previous load dismissed the old
													// dialog and set the field to null.
													mCustomProgressDialog = CustomProgressDialog
															.createDialog(Main_ZhanNei_DetailsActivity.this);
													mCustomProgressDialog
															.setCanceledOnTouchOutside(false);
													mCustomProgressDialog
															.show();
													zhannei_details(last_id);
												}
											});
								} else if (!objnextpev.getString("next").equals(
										"0")
										&& !objnextpev.getString("prev")
												.equals("0")) {
									button_next_item.setTextColor(getResources()
											.getColor(R.color.lanse));
									button_last_item.setTextColor(getResources()
											.getColor(R.color.lanse));
									final String next_id = objnextpev
											.getString("next");
									button_next_item
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													mCustomProgressDialog = CustomProgressDialog
															.createDialog(Main_ZhanNei_DetailsActivity.this);
													mCustomProgressDialog
															.setCanceledOnTouchOutside(false);
													mCustomProgressDialog
															.show();
													zhannei_details(next_id);
												}
											});
									final String last_id = objnextpev
											.getString("prev");
									button_last_item
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													mCustomProgressDialog = CustomProgressDialog
															.createDialog(Main_ZhanNei_DetailsActivity.this);
													mCustomProgressDialog
															.setCanceledOnTouchOutside(false);
													mCustomProgressDialog
															.show();
													zhannei_details(last_id);
												}
											});
								} else if (!objnextpev.getString("next").equals(
										"0")
										&& objnextpev.getString("prev").equals(
												"0")) {
									button_next_item.setTextColor(getResources()
											.getColor(R.color.lanse));
									button_last_item.setTextColor(getResources()
											.getColor(R.color.black));
									final String next_id = objnextpev
											.getString("next");
									Log.i("11111111", "222222");
									button_next_item
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													mCustomProgressDialog = CustomProgressDialog
															.createDialog(Main_ZhanNei_DetailsActivity.this);
													mCustomProgressDialog
															.setCanceledOnTouchOutside(false);
													mCustomProgressDialog
															.show();
													Log.i("11111111",
															"11111111");
													zhannei_details(next_id);
												}
											});
									// In this branch prev is "0", so the previous-item button gets
									// a listener that only writes a log line.
									button_last_item
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Log.i("3333333", "11111111");
												}
											});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Any response closes the dialog. The field is set to null after
						// dismissing, so a later callback does not dismiss the same dialog again.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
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
		// Cancels any request still pending under the same tag before adding this one. After a
		// quick double tap, only the latest load delivers its result.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsObjRequest.setTag("abcPost");
		// Waits up to 50000 ms for a response, retries once, and uses a backoff multiplier of 1.0,
		// so the retry keeps the same timeout.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		// 将请求加入全局队列中
		MyApplication.getHttpQueues().add(jsObjRequest);
		// 重启请求队列
		MyApplication.getHttpQueues().start();
	}
}
