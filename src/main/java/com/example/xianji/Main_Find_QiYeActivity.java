/*
 * Shows a paged list of companies fetched by POST from the server, filtered by the search text
 * held in Main_SearchActivity and by an industry category and an area picked from popup grids.
 * get_qiye_data asks for page 1, replaces the company list and rebuilds both filter lists, while
 * get_qiye_data_more appends the next page. Both success callbacks post to the handler, which
 * finishes the pull state and updates the list. The chosen filters live in static fields, so they
 * carry over to the next time this screen opens.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.PlaceAdapter;
import com.example.xianji.Adapter.QiYe_LieBiao_Adapter;
import com.example.xianji.Duixiang.FuWu;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull listener and its own click listener for the back, search and both filter
 * bars.
 */
public class Main_Find_QiYeActivity extends Activity implements PullToRefreshLayout_two.OnRefreshListener,View.OnClickListener{
	
	private ImageView find_qiye_back,qiye_liebiao_search;   //返回按钮  搜索按钮
	private PullToRefreshLayout_two  qiye_pullToRefreshLayout_two;   //搜索结果的上拉刷新 下拉加载
	private RelativeLayout relativelayout_qiye_hangye_fenlei,relativelayout_qiye_place; //行业分类的层承装
	/**
	 * These four statics keep the last chosen filter names and ids. The ids are sent only when the
	 * matching flag below is true.
	 */
	public static String qiye_hangye_name = "行业分类";      //行业分类的名字
	public static String qiye_hangye_place = "地区";         //行业分类的地点
	public static String qiye_hangye_id;                    //发送给后台的id
	public static String qiye_hanye_place_id;               //发送给后台的地区id
	private QiYe_LieBiao_Adapter mQiYe_LieBiao_Adapter;

	private TextView text_qiye_hangye,text_qiye_hangye_palce,text_company_list_title;              //行业分类的文字 
	private CustomProgressDialog mCustomProgressDialog;
	
	private MyListview mlistView;            //搜索结果列表
	private ArrayList<FuWu> gongsi_list=new ArrayList<FuWu>();   //搜索结果的集合
	/**
	 * Number of the last page requested. Load-more raises it before its request, and a failed
	 * load-more lowers it again.
	 */
	private int page = 1;
	
	private LinearLayout layout1;
	private PopupWindow show_popupWindow;     //弹窗 选择行业分类和具体的城市
	private GridView province_gridview;
	private ArrayList<Integer> data;
	private ArrayList<Place> qiye_hangye_list=new ArrayList<Place>();   //行业分类的集合
	private ArrayList<Place> qiye_place_list=new ArrayList<Place>();   //地区集合
	private PlaceAdapter mPlaceAdapter;                 
	
	/**
	 * Once an item is picked these turn true, and nothing in this file sets them back to false.
	 */
	public static boolean qiye_hangye_flag = false;     //判断用戶是否 选择了更多行业分类
	public static boolean qiye_hangye_palce_flag = false;     //判断用戶是否 选择了更多地区
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__find__qi_ye);
    	MyApplication.getInstance().addActivity(this);		    //加入到集合
    	MyApplication.getInstance3().addActivity3(this);	
    	
    	find_qiye_back = (ImageView) findViewById(R.id.find_qiye_back);   //返回按钮
        qiye_pullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.qiye_pullToRefreshLayout_two);  //上拉刷新 下拉加载
		qiye_liebiao_search = (ImageView) findViewById(R.id.qiye_liebiao_search);   //搜索按钮 进入搜索页面
		relativelayout_qiye_hangye_fenlei = (RelativeLayout) findViewById(R.id.relativelayout_qiye_hangye_fenlei);  //行业分类
		text_qiye_hangye = (TextView) findViewById(R.id.text_qiye_hangye);              //行业的分类
		relativelayout_qiye_place = (RelativeLayout) findViewById(R.id.relativelayout_qiye_place);   //地区的层
		mlistView = (MyListview) findViewById(R.id.mlistView);
		text_qiye_hangye_palce = (TextView) findViewById(R.id.text_qiye_hangye_palce);
		text_company_list_title = (TextView) findViewById(R.id.text_company_list_title);
		
		
		// This store is only written on back, with the finish_from key.
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		
		
		// text_qiye_content must be non-null here, since length() is called on it directly.
		if(Main_SearchActivity.text_qiye_content.length()>0)
		{
			text_company_list_title.setText(Main_SearchActivity.text_qiye_content);
		}else{
			text_company_list_title.setText("企业列表");
		}
		
		text_qiye_hangye_palce.setText(qiye_hangye_place);
		text_qiye_hangye.setText(qiye_hangye_name);
		// The dialog is shown before the first request. The handler or an error listener dismisses
		// it and nulls the field.
		mCustomProgressDialog =CustomProgressDialog.createDialog(Main_Find_QiYeActivity.this);    //加载框
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		
		// The adapter is given gongsi_list itself, so later clear and add calls on that list reach
		// it through notifyDataSetChanged.
		mQiYe_LieBiao_Adapter = new QiYe_LieBiao_Adapter(gongsi_list, Main_Find_QiYeActivity.this);
		get_qiye_data();
		
		find_qiye_back.setOnClickListener(this);
		qiye_liebiao_search.setOnClickListener(this);
		relativelayout_qiye_hangye_fenlei.setOnClickListener(this);
		relativelayout_qiye_place.setOnClickListener(this);
		qiye_pullToRefreshLayout_two.setOnRefreshListener(this);
		
	}
	
	/**
	 * Message 1 follows a first-page load and message 2 follows a load-more. Volley calls its
	 * listeners on the main thread, so the posted messages also run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				// Setting the adapter again rebinds the list to the freshly cleared and refilled
				// rows.
				mlistView.setAdapter(mQiYe_LieBiao_Adapter);    
				qiye_pullToRefreshLayout_two.refreshFinish(0);  //设置刷新成功，记录下刷新状态
			}
			if (msg.what == 2) {
				mQiYe_LieBiao_Adapter.notifyDataSetChanged(); //告诉adapter 加载更多的数据
				qiye_pullToRefreshLayout_two.loadmoreFinish(0);  //设置加载更多成功，记录下加载状态
			}
		};
	};
	
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
	    // get_qiye_data also resets page, so this line and that one agree.
	    page = 1;
		get_qiye_data();    //上拉刷新第一页数据
	}
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Example: after the first load page is 1, so the first load-more asks for page 2. If it
		// fails, page drops back to 1 and the next pull asks for 2 again.
		page++;
		get_qiye_data_more();  //加载更多数据
		
	}
	public void get_qiye_data()           //搜索出来的企业列表
	{
		page = 1;    //请求的是第一页，加载更多从这里接着算
		HashMap<String, Object> map = new HashMap<String, Object>();
		// This request always asks for page "1", whatever page holds.
		map.put("page","1");
		if(qiye_hangye_flag==true)          //选择了更多行业分类
		{
			map.put("cid",qiye_hangye_id);    
		}
		if(qiye_hangye_palce_flag==true)
		{
			map.put("area",qiye_hanye_place_id); 
		}
		// The search text is always sent, even when it is empty.
		map.put("k",Main_SearchActivity.text_qiye_content);   //搜索的名称
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest req = new JsonObjectRequest(Method.POST,Contant.qiye_liebiao, params,
		        new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		            	 try {
	            			 // When status is not 1, none of the lists change, yet message 1 is
	            			 // still sent below. The dialog closes and the refresh is marked as
	            			 // successful.
	            			 if(response.getInt("status")==1)
	            			 { 
	            				JSONArray ay = response.getJSONArray("data");
	            				// The data array must hold companies at index 0, categories at 1
	            				// and areas at 2. A shorter array throws JSONException, so no
	            				// message is sent and the dialog stays up.
	            				JSONArray ay1 = ay.getJSONArray(0);  //企业列表
	            				Log.i("LLLLLyyyyyyyyLLL", ""+ay1);
	            				JSONArray ay2 = ay.getJSONArray(1);  //行业分类
	            				JSONArray ay3 = ay.getJSONArray(2);  //地区分类
	            				// The list is cleared first so that a refresh replaces the rows
	            				// instead of adding to them.
	            				gongsi_list.clear();
	            				for(int i=0;i<ay1.length();i++)
	            				{
	            					JSONObject object = ay1.getJSONObject(i);
				        			FuWu mFuWu = new FuWu();
				    				JSONArray ayy = object.getJSONArray("cats");
				    				// A company with an empty cats array keeps no category name.
				    				if(ayy.length()>0)
				    				{
				    					mFuWu.setCat_name(ayy.getJSONObject(0).getString("parent_name"));     //行业分类
				    				}
				    				mFuWu.setTitle(object.getString("title"));                         //公司名称
				    				mFuWu.setId(object.getInt("id"));                                  //公司ID
				    				mFuWu.setProvince_name(object.getString("province_name"));        //省
				    				mFuWu.setCity_name(object.getString("city_name"));                //市 
									gongsi_list.add(mFuWu);
	            				}
	            				
	            				// The category list for the popup is rebuilt from every first-page
	            				// response. It stays empty until one succeeds.
	            				qiye_hangye_list.clear();
	            				for(int i=0;i<ay2.length();i++)
	            				{
				    				JSONObject obj2 = ay2.getJSONObject(i);
				    				Place mPlace = new Place();
				    				// Categories come under the keys id and name, while areas
				    				// below use area_id and area_name. Both end up in the same
				    				// Place fields.
				    				mPlace.setArea_id(obj2.getString("id"));              //行业分类
				    				mPlace.setArea_name(obj2.getString("name"));  
				    				qiye_hangye_list.add(mPlace);
	            				}
	            				
	            				// The area list is rebuilt the same way from index 2.
	            				qiye_place_list.clear();
	            				for(int i=0;i<ay3.length();i++)            //地区列表
	            				{
				    				JSONObject obj1 = ay3.getJSONObject(i);
				    				Place mPlace = new Place();
				    				mPlace.setArea_id(obj1.getString("area_id"));
				    				mPlace.setArea_name(obj1.getString("area_name"));
				    				qiye_place_list.add(mPlace);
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
		    	// On a network error the dialog and the pull state end; the list keeps its previous rows.
		    	if (mCustomProgressDialog != null) {
		    		mCustomProgressDialog.dismiss();
		    		mCustomProgressDialog = null;
		    	}
		    	qiye_pullToRefreshLayout_two.refreshFinish(1);  //设置刷新失败
		        
		    }
		});
		    // Both request kinds share this tag. Starting either one cancels any pending request
		    // of the other kind, and a cancelled request calls neither of its listeners.
		    MyApplication.getHttpQueues().cancelAll("abcPost");
		    req.setTag("abcPost");
		    // Each try waits 50 seconds with one retry. A backoff multiplier of 1 keeps the retry
		    // at 50 seconds as well.
		    req.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));		//设置超时
		    MyApplication.getHttpQueues().add(req);
		    MyApplication.getHttpQueues().start();
	}
	
	public void get_qiye_data_more()    //加载更多
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The page number is sent as a string, like in the first-page request.
		map.put("page",page+"");
		if(qiye_hangye_flag==true)          //选择了更多行业分类
		{
			map.put("cid",qiye_hangye_id); 
		}
		if(qiye_hangye_palce_flag==true)
		{
			map.put("area",qiye_hanye_place_id); 
		}
		map.put("k",Main_SearchActivity.text_qiye_content);
		
		
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest req = new JsonObjectRequest(Method.POST,Contant.qiye_liebiao, params,
		        new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		            	 try {
	            			 // Rows are appended without clearing. An empty page adds nothing but
	            			 // is still reported as a successful load. A status other than 1
	            			 // leaves page already raised.
	            			 if(response.getInt("status")==1)
	            			 { 
	            				JSONArray ay = response.getJSONArray("data");
	            				JSONArray ay1 = ay.getJSONArray(0);  //企业列表
	            				
	            				
	            				for(int i=0;i<ay1.length();i++)
	            				{
	            					JSONObject object = ay1.getJSONObject(i);
	            					Log.i("LLLLLLLL", ""+object);
				        			FuWu mFuWu = new FuWu();
				    				JSONArray ay2 = object.getJSONArray("cats");
				    				if(ay2.length()>0)
				    				{
				    					mFuWu.setCat_name(ay2.getJSONObject(0).getString("parent_name"));     //行业分类
				    				}
				    				mFuWu.setTitle(object.getString("title"));                         //公司名称
				    				mFuWu.setId(object.getInt("id"));                                  //公司ID
				    				Log.i("ididididididi", ""+object.getInt("id")+"");
				    				mFuWu.setProvince_name(object.getString("province_name"));        //省
				    				mFuWu.setCity_name(object.getString("city_name"));                //市 
									gongsi_list.add(mFuWu);
	            				}
	            			 }
							// Message 2 is sent whenever parsing finishes without an exception.
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}  
		            }
		        }, new Response.ErrorListener() {
		    @Override
		    public void onErrorResponse(VolleyError arg0) {
		       
		    	 if (mCustomProgressDialog != null) {
		    		 mCustomProgressDialog.dismiss();
		    		 mCustomProgressDialog = null;
		    	 }
		    	 // Undoing the raise from onLoadMore keeps page pointing at the last page that
		    	 // actually arrived.
		    	 page--;  //这一页没有加载到，下次重新请求
		    	 qiye_pullToRefreshLayout_two.loadmoreFinish(1);  //设置加载更多失败
		    }
		});
		    MyApplication.getHttpQueues().cancelAll("abcPost");
		    req.setTag("abcPost");
		    req.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));		//设置超时
		    MyApplication.getHttpQueues().add(req);
		    MyApplication.getHttpQueues().start();
	}
	
	/**
	 * Builds a new popup and grid each time it is called. The caller must then show it, set the
	 * grid adapter and set the item listener.
	 */
	private void province_Photo_show() {
		layout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.province_popoupwindow_listview, null);
		province_gridview = (GridView) layout1.findViewById(R.id.province_gridview);
		province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_popupWindow = new PopupWindow(layout1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the window can dismiss it.
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);			
		show_popupWindow.setContentView(layout1);
		
        show_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
	}
	@Override
	public void onClick(View v) {
		// Each view id is matched to its own action. Any other id does nothing.
		if(v.getId()==R.id.relativelayout_qiye_hangye_fenlei)
		{
            province_Photo_show();
            show_popupWindow.showAsDropDown(relativelayout_qiye_hangye_fenlei);
            // The grid is filled from the category list filled by the last successful first-page
            // load.
            mPlaceAdapter = new PlaceAdapter(Main_Find_QiYeActivity.this, qiye_hangye_list,2);
            province_gridview.setAdapter(mPlaceAdapter);
            province_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	@Override
            	public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
            		// arg2 is the tapped position in qiye_hangye_list.
            		text_qiye_hangye.setText(qiye_hangye_list.get(arg2).getArea_name());
            		
                     // The popup field is nulled, so the next tap on a bar builds a fresh one.
                     if (show_popupWindow != null) {   //隐藏弹出框
                    	 show_popupWindow.dismiss();
         	    		 show_popupWindow = null;
                     }
                    // The flag and id must be set before get_qiye_data runs, because that method
                    // reads them to add cid.
                    qiye_hangye_flag = true;
                    qiye_hangye_name = qiye_hangye_list.get(arg2).getArea_name();        //保存行业分类名称
                    qiye_hangye_id = qiye_hangye_list.get(arg2).getArea_id();            //保存行业分类id
          		    // A new dialog is built here because the old one was nulled when it was
          		    // dismissed.
          		    mCustomProgressDialog =CustomProgressDialog.createDialog(Main_Find_QiYeActivity.this);
          			mCustomProgressDialog.setCanceledOnTouchOutside(false);
          			mCustomProgressDialog.show();
            		get_qiye_data();   
				}
			});
		}else if(v.getId()==R.id.qiye_liebiao_search)
		{
			Intent mIntent = new Intent(Main_Find_QiYeActivity.this,Main_SearchActivity.class);
	        mIntent.putExtra("search",6);   //标记是企业搜索
	        startActivity(mIntent);
		}else if(v.getId()==R.id.find_qiye_back){
			
			// commit writes synchronously, so the value is stored before the activity finishes.
			ed.putInt("finish_from", 1);
			ed.commit();
			finish();
		}else if(v.getId()==R.id.relativelayout_qiye_place)
		{
            province_Photo_show();
            // The area popup is also anchored below the category bar.
            show_popupWindow.showAsDropDown(relativelayout_qiye_hangye_fenlei);
            mPlaceAdapter = new PlaceAdapter(Main_Find_QiYeActivity.this, qiye_place_list,2);
            province_gridview.setAdapter(mPlaceAdapter);
            province_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	@Override
            	public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
            		// The chosen area name and id are stored before the flag is set and the
            		// request is made.
            		text_qiye_hangye_palce.setText(qiye_place_list.get(arg2).getArea_name());
            		qiye_hangye_place = qiye_place_list.get(arg2).getArea_name();
            		qiye_hanye_place_id = qiye_place_list.get(arg2).getArea_id();
            		
                     if (show_popupWindow != null) {   //隐藏弹出框
                    	 show_popupWindow.dismiss();
         	    		 show_popupWindow = null;
                     }
                    qiye_hangye_palce_flag = true;
          		    mCustomProgressDialog =CustomProgressDialog.createDialog(Main_Find_QiYeActivity.this);
          			mCustomProgressDialog.setCanceledOnTouchOutside(false);
          			mCustomProgressDialog.show();
            		get_qiye_data();   
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(Main_SearchActivity.text_qiye_content.length()>0)
		{
			text_company_list_title.setText(Main_SearchActivity.text_qiye_content);
		}else{
			text_company_list_title.setText("企业列表");
		}
		
		// A value of 1 means the search page asked for a reload. It is reset to 0 so that later
		// resumes do not fetch again.
		if(Main_SearchActivity.qiye_search_id==1)
		{
			// An existing dialog is shown again if it is hidden, and a new one is made if the
			// field is null.
			if (mCustomProgressDialog != null) {
				if(!mCustomProgressDialog.isShowing())
				{
					mCustomProgressDialog.show();
				}
	    	} else {
	    		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Find_QiYeActivity.this);
	    		mCustomProgressDialog.setCanceledOnTouchOutside(false);
	    		mCustomProgressDialog.show();
	    	}
			// If this runs right after onCreate, the shared tag cancels the request that onCreate
			// started, and only this one is kept.
			get_qiye_data();
			
			Main_SearchActivity.qiye_search_id=0;
		}
		
	}
}
