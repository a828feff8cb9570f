/*
 * Shows a list of demand entries fetched by a POST that carries the stored token and a page
 * number, with pull-down refresh and pull-up load-more. The first load, started from onCreate
 * under a progress dialog, and every refresh clear and refill the shared list with page 1, then
 * message the handler with 1 to rebind the adapter and end the refresh. Load-more advances the
 * page counter first, appends the returned entries and messages 2 to redraw and end the load. Both
 * requests share one tag, so starting either cancels any queued request with that tag.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.XuQiu_Adapter;
import com.example.xianji.Duixiang.XuQiu;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Expert_XuQiuTingActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener{
	private MyListview expert_mylistview;
	private ImageView expert_xuqiu_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Backing list handed to the adapter; responses change it in place, and the screen shows the
	 * change once the adapter is rebound or notified.
	 */
	private ArrayList<XuQiu> expert_list=new ArrayList<XuQiu>();
	private XuQiu_Adapter mXuQiu_Adapter;
	private PullToRefreshLayout_two expert_PullToRefreshLayout_two;
	/**
	 * Last page asked for: 1 after the first load or a refresh, then one more per load-more, so
	 * two load-mores ask for pages 2 and 3.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__expert__xu_qiu_ting);
		MyApplication.getInstance().addActivity(this);

		expert_xuqiu_back=(ImageView) findViewById(R.id.expert_xuqiu_back);

		// The token sent with each request is read from this store under xianji_token; an empty
		// string is sent when it is absent.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();

	
		
		expert_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.expert_PullToRefreshLayout_two);
		expert_mylistview=(MyListview) findViewById(R.id.expert_mylistview);
		// Built over the same list object that the responses fill; it is bound to the list view
		// only when message 1 arrives.
		mXuQiu_Adapter=new XuQiu_Adapter(Main_Expert_XuQiuTingActivity.this, expert_list);

		expert_xuqiu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The dialog is shown only for this first load; once dismissed the field is set to null,
		// so later refreshes run without it.
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Expert_XuQiuTingActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		
		get_expert_xuqiu();
		
		expert_PullToRefreshLayout_two.setOnRefreshListener(this);//下拉刷新
	}
	
	public void get_expert_xuqiu(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// Fixed at 1 whatever the page field holds, since this call starts the list over.
		map.put("page", 1);

		JSONObject js = new JSONObject(map);
		JsonObjectRequest jor = new JsonObjectRequest(
				Request.Method.POST, Contant.expert_xuqiu, js,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", ""+response);
						try {
							// Only status 1 updates the list; the handler is messaged for any reply.
							if(response.getInt("status")==1){
								expert_list.clear();
								JSONArray data = response.getJSONArray("data");
								if(data.length()>0){	
								for(int i=0;i<data.length();i++){
									JSONObject mJsonObject=data.getJSONObject(i);
									XuQiu mXuQiu=new XuQiu();
									mXuQiu.setTitle(mJsonObject.getString("title"));
									mXuQiu.setBudget(mJsonObject.getString("budget"));
									mXuQiu.setBudget_val(mJsonObject.getString("budget_val"));
									mXuQiu.setId(mJsonObject.getString("id"));
									expert_list.add(mXuQiu);
							}
								}else{
									Toast.makeText(Main_Expert_XuQiuTingActivity.this, "您还没有数据哦！", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent even when data is empty, refused or lacks a field, so the list is
						// rebound and the dialog and the refresh spinner still close.
						handler.sendEmptyMessage(1);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						/**每次请求结束后关闭提示加载框**/
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						expert_PullToRefreshLayout_two.refreshFinish(0);
					}
				});

		// Any request with this tag that is still queued is cancelled before this one is added.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jor.setTag("abcPost");// 设置TAG值
		// Waits up to 50000 ms per attempt and retries once; the 1.0 backoff multiplier keeps the
		// timeout the same on the retry.
		jor.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));// 创建DefaultRetryPolicy
		
		// MyApplication.getHttpQueues()得到唯一请求队列
		MyApplication.getHttpQueues().add(jor);// JsonRequest像队列中添加数据
		MyApplication.getHttpQueues().start();// 开始请求数据

	}
	
	public void get_expert_xuqiu_more(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		// Uses the counter that onLoadMore has already advanced, so this asks for the next page
		// rather than the last one loaded.
		map.put("page", page);

		JSONObject js = new JSONObject(map);
		JsonObjectRequest jor = new JsonObjectRequest(
				Request.Method.POST, Contant.expert_xuqiu, js,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", ""+response);
						try {
							if(response.getInt("status")==1){								
								// Unlike the first-page load, the list is not cleared here, so new
								// entries follow those already shown.
								JSONArray data = response.getJSONArray("data");
								if(data.length()>0){	
								for(int i=0;i<data.length();i++){
									JSONObject mJsonObject=data.getJSONObject(i);
									XuQiu mXuQiu=new XuQiu();
									mXuQiu.setTitle(mJsonObject.getString("title"));
									mXuQiu.setBudget(mJsonObject.getString("budget"));
									mXuQiu.setBudget_val(mJsonObject.getString("budget_val"));
									mXuQiu.setId(mJsonObject.getString("id"));
									expert_list.add(mXuQiu);
								}
							}else{
								Toast.makeText(Main_Expert_XuQiuTingActivity.this, "没有更多数据哦！", Toast.LENGTH_LONG).show();
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent for every reply, including a refusal, an empty page or a parse
						// error, so the load-more spinner stops; entries added before a parse
						// error stay in the list.
						handler.sendEmptyMessage(2);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The page was not loaded, so the next load-more asks for it again.
						page--;
						expert_PullToRefreshLayout_two.loadmoreFinish(0);
					}
				});

		MyApplication.getHttpQueues().cancelAll("abcPost");
		jor.setTag("abcPost");// 设置TAG值
		jor.setRetryPolicy(new DefaultRetryPolicy(50000,1, 1.0f));// 创建DefaultRetryPolicy
		
		// MyApplication.getHttpQueues()得到唯一请求队列
		MyApplication.getHttpQueues().add(jor);// JsonRequest像队列中添加数据
		MyApplication.getHttpQueues().start();// 开始请求数据

	}

	/**
	 * Turns the two response paths into screen updates: 1 rebinds the whole list after a first
	 * load or refresh, 2 only redraws after rows are appended.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			if(msg.what==1){
				expert_mylistview.setAdapter(mXuQiu_Adapter);	
				// After the first load the field is null, so later refreshes skip the dismissal.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				expert_PullToRefreshLayout_two.refreshFinish(0);
			}
			if(msg.what==2){
				mXuQiu_Adapter.notifyDataSetChanged();
				expert_PullToRefreshLayout_two.loadmoreFinish(0);
			}
		}
	};
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		// Resetting here makes the next load-more ask for page 2 again.
		page=1;
		get_expert_xuqiu();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Advanced before the request so that the error listener can step it back when the page
		// fails to load.
		page++;
		get_expert_xuqiu_more();
	}
}
