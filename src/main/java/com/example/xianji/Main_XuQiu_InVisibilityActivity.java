/*
 * Shows the signed-in user's demands that are not visible to others, loaded page by page from the
 * server with pull-to-refresh and load-more. Both requests post the token and a page number to the
 * same endpoint and fill one shared list. Their callbacks then message the handler, which either
 * rebinds the adapter (first page) or notifies it (later pages) and ends the matching pull
 * indicator. A blocking progress dialog is shown only for the first load. It is dismissed by the
 * first refresh result or failed request, then set to null so later replies skip it.
 */
package com.example.xianji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.xianji.Adapter.DuiJie_Adapter;
import com.example.xianji.Duixiang.My_DuiJie;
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

/**
 * 用户不可见需求列表
 */
public class Main_XuQiu_InVisibilityActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener{
	private ImageView my_invisiblity_duijie_back;
	private MyListview invisiblity_duijie_MyListview;
	/**
	 * The adapter is given this list by reference. A refresh clears and refills it, and a
	 * load-more appends to it.
	 */
	private ArrayList<My_DuiJie> list = new ArrayList<My_DuiJie>();
	private DuiJie_Adapter mDuiJie_Adapter;
	private CustomProgressDialog mCustomProgressDialog;
	private PullToRefreshLayout_two invisiblity_duijie_PullToRefreshLayout_two;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Page counter. Refresh and onResume reset it to 1, and load-more raises it before sending the
	 * request.
	 */
	private int page = 1;
	/**
	 * Message 1 follows a first-page load and message 2 follows a load-more. Any other value is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				// Setting the adapter again rebinds the list from the top. Message 2 below only
				// notifies the adapter, so the list keeps its place.
				invisiblity_duijie_MyListview.setAdapter(mDuiJie_Adapter);
				invisiblity_duijie_PullToRefreshLayout_two.refreshFinish(0);
				if (mCustomProgressDialog != null) {
		    		 mCustomProgressDialog.dismiss();
		    		 mCustomProgressDialog = null;
		    	}
			}
			if(msg.what == 2){
				mDuiJie_Adapter.notifyDataSetChanged();
				invisiblity_duijie_PullToRefreshLayout_two.loadmoreFinish(0);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__xu_qiu__in_visibility);
		my_invisiblity_duijie_back = (ImageView) findViewById(R.id.my_invisiblity_duijie_back);
		invisiblity_duijie_MyListview = (MyListview) findViewById(R.id.invisiblity_duijie_MyListview);
		mDuiJie_Adapter = new DuiJie_Adapter(Main_XuQiu_InVisibilityActivity.this, list,2,1);
		invisiblity_duijie_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.invisiblity_duijie_PullToRefreshLayout_two);
		my_invisiblity_duijie_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		
		mCustomProgressDialog = CustomProgressDialog.createDialog(this); //弹出加载框
	    // An outside tap cannot cancel the dialog, so it stays until a reply dismisses it.
	    mCustomProgressDialog.setCanceledOnTouchOutside(false);
	    mCustomProgressDialog.show();
	    
		// onResume also runs after onCreate and calls this again. Each success clears the list
		// first, so the second reply replaces the first instead of doubling it.
		invisiblity_duijie();
		invisiblity_duijie_PullToRefreshLayout_two.setOnRefreshListener(this);
	}
	public void invisiblity_duijie(){
		HttpUtils httpUtils = new HttpUtils();
    	RequestParams parms = new RequestParams();
    	parms.addBodyParameter("token",sp.getString("xianji_token", ""));
    	// Always asks for page 1, whatever the page field holds. Only the load-more request uses
    	// that field.
    	parms.addBodyParameter("page","1");
    	httpUtils.send(HttpRequest.HttpMethod.POST, Contant.invisiblity, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				if (mCustomProgressDialog != null) {
		    		 mCustomProgressDialog.dismiss();
		    		 mCustomProgressDialog = null;
		    	}
				// Ends the pull indicator on failure even when the load came from onCreate or
				// onResume rather than from a pull.
				invisiblity_duijie_PullToRefreshLayout_two.refreshFinish(0);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("fffffff",responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// On a status other than 1 the list is left as it was, yet message 1 is still
					// sent below.
					if (object.getInt("status") == 1) {
						list.clear();
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							My_DuiJie mMy_DuiJie = new My_DuiJie();
							mMy_DuiJie.setDemand_id(obj.getString("demand_id"));
							mMy_DuiJie.setTitle(obj.getString("title"));
							mMy_DuiJie.setStatus(obj.getInt("status"));
							mMy_DuiJie.setCreated_at(obj.getString("created_at"));
							list.add(mMy_DuiJie);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also sent after a JSONException, so the dialog and indicator always finish.
				handler.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * Fetches the page held in the page field, which onLoadMore has already raised, and appends
	 * its rows after the current ones without clearing.
	 */
	public void invisiblity_duijie_more(){
		HttpUtils httpUtils = new HttpUtils();
    	RequestParams parms = new RequestParams();
    	parms.addBodyParameter("token",sp.getString("xianji_token", ""));
    	parms.addBodyParameter("page",page + "");
    	httpUtils.send(HttpRequest.HttpMethod.POST, Contant.invisiblity, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				if (mCustomProgressDialog != null) {
		    		 mCustomProgressDialog.dismiss();
		    		 mCustomProgressDialog = null;
		    	}
				// The page was not loaded, so the next load-more asks for it again.
				page--;
				invisiblity_duijie_PullToRefreshLayout_two.loadmoreFinish(0);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("fffffff",responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					if (object.getInt("status") == 1) {
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							My_DuiJie mMy_DuiJie = new My_DuiJie();
							mMy_DuiJie.setDemand_id(obj.getString("demand_id"));
							mMy_DuiJie.setTitle(obj.getString("title"));
							mMy_DuiJie.setStatus(obj.getInt("status"));
							mMy_DuiJie.setCreated_at(obj.getString("created_at"));
							list.add(mMy_DuiJie);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent on success, on a non-1 status and on a parse error alike, so the load-more
				// indicator finishes once any reply arrives.
				handler.sendEmptyMessage(2);
			}
		});
	}
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		page = 1;
		invisiblity_duijie();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Example: after a refresh the page is 1, so the first load-more raises it to 2 and
		// requests page 2. If that request fails, onFailure lowers it back to 1.
		page++;
		invisiblity_duijie_more();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the first page is reloaded each time and the
		// next load-more continues from page 2.
		page = 1;
		invisiblity_duijie();
	}
}
