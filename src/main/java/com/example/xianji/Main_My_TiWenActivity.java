/*
 * Shows the signed-in user's own questions in a list with pull-down refresh and pull-up paging.
 * onCreate shows a progress dialog and calls get_tiwen, which posts the stored token with page 1
 * and rebuilds the list. get_tiwen_more posts the current page and appends to the same list. Both
 * reply listeners hand off to the Handler: message 1 attaches the adapter and closes the refresh
 * indicator and the dialog, and message 2 refreshes the adapter and closes the load-more
 * indicator. onRefresh resets page to 1 and onLoadMore raises it before its request, and a failed
 * load-more steps it back.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.My_TiWenAdapter;
import com.example.xianji.Duixiang.My_DuiJie;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.example.xianji.View.PullToRefreshLayout_two.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我的提问
 * 
 *
 */
public class Main_My_TiWenActivity extends Activity implements OnRefreshListener{
	private ImageView my_tiwen_back;
	private MyListview tiwen_mylistview;
	private PullToRefreshLayout_two tiwen_PullToRefreshLayout_two;
	/**
	 * Rows of the current result: get_tiwen clears and refills it, get_tiwen_more appends to it,
	 * and the same instance is handed to the adapter in onCreate.
	 */
	private ArrayList<My_DuiJie> list=new ArrayList<My_DuiJie>();
	private My_TiWenAdapter mMy_TiWenAdapter;
	private SharedPreferences sp;
	private Editor ed;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Last page asked for by pull-up. For example, after the first load it is 1, the first pull-up
	 * makes it 2 and requests page 2, and if that request fails it returns to 1.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__ti_wen);
		my_tiwen_back=(ImageView) findViewById(R.id.my_tiwen_back);
		// The login token is read from the "text" preferences under xianji_token; with no stored
		// token an empty string is sent.
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		tiwen_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.tiwen_PullToRefreshLayout_two);
		tiwen_mylistview=(MyListview) findViewById(R.id.tiwen_mylistview);
		// The adapter is built before any data arrives and is attached to the list view only when
		// message 1 is handled.
		mMy_TiWenAdapter=new My_TiWenAdapter(Main_My_TiWenActivity.this, list);

		//返回
		my_tiwen_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		// The dialog cannot be closed by touching outside it, so it stays up until a reply or
		// error listener dismisses it and sets the field to null.
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_My_TiWenActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_tiwen();
		
		tiwen_PullToRefreshLayout_two.setOnRefreshListener(Main_My_TiWenActivity.this);
		
		
	}
	
	//初次进入  、下来刷新获取数据
	public void get_tiwen(){
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		mHashMap.put("token", sp.getString("xianji_token", ""));
		// The first page is always requested here, whatever page holds, so a refresh starts from
		// the top.
		mHashMap.put("page", 1);
		JSONObject mJSONObject=new JSONObject(mHashMap);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Contant.my_tiwen, mJSONObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
					Log.i("zzzzzzzz", response+"");
				try {
					// Any other status leaves the list untouched; message 1 is still sent below.
					if(response.getInt("status")==1){
						JSONArray array=response.getJSONArray("data");	
						// The list is cleared only after status 1 and the data array were read, so
						// a refused reply keeps the old rows.
						list.clear();
						if(array.length()==0){
							Toast.makeText(Main_My_TiWenActivity.this, "您还没有提问哦", Toast.LENGTH_LONG).show();
						}else{
							for (int i = 0; i < array.length(); i++) {
								// A row without title, status, created_at or id throws
								// JSONException and ends the loop. Rows added before it stay in
								// the list, and message 1 is still sent.
								JSONObject json=array.getJSONObject(i);
								My_DuiJie mMy_DuiJie=new My_DuiJie();
								mMy_DuiJie.setTitle(json.getString("title"));
								mMy_DuiJie.setStatus(json.getInt("status"));
								mMy_DuiJie.setCreated_at(json.getString("created_at"));
								mMy_DuiJie.setId(json.getInt("id"));
								
								list.add(mMy_DuiJie);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This is sent for any reply, empty or not, refused or unparsable, so the indicator
				// and dialog close either way.
				handler.sendEmptyMessage(1);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The null check matters because the dialog is nulled after its first dismissal,
				// so later refresh failures only end the indicator.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				tiwen_PullToRefreshLayout_two.refreshFinish(0);
				
			}
		});
		// Starting a load drops any queued request tagged "abcPost", so only the newest of refresh
		// and load-more goes on to get a reply.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		// The timeout is 50 000 ms with one retry and a multiplier of 1.0, so the retry waits
		// 50 + 50 × 1.0 = 100 s. An unreachable server reaches the error listener after about 150 s.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();				
		
	}
	
	//上拉加载数据
	public void get_tiwen_more(){
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		mHashMap.put("token", sp.getString("xianji_token", ""));
		// page was already raised by onLoadMore before this call.
		mHashMap.put("page", page);
		JSONObject mJSONObject=new JSONObject(mHashMap);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Contant.my_tiwen, mJSONObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
					Log.i("zzzzzzzz", response+"");
				try {
					if(response.getInt("status")==1){
						JSONArray array=response.getJSONArray("data");	
						
						// An empty page leaves page raised; for example, if page 3 is empty, page
						// stays 3 and the next pull-up asks for 4.
						if(array.length()==0){
							Toast.makeText(Main_My_TiWenActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
						}else{
							for (int i = 0; i < array.length(); i++) {
								JSONObject json=array.getJSONObject(i);
								My_DuiJie mMy_DuiJie=new My_DuiJie();
								mMy_DuiJie.setTitle(json.getString("title"));
								mMy_DuiJie.setStatus(json.getInt("status"));
								mMy_DuiJie.setCreated_at(json.getString("created_at"));
								mMy_DuiJie.setId(json.getInt("id"));
								
								// New rows go after the existing ones; nothing is cleared on
								// load-more.
								list.add(mMy_DuiJie);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent for any reply, including refused or unparsable ones, so the load-more
				// indicator always ends.
				handler.sendEmptyMessage(2);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The page was not loaded, so the next pull-up asks for it again.
				page--;
				tiwen_PullToRefreshLayout_two.loadmoreFinish(0);
				
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();	
	}
	
	/**
	 * Created while the activity is constructed, so it handles messages on the thread that built
	 * the activity.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				// Setting the adapter again on each refresh makes the list view re-read the
				// rebuilt list; on the first load this is also where it is attached.
				tiwen_mylistview.setAdapter(mMy_TiWenAdapter);
				tiwen_PullToRefreshLayout_two.refreshFinish(0);
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			if(msg.what==2){
				// Only notifies the adapter that was attached by an earlier message 1.
				mMy_TiWenAdapter.notifyDataSetChanged();
				tiwen_PullToRefreshLayout_two.loadmoreFinish(0);
				
			}
		}
		
	};

	//刷新
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
			// Resetting page to 1 means the next pull-up asks for page 2.
			page=1;
			get_tiwen();
	}

	//加载
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
			// Raised before the request so get_tiwen_more sends the next page number.
			page++;
			get_tiwen_more();
	}
	
	
}
