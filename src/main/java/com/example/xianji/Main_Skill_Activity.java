/*
 * Shows a pull-to-refresh list of skills fetched by POST from Contant.skill, filtered by the
 * shared search text and an optional category. get_skill_data reloads page 1 and replaces both the
 * skill rows and the category list from the reply, while get_skill_data_more appends the next
 * page. Both end through handler: message 1 rebinds the adapter and closes the header spinner and
 * progress dialog, and message 2 notifies the adapter and closes the footer. The category picked
 * in the drop-down popup is kept in public static fields, so it outlives this activity instance
 * and feeds every later request. onResume reloads when the search screen flags a new search.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.PlaceAdapter;
import com.example.xianji.Adapter.Skill_Adapter;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.Duixiang.Skill;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshView;
import com.example.xianji.View.PullToRefreshView.OnFooterRefreshListener;
import com.example.xianji.View.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for header pulls, footer pulls and clicks, all wired at the end of
 * onCreate.
 */
public class Main_Skill_Activity extends Activity implements OnHeaderRefreshListener,OnFooterRefreshListener, OnClickListener{
	private ImageView skill_back, skill_search;

	private PullToRefreshView skill_PullToRefreshView;
	private MyListview skill_mylistview;
	private LinearLayout linear_layout_skill_fenlei;
	private SharedPreferences sp;
	private TextView text_skill_fenlei, text_skill_title;

	private SharedPreferences.Editor ed;

	/**
	 * Built once in onCreate over list; later changes to list reach the screen only through the
	 * handler's setAdapter or notifyDataSetChanged.
	 */
	private Skill_Adapter mSkill_Adapter;
	/**
	 * Set to null whenever it is dismissed, so each null check below tells whether a dialog is
	 * still open.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Rows shown by mSkill_Adapter: cleared and refilled by a full load, appended to by a
	 * load-more.
	 */
	private ArrayList<Skill> list = new ArrayList<Skill>();
	/**
	 * Page number of the last "load more" request; a full reload asks the server for page "1" and
	 * sets this back to 1.
	 */
	private int page = 1;

	/**
	 * Once true, every request sends cid; this class only ever sets it to true, in the category
	 * item click.
	 */
	public static boolean skill_fenlei_flag = false;
	
	/**
	 * Category id sent as cid, read only while skill_fenlei_flag is true.
	 */
	public static String skill_fenlei_id;

	/**
	 * Label shown in text_skill_fenlei; because it is static, a reopened screen shows the last
	 * chosen category instead of the default text.
	 */
	public static String  skill_fenlei_name = "选择分类";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__skill_);
		MyApplication.getInstance3().addActivity3(this);
		skill_back = (ImageView) findViewById(R.id.skill_back);
		skill_PullToRefreshView = (PullToRefreshView) findViewById(R.id.skill_PullToRefreshView);
		skill_mylistview = (MyListview) findViewById(R.id.skill_mylistview);
		mSkill_Adapter = new Skill_Adapter(this, list);
		linear_layout_skill_fenlei = (LinearLayout) findViewById(R.id.linear_layout_skill_fenlei);
		
		skill_search = (ImageView) findViewById(R.id.skill_search);
		text_skill_fenlei = (TextView) findViewById(R.id.text_skill_fenlei);
		text_skill_title = (TextView) findViewById(R.id.text_skill_title);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// The dialog opened here stays up until the first load ends, through handler message 1 or
		// the error listener.
		mCustomProgressDialog.show();

		// The same title rule runs again in onResume, so coming back from the search screen
		// updates the title.
		if (Main_SearchActivity.text_skill_content.length() > 0) {

			text_skill_title.setText(Main_SearchActivity.text_skill_content);
		} else {
			text_skill_title.setText("技术大厅");
		}

		text_skill_fenlei.setText(skill_fenlei_name);
		get_skill_data();

		skill_PullToRefreshView.setOnHeaderRefreshListener(this);
		skill_PullToRefreshView.setOnFooterRefreshListener(this);
		skill_back.setOnClickListener(this);
	
		skill_search.setOnClickListener(this);
		linear_layout_skill_fenlei.setOnClickListener(this);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request so get_skill_data_more sends the new page, and its failure
		// paths step it back. Example: after a reload page is 1, a pull-up asks for page 2, and a
		// failed reply sets page back to 1 so the next pull-up asks for 2 again.
		page++;
		get_skill_data_more();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		get_skill_data();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.skill_back) {
			finish();
		} else if (v.getId() == R.id.skill_search) {//去往搜索界面

			Intent intent = new Intent(this, Main_SearchActivity.class);
			intent.putExtra("search", 4);
			startActivity(intent);

		} else if (v.getId() == R.id.linear_layout_skill_fenlei) {//选择分类
			// Builds a fresh popup and list view on every tap; the adapter shows
			// skill_fenlei_list, which only a successful full load fills, so before that the
			// drop-down is empty.
			province_Photo_show();
			mPlaceAdapter = new PlaceAdapter(this,skill_fenlei_list, 2);
			show_listview.setAdapter(mPlaceAdapter);
			show_popupWindow.showAsDropDown(linear_layout_skill_fenlei);
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Nulling the popup fits province_Photo_show building a new one on the next
					// tap.
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
					text_skill_fenlei.setText(skill_fenlei_list.get(position).getArea_name());
					skill_fenlei_name = skill_fenlei_list.get(position).getArea_name();
					// Stored in the static fields so later reloads, load-mores and new instances
					// of this screen keep filtering by this category.
					skill_fenlei_id = skill_fenlei_list.get(position).getArea_id();
					skill_fenlei_flag = true;
					// A new dialog is needed because the previous one was dismissed and nulled
					// when the last load ended.
					mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Skill_Activity.this);
					mCustomProgressDialog.setCanceledOnTouchOutside(false);
					mCustomProgressDialog.show();
					get_skill_data();
				}
			});
		}
	}

	public void get_skill_data() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Paging is reset here too, so every full load, including the category click and onResume,
		// restarts from page 1.
		page = 1;
		map.put("page", "1");
		if(skill_fenlei_flag){
			map.put("cid", skill_fenlei_id+"");
		}
		// k carries the search text from the search screen, the same text that sets the title.
		map.put("k", Main_SearchActivity.text_skill_content);
		JSONObject jsonObject = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, Contant.skill, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("kkkkkkkkkkkkk", arg0 + "");
						try {
							// Any status other than 1 leaves the rows and categories unchanged but
							// still sends message 1, so the header and dialog close.
							if (arg0.getInt("status") == 1) {
								// Cleared before parsing, so a JSON error partway through leaves
								// only the rows parsed so far, which message 1 then shows.
								list.clear();
								JSONArray json = arg0.getJSONArray("data");
								// data is an array of two arrays: index 0 holds this page's skill
								// rows and index 1 the categories for the drop-down.
								JSONArray ay = json.getJSONArray(0);
								JSONArray ay1 = json.getJSONArray(1);
								Log.i("ooooooo",""+json.getJSONArray(1));

								if (ay.length() > 0) {
									for (int i = 0; i < ay.length(); i++) {
										JSONObject obj = ay.getJSONObject(i);
										Skill mSkill = new Skill();
										mSkill.setTitle(obj.getString("title"));
										// Each row's category name comes from its nested parents
										// object; a row without it throws and ends the parse.
										mSkill.setName(obj.getJSONObject(
												"parents").getString("name"));
										mSkill.setId(obj.getString("id"));
										list.add(mSkill);
									}
								} else {
									Toast.makeText(Main_Skill_Activity.this,
											"暂无数据", Toast.LENGTH_LONG).show();
								}

								// Replaced on every successful full load, so the drop-down lists
								// the categories of the latest reply; an error thrown before this
								// line keeps the old ones.
								skill_fenlei_list.clear();
								for (int i = 0; i < ay1.length(); i++) {
									JSONObject obj = ay1.getJSONObject(i);
									Place mPlace = new Place();

									// The numeric id is kept as a string and later sent back as
									// cid.
									mPlace.setArea_id(obj.getInt("id")+"");
									mPlace.setArea_name(obj.getString("name"));
									skill_fenlei_list.add(mPlace);
								}

								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network failure the old rows stay on screen; only the header
						// spinner and dialog close.
						skill_PullToRefreshView.onHeaderRefreshComplete();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});

		// Cancelling by tag drops every pending request tagged abcPost on the shared queue,
		// including a load-more still in flight and requests from other screens using this tag;
		// Volley calls neither listener of a cancelled request.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		// One retry is allowed; with the 1.0 multiplier Volley grows the retry's timeout from 50
		// to 100 seconds, so a silent server can keep the dialog up for about two and a half
		// minutes before the error listener runs.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}
	public void get_skill_data_more() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Sends the page already advanced by onFooterRefresh; unlike get_skill_data this method
		// does not reset page.
		map.put("page", page+"");
		if(skill_fenlei_flag){
			map.put("cid", skill_fenlei_id+"");
		}
		map.put("k", Main_SearchActivity.text_skill_content);
		JSONObject jsonObject = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, Contant.skill, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("kkkkkkkkkkkkk", arg0 + "");
						try {
							if (arg0.getInt("status") == 1) {
					
								JSONArray json = arg0.getJSONArray("data");
								JSONArray ay = json.getJSONArray(0);
					
								// An empty page keeps the advanced page number and only shows a
								// toast; only a status other than 1, a JSON error or a network
								// error step page back.
								if (ay.length() > 0) {
									for (int i = 0; i < ay.length(); i++) {
										JSONObject obj = ay.getJSONObject(i);
										Skill mSkill = new Skill();
										mSkill.setTitle(obj.getString("title"));
										mSkill.setName(obj.getJSONObject(
												"parents").getString("name"));
										mSkill.setId(obj.getString("id"));
										list.add(mSkill);
									}
								} else {
									Toast.makeText(Main_Skill_Activity.this,
											"没有更多数据", Toast.LENGTH_LONG).show();
								}
				
								handler.sendEmptyMessage(2);
							} else {
								// Stepping back here and in the catch block lets the next pull-up
								// ask for this page again.
								page--;
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							page--;
							handler.sendEmptyMessage(2);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Steps page back, so the next pull-up asks for the same page again.
						page--;
						skill_PullToRefreshView.onFooterRefreshComplete();
					}
				});

		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}

	/**
	 * Created with the activity on the main thread, so both messages run there; message 1 ends a
	 * full load and message 2 ends a load-more.
	 */
	private Handler handler = new Handler() {// 刷新的handler
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Called even when the reply was not status 1, so the list is bound after the
				// first reply of any kind.
				skill_mylistview.setAdapter(mSkill_Adapter);
				skill_PullToRefreshView.onHeaderRefreshComplete();
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			// Message 2 leaves the dialog alone, since a load-more never opens one.
			if (msg.what == 2) {
				mSkill_Adapter.notifyDataSetChanged();
				skill_PullToRefreshView.onFooterRefreshComplete();
			}
		}
	};
	
	
	/**
	 * Recreated by province_Photo_show on each category tap and nulled after a pick.
	 */
	private PopupWindow show_popupWindow; 
	private LinearLayout layout1;
	private ListView show_listview;
	private PlaceAdapter mPlaceAdapter;
	/**
	 * Categories from data index 1 of the last successful full load; backs the drop-down and is
	 * read by position in the item click.
	 */
	private ArrayList<Place> skill_fenlei_list = new ArrayList<Place>();
	/**
	 * Only builds the popup; the caller then sets its adapter, item listener and anchor.
	 */
	private void province_Photo_show() {
		// 导入布局
		layout1 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.information_shoow_photo, null);
		show_listview = (ListView) layout1
				.findViewById(R.id.information_photo_listview);
		show_popupWindow = new PopupWindow(layout1,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置弹窗外可点击
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		// Focus together with the background and outside touch lets a tap outside the popup or the
		// back key close it.
		show_popupWindow.setFocusable(true);
		// 设置弹窗的布局界面
		show_popupWindow.setContentView(layout1);
		// 设置弹窗消失监听
		show_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {

			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (Main_SearchActivity.text_skill_content.length() > 0) {

			text_skill_title.setText(Main_SearchActivity.text_skill_content);
		} else {
			text_skill_title.setText("技术大厅");
		}

		// A value of 1 marks a new search from the search screen, and resetting it to 0 below
		// makes this reload run once per search; if it is already 1 when the activity is created,
		// this request cancels onCreate's through the shared tag.
		if (Main_SearchActivity.skill_search_id == 1) {

			// Reuses a dialog still held, showing it again if hidden; otherwise makes a new one.
			if(mCustomProgressDialog!=null){
				if(!mCustomProgressDialog.isShowing()){
					mCustomProgressDialog.show();
				}
			}else{
				mCustomProgressDialog = CustomProgressDialog.createDialog(this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
			}
			get_skill_data();

			Main_SearchActivity.skill_search_id = 0;
		}
		
	}

}
