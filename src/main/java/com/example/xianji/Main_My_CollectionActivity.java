/*
 * Lists the user's collection entries with pull-to-refresh and load-more paging.
 * get_collection_data always posts page 1, clears the list and refills it, while
 * get_collection_data_more posts the current page and appends to it. Both send through
 * MyApplication's Volley queue under one tag that is cancelled before each send, so a newer
 * request of either kind drops an older one still pending. Replies reach the handler: message 1
 * attaches the adapter, ends the refresh and dismisses the first-load dialog, and message 2
 * redraws the list and ends load-more. The edit toggle flips bianji_flag and redraws the list.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.Collection_Adapter;
import com.example.xianji.Duixiang.Collection;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_CollectionActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener {
	private ImageView my_collection_back;
	private MyListview collection_my_listview;
	private ArrayList<Collection> collection_list=new ArrayList<Collection>();
	private Collection_Adapter mCollection_Adapter;
	private TextView collection_bianji;
	/**
	 * Static, so the value is shared by every instance and outlives this activity; it starts false
	 * only when the class loads, not on each onCreate.
	 */
	public static Boolean bianji_flag = false;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private PullToRefreshLayout_two collection_PullToRefreshLayout_two;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Last page asked for by load-more; a refresh resets it to 1.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__collection);
		MyApplication.getInstance().addActivity(this);
		collection_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.collection_PullToRefreshLayout_two);
		sp=getSharedPreferences("text",Context.MODE_PRIVATE);
		ed=sp.edit();
		collection_my_listview = (MyListview) findViewById(R.id.collection_my_listview);
		my_collection_back = (ImageView) findViewById(R.id.my_collection_back);
		collection_bianji=(TextView)findViewById(R.id.collection_bianji);
		
		mCollection_Adapter=new Collection_Adapter(Main_My_CollectionActivity.this, collection_list);
		// Shown once here and dismissed by the first reply or error; the field is then nulled, so
		// later refreshes skip the dismiss.
		mCustomProgressDialog = CustomProgressDialog
				.createDialog(Main_My_CollectionActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_collection_data();
		collection_PullToRefreshLayout_two.setOnRefreshListener(this);
		my_collection_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		collection_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bianji_flag){
					bianji_flag=false;
				}else{
					bianji_flag=true;
				}
				Log.i("ggggggggggggg", bianji_flag+"");
				mCollection_Adapter.notifyDataSetChanged();
			}
		});
	}

	
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		// Resetting page here makes the next load-more ask for page 2.
		page=1;
		get_collection_data();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// page advances before the request; an error steps it back, an empty reply does not.
		page+=1;
		get_collection_data_more();
	}

	public void get_collection_data() {
		HashMap<String, Object> map = new HashMap();
		map.put("token", sp.getString("xianji_token", ""));
		// The page sent is fixed at 1, not read from the field, matching the reset in onRefresh.
		map.put("page",1);
		
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				Contant.my_collection, params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", response+"");
						try {
							// Only status 1 clears and refills the list; other statuses keep the
							// old entries but still send message 1 so the refresh ends. A missing
							// field throws partway through the loop, after the clear, which leaves
							// a partial list and sends no message, so the refresh indicator is not
							// finished.
							if (response.getInt("status") == 1) {
								collection_list.clear();
								JSONArray array=response.getJSONArray("data");
								for(int i=0;i<array.length();i++) {
									JSONObject obj=array.getJSONObject(i);
									Collection mCollection=new Collection();
									mCollection.setTitle(obj.getString("title"));
									mCollection.setCreated_at(obj.getString("created_at"));
									mCollection.setFid(obj.getInt("fid"));
									mCollection.setType(obj.getString("type"));
									mCollection.setId(obj.getInt("id"));
									collection_list.add(mCollection);
								}
							}
							handler.sendEmptyMessage(1);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The error path dismisses the dialog and ends the refresh with 1 itself,
						// because message 1 will not arrive.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						collection_PullToRefreshLayout_two.refreshFinish(1);
					}
				});

		// A refresh started while a load-more is pending cancels it; Volley calls no listener for
		// a cancelled request, so that load-more's page increment is not undone.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50-second timeout with one retry and multiplier 1.0; Volley adds timeout × multiplier
		// before retrying, so the retry waits 100 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();

	}

	public void get_collection_data_more() {
		HashMap<String, Object> map = new HashMap();
		map.put("token", sp.getString("xianji_token", ""));
		// e.g. after two load-mores with no error, page is 3.
		map.put("page",page);
		
		JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				Contant.my_collection, params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzz", response+"");
						try {
							if (response.getInt("status") == 1) {
								JSONArray array=response.getJSONArray("data");
								// An empty page shows a toast but still reaches message 2, so the
								// load-more indicator ends; if page 3 comes back empty, the next
								// pull asks for page 4.
								if(array.length()==0) {
									Toast.makeText(Main_My_CollectionActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
								}else {
									for(int i=0;i<array.length();i++) {
										JSONObject obj=array.getJSONObject(i);
										Collection mCollection=new Collection();
										mCollection.setTitle(obj.getString("title"));
										mCollection.setCreated_at(obj.getString("created_at"));
										mCollection.setFid(obj.getInt("fid"));
										mCollection.setType(obj.getString("type"));
										mCollection.setId(obj.getInt("id"));
										collection_list.add(mCollection);
									}	
								}
								
							}
							handler.sendEmptyMessage(2);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// e.g. 3 goes back to 2, so the next pull asks for the same page again.
						page-=1;
						collection_PullToRefreshLayout_two.loadmoreFinish(1);
					}
				});

		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();

	}
	
	
	
	
	/**
	 * Built on the UI thread, so list and dialog updates run on the main looper; what 1 follows a
	 * full load and what 2 a page append.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Sets the same adapter again after each refresh; it wraps the same list object,
				// which was cleared and refilled in place.
				collection_my_listview.setAdapter(mCollection_Adapter);
				collection_PullToRefreshLayout_two.refreshFinish(0);
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}				
			}		
			
			if(msg.what==2){
				mCollection_Adapter.notifyDataSetChanged();
				collection_PullToRefreshLayout_two.loadmoreFinish(0);
				

			}
		};
	};

}
