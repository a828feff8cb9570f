/*
 * Shows a paged list of messages fetched by POST from Contant.zhannei_xin, using the xianji_token
 * saved in the "text" preferences. onCreate builds the adapter over the list field, shows a
 * progress dialog and calls zhannei for the first page. Pulling down resets page and calls zhannei
 * again. Pulling up increments page and calls zhannei_more. Both callbacks fill the same list and
 * then post message 1 or 2 to the handler, which binds or notifies the adapter and ends the
 * matching refresh animation.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.ZhanNei_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 我的-站内信
public class Main_My_ZhanNei_XingActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener {
	private ImageView my_zhannei_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	// 上拉刷新组件
	private PullToRefreshLayout_two zhannei_PullToRefreshLayout_two;
	// listivew组件
	private MyListview mylistview;
	private CustomProgressDialog mCustomProgressDialog;
	private ZhanNei_Adapter mZhanNei_Adapter;
	/**
	 * Backing data passed to ZhanNei_Adapter in onCreate; zhannei clears and refills it and
	 * zhannei_more appends to it, so both change the object the adapter renders.
	 */
	private ArrayList<My_DuiJie> list = new ArrayList<>();
	/**
	 * Page number sent by zhannei_more. onRefresh resets it to 1 and onLoadMore adds 1 before each
	 * request, so after two pull-ups it is 3.
	 */
	private int page = 1;

	/**
	 * Created without a Looper argument, so it runs on the thread that built the activity; message
	 * 1 follows a first-page load and message 2 follows a load-more.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				mylistview.setAdapter(mZhanNei_Adapter);
				// Also runs after the initial load from onCreate, when no pull-down was started.
				zhannei_PullToRefreshLayout_two.refreshFinish(0);
				// The field is nulled after dismissal so the error listener and later refreshes
				// skip it; on a pull-down refresh it is already null.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}

			}

			if (msg.what == 2) {
				// A load-more only appends to the list already bound, so notifying the existing
				// adapter is enough.
				mZhanNei_Adapter.notifyDataSetChanged();
				zhannei_PullToRefreshLayout_two.loadmoreFinish(0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__zhan_nei__xing);
		my_zhannei_back = (ImageView) findViewById(R.id.my_zhannei_back);

		// The token read from these preferences is sent with every request in this screen.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();

		zhannei_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.zhannei_PullToRefreshLayout_two);

		mylistview = (MyListview) findViewById(R.id.mylistview);

		my_zhannei_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 创建adapter
		mZhanNei_Adapter = new ZhanNei_Adapter(Main_My_ZhanNei_XingActivity.this, list);
		// 加载框
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_My_ZhanNei_XingActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// The dialog stays up until handler message 1 or the error listener dismisses it.
		mCustomProgressDialog.show();

		// 加载我的站内信基本信息
		zhannei();

		// 下拉刷新，上拉加载
		zhannei_PullToRefreshLayout_two.setOnRefreshListener(this);

	}

	public void zhannei() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// Always asks for page 1, whatever the page field holds; onRefresh resets page to 1 so the
		// next load-more asks for 2.
		map.put("page", 1);
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.zhannei_xin, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", response + "");

						try {
							// Only status 1 replaces the list contents; any other status leaves
							// them as they were, but message 1 is still sent below.
							if (response.getInt("status") == 1) {
								list.clear();

								// Entries are read from the first element of the "data" array,
								// which is itself an array; each entry's details text is stored as
								// the title.
								JSONArray array1 = response.getJSONArray("data").getJSONArray(0);

								if (array1.length() > 0) {
									for (int i = 0; i < array1.length(); i++) {
										JSONObject obj = array1.getJSONObject(i);
										My_DuiJie mMy_DuiJie = new My_DuiJie();
										mMy_DuiJie.setCreated_at(obj.getString("created_at"));
										mMy_DuiJie.setTitle(obj.getString("details"));
										mMy_DuiJie.setId(obj.getInt("id"));
										list.add(mMy_DuiJie);
									}
								} else {
									// An empty first page leaves the list cleared, so the list
									// view shows nothing.
									Toast.makeText(Main_My_ZhanNei_XingActivity.this, "您还没有站内信哦", Toast.LENGTH_LONG).show();
								}
							}

							// Sent for any status, so the dialog closes and the pull-down ends; a
							// missing key throws JSONException and this line is skipped.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The handler is not messaged on a network error, so the dialog and the
						// pull-down animation are ended here.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						zhannei_PullToRefreshLayout_two.refreshFinish(0);
					}
				});
		// Volley's cancelAll(tag) drops every queued request with this tag. Every request in this
		// file and in Main_QiYe_DetailsActivity uses "abcPost", so a new load aborts one still
		// pending.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50 second initial timeout with one retry; a backoff multiplier of 1.0 keeps the retry at
		// the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				1.0F));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	// 加载更多站内信
	public void zhannei_more() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// The page field was already incremented by onLoadMore before this call.
		map.put("page", page);
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.zhannei_xin, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.i("zzzzzzzz", response + "");
						try {
							if (response.getInt("status") == 1) {
								JSONArray array1 = response.getJSONArray("data").getJSONArray(0);

								// An empty page leaves the list untouched, but page stays
								// incremented, so if page 3 is empty the next pull-up asks for 4.
								if (array1.length() == 0) {

									Toast.makeText(Main_My_ZhanNei_XingActivity.this, "没有更多数据", Toast.LENGTH_LONG)
											.show();
								} else {

									for (int i = 0; i < array1.length(); i++) {
										JSONObject obj = array1.getJSONObject(i);
										My_DuiJie mMy_DuiJie = new My_DuiJie();
										mMy_DuiJie.setCreated_at(obj.getString("created_at"));
										mMy_DuiJie.setTitle(obj.getString("details"));
										mMy_DuiJie.setId(obj.getInt("id"));
										list.add(mMy_DuiJie);
									}
								}
							}
							// Sent for any status, so the load-more animation always ends after a
							// parsed response.
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error, page keeps its incremented value.
						zhannei_PullToRefreshLayout_two.loadmoreFinish(0);
					}
				});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
				1.0F));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	// 下拉刷新的监听
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		// zhannei sends page 1 itself; the reset keeps later load-more requests counting up from
		// 2.
		page = 1;
		// 加载数据
		zhannei();

	}

	// 上拉更多的监听
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Incremented before the request, so zhannei_more sends the next page number.
		page = page + 1;
		zhannei_more();
	}
}
