/*
 * Shows a paged list of demand entries that are fetched by POST from Contant.xuqiu_liebiao, with
 * three popup filters: category (two levels), province and status. The chosen filters live in
 * public static fields, so they outlive this fragment instance. Each pick sets a flag and calls
 * get_xuqiu_data, which reloads from page 1, while a pull-up calls get_xuqiu_data_more, which
 * appends the next page. Response callbacks send handler messages 1, 2 and 4 to rebind or refresh
 * the views. The progress dialog held in MainActivity.mCustomProgressDialog is created on demand
 * before a request and is dismissed and nulled when that request ends. Every request carries the
 * tag "abcPost", so sending one cancels any queued request with that tag.
 */
package com.example.xianji.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.ErJi_FuWuFenlei_Adapter;
import com.example.xianji.Adapter.FuWu_FenLei_Adapter;
import com.example.xianji.Adapter.PlaceAdapter;
import com.example.xianji.Adapter.XuQiu_Adapter;
import com.example.xianji.Contant;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.Duixiang.XuQiu;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.MainActivity;
import com.example.xianji.Main_SearchActivity;
import com.example.xianji.MyApplication;
import com.example.xianji.R;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.Expanable_ListView;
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
 * Registers itself as the header and footer refresh listener and as the click listener for the
 * search icon and the three filter bars.
 */
public class XuQiu_Fragment extends Fragment implements OnHeaderRefreshListener,OnFooterRefreshListener
, OnClickListener{
	private PullToRefreshView xuqiu_PullToRefreshView;
	private MyListview xuqiu_my_listview;
	private XuQiu_Adapter mXuQiu_Adapter;
	private LinearLayout layout,layout1;
	//需求集合
	private ArrayList<XuQiu> xuqiu_list=new ArrayList<XuQiu>();
	private ImageView xuqiu_search;//搜索按钮
	/**
	 * Starts at 1; onFooterRefresh raises it before the request, and a failed or refused load-more
	 * lowers it again.
	 */
	private int page=1;//需求的页数
	private LinearLayout linearlayout_fenlei;//分类
	private TextView text_hangye_fenlei,text_province_name;//分类
	//一级分类
	private Expanable_ListView yiji_listview;
	//二级分类
	private Expanable_ListView erji_listview;
	//服务分类
	private FuWu_FenLei_Adapter mFuWu_FenLei_Adapter;
	private ErJi_FuWuFenlei_Adapter mErJi_FuWuFenlei_Adapter;
	/**
	 * First-level categories, rebuilt from data[1] of every successful first-page response.
	 */
	private ArrayList<YiJi_Class> fenlei_list=new ArrayList<YiJi_Class>();
	/**
	 * Second-level categories for the last first-level row tapped, filled by get_erji_fuwu_feilei.
	 */
	private ArrayList<YiJi_Class> erji_fenlei_list=new ArrayList<YiJi_Class>();
	/**
	 * Set to true only when a second-level category is picked, and then every request sends
	 * category=erji_id.
	 */
	public static Boolean erji_flag=false;
	public static int erji_id;//根据二级分类id，获取需求
	//地点筛选
	public static Boolean province_click_flag=false;
	public static String province_id;//查询需求的省份id
	private GridView province_gridview;//显示省份的gridview
	private PlaceAdapter mPlaceAdapter;//显示省份的适配器
	/**
	 * Provinces, rebuilt from data[2] of every successful first-page response.
	 */
	private ArrayList<Place> province_list=new ArrayList<Place>();
	/**
	 * One slot shared by all three popups: each opening replaces it, and a pick dismisses it and
	 * sets it to null.
	 */
	private PopupWindow show_popupWindow;//popupwindow指针
	private RelativeLayout relativelayout_place;//选择省份的布局
	private LinearLayout linear_layout_total;//省份底部布局
	//展示筛选后的需求
	public static String fuwu_name="需求分类";
	public static String province_name="地区";
	public static String status_name="全部";
	private TextView want_title;
	//需求状态布局
	private RelativeLayout relativelayout_status;
	//需求状态
	private TextView text_status;
	//状态集合
	public static Boolean status_click_flag=false;
	/**
	 * The three fixed status rows built by status(); they carry names only, no area ids.
	 */
	private ArrayList<Place> status_list=new ArrayList<Place>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.xuqiu_layout, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("OnCreat需求大厅需求大厅需求大厅", "OnCreat需求大厅需求大厅需求大厅");
		// getView() returns the view built in onCreateView, which exists by the time
		// onActivityCreated runs.
		xuqiu_PullToRefreshView=(PullToRefreshView)getView().findViewById(R.id.xuqiu_PullToRefreshView);
    	xuqiu_my_listview=(MyListview)getView().findViewById(R.id.xuqiu_my_listview);
    	mXuQiu_Adapter=new XuQiu_Adapter(getActivity(), xuqiu_list);
    	xuqiu_search=(ImageView)getView().findViewById(R.id.xuqiu_search);
    	linearlayout_fenlei=(LinearLayout)getView().findViewById(R.id.linearlayout_fenlei);
    	text_hangye_fenlei=(TextView)getView().findViewById(R.id.text_hangye_fenlei);
    	relativelayout_place=(RelativeLayout)getView().findViewById(R.id.relativelayout_place);
    	linear_layout_total=(LinearLayout)getView().findViewById(R.id.linear_layout_total);
    	text_province_name=(TextView)getView().findViewById(R.id.text_province_name);
    	relativelayout_status=(RelativeLayout)getView().findViewById(R.id.relativelayout_status);
    	text_status=(TextView)getView().findViewById(R.id.text_status);
    	want_title=(TextView)getView().findViewById(R.id.want_title);
    	xuqiu_PullToRefreshView.setOnHeaderRefreshListener(this);
    	xuqiu_PullToRefreshView.setOnFooterRefreshListener(this);
    	// The title shows the search keyword when one is set, and the default heading when it is
    	// empty.
    	if(Main_SearchActivity.text_xuqiu_content.length()>0){
    	want_title.setText(Main_SearchActivity.text_xuqiu_content);}
    	else{
    		want_title.setText("需求大厅");
    	}
    	text_hangye_fenlei.setText(fuwu_name);
    	text_province_name.setText(province_name);
    	text_status.setText(status_name);
    	// Created lazily because every completion path dismisses the dialog and sets it to null.
    	if(MainActivity.mCustomProgressDialog==null){
    		MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
			MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			
    	}
    	MainActivity.mCustomProgressDialog.show();
		// First load; it uses whatever filter flags are already set in the static fields.
		get_xuqiu_data();
		xuqiu_search.setOnClickListener(this);
		text_hangye_fenlei.setOnClickListener(this);
		relativelayout_place.setOnClickListener(this); 
		linear_layout_total.setOnClickListener(this);
		relativelayout_status.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; any other id does nothing.
		if(v.getId()==R.id.xuqiu_search){//点击搜索
			//跳转到搜索页面
			Intent intent=new Intent(getActivity(),Main_SearchActivity.class);
			intent.putExtra("search", 1);
			startActivity(intent);
		}else if(v.getId()==R.id.text_hangye_fenlei){
			//点击行业分类
			Photo_show();
			show_popupWindow.showAsDropDown(linearlayout_fenlei);
			yiji_listview.setAdapter(mFuWu_FenLei_Adapter);
			yiji_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(MainActivity.mCustomProgressDialog==null){
			    		MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
						MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			    	}
			    	MainActivity.mCustomProgressDialog.show();
					// Asks for the subcategories of the tapped first-level id; setPosition tells
					// the adapter which row is selected before the redraw.
					get_erji_fuwu_feilei(fenlei_list.get(arg2).getId());
					mFuWu_FenLei_Adapter.setPosition(arg2);
					mFuWu_FenLei_Adapter.notifyDataSetChanged();
				}
			});
		}else if(v.getId()==R.id.relativelayout_place){
			//点击地点
			province_Photo_show();
			// Built again on every opening, which replaces any status adapter left from an earlier
			// status popup.
			mPlaceAdapter=new PlaceAdapter(getActivity(), province_list,2);
			show_popupWindow.showAsDropDown(linearlayout_fenlei);
			province_gridview.setAdapter(mPlaceAdapter);
			
			
			province_gridview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The id and name are kept in static fields, so the filter holds for later
					// loads and page fetches.
					province_id=province_list.get(arg2).getArea_id();
					text_province_name.setText(province_list.get(arg2).getArea_name());
					province_name=province_list.get(arg2).getArea_name();
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
					province_click_flag=true;
					if(MainActivity.mCustomProgressDialog==null){
			    		MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
						MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			    	}
			    	MainActivity.mCustomProgressDialog.show();
					get_xuqiu_data();
				}
			});
		}else if(v.getId()==R.id.relativelayout_status){
			//点击状态
			province_Photo_show();
			// Order matters: province_Photo_show creates province_gridview, then status() points
			// mPlaceAdapter at the status rows, then setAdapter binds them.
			status();
			show_popupWindow.showAsDropDown(linearlayout_fenlei);
			province_gridview.setAdapter(mPlaceAdapter);
			province_gridview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
					// Only the name is kept; get_xuqiu_data maps it to a status value when the
					// request is built.
					status_name=status_list.get(arg2).getArea_name();
					text_status.setText(status_list.get(arg2).getArea_name());
					status_click_flag=true;
					if(MainActivity.mCustomProgressDialog==null){
			    		MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
						MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			    	}
			    	MainActivity.mCustomProgressDialog.show();
					get_xuqiu_data();
				}
			});
		}
	}
	//获取需求数据
	public void get_xuqiu_data(){
		// Every reload (filter, search, pull-down) starts over at page 1, so paging restarts with it.
		page=1;
		JSONObject jsonObject;
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("page", "1");
		// The keyword is always sent, even when empty; it comes from Main_SearchActivity.
		map.put("k", Main_SearchActivity.text_xuqiu_content);
		if(erji_flag){
		map.put("category",erji_id);
		}
		if(province_click_flag){
			map.put("area", province_id);
		}
		// "全部" sends an empty status, "已发布" sends release and "已完成" sends finish; any other label
		// adds no status key.
		if(status_click_flag){
			if(status_name.equals("全部")){
				map.put("status", "");
			}else if(status_name.equals("已发布")){
				map.put("status","release");
			}else if(status_name.equals("已完成")){
				map.put("status", "finish");
			}
		}
		// The map becomes the JSON body; values keep their types, so category goes as a number and
		// page as a string.
		jsonObject=new JSONObject(map);
		JsonObjectRequest mJsonObjectRequest=new JsonObjectRequest(Method.POST, Contant.xuqiu_liebiao,  
				jsonObject,
				new Listener<JSONObject>() {    
			         
			        @Override
			        public void onResponse(JSONObject response) {
			        	Log.i("zzzzzzzz", response+"");
			        	try {
							// On success, data is an array of arrays: [0] entries, [1] first-level
							// categories, [2] provinces; a missing index throws JSONException.
							if(response.getInt("status")==1){
								// Cleared before parsing, so a JSONException partway through the
								// loop leaves only the entries read so far.
								xuqiu_list.clear();
								//需求对象数组
								JSONArray array=response.getJSONArray("data");
								JSONArray ay=array.getJSONArray(0);
								Log.i("dddddddd", array.getJSONArray(2)+"");
								//一级分类数组
								JSONArray ay1=array.getJSONArray(1);
								//省份（地区）分类数组
								JSONArray ay2=array.getJSONArray(2);
								//拿到需求集合
								if(ay.length()>0){
								for(int i=0;i<ay.length();i++){
									JSONObject object=ay.getJSONObject(i);
									XuQiu mXuQiu=new XuQiu();
									mXuQiu.setTitle(object.getString("title"));
									mXuQiu.setBudget(object.getString("budget"));
									mXuQiu.setBudget_val(object.getString("budget_val"));
									mXuQiu.setId(object.getString("id"));
									xuqiu_list.add(mXuQiu);
								}
								}else{
									// An empty page still goes on to refresh the category and
									// province lists below.
									Toast.makeText(getActivity(), "暂无数据",Toast.LENGTH_LONG).show();
								}
								fenlei_list.clear();
								//需求分类集合
								for(int i=0;i<ay1.length();i++){
									JSONObject obj=ay1.getJSONObject(i);
									YiJi_Class mYiJi_Class=new YiJi_Class();
									mYiJi_Class.setId(obj.getInt("id"));
									mYiJi_Class.setName(obj.getString("name"));
									fenlei_list.add(mYiJi_Class);
								}
								//拿到省份数据
								province_list.clear();
								for(int i=0;i<ay2.length();i++){
									JSONObject obj=ay2.getJSONObject(i);
									Place mYiJi_Class=new Place();
									mYiJi_Class.setArea_id(obj.getInt("area_id")+"");
									mYiJi_Class.setArea_name(obj.getString("area_name"));
									province_list.add(mYiJi_Class);
								}
								// Message 1 dismisses the dialog, rebinds the list adapter and
								// ends the header refresh.
								handler.sendEmptyMessage(1);
							}else{
								// A refusal shows the server's msg and keeps the list; message 1
								// still closes the dialog and the header refresh.
								Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
			        }    
			    }, new ErrorListener() {    
			  
			        @Override    
			        public void onErrorResponse(VolleyError arg0) {  
			        	// The error path does this cleanup itself instead of sending message 1, so
			        	// the list is left as it was.
			        	if(MainActivity.mCustomProgressDialog!=null){
			        		MainActivity.mCustomProgressDialog.dismiss();
			        		MainActivity.mCustomProgressDialog=null;
			        	}
			        	xuqiu_PullToRefreshView.onHeaderRefreshComplete();
			        }    
			    });   
		// Cancels the queued "abcPost" request of any kind, so only the request sent most recently
		// returns its result.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		mJsonObjectRequest.setTag("abcPost");
		// 50000 ms timeout with Volley's default retry count and backoff multiplier.
		mJsonObjectRequest.setRetryPolicy(  
                new DefaultRetryPolicy(  
                        50000,  
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		MyApplication.getHttpQueues().add(mJsonObjectRequest);
		// start() is called on every request; the queue comes from MyApplication.
		MyApplication.getHttpQueues().start();
	}
	//加载更多需求数据
	public void get_xuqiu_data_more(){
		JSONObject jsonObject;
		HashMap<String, Object> map=new HashMap<String, Object>();
		// Sends the page number already raised by onFooterRefresh; for example, a first pull-up
		// after the first load sends "2".
		map.put("page", page+"");
		map.put("k",Main_SearchActivity.text_xuqiu_content);
		if(erji_flag){
		map.put("category",erji_id);
		}
		if(province_click_flag){
			map.put("area", province_id);
		}
		if(status_click_flag){
			if(status_name.equals("全部")){
				map.put("status", "");
			}else if(status_name.equals("已发布")){
				map.put("status","release");
			}else if(status_name.equals("已完成")){
				map.put("status", "finish");
			}
		}
		jsonObject=new JSONObject(map);
		JsonObjectRequest mJsonObjectRequest=new JsonObjectRequest(Method.POST, Contant.xuqiu_liebiao,  
				jsonObject,
				new Listener<JSONObject>() {    
			         
			        @Override
			        public void onResponse(JSONObject response) {
			        	Log.i("dddddddd", response+"ddddddddd");
			        		try {
							// Entries are appended to the existing list, and only data[0] is read;
							// categories and provinces stay as they were.
							if(response.getInt("status")==1){
								JSONArray array1=response.getJSONArray("data");
								JSONArray ay=array1.getJSONArray(0);
								if(ay.length()>0){
								for(int i=0;i<ay.length();i++){
									JSONObject object=ay.getJSONObject(i);
									XuQiu mXuQiu=new XuQiu();
									mXuQiu.setTitle(object.getString("title"));
									mXuQiu.setBudget(object.getString("budget"));
									mXuQiu.setBudget_val(object.getString("budget_val"));
									mXuQiu.setId(object.getString("id"));
									xuqiu_list.add(mXuQiu);
								}}else{
									Toast.makeText(getActivity(), "没有更多数据",Toast.LENGTH_LONG).show();
								}
			        		handler.sendEmptyMessage(2);
							}else{
								Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
								// A refusal lowers page, so the next pull-up asks for the same
								// number again.
								page-=1;
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure also lowers page; entries appended before the
							// exception stay in the list.
							page-=1;
							handler.sendEmptyMessage(2);
						}
			        }    
			    }, new ErrorListener() {    
			  
			        @Override    
			        public void onErrorResponse(VolleyError arg0) {  
			        	if(MainActivity.mCustomProgressDialog!=null){
			        		MainActivity.mCustomProgressDialog.dismiss();
			        		MainActivity.mCustomProgressDialog=null;
			        	}
			        	// The page that failed is asked for again on the next pull-up.
			        	page-=1;
			        	xuqiu_PullToRefreshView.onFooterRefreshComplete();
			        }    
			    });   
		MyApplication.getHttpQueues().cancelAll("abcPost");
		mJsonObjectRequest.setTag("abcPost");
		mJsonObjectRequest.setRetryPolicy(  
                new DefaultRetryPolicy(  
                        50000,  
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		MyApplication.getHttpQueues().add(mJsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after the first load page is 1, a pull-up makes it 2 and requests page 2, and a
		// failure sets it back to 1.
		page+=1;
		get_xuqiu_data_more();
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page=1;
		get_xuqiu_data();
		
	}
    /**
     * Runs the view updates for the three response kinds: 1 after a reload, 2 after a load-more, 4
     * after the subcategories arrive.
     */
    private Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==1){
    			if(MainActivity.mCustomProgressDialog!=null){
					MainActivity.mCustomProgressDialog.dismiss();
					MainActivity.mCustomProgressDialog=null;
				}
				// Setting the adapter again, not just notifying it, rebinds the list so it shows
				// the rebuilt xuqiu_list from the top.
				xuqiu_my_listview.setAdapter(mXuQiu_Adapter);
				xuqiu_PullToRefreshView.onHeaderRefreshComplete();
				
    		}
    		if(msg.what==2){
    			// Only notifies, so the appended rows show without resetting the list.
    			mXuQiu_Adapter.notifyDataSetChanged();
    			xuqiu_PullToRefreshView.onFooterRefreshComplete();
    		}
    		if(msg.what==4){
    			// Binds the subcategory adapter that Photo_show created over erji_fenlei_list and
    			// registers the pick listener each time message 4 arrives.
    			erji_listview.setAdapter(mErJi_FuWuFenlei_Adapter);
    			if(MainActivity.mCustomProgressDialog!=null){
    				MainActivity.mCustomProgressDialog.dismiss();
    				MainActivity.mCustomProgressDialog=null;
    			}
    			erji_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// A subcategory pick sets the category label, id and flag, closes the
						// popup and reloads from page 1.
						text_hangye_fenlei.setText(erji_fenlei_list.get(arg2).getName());
					    erji_id=erji_fenlei_list.get(arg2).getId();
					    if(show_popupWindow!=null){
							show_popupWindow.dismiss();
							show_popupWindow=null;
				    	}
					    fuwu_name=erji_fenlei_list.get(arg2).getName();
					    erji_flag=true;
					    if(MainActivity.mCustomProgressDialog==null){
					    	MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
							MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
					    }
					    MainActivity.mCustomProgressDialog.show();
				    	get_xuqiu_data();
					}
				});
    			}
    		}
    	};
	//服务分类二级分类
    public void get_erji_fuwu_feilei(int id){
		JSONObject jsonObject;
		HashMap<String, Object> map=new HashMap<String, Object>();
		// Sends the first-level id as cid; the subcategories come back in data[0].
		map.put("cid", id);
		jsonObject=new JSONObject(map);
		JsonObjectRequest mJsonObjectRequest=new JsonObjectRequest(Method.POST, Contant.xuqiu_fenlei,  
				jsonObject,
				new Listener<JSONObject>() {    
			         
			        @Override
			        public void onResponse(JSONObject response) {
			        	Log.i("kkkkkk", response.toString());
			        	try {
							if(response.getInt("status")==1){
								// Cleared only on success, so a refusal or an error keeps the
								// previous subcategories.
								erji_fenlei_list.clear();
								JSONArray array1=response.getJSONArray("data");
								JSONArray array2=array1.getJSONArray(0);
								for(int i=0;i<array2.length();i++){
									JSONObject object=array2.getJSONObject(i);
									YiJi_Class mYiJi_Class=new YiJi_Class();
									mYiJi_Class.setId(object.getInt("id"));
									mYiJi_Class.setName(object.getString("name"));
									erji_fenlei_list.add(mYiJi_Class);
								}
								handler.sendEmptyMessage(4);
							}else{
			        			// A refusal shows the server's msg and closes the dialog but
			        			// leaves the popup open.
			        			Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			        			if(MainActivity.mCustomProgressDialog!=null){
			        				MainActivity.mCustomProgressDialog.dismiss();
			        				MainActivity.mCustomProgressDialog=null;}
			        			}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			        }    
			    }, new ErrorListener() {    
			  
			        @Override    
			        public void onErrorResponse(VolleyError arg0) {  
			        	if(MainActivity.mCustomProgressDialog!=null){
			        	MainActivity.mCustomProgressDialog.dismiss();
			        	MainActivity.mCustomProgressDialog=null;}
			        	// A network error closes the category popup as well as the dialog.
			        	if(show_popupWindow!=null){
							show_popupWindow.dismiss();
							show_popupWindow=null;
				    	}
			        }    
			    });   
		MyApplication.getHttpQueues().cancelAll("abcPost");
		mJsonObjectRequest.setTag("abcPost");
		mJsonObjectRequest.setRetryPolicy(  
                new DefaultRetryPolicy(  
                        50000,  
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); 
		MyApplication.getHttpQueues().add(mJsonObjectRequest);
		MyApplication.getHttpQueues().start();
	
    }

	//设置需求状态
	public void status(){
		status_list.clear();
		Place mYiJi_Class=new Place();
		Place mYiJi_Class1=new Place();
		Place mYiJi_Class2=new Place();
		mYiJi_Class.setArea_name("全部");
		mYiJi_Class1.setArea_name("已发布");
		mYiJi_Class2.setArea_name("已完成");
		status_list.add(mYiJi_Class);
		status_list.add(mYiJi_Class1);
		status_list.add(mYiJi_Class2);
		mPlaceAdapter=new PlaceAdapter(getActivity(), status_list,2);
	}
    /**
     * Inflates a new category popup on each call; both adapters wrap the shared lists, so they
     * show what the latest responses stored.
     */
    private void Photo_show(){
    	//服务分类
    	layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.expanable_popouwinddow_layout, null);
    	 yiji_listview=(Expanable_ListView)layout.findViewById(R.id.expanable_yiji_listview);
    	 erji_listview=(Expanable_ListView)layout.findViewById(R.id.expanable_erji_listview);
    	 // Cache color hint 0 makes the list background transparent while scrolling.
    	 yiji_listview.setCacheColorHint(0);
    	 erji_listview.setCacheColorHint(0);
	    //一级分类
	    mFuWu_FenLei_Adapter = new FuWu_FenLei_Adapter(getActivity(), fenlei_list);
	    //二级服务分类
	    mErJi_FuWuFenlei_Adapter=new ErJi_FuWuFenlei_Adapter(getActivity(), erji_fenlei_list, 2);
	    // Full width and content height; showAsDropDown places it under the filter bar.
	    show_popupWindow=new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    //使其聚集
        show_popupWindow.setFocusable(true);
        //设置允许在外点击消失
        show_popupWindow.setOutsideTouchable(true);
		// 设置popu的背景
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popu的高
		show_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setContentView(layout);
    }
    /**
     * Shared by the province and status popups: it builds the grid and the window, and the caller
     * sets the adapter and the pick listener.
     */
    private void province_Photo_show(){
    	layout1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.province_popoupwindow_listview, null);
    	province_gridview=(GridView)layout1.findViewById(R.id.province_gridview);
    	// A transparent selector hides the grid's default highlight on press.
    	province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    show_popupWindow=new PopupWindow(layout1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    //使其聚集
        show_popupWindow.setFocusable(true);
        //设置允许在外点击消失
        show_popupWindow.setOutsideTouchable(true);
		// 设置popu的背景
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置popu的高
		show_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setContentView(layout1);
		show_popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});
    }
	@Override
	public void onResume() {
		super.onResume();
		Log.i("需求大厅需求大厅需求大厅", "需求大厅需求大厅需求大厅");
		if(Main_SearchActivity.text_xuqiu_content.length()>0){
		want_title.setText(Main_SearchActivity.text_xuqiu_content);}
    	else{
    		want_title.setText("需求大厅");
    	}
		// A value of 1 means a new search was entered; the list reloads, and the value goes back
		// to 0 so the reload happens only once.
		if(Main_SearchActivity.xuqiu_search_id==1){
			if(MainActivity.mCustomProgressDialog!=null){
				  // The dialog is shown only if it is not already showing, so a dialog from
				  // onActivityCreated is reused.
				  if(!MainActivity.mCustomProgressDialog.isShowing()){
					  MainActivity.mCustomProgressDialog.show();
				  }
			}else{
			MainActivity.mCustomProgressDialog=CustomProgressDialog.createDialog(getActivity());
			MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			MainActivity.mCustomProgressDialog.show();
			}
			// If the request from onActivityCreated is still queued, the shared tag cancels it in
			// favour of this one.
			get_xuqiu_data();
			Main_SearchActivity.xuqiu_search_id=0;
		}
	}

}
