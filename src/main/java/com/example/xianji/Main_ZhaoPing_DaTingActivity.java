/*
 * Shows a job-listing screen that fetches postings from a server with Volley, lets the user filter
 * by area, industry and job category through a drop-down grid popup, and supports pull-down
 * refresh and pull-up paging. get_qiye_data requests page 1 and, on status 1, refills the job list
 * and all three filter lists from one response, while get_qiye_data_more appends the next page to
 * the job list. Filter labels, ids and on/off flags live in public static fields, so they outlive
 * an instance and go into every later request. Response callbacks post message 1 or 2 to a
 * main-thread Handler, which rebinds or refreshes the list, ends the pull indicator and, for
 * message 1, dismisses the progress dialog. onResume reloads page 1 when the search screen has set
 * its flag.
 */
package com.example.xianji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.Province_Adapter;
import com.example.xianji.Adapter.ZhaoPing_Adapter;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.Duixiang.ZhaoPing;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_ZhaoPing_DaTingActivity extends Activity 
				implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private ImageView zhaoping_dating_back;
	private PullToRefreshView mPullToRefreshView;
	private MyListview mMyListview;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private CustomProgressDialog mCustomProgressDialog;
	private RelativeLayout zhiwei_leibie;
	private ZhaoPing_Adapter mZhaoPing_Adapter;
	private RelativeLayout relativelayout_zhaoping_place;
	private LinearLayout linear_layout_zhaoping_title;
	private ImageView zhaoping_search;
	
	private LinearLayout layout1;
	private TextView text_zhaoping_province_name;
	private RelativeLayout relativelayout_zhaoping_hangye;//行业的控件
	private TextView text_hangye_fenlei;//行业分类
	private TextView text_hangye_zhiwei;//职位类别
	/**
	 * Being static, this label survives finish() within the process, so a new instance of the
	 * screen shows the last picked area in onCreate.
	 */
	public static String zhaoping_province_name="地区";//POPUPWINDOW地区的名字
	private Province_Adapter mProvince_Adapter;//下拉地址的适配器
	private Province_Adapter hangye_Adapter;//下拉行业

	private PopupWindow show_popupWindow;
	private GridView province_gridview;
	private TextView text_zhaoping_title;
	public static String zhaoping_hangye_fenlei_name="行业分类";
	public static String zhaoping_zhiwei_name="职位类别";
	/**
	 * Ids are kept as strings, built from the picked item's int id with +"", and are sent as-is in
	 * the request map.
	 */
	public static String zhaoping_province_id ;
	public static String zhaoping_hangye_id ;
	public static String zhaoping_zhiwei_id ;
	/**
	 * Each flag decides whether its id is put into the request; once a pick sets it true, nothing
	 * in this class sets it back to false, so the filter stays in every later request.
	 */
	public static boolean zhaoping_province_flag=false;
	public static boolean zhaoping_hangye_flag=false;
	public static boolean zhaoping_zhiwei_flag=false;
	private Province_Adapter zhiwei_Adapter;
	
	
	/**
	 * page counts only the pages fetched by load-more; every first-page load sets it back to 1.
	 */
	private int page=1;
	/**
	 * Passed to the adapter at creation and only ever cleared and appended in place, never
	 * replaced by a new list.
	 */
	private ArrayList<ZhaoPing> list = new ArrayList<ZhaoPing>();
	/**
	 * These three lists are refilled only by a status-1 first-page response, so before that
	 * response arrives the popups show an empty grid.
	 */
	private ArrayList<YiJi_Class> province_list = new ArrayList<YiJi_Class>();//地区
	private ArrayList<YiJi_Class> zhaoping_hangye_list = new ArrayList<YiJi_Class>();//行业分类
	private ArrayList<YiJi_Class> zhaoping_zhiwei_list = new ArrayList<YiJi_Class>();//职位分类
	
	private ArrayList<Integer> data=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zhao_ping__da_ting);
		MyApplication.getInstance3().addActivity3(this);
		zhaoping_dating_back=(ImageView) findViewById(R.id.zhaoping_dating_back);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mMyListview=(MyListview) findViewById(R.id.my_listview);
		zhiwei_leibie=(RelativeLayout) findViewById(R.id.zhiwei_leibie);
		zhaoping_search=(ImageView) findViewById(R.id.zhaoping_search);
		mZhaoPing_Adapter=new ZhaoPing_Adapter(this,list);
		relativelayout_zhaoping_place=(RelativeLayout) findViewById(R.id.relativelayout_zhaoping_place);
		linear_layout_zhaoping_title=(LinearLayout) findViewById(R.id.linear_layout_zhaoping_title);
		text_zhaoping_province_name=(TextView) findViewById(R.id.text_zhaoping_province_name);
		relativelayout_zhaoping_hangye=(RelativeLayout) findViewById(R.id.relativelayout_zhaoping_hangye);
		text_hangye_fenlei=(TextView) findViewById(R.id.text_hangye_fenlei);
		text_hangye_zhiwei=(TextView) findViewById(R.id.text_hangye_zhiwei);
		text_zhaoping_title=(TextView) findViewById(R.id.text_zhaoping_title);
		text_zhaoping_province_name.setText(zhaoping_province_name);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		mCustomProgressDialog=CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		// Main_SearchActivity.text_zhaoping_content must be non-null here, because length() is
		// called on it; a non-empty keyword replaces the default title.
		if (Main_SearchActivity.text_zhaoping_content.length()>0) {
			text_zhaoping_title.setText(Main_SearchActivity.text_zhaoping_content);
		}else {
			text_zhaoping_title.setText("招聘大厅");
		}
		
		text_zhaoping_province_name.setText(zhaoping_province_name);
		text_hangye_fenlei.setText(zhaoping_hangye_fenlei_name);
		text_hangye_zhiwei.setText(zhaoping_zhiwei_name);
		/**
		 * 在这里第一次请求数据
		 */
		get_qiye_data();
		zhaoping_dating_back.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		zhiwei_leibie.setOnClickListener(this);
		zhaoping_search.setOnClickListener(this);
		relativelayout_zhaoping_place.setOnClickListener(this);
		relativelayout_zhaoping_hangye.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		/**
		 * 这是顶部返回的按钮
		 */
		if (v.getId()==R.id.zhaoping_dating_back) {
			finish();
			Log.i("进入进入进入进入", "进入进入进入进入");
			
		}else if (v.getId()==R.id.zhiwei_leibie) {
			/**
			 * 点击分类之后，由分类弹出的地址布局
			 */
			province_Photo_show();
			/**
			 * 适配器
			 */
			zhiwei_Adapter = new Province_Adapter(Main_ZhaoPing_DaTingActivity.this, zhaoping_zhiwei_list);
			// province_Photo_show must run first, because it is what assigns province_gridview and
			// show_popupWindow; on the first click both would otherwise still be null.
			province_gridview.setNumColumns(3);
			province_gridview.setAdapter(zhiwei_Adapter);
			show_popupWindow.showAsDropDown(linear_layout_zhaoping_title);
			/***
			 * 点击相应的职位类别的点击事件
			 */
			province_gridview.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					text_hangye_zhiwei.setText(zhaoping_zhiwei_list.get(position).getName());
					// The name and id are saved in the static fields before the refetch, because
					// get_qiye_data reads the id and flag from them.
					zhaoping_zhiwei_id=zhaoping_zhiwei_list.get(position).getId()+"";
					zhaoping_zhiwei_name=zhaoping_zhiwei_list.get(position).getName();
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
					zhaoping_zhiwei_flag=true;
					mCustomProgressDialog=CustomProgressDialog.createDialog(Main_ZhaoPing_DaTingActivity.this);
					mCustomProgressDialog.setCanceledOnTouchOutside(false);
					mCustomProgressDialog.show();
					// A pick always reloads from page 1, replacing the shown rows with results
					// that match the new filter.
					get_qiye_data();
				}
			});
			
			
		}else if (v.getId()==R.id.zhaoping_search) {
			Intent intent = new  Intent(Main_ZhaoPing_DaTingActivity.this,Main_SearchActivity.class);
			intent.putExtra("search", 3);
			// No result is returned through this intent; when this screen comes back, onResume
			// reads the keyword and the zhaoping_search_id flag that Main_SearchActivity exposes.
			startActivity(intent);
		}else if (v.getId()==R.id.relativelayout_zhaoping_place) {//省份
			/**
			 * 点击分类之后，由分类弹出的地址布局
			 */
			province_Photo_show();
			/**
			 * 适配器
			 */
			mProvince_Adapter = new Province_Adapter(Main_ZhaoPing_DaTingActivity.this, province_list);
			// The area grid uses four columns, while the industry and job-category grids use
			// three.
			province_gridview.setNumColumns(4);
			province_gridview.setAdapter(mProvince_Adapter);
			show_popupWindow.showAsDropDown(linear_layout_zhaoping_title);
			/***
			 * 点击相应的地区的点击事件
			 */
			province_gridview.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					text_zhaoping_province_name.setText(province_list.get(position).getName());
					zhaoping_province_name=province_list.get(position).getName();
					zhaoping_province_id=province_list.get(position).getId()+"";
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
					zhaoping_province_flag=true;
					mCustomProgressDialog=CustomProgressDialog.createDialog(Main_ZhaoPing_DaTingActivity.this);
					mCustomProgressDialog.setCanceledOnTouchOutside(false);
					mCustomProgressDialog.show();
					get_qiye_data();
					
				}
			});
		}else if (v.getId()==R.id.relativelayout_zhaoping_hangye) {//行业分类
			/**
			 * 点击分类之后，弹出地址布局
			 */
			province_Photo_show();
			hangye_Adapter = new Province_Adapter(Main_ZhaoPing_DaTingActivity.this, zhaoping_hangye_list);
			province_gridview.setNumColumns(3);
			province_gridview.setAdapter(hangye_Adapter);
			show_popupWindow.showAsDropDown(linear_layout_zhaoping_title);
			
			/***
			 * 点击相应的行业的点击事件
			 */
			province_gridview.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					text_hangye_fenlei.setText(zhaoping_hangye_list.get(position).getName());
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
					zhaoping_hangye_fenlei_name=zhaoping_hangye_list.get(position).getName();
					zhaoping_hangye_id=zhaoping_hangye_list.get(position).getId()+"";
					zhaoping_hangye_flag=true;
					mCustomProgressDialog=CustomProgressDialog.createDialog(Main_ZhaoPing_DaTingActivity.this);
					mCustomProgressDialog.setCanceledOnTouchOutside(false);
					mCustomProgressDialog.show();
					get_qiye_data();
				}
			});
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//加载更多
		page ++;
		get_qiye_data_more();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//刷新数据
		page=1;
		get_qiye_data();
	}
	
	/**
	 * Created as a field on the main thread, so its messages run on the UI thread after the
	 * response callback returns; what 1 marks is a finished first-page load, and 2 marks a
	 * finished load-more.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					// Setting the adapter again rebinds the whole list and returns it to the top,
					// which suits a fresh page 1; message 2 only notifies, keeping the scroll
					// position while rows are appended.
					mMyListview.setAdapter(mZhaoPing_Adapter);
					mPullToRefreshView.onHeaderRefreshComplete();
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
				}else if (msg.what==2) {
					// The dialog is not dismissed here, because a load-more request does not open
					// one.
					mZhaoPing_Adapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			};
	};
	
	public void get_qiye_data(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The first-page request always sends page "1" and sets the page field back to 1; only
		// get_qiye_data_more sends the page field.
		page=1;
		// Filters are added only when their flag is set, so with no picks the body holds just page
		// and k.
		map.put("page", "1");
		map.put("k",Main_SearchActivity.text_zhaoping_content);
		if (zhaoping_province_flag) {
			map.put("areaid", zhaoping_province_id);
		}
		if (zhaoping_hangye_flag) {
			map.put("cid", zhaoping_hangye_id);
		}
		if (zhaoping_zhiwei_flag) {
			map.put("sjob", zhaoping_zhiwei_id);
		}
		JSONObject params= new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.zhaoping, params,  
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("saGGGGGGGG", ""+response);
						try {
							int status = response.getInt("status");
							// Any non-1 status skips every list update but still posts message 1,
							// which ends the header spinner and dismisses the dialog.
							if (status == 1) {
								list.clear();
								JSONArray json = response.getJSONArray("data");   
								// getJSONArray throws JSONException if data has fewer than four
								// entries; the catch below still posts message 1 so the loading
								// state ends.
								JSONArray jsonArray3 = json.getJSONArray(3);//招聘信息
								JSONArray jsonArraye = json.getJSONArray(2);//二级标签
								JSONArray jsonArray1 = json.getJSONArray(1);//一级标签
								JSONArray jsonArray0 = json.getJSONArray(0);//地区
								Log.i("ssssaawwwwwww", ""+jsonArray1);
								// An empty job array still leaves the list cleared, so the screen
								// shows no rows plus the toast.
								if (jsonArray3.length()>0) {
									for (int i = 0; i < jsonArray3.length(); i++) {
										JSONObject object = jsonArray3.getJSONObject(i);
										ZhaoPing mZhaoPing = new ZhaoPing();
										mZhaoPing.setCom_name(object.getString("com_name"));
										// jcity and jprovince must be nested objects with a name;
										// if, say, the third job lacks jcity, the exception leaves
										// only the first two jobs in the list, and the catch then
										// shows them.
										mZhaoPing.setCity(object.getJSONObject("jcity").getString("name"));
										mZhaoPing.setCreated_at(object.getString("created_at"));
										mZhaoPing.setJob_title(object.getString("job_title"));
										mZhaoPing.setPrivonce(object.getJSONObject("jprovince").getString("name"));
										mZhaoPing.setJob_education(object.getInt("job_education"));
										mZhaoPing.setJob_salary(object.getInt("job_salary"));
										mZhaoPing.setId(object.getString("id"));
										
										list.add(mZhaoPing);
									}
								}else {
									Toast.makeText(Main_ZhaoPing_DaTingActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
								}
								province_list.clear();
								for (int i = 0; i < jsonArray0.length(); i++) {
									JSONObject object = jsonArray0.getJSONObject(i);
									YiJi_Class mYiJi_Class = new YiJi_Class();
									mYiJi_Class.setId(object.getInt("id"));
									mYiJi_Class.setName(object.getString("name"));
									province_list.add(mYiJi_Class);
								}
								zhaoping_hangye_list.clear();
								for (int i = 0; i < jsonArray1.length(); i++) {
									JSONObject object = jsonArray1.getJSONObject(i);
									YiJi_Class mYiJi_Class = new YiJi_Class();
									mYiJi_Class.setId(object.getInt("id"));
									mYiJi_Class.setName(object.getString("cat_name"));
									zhaoping_hangye_list.add(mYiJi_Class);
								}
								//职位类别
								zhaoping_zhiwei_list.clear();
								for (int i = 0; i < jsonArraye.length(); i++) {
									JSONObject object = jsonArraye.getJSONObject(i);
									YiJi_Class mYiJi_Class = new YiJi_Class();
									mYiJi_Class.setId(object.getInt("id"));
									mYiJi_Class.setName(object.getString("cat_name"));
									zhaoping_zhiwei_list.add(mYiJi_Class);
								}
								// Only status 1 updates the lists; any other status changes
								// nothing here but still posts message 1 to end the loading.
								handler.sendEmptyMessage(1);
							}else {
								handler.sendEmptyMessage(1);
							}
						}catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the job list and filter lists are left as they were;
						// only the spinner and dialog are cleared.
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});
		
		// Every list request in this class uses this tag, so adding one cancels any earlier
		// request still pending on the shared queue, and a cancelled Volley request delivers
		// neither its response nor its error callback.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// Timeout 5000*10 = 50000 ms, one retry, backoff multiplier 1.0, so the retry also waits
		// 50000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000*10, 1, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	
		}
	
	public void get_qiye_data_more(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		// For example, after two pull-ups page is 3 and the body carries "3".
		map.put("page", page+"");
		map.put("k",Main_SearchActivity.text_zhaoping_content);
		if (zhaoping_province_flag) {
			map.put("areaid", zhaoping_province_id);
		}
		if (zhaoping_hangye_flag) {
			map.put("cid", zhaoping_hangye_id);
		}
		if (zhaoping_zhiwei_flag) {
			map.put("sjob", zhaoping_zhiwei_id);
		}
		JSONObject params= new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.zhaoping, params,  
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("saGGGGGGGG", ""+response);
						try {
							int status = response.getInt("status");
							if (status == 1) {
								JSONArray json = response.getJSONArray("data");   
								// Here the job array is read from index 0 of data, and the filter
								// lists are left untouched.
								JSONArray jsonArray3 = json.getJSONArray(0);//招聘信息
								Log.i("kkkkkkk", ""+jsonArray3);
								if (jsonArray3.length()>0) {
									for (int i = 0; i < jsonArray3.length(); i++) {
										JSONObject object = jsonArray3.getJSONObject(i);
										ZhaoPing mZhaoPing = new ZhaoPing();
										mZhaoPing.setCom_name(object.getString("com_name"));
										mZhaoPing.setCity(object.getJSONObject("jcity").getString("name"));
										mZhaoPing.setCreated_at(object.getString("created_at"));
										mZhaoPing.setJob_title(object.getString("job_title"));
										mZhaoPing.setPrivonce(object.getJSONObject("jprovince").getString("name"));
										mZhaoPing.setJob_education(object.getInt("job_education"));
										mZhaoPing.setJob_salary(object.getInt("job_salary"));
										mZhaoPing.setId(object.getString("id"));
										list.add(mZhaoPing);
									}
								}else {
									Toast.makeText(Main_ZhaoPing_DaTingActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
								}
							// An empty page still keeps the raised page number; for example, if
							// page 4 comes back empty, page stays 4 and the next pull-up asks for
							// 5.
							handler.sendEmptyMessage(2);
							}else {
								// A non-1 status is treated like a failure: page steps back so the
								// same page is asked for again.
								page--;
								handler.sendEmptyMessage(2);
							}
						}catch (JSONException e) {
							e.printStackTrace();
							page--;
							handler.sendEmptyMessage(2);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed load-more steps page back, so the next pull-up asks for the same
						// page again, and leaves the rows already shown unchanged.
						page--;
						// The footer is ended directly here instead of through the handler, since
						// no message is posted on this path.
						mPullToRefreshView.onFooterRefreshComplete();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});
		
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(5000*10, 1, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	
		}
	
	
	/**
	 * Builds a new popup and grid each time it is called, so the caller then sets the column
	 * count, adapter and item listener on the fresh grid before showing it.
	 */
	private void province_Photo_show() {

		layout1 = (LinearLayout) LayoutInflater.from(Main_ZhaoPing_DaTingActivity.this).inflate(R.layout.province_popoupwindow_listview, null);
		province_gridview=(GridView) layout1.findViewById(R.id.province_gridview);
		// A transparent selector hides the default press highlight on the grid cells.
		province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_popupWindow = new PopupWindow(layout1, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// With a background drawable set, the outside-touchable and focusable settings below let a
		// tap outside or the back key dismiss the popup.
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		show_popupWindow.setContentView(layout1);
		
		show_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
	}
	@Override
	protected void onResume() {
		
		
		super.onResume();
		if (Main_SearchActivity.text_zhaoping_content.length()>0) {
			text_zhaoping_title.setText(Main_SearchActivity.text_zhaoping_content);
		}else {
			text_zhaoping_title.setText("招聘大厅");
		}
		// The flag is cleared right after the fetch starts, so later resumes, for example on
		// return from another screen, do not reload again.
		if (Main_SearchActivity.zhaoping_search_id==1) {
			// An existing dialog is reused and shown only if hidden, so at most one dialog is
			// created here.
			if (mCustomProgressDialog != null) {
				if (mCustomProgressDialog.isShowing()) {

				}else {
					mCustomProgressDialog.show();
				}
			}else {
				mCustomProgressDialog=CustomProgressDialog.createDialog(Main_ZhaoPing_DaTingActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
			}
			get_qiye_data();
			Main_SearchActivity.zhaoping_search_id=0;
		}
		
	}
	
}
