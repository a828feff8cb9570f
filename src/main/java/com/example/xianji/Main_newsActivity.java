/*
 * Shows a paged news list with pull-to-refresh and load-more. get_news always fetches page 1 and
 * replaces news_list, get_news_more appends the page held in the page field, and both hand off to
 * the handler with message 1 or 2 so the list and the pull layout are updated. The page field is
 * shared: onRefresh resets it to 1, onLoadMore raises it before requesting, and a failed or
 * non-success load-more lowers it again.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.xianji.Adapter.News_Adapter;
import com.example.xianji.Duixiang.news;
import com.example.xianji.Util.DataCleanManager;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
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

public class Main_newsActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener{

	private ImageView jingcai_news_back;
	private MyListview news_myListview;
	private PullToRefreshLayout_two news_PullToRefreshLayout_two;
	/**
	 * Shared with the adapter, which shows whatever this list holds once notified or reattached.
	 */
	private ArrayList<news>news_list=new ArrayList<news>();
	private News_Adapter mNews_Adapter;
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Number of the last page asked for; 1 after a refresh.
	 */
	private int page=1;
	/**
	 * Message 1 ends a refresh or first load, message 2 ends a load-more; each is sent on every
	 * path through the matching onSuccess.
	 */
	private Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
          	// Setting the adapter again redraws the whole list after news_list was cleared and
          	// refilled.
          	news_myListview.setAdapter(mNews_Adapter);  
          	news_PullToRefreshLayout_two.refreshFinish(0);
          	 // The dialog exists only for the first load; once dismissed it is nulled, so later
          	 // refreshes skip this.
          	 if (mCustomProgressDialog != null) {
          		 mCustomProgressDialog.dismiss();
          		 mCustomProgressDialog = null;
          		 }
          	 DataCleanManager.clearAllCache(Main_newsActivity.this);
            }
            if (msg.what == 2) {
           	mNews_Adapter.notifyDataSetChanged();  
           	news_PullToRefreshLayout_two.loadmoreFinish(0);
           	DataCleanManager.clearAllCache(Main_newsActivity.this);
            }
    };
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_news);
		jingcai_news_back=(ImageView) findViewById(R.id.jingcai_news_back);
		news_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.news_PullToRefreshLayout_two);
		news_myListview=(MyListview) findViewById(R.id.news_myListview);
		 mNews_Adapter=new News_Adapter(this, news_list);
		  jingcai_news_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		 // Shown before the first request and dismissed either by message 1 or by get_news's
		 // failure callback; outside touches cannot cancel it.
		 mCustomProgressDialog = CustomProgressDialog.createDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
    		mCustomProgressDialog.show();
    		get_news();
		news_PullToRefreshLayout_two.setOnRefreshListener(this);
	}
	

	public void get_news(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams parms=new RequestParams();
		// The page is always sent as "1" here, whatever the page field holds.
		parms.addBodyParameter("page","1");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.news, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
					}
				news_PullToRefreshLayout_two.refreshFinish(0);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("ccccc",arg0.result);
				
				try {
					JSONObject object=new JSONObject(arg0.result);
				if (object.getInt("status")==1) {
					// Old items are cleared only on status 1, so a failed or non-success refresh
					// keeps the current list.
					news_list.clear();
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=array.getJSONObject(i);
					    news mnews=new news();
						mnews.setDescription(obj.getString("description"));
						mnews.setId(obj.getString("id"));
						// Every item needs an "uploads" object with path and name. If one field is
						// missing, the JSONException stops the loop there and message 1 still
						// ends the loading.
						mnews.setPath(obj.getJSONObject("uploads").getString("path"));
						mnews.setName(obj.getJSONObject("uploads").getString("name"));
						mnews.setNews_title(obj.getString("news_title"));
						news_list.add(mnews);
					}
				   handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(1);
				}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		});
		}
	
	public void get_news_more(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("page",""+page);
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.news, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Steps page back, so the next load-more asks for the same page again.
				page--;
				news_PullToRefreshLayout_two.loadmoreFinish(0);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("ccccc",arg0.result);
				
				try {
					JSONObject object=new JSONObject(arg0.result);
				// Items are appended; a non-1 status undoes the page step, e.g. page 3 rejected
				// leaves page at 2 and the next load-more asks for 3 again.
				if (object.getInt("status")==1) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
					    JSONObject obj=array.getJSONObject(i);
					    news mnews=new news();
						mnews.setDescription(obj.getString("description"));
						mnews.setId(obj.getString("id"));
						mnews.setPath(obj.getJSONObject("uploads").getString("path"));
						mnews.setName(obj.getJSONObject("uploads").getString("name"));
						mnews.setNews_title(obj.getString("news_title"));
						news_list.add(mnews);
					}
					  handler.sendEmptyMessage(2);
					}else {
						page--;
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					// Items parsed before the exception stay in news_list while page is stepped
					// back, so the next load-more asks for that page again.
					e.printStackTrace();
					page--;
					handler.sendEmptyMessage(2);
				}
			}
		});
		}
	
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		//刷新
          page=1;
		  get_news();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		//加载更多
		  page++;
		  get_news_more();
	}

}
