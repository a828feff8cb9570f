/*
 * Shows a paged news list loaded with Volley JSON POST requests to Contant.qiye_news that carry
 * the saved token and a page number. get_news reloads page 1 into news_list, and get_news_more
 * appends the page held in the page field. They message the main-thread handler, which resets or
 * notifies the adapter and finishes the indicator; non-1 statuses show the server's msg. A
 * progress dialog shown in onCreate is dismissed by the first reply or error. Both loaders use the
 * queue tag "abcPost", so starting one cancels a pending one.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.My_News_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_NewsActivity extends Activity implements
		PullToRefreshLayout_two.OnRefreshListener {
	private SharedPreferences.Editor ed;
	private SharedPreferences sp;
	private ImageView my_news_back;
	private PullToRefreshLayout_two news_PullToRefreshLayout_two;
	private MyListview news_mylistview;
	/**
	 * Given to the adapter in onCreate and only cleared or appended to, never replaced.
	 */
	private ArrayList<My_DuiJie> news_list = new ArrayList<My_DuiJie>();
	private My_News_Adapter mMy_News_Adapter;
	/**
	 * Page for the next load-more. onLoadMore raises it before the request, onRefresh resets it to
	 * 1, and a failed or non-1 load-more lowers it again.
	 */
	private int page = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1 follows a page-1 reply. It sets the adapter again to rebuild the list,
			// dismisses the dialog from onCreate if it is still shown, and finishes the refresh.
			if (msg.what == 1) {
				news_mylistview.setAdapter(mMy_News_Adapter);
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				news_PullToRefreshLayout_two.refreshFinish(0);
			}
			if (msg.what == 2) {
				mMy_News_Adapter.notifyDataSetChanged();
				news_PullToRefreshLayout_two.loadmoreFinish(0);
			}
		};
	};
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__news);
		MyApplication.getInstance().addActivity(this);

		my_news_back = (ImageView) findViewById(R.id.my_news_back);
		news_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.news_PullToRefreshLayout_two);
		news_mylistview = (MyListview) findViewById(R.id.news_mylistview);
		sp = this.getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		mMy_News_Adapter = new My_News_Adapter(this, news_list);
		my_news_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown before get_news queues the first request, so message 1 or the error listener finds
		// it to dismiss.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_news();
		news_PullToRefreshLayout_two.setOnRefreshListener(this);

	}

	// 获取企业新闻的数据
	public void get_news() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// The first-page request uses a fixed 1 rather than reading the page field.
		map.put("page", 1);
		Log.i("进入进入进入", "进入进入进入");
		JSONObject params = new JSONObject(map);
		final JsonObjectRequest jsonRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.POST, Contant.qiye_news, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("ppppppp", arg0.toString());
						try {
							if (arg0.getInt("status") == 1) {
								news_list.clear();
								JSONArray array = arg0.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									My_DuiJie mMy_DuiJie = new My_DuiJie();
									// Each row stores cat_name, news_title as title, created_at
									// and the numeric id. A row missing any of them throws, and
									// the JSONException skips the rest of the try, including the
									// message below.
									mMy_DuiJie.setCat_name(object
											.getString("cat_name"));
									mMy_DuiJie.setTitle(object
											.getString("news_title"));
									mMy_DuiJie.setCreated_at(object
											.getString("created_at"));
									mMy_DuiJie.setId(object.getInt("id"));
									news_list.add(mMy_DuiJie);
								}
							} else {
								// Other statuses keep the old rows and show the reply's msg;
								// message 1 still follows to finish the refresh and dismiss the
								// dialog.
								Toast.makeText(Main_My_NewsActivity.this,
										arg0.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						// The error path finishes the refresh with 1, while the success path in
						// the handler passes 0.
						news_PullToRefreshLayout_two.refreshFinish(1);
					}
				});

		// Dropping pending "abcPost" requests means a refresh cancels an unfinished load-more in
		// the shared queue; Volley calls neither listener of a cancelled request.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonRequest.setTag("abcPost");
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(jsonRequest);
		MyApplication.getHttpQueues().start();
	}

	// 获取更多企业新闻的数据
	public void get_news_more() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// Sends the page already raised by onLoadMore.
		map.put("page", page);
		Log.i("进入进入进入", "进入进入进入");
		JSONObject params = new JSONObject(map);
		final JsonObjectRequest jsonRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.POST, Contant.qiye_news, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("ppppppp", arg0.toString());
						try {
							if (arg0.getInt("status") == 1) {
								JSONArray array = arg0.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									My_DuiJie mMy_DuiJie = new My_DuiJie();
									mMy_DuiJie.setCat_name(object
											.getString("cat_name"));
									mMy_DuiJie.setTitle(object
											.getString("news_title"));
									mMy_DuiJie.setCreated_at(object
											.getString("created_at"));
									mMy_DuiJie.setId(object.getInt("id"));
									news_list.add(mMy_DuiJie);
								}
								// Message 2 is sent only after status 1; the other paths finish
								// the load-more themselves.
								handler.sendEmptyMessage(2);
							} else {
								Toast.makeText(Main_My_NewsActivity.this,
										arg0.getString("msg"),
										Toast.LENGTH_SHORT).show();
								// Nothing was loaded: the page is asked for again next time.
								page--;
								news_PullToRefreshLayout_two.loadmoreFinish(1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network error also steps back. For example, if page 3 was requested
						// and failed, page returns to 2.
						page--;
						news_PullToRefreshLayout_two.loadmoreFinish(1);
					}
				});

		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonRequest.setTag("abcPost");
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(jsonRequest);
		MyApplication.getHttpQueues().start();
	}

	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		// Resetting here keeps the next load-more at page 2, matching the page-1 list that
		// get_news loads.
		page = 1;
		get_news();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Raised before the call so that get_news_more reads the new page; both of its failure
		// paths undo the step.
		page++;
		get_news_more();
	}
}
