/*
 * Shows the signed-in user's published requests as a list with pull-down refresh and pull-up
 * paging. onCreate shows a blocking progress dialog and calls get_xuqiu, which posts page 1 and
 * the stored token to Contant.my_xuqiu and rebuilds xuqiu_list. get_xuqiu_more posts the current
 * page and appends to the same list. Both reply listeners post to the Handler, which attaches the
 * adapter and ends the refresh for message 1, or notifies it and ends the load-more for message 2.
 * The page counter is reset by onRefresh, raised by onLoadMore and stepped back when a load-more
 * fails.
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
import com.example.xianji.Adapter.My_XuQiu_Adapter;
import com.example.xianji.Duixiang.Service;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.example.xianji.View.PullToRefreshLayout_two.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我的需求列表
 * 
 *
 */
public class Main_My_XuQiuActivity extends Activity implements OnClickListener,OnRefreshListener{
	private ImageView my_xuqiu_back;
	private SharedPreferences sp;
	private Editor ed;
	private My_XuQiu_Adapter mMy_XuQiu_Adapter;
	private PullToRefreshLayout_two my_send_fuwu_PullToRefreshLayout_two;
	private MyListview my_send_fuwu_listview;
	/**
	 * Holds the parsed rows. get_xuqiu clears it and get_xuqiu_more appends to it, and the adapter
	 * is given this same instance.
	 */
	private ArrayList<Service> xuqiu_list=new ArrayList<Service>();
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Number of the page last requested by pull-up, starting from 1 because the first load is page
	 * 1.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__xu_qiu);
		my_xuqiu_back=(ImageView) findViewById(R.id.my_xuqiu_back);
		my_send_fuwu_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.my_send_fuwu_PullToRefreshLayout_two);
		my_send_fuwu_listview=(MyListview) findViewById(R.id.my_send_fuwu_listview);
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		// The dialog is shown before the adapter exists and before the first request, and only a
		// listener or the Handler removes it.
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_My_XuQiuActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		mMy_XuQiu_Adapter=new My_XuQiu_Adapter(Main_My_XuQiuActivity.this, xuqiu_list);
		
		get_xuqiu();
		// The refresh listener is registered only after the first request has been queued.
		my_send_fuwu_PullToRefreshLayout_two.setOnRefreshListener(Main_My_XuQiuActivity.this);

		my_xuqiu_back.setOnClickListener(Main_My_XuQiuActivity.this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back button's id is handled; clicks from any other view fall through the
		// switch.
		switch (v.getId()) {
		case R.id.my_xuqiu_back:				//返回		
			finish();
			break;

		}
	}
	

	//初次进入  、下来刷新获取数据
	public void get_xuqiu(){
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		// Always page 1 regardless of the page field, so the first load and every refresh start
		// over.
		mHashMap.put("page", 1);
		mHashMap.put("token", sp.getString("xianji_token", ""));
		Log.i("进入进入进入", "进入进入进入");
		JSONObject mJSONObject=new JSONObject(mHashMap);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Contant.my_xuqiu, mJSONObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("ppppppp", response.toString());
				try {
					// A status other than 1 changes nothing; message 1 is still posted below.
					if(response.getInt("status")==1){
						// The clear comes before data is read, so a status-1 reply without a data
						// array empties the list, and message 1 then shows it empty.
						xuqiu_list.clear();
						JSONArray array=response.getJSONArray("data");	
						
						if(array.length()==0){
							Toast.makeText(Main_My_XuQiuActivity.this, "您还没有发布需求哦", Toast.LENGTH_SHORT).show();
						}else{
							for (int i = 0; i < array.length(); i++) {
								// A missing created_at, id, title or status throws JSONException
								// mid-loop. Earlier rows remain added, and the handler is still
								// notified.
								JSONObject json=array.getJSONObject(i);
								Service mService=new Service();
								mService.setCreated_at(json.getString("created_at"));
								mService.setId(json.getInt("id"));
								mService.setTitle(json.getString("title"));
								mService.setStatus(json.getInt("status"));
								
								
								xuqiu_list.add(mService);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posted after empty, refused or unparsable results too, so the dialog and the
				// refresh indicator always get closed.
				handler.sendEmptyMessage(1);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(mCustomProgressDialog != null){
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
				my_send_fuwu_PullToRefreshLayout_two.refreshFinish(0);

				
			}
		});
		// The tag is shared by both loaders here, so starting one cancels a still-queued request
		// from the other.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();				
		
		
	}
	
	//上拉加载数据
	public void get_xuqiu_more(){
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		// page has already been increased by onLoadMore.
		mHashMap.put("page", page);
		mHashMap.put("token", sp.getString("xianji_token", ""));
		Log.i("进入进入进入", "进入进入进入");
		JSONObject mJSONObject=new JSONObject(mHashMap);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Contant.my_xuqiu, mJSONObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("ppppppp", response.toString());
				try {
					if(response.getInt("status")==1){
						JSONArray array=response.getJSONArray("data");	
						
						// An empty page keeps the raised page value; for example, an empty page 2
						// leaves page at 2, and the next pull-up requests page 3.
						if(array.length()==0){
							Toast.makeText(Main_My_XuQiuActivity.this, "没有更多数据哦", Toast.LENGTH_SHORT).show();
						}else{
							for (int i = 0; i < array.length(); i++) {
								JSONObject json=array.getJSONObject(i);
								Service mService=new Service();
								mService.setCreated_at(json.getString("created_at"));
								mService.setId(json.getInt("id"));
								mService.setTitle(json.getString("title"));
								mService.setStatus(json.getInt("status"));
								
								
								// Appended after the rows already loaded.
								xuqiu_list.add(mService);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent after every reply so the pull-up indicator is finished even when nothing
				// was added.
				handler.sendEmptyMessage(2);
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// After the first load the dialog is already null, so this only ends the pull-up
				// indicator and steps back to the page that was not loaded.
				if(mCustomProgressDialog != null){
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				page--;
				my_send_fuwu_PullToRefreshLayout_two.loadmoreFinish(0);
				
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();	
		
		
	}
	
	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				// Re-attaching the adapter makes the list view redraw from the rebuilt list; the
				// first load attaches it here.
				my_send_fuwu_listview.setAdapter(mMy_XuQiu_Adapter);
				my_send_fuwu_PullToRefreshLayout_two.refreshFinish(0);
				if(mCustomProgressDialog != null){
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}

			}
			if(msg.what==2){
				// Redraws the appended rows through the already attached adapter.
				mMy_XuQiu_Adapter.notifyDataSetChanged();
				my_send_fuwu_PullToRefreshLayout_two.loadmoreFinish(0);

			}
		}
		
	};



	//刷新
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		// After a refresh the next pull-up asks for page 2.
		page=1;
		get_xuqiu();
		
	}


	//加载
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Increased before the call so get_xuqiu_more sends the following page.
		page++;
		get_xuqiu_more();
		
	}

}
