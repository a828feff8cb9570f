/*
 * Shows one message thread and lets the user post a reply to it. Loading POSTs the id from the
 * intent extra "liuyan_detail_id", together with the stored token, as JSON to
 * Contant.my_liuyan_detail through MyApplication's Volley queue. The listener fills liuyan_list
 * and records btob and otherpart, which send_liuyan posts with the typed text to
 * Contant.fuwu_liuyan. Handler message 1 binds the adapter and ends the pull indicator, and
 * message 2, sent after a reply succeeds, runs the load again. Both requests use the tag "abcPost"
 * and cancel every queued request with that tag before adding their own, so starting one drops a
 * pending other.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.LiuYan_Detail_Adapter;
import com.example.xianji.Duixiang.LiuYan;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_No_LoadMore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_LiuYan_DetailsActivity extends Activity implements
		View.OnClickListener, PullToRefreshLayout_No_LoadMore.OnRefreshListener {
	/**
	 * Used only by hideKeyboard to close the soft keyboard.
	 */
	private InputMethodManager manager;
	private ImageView my_receive_liuyan_details_back;
	private ArrayList<LiuYan> liuyan_list=new ArrayList<LiuYan>();
	private MyListview liuyan_detail_mylistview;
	private LiuYan_Detail_Adapter mLiuYan_Detail_Adapter;
	private PullToRefreshLayout_No_LoadMore liuyan_detail_PullToRefreshLayout_no_Loadmore;
	private Button liuyan_send;
	private EditText edittext_contant;
	/**
	 * Filled by the thread load and sent back with each reply; both stay null until a load with
	 * status 1 has run, and until then the send button does nothing.
	 */
	private String btob, otherpart;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private ClipboardManager mClipboardManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__liu_yan__details);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		MyApplication.getInstance().addActivity(this);
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the window first appears, even if the text field
		// takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		edittext_contant = (EditText) findViewById(R.id.edittext_contant);
		liuyan_send = (Button) findViewById(R.id.liuyan_send);
		hideKeyboard();
		liuyan_detail_PullToRefreshLayout_no_Loadmore = (PullToRefreshLayout_No_LoadMore) findViewById(R.id.liuyan_detail_PullToRefreshLayout_no_Loadmore);
		liuyan_detail_mylistview = (MyListview) findViewById(R.id.liuyan_detail_mylistview);
		// The adapter wraps liuyan_list itself; the listener changes that list and message 1
		// rebinds it.
		mLiuYan_Detail_Adapter = new LiuYan_Detail_Adapter(
				Main_LiuYan_DetailsActivity.this, liuyan_list);
		my_liuyan_detail();
		my_receive_liuyan_details_back = (ImageView) findViewById(R.id.my_receive_liuyan_details_back);
		my_receive_liuyan_details_back.setOnClickListener(this);
		liuyan_detail_PullToRefreshLayout_no_Loadmore
				.setOnRefreshListener(this);
		liuyan_send.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_receive_liuyan_details_back) {
			finish();
		} else if (v.getId() == R.id.liuyan_send && btob != null) {
			send_liuyan();
		}

	}

	private void hideKeyboard() {
		// Acts only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some view
		// has focus, because hiding needs that view's window token. HIDE_NOT_ALWAYS leaves a
		// keyboard open if it was forced open.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void my_liuyan_detail() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("btob", getIntent().getStringExtra("liuyan_detail_id"));
		// The token saved by the login screen under "xianji_token"; before any login an empty
		// string is sent.
		map.put("token", sp.getString("xianji_token", ""));
		JSONObject json_object = new JSONObject(map);
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.my_liuyan_detail, json_object, listener,
				errorListener);
		// Cancels any request in the shared queue tagged "abcPost", including a reply from
		// send_liuyan that is still in flight.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		mJsonObjectRequest.setTag("abcPost");
		// 50-second timeout and one retry; backoff multiplier 1.0 gives the retry 50 + 50 × 1.0 =
		// 100 seconds.
		mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000,
				1, 1.0f));
		MyApplication.getHttpQueues().add(mJsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.i("dddddddd", response + "ddddddddd");
			try {
				int status = response.getInt("status");
				if (status == 1) {
					liuyan_list.clear();
					JSONArray data = response.getJSONArray("data");
					// Only the first inner array of "data" is read. If "data" is empty,
					// getJSONArray(0) throws, and the already cleared list is shown empty through
					// message 1.
					JSONArray data0 = data.getJSONArray(0);
					for (int i = 0; i < data0.length(); i++) {
						JSONObject data0_item = data0.getJSONObject(i);
						LiuYan mLiuYan = new LiuYan();
						// "author" is read as an int here and as a string for otherpart below.
						mLiuYan.setAuthor(data0_item.getInt("author"));
						mLiuYan.setBoothscase(data0_item
								.getString("boothscase"));
						mLiuYan.setCreated_at(data0_item
								.getString("created_at"));
						mLiuYan.setDetail(data0_item.getString("detail"));
						mLiuYan.setNickname(data0_item.getJSONObject("usrs")
								.getString("nickname"));
						
						// btob is overwritten for every item, so the last item's value is kept;
						// otherpart is the other side: the item's otherpart when its author is the
						// stored "uid" (default 0), else its author.
						btob = data0_item.getString("btob");
						if(data0_item.getInt("author")==sp.getInt("uid", 0))
						{
							otherpart = data0_item.getString("otherpart");
						}else{
							otherpart = data0_item.getString("author");
						}
						liuyan_list.add(mLiuYan);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent for any reply, so the pull indicator always finishes; on a status other
			// than 1 the list keeps its previous rows.
			handler.sendEmptyMessage(1);
		}
	};
	/**
	 * On a network error only the pull indicator ends; the list, btob and otherpart keep their old
	 * values.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			liuyan_detail_PullToRefreshLayout_no_Loadmore.refreshFinish(0);
		}
	};
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Rebinding makes the view re-read the list that the listener cleared and
				// refilled.
				liuyan_detail_mylistview.setAdapter(mLiuYan_Detail_Adapter);
				liuyan_detail_PullToRefreshLayout_no_Loadmore.refreshFinish(0);
			}

			if (msg.what == 2) {
				// Reloads the thread so a reply that was just sent appears in the list.
				my_liuyan_detail();
			}
		}
	};

	public void send_liuyan() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The text is sent as typed, even if it is empty; the server's "msg" toast is the only
		// feedback.
		map.put("details", edittext_contant.getText().toString());
		map.put("btob", btob);
		map.put("otherpart", otherpart);
		map.put("token", sp.getString("xianji_token", ""));
		JSONObject json_object = new JSONObject(map);
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.fuwu_liuyan, json_object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("dddddddd", response + "ddddddddd");
						try {
							// The "msg" toast appears before the status is read, so it shows for
							// success and failure alike. If "msg" is missing, the JSONException
							// skips the status handling.
							Toast.makeText(Main_LiuYan_DetailsActivity.this,
									response.getString("msg"),
									Toast.LENGTH_SHORT).show();
							int status = response.getInt("status");
							if (status == 1) {
								// Only on status 1 is the keyboard hidden, the field cleared and
								// the thread reloaded through message 2.
								hideKeyboard();
								edittext_contant.setText("");
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored: no toast is shown and the typed text stays in
					// the field.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		mJsonObjectRequest.setTag("abcPost");
		mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000,
				1, 1.0f));
		MyApplication.getHttpQueues().add(mJsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}

	@Override
	public void onRefresh(PullToRefreshLayout_No_LoadMore pullToRefreshLayout) {
		my_liuyan_detail();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_No_LoadMore pullToRefreshLayout) {
		// Load-more has nothing to fetch on this screen, so the gesture is finished at once.
		liuyan_detail_PullToRefreshLayout_no_Loadmore.loadmoreFinish(0);
	}
}
