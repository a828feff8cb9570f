/*
 * Shows a paged list of items fetched by POST from Contant.junming_liebiao, filtered by the
 * keyword held in the static field Main_SearchActivity.text_junming_content. junming_data loads
 * page 1 and replaces the list, while junming_data_more appends the page held in `page`;
 * onFooterRefresh raises that number before the call, and the failure paths lower it again. The
 * network callbacks post message 1 (full load) or 2 (append) to the handler, which updates the
 * list view and ends the matching pull indicator. On message 1 it also dismisses the progress
 * dialog. onResume reloads only when the search screen has left junming_search_id at 1, and then
 * resets that flag.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.Adapter.JunMing_Adapter;
import com.example.xianji.Duixiang.JunMingRongHe;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_JunMing_RongHeActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ImageView junming_ronghe_back, junming_ronghe_search;
	private MyListview junming_ronghe_listview;
	private PullToRefreshView junming_pullToRefreshView;
	/**
	 * Backing list shared with the adapter: junming_data clears and refills it, junming_data_more
	 * appends to it, and the handler then rebinds or notifies so the view catches up.
	 */
	private ArrayList<JunMingRongHe> junming_list = new ArrayList<JunMingRongHe>();
	private JunMing_Adapter JunMing_Adapter;
	private TextView text_junming_ronghe_title;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Set to null after each dismissal, so the null checks here, in onFailure and in onResume stop
	 * a second dismiss and tell onResume to build a new dialog.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	private ArrayList<Integer> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__jun_ming__rong_he);
		MyApplication.getInstance3().addActivity3(this);
		MyApplication.getInstance().addActivity(this);
		junming_ronghe_back = (ImageView) findViewById(R.id.junming_ronghe_back);
		junming_pullToRefreshView = (PullToRefreshView) findViewById(R.id.junming_pullToRefreshView);
		junming_ronghe_listview = (MyListview) findViewById(R.id.junming_ronghe_listview);
		junming_ronghe_search = (ImageView) findViewById(R.id.junming_ronghe_search);
		text_junming_ronghe_title = (TextView) findViewById(R.id.text_junming_ronghe_title);

		// The adapter wraps junming_list itself, so later clear and add calls change what it shows
		// once it is rebound or notified.
		JunMing_Adapter = new JunMing_Adapter(this, junming_list);

		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();

		mCustomProgressDialog = CustomProgressDialog
				.createDialog(Main_JunMing_RongHeActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// Shown before the first load; it is dismissed either by handler message 1 or by the
		// failure callback.
		mCustomProgressDialog.show();

		// The title shows the search keyword when one is set and the fixed default title
		// otherwise; onResume repeats this so the title follows a new search.
		if (Main_SearchActivity.text_junming_content.length() > 0) {
			text_junming_ronghe_title
					.setText(Main_SearchActivity.text_junming_content);
		} else {
			text_junming_ronghe_title.setText("军民融合");
		}

		junming_data();

		junming_ronghe_back.setOnClickListener(this);
		junming_ronghe_search.setOnClickListener(this);
		junming_pullToRefreshView.setOnHeaderRefreshListener(this);
		junming_pullToRefreshView.setOnFooterRefreshListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.junming_ronghe_back) {
			finish();
		} else if (v.getId() == R.id.junming_ronghe_search) {
			Intent mIntent3 = new Intent(Main_JunMing_RongHeActivity.this,
					Main_SearchActivity.class);
			mIntent3.putExtra("search", 5);
			startActivity(mIntent3);
		}
	}

	public void junming_data() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();

		// Always page 1, and page goes back to 1 so the next pull-up asks for page 2.
		page = 1;
		parms.addBodyParameter("k", Main_SearchActivity.text_junming_content);
		parms.addBodyParameter("page", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.junming_liebiao, parms,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Handler message 1 is not sent on failure, so the header indicator and
						// the dialog are finished here; the list keeps its previous rows.
						junming_pullToRefreshView.onHeaderRefreshComplete();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("aaaaaaaaaaaa", arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							int status = json.getInt("status");
							if (status == 1) {
								// The list is cleared only on status 1, so a reply with any other
								// status leaves the old rows on screen.
								junming_list.clear();
								JSONArray data = json.getJSONArray("data");
								if (data.length() > 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject mJSONObject = data
												.getJSONObject(i);
										JunMingRongHe mJunMingRongHe = new JunMingRongHe();
										mJunMingRongHe.setTitle(mJSONObject
												.getString("title"));

										// Each item needs a "parents" object with a "name". If,
										// say, the third item lacks it, a JSONException ends the
										// loop with two rows added, and the catch still sends
										// message 1.
										mJunMingRongHe.setName(mJSONObject
												.getJSONObject("parents")
												.getString("name"));
										mJunMingRongHe.setId(mJSONObject
												.getInt("id"));
										junming_list.add(mJunMingRongHe);
									}
								} else {
									// With an empty array the cleared list stays empty, so message
									// 1 rebinds the adapter to no rows.
									Toast.makeText(
											Main_JunMing_RongHeActivity.this,
											"暂无数据", Toast.LENGTH_LONG).show();
								}
								// Every parse outcome ends in message 1, so the header indicator
								// and the dialog always finish.
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}

					}
				});
	}

	/**
	 * Number of the last page requested. It is 1 after a full load. A pull-up asks for 2, and if
	 * that fails page drops back to 1, so the next pull-up asks for 2 again.
	 */
	private int page = 1;

	public void junming_data_more() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		// onFooterRefresh has already raised page before this call.
		parms.addBodyParameter("page", page + "");
		parms.addBodyParameter("k", Main_SearchActivity.text_junming_content);
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.junming_liebiao, parms,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Steps page back, so the next pull-up asks for the same page again.
						page = page - 1;
						junming_pullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("aaaaaaaaaaaa", arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							int status = json.getInt("status");
							// No clear here: rows from this page are added after the ones already
							// shown.
							if (status == 1) {
								JSONArray data = json.getJSONArray("data");
								if (data.length() > 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject mJSONObject = data
												.getJSONObject(i);
										JunMingRongHe mJunMingRongHe = new JunMingRongHe();
										mJunMingRongHe.setTitle(mJSONObject
												.getString("title"));

										mJunMingRongHe.setName(mJSONObject
												.getJSONObject("parents")
												.getString("name"));
										mJunMingRongHe.setId(mJSONObject
												.getInt("id"));
										junming_list.add(mJunMingRongHe);
									}
								} else {
									// An empty page does not step page back. After an empty page
									// 3, the next pull-up asks for page 4.
									Toast.makeText(
											Main_JunMing_RongHeActivity.this,
											"没有更多数据", Toast.LENGTH_LONG).show();
								}
								handler.sendEmptyMessage(2);
							} else {
								// Any status other than 1 steps page back, like a network failure
								// does.
								page = page - 1;
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							page = page - 1;
							handler.sendEmptyMessage(2);
						}

					}
				});
	}

	/**
	 * Created as a field, so it handles messages on the thread that built the activity, where the
	 * views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Rebinding makes the view re-read the list that junming_data cleared and
				// refilled.
				junming_ronghe_listview.setAdapter(JunMing_Adapter);
				junming_pullToRefreshView.onHeaderRefreshComplete();
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			if (msg.what == 2) {
				// Appended rows only need a notify; the adapter already wraps the same list.
				JunMing_Adapter.notifyDataSetChanged();
				junming_pullToRefreshView.onFooterRefreshComplete();
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page = page + 1;
		junming_data_more();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// junming_data sets page to 1 too, so either path leaves the next pull-up asking for page
		// 2.
		page = 1;
		junming_data();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Main_SearchActivity.text_junming_content.length() > 0) {
			text_junming_ronghe_title
					.setText(Main_SearchActivity.text_junming_content);
		} else {
			text_junming_ronghe_title.setText("军民融合");
		}
		// After a search, the existing dialog is reused if it is hidden, or a new one is built if
		// an earlier dismissal nulled it. The flag is reset afterwards, so returning again without
		// a new search does not reload.
		if (Main_SearchActivity.junming_search_id == 1) {
			if (mCustomProgressDialog != null) {
				if (!mCustomProgressDialog.isShowing()) {
					mCustomProgressDialog.show();
				}
			} else {
				mCustomProgressDialog = CustomProgressDialog
						.createDialog(Main_JunMing_RongHeActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
			}
			junming_data();
			Main_SearchActivity.junming_search_id = 0;
		}
	}
}
