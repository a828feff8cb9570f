/*
 * Shows a paged list of service listings fetched by POST from one endpoint, with a title taken
 * from the search screen's text, a place filter and a two-level category filter offered in
 * drop-down popups. get_service_data loads page 1 and, in the same response, rebuilds the rows,
 * the first-level categories and the places, while get_service_data_more appends later pages.
 * Network callbacks hand results to the UI through the handler's message codes 1, 2 and 3. Filters
 * live in public static fields, so they outlast the fragment and are sent only once their click
 * flag is set. The progress dialog is a static field on MainActivity that is created on demand and
 * nulled whenever it is dismissed.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.ErJi_FuWuFenlei_Adapter;
import com.example.xianji.Adapter.FuWu_Adapter;
import com.example.xianji.Adapter.FuWu_FenLei_Adapter;
import com.example.xianji.Adapter.PlaceAdapter;
import com.example.xianji.Contant;
import com.example.xianji.Duixiang.FirstEventBus;
import com.example.xianji.Duixiang.FuWu;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.MainActivity;
import com.example.xianji.Main_SearchActivity;
import com.example.xianji.MyApplication;
import com.example.xianji.R;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.Expanable_ListView;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the pull-down (header) listener, the pull-up (footer) listener
 * and the click listener for its three header controls.
 */
public class FuWu_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener{
     private PullToRefreshView fuwu_PullToRefreshView;
     private MyListview fuwu_my_listview;
     private FuWu_Adapter mFuWu_Adapter;
     /**
      * The adapter is built over this same list object, so rows are changed in place and then
      * either rebound (message 1) or announced with notifyDataSetChanged (message 2).
      */
     private ArrayList<FuWu>fuwu_list=new ArrayList<FuWu>();
     /**
      * Page number of the most recent "more" request: it is raised before the request is sent and
      * lowered again when that request fails or is refused.
      */
     private int page=1;
     private ImageView fuwu_search;
     private RelativeLayout fuwu_place;
     /**
      * One field holds whichever popup is open, place or category; it is nulled after dismiss so
      * later null checks skip a popup that is already gone.
      */
     private PopupWindow show_popupWindow;
     private GridView province_gridview;
     private LinearLayout layout2;
     private PlaceAdapter mPlaceAdapter;
     /**
      * Filled from the third array of each page-1 response and shown in the place grid.
      */
     private ArrayList<Place>place_list=new ArrayList<Place>();
     private LinearLayout show_popoupwindow_location;
     private TextView text_fuwu_place;
     private RelativeLayout relativelayout_fuwu_class;
     private TextView text_fuwu_class_name;
     private TextView service_title;
 	 private LinearLayout layout;
	 private Expanable_ListView yiji_listview;
	 private Expanable_ListView erji_listview;
	 private FuWu_FenLei_Adapter mFuWu_FenLei_Adapter;
	 /**
	  * First-level categories, filled from the second array of each page-1 response.
	  */
	 private ArrayList<YiJi_Class>fuwu_fenlei_list=new ArrayList<YiJi_Class>();
	 private ErJi_FuWuFenlei_Adapter mErJi_FuWuFenlei_Adapter;
	 /**
	  * Second-level categories for the chosen first-level entry, filled by get_erji_fuwu_feilei.
	  */
	 private ArrayList<YiJi_Class>erji_fenlei_list=new ArrayList<YiJi_Class>();
     /**
      * Sent as "cid" on every list request once fuwu_fenlei_click_flag is true; set by the event
      * bus, the "全部" entry or a second-level click.
      */
     public static String erji_id;
     /**
      * Sent as "area" on every list request once fuwu_province_click_flag is true.
      */
     public static String fuwu_province_id;
     public static boolean fuwu_province_click_flag=false;
     public static boolean fuwu_fenlei_click_flag=false;
     /**
      * Label texts for the two filters; being static, they are written back to the labels when the
      * view is rebuilt in onActivityCreated.
      */
     public static  String fuwu_province_name="地区";
     public static  String fuwu_class_name="服务分类";
     public static String fuwu_class_id;
     private ArrayList<Integer>list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fuwu_layout, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fuwu_PullToRefreshView = (PullToRefreshView)getView().findViewById(R.id.fuwu_PullToRefreshView);
		fuwu_my_listview=(MyListview)getView().findViewById(R.id.fuwu_my_listview);
		mFuWu_Adapter=new FuWu_Adapter(getActivity(), fuwu_list);
		fuwu_search=(ImageView)getView().findViewById(R.id.fuwu_search);
		fuwu_place=(RelativeLayout)getView().findViewById(R.id.fuwu_place);
		show_popoupwindow_location=(LinearLayout)getView().findViewById(R.id.show_popoupwindow_location);
		text_fuwu_place=(TextView)getView().findViewById(R.id.text_fuwu_place);
		relativelayout_fuwu_class=(RelativeLayout)getView().findViewById(R.id.relativelayout_fuwu_class);
		text_fuwu_class_name=(TextView)getView().findViewById(R.id.text_fuwu_class_name);
		service_title=(TextView)getView().findViewById(R.id.service_title);
		// The title shows the search text when there is one; text_fuwu_content must be non-null or
		// length() throws.
		if (Main_SearchActivity.text_fuwu_content.length()>0) {
			service_title.setText(Main_SearchActivity.text_fuwu_content);
		}else {
			service_title.setText("服务大厅");
		}
		text_fuwu_class_name.setText(fuwu_class_name);
		text_fuwu_place.setText(fuwu_province_name);
		// The shared dialog is created lazily because every dismiss path sets it to null.
		if (MainActivity.mCustomProgressDialog == null) {
			MainActivity.mCustomProgressDialog = CustomProgressDialog
					.createDialog(getActivity());
			MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
		}
		MainActivity.mCustomProgressDialog.show();
		get_service_data();
		// Registration comes after the first load is started; onEventMainThread can only fire from
		// here on.
		EventBus.getDefault().register(this);
		fuwu_PullToRefreshView.setOnHeaderRefreshListener(this);
		fuwu_PullToRefreshView.setOnFooterRefreshListener(this);
		fuwu_search.setOnClickListener(this);
		relativelayout_fuwu_class.setOnClickListener(this);
		fuwu_place.setOnClickListener(this);
	}
	/**
	 * EventBus delivers FirstEventBus posts here on the main thread. A true flag closes any popup,
	 * makes the event's id and name the category filter, and reloads page 1; a false flag is only
	 * logged.
	 */
	public void onEventMainThread(FirstEventBus event) {
		if (event.flag) {
			if (show_popupWindow!=null) {
				show_popupWindow.dismiss();
		    	show_popupWindow=null;
		
		    }
			fuwu_fenlei_click_flag=true;
			text_fuwu_class_name.setText(event.name);
			erji_id=event.id;
			fuwu_class_name=event.name;
			if (MainActivity.mCustomProgressDialog == null) {
				MainActivity.mCustomProgressDialog = CustomProgressDialog
						.createDialog(getActivity());
				MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
			}
			MainActivity.mCustomProgressDialog.show();
			get_service_data();
		}
		Log.i("event_flag event_flag event_flag", event.flag+"");
	}
	public void get_service_data(){
		// Builds a JSON body with the search text as "k" and the active filters, and posts it with
		// Volley.
		HashMap<String,Object>map=new HashMap<String,Object>();
	    // The page is always "1" here, and the page field restarts with it. Later pages come only from
	    // get_service_data_more, which appends to the list.
	    page=1;
	    map.put("page", "1");
	    map.put("k",Main_SearchActivity.text_fuwu_content);
	    if (fuwu_fenlei_click_flag) {
		     map.put("cid", erji_id);
	    }
	    if (fuwu_province_click_flag) {
		     map.put("area", fuwu_province_id);
		}
	    JSONObject params=new JSONObject(map);
	    // On status 1, "data" must be an array of at least three arrays: index 0 holds service
	    // rows, index 1 first-level categories and index 2 places. A missing index or field throws
	    // JSONException, which still ends with message 1.
	    JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, Contant.fuwu_liebiao, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("dddddddd", response+"ddddddddd");
				try {
					if (response.getInt("status")==1) {
						// Rows are replaced, not appended; clearing happens before parsing, so a
						// parse failure further on leaves whatever rows were added before it.
						fuwu_list.clear();
						JSONArray array=response.getJSONArray("data");
			          	JSONArray ay=array.getJSONArray(0);
			          	JSONArray ay1=array.getJSONArray(1);
			        	JSONArray ay2=array.getJSONArray(2);
						if (ay.length()>0) {
							for (int i = 0; i < ay.length(); i++) {
		            		    JSONObject ob=ay.getJSONObject(i);
		            		    FuWu mFuWu=new FuWu();
		            		    mFuWu.setCity_name(ob.getString("city_name"));
		            		    mFuWu.setProvince_name(ob.getString("province_name"));
		            		    mFuWu.setTitle(ob.getString("title"));
		            		    mFuWu.setBtitle(ob.getString("btitle"));
		            		    mFuWu.setId(ob.getInt("id"));
		            		    mFuWu.setCat_name(ob.getString("cat_name"));
		            		    fuwu_list.add(mFuWu);
		            	    }
						}else {
							// An empty first array only warns; categories and places below are
							// still rebuilt and message 1 still rebinds the now-empty list.
							Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
						}
						Log.i("wwwewwwwww", ay1.length()+"");
						// Both filter lists are rebuilt on every page-1 load, so the popups always
						// show what the last successful response returned.
						fuwu_fenlei_list.clear();
                        for (int j = 0; j < ay1.length(); j++) {
					    	JSONObject obj1=ay1.getJSONObject(j);
					    	YiJi_Class mYiJi_Class=new YiJi_Class();
					    	mYiJi_Class.setId(obj1.getInt("id"));
					    	mYiJi_Class.setName(obj1.getString("name"));
					    	fuwu_fenlei_list.add(mYiJi_Class);
				    	}
                        place_list.clear();
                        for (int k = 0; k < ay2.length(); k++) {
							JSONObject ob2=ay2.getJSONObject(k);
							Place mPlace=new Place();
							mPlace.setArea_id(ob2.getString("area_id"));
							mPlace.setArea_name(ob2.getString("area_name"));
							place_list.add(mPlace);
						}
						handler.sendEmptyMessage(1);
					}else {
						// A refusal shows the server's "msg"; message 1 keeps the rows and ends the
						// header refresh and the dialog.
						Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error leaves the rows as they were and only stops the dialog and the
				// header spinner.
				if (MainActivity.mCustomProgressDialog!=null) {
					MainActivity.mCustomProgressDialog.dismiss();
					MainActivity.mCustomProgressDialog = null;
				}
				fuwu_PullToRefreshView.onHeaderRefreshComplete();
			}
		});
		// Every Volley request in this fragment uses the tag "abcPost", so this cancels a pending
		// page-1 load or a pending second-level category load; only the newest tagged request gets
		// an answer.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// Allows 50,000 ms per attempt, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
		                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	 public void get_service_data_more(){
		// Later pages go through xUtils as form fields rather than a Volley JSON body; this
		// request carries no tag, so cancelAll("abcPost") never cancels it.
		HttpUtils httpUtils=new HttpUtils();
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("page", page+"");
		parms.addBodyParameter("k", Main_SearchActivity.text_fuwu_content);
		if (fuwu_fenlei_click_flag) {
		    parms.addBodyParameter("cid", erji_id);
		}
		if (fuwu_province_click_flag) {
		    parms.addBodyParameter("area", fuwu_province_id);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.fuwu_liebiao, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failure stops the footer spinner and steps the page back, so the next pull asks for it again.
				page--;
				fuwu_PullToRefreshView.onFooterRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject object=new JSONObject(arg0.result);
					if (object.getInt("status")==1) {
						// Only data[0] is read here; categories and places come only from page-1
						// loads.
						JSONArray array=object.getJSONArray("data");
						Log.i("wwwewwwwww", array+"");
					    JSONArray ay=array.getJSONArray(0);
					    if (ay.length()>0) {
					    	for (int i = 0; i < ay.length(); i++) {
		            		    JSONObject ob=ay.getJSONObject(i);
		            		    FuWu mFuWu=new FuWu();
		            		    mFuWu.setCat_name(ob.getString("cat_name"));
		            		    mFuWu.setCity_name(ob.getString("city_name"));
		            		    mFuWu.setProvince_name(ob.getString("province_name"));
		            		    mFuWu.setTitle(ob.getString("title"));
		            		    mFuWu.setId(ob.getInt("id"));
		            		    mFuWu.setBtitle(ob.getString("btitle"));
		            		    fuwu_list.add(mFuWu);
		            	    }
					    }else {
					    	// An empty page does not step page back; for example, if page 3 comes
					    	// back empty, the next pull asks for page 4.
					    	Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
					    }
						// Message 2 calls notifyDataSetChanged, so the new rows appear below the
						// existing ones without resetting the list.
						handler.sendEmptyMessage(2);
					}else {
						Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
						page--;
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					page--;
					handler.sendEmptyMessage(2);
				}
			}
		});
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		    // Page is raised before the request so get_service_data_more sends the next number,
		    // for example 1 becomes 2 after a fresh load.
		    page++;
		   get_service_data_more();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// get_service_data sets page to 1 as well; a pull-down discards every appended page.
		page=1;
		get_service_data();
	}
	/**
	 * Builds a new category popup with a first-level list and a second-level list, each with a new
	 * adapter over the shared lists; the popup is only shown by onClick.
	 */
	private void  fenlei_Photo_show() {
		layout = (LinearLayout)LayoutInflater.from(getActivity()).inflate(
				R.layout.expanable_popouwinddow_layout, null);
		yiji_listview=(Expanable_ListView)layout.findViewById(R.id.expanable_yiji_listview);
		erji_listview=(Expanable_ListView)layout.findViewById(R.id.expanable_erji_listview);
		yiji_listview.setCacheColorHint(0);
		erji_listview.setCacheColorHint(0);
		mFuWu_FenLei_Adapter=new FuWu_FenLei_Adapter(getActivity(), fuwu_fenlei_list);
		mErJi_FuWuFenlei_Adapter=new ErJi_FuWuFenlei_Adapter(getActivity(), erji_fenlei_list,1);
		show_popupWindow=new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable and focusable, lets a touch
		// outside the popup or the back key dismiss it.
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		show_popupWindow.setContentView(layout);
		show_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});
	}
	
	/**
	 * Builds a new place popup: a four-column grid over place_list with a transparent selector, so
	 * the adapter's own selection marking is the only highlight.
	 */
	private void  Photo_show() {
		layout2 = (LinearLayout)LayoutInflater.from(getActivity()).inflate(
				R.layout.province_popoupwindow_listview, null);
		province_gridview=(GridView)layout2.findViewById(R.id.province_gridview);
		province_gridview.setNumColumns(4);
		mPlaceAdapter=new PlaceAdapter(getActivity(), place_list,2);
		province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_popupWindow=new PopupWindow(layout2, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
		show_popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		show_popupWindow.setContentView(layout2);
		if (show_popupWindow!=null) {
			show_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					
				}
			});
		}
	}
	/**
	 * Created with the fragment on the main thread, so network callbacks can post view updates
	 * here. Code 1 follows a page-1 load, code 2 a "more" load, and code 3 a second-level category
	 * load.
	 */
	private Handler handler=new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				// Setting the adapter again, rather than notifying, redraws the list from its
				// first row after a page-1 load.
				fuwu_my_listview.setAdapter(mFuWu_Adapter);
				fuwu_PullToRefreshView.onHeaderRefreshComplete();
				 if(MainActivity.mCustomProgressDialog != null){
					 	MainActivity.mCustomProgressDialog.dismiss();
						MainActivity.mCustomProgressDialog = null;
				}
			}
			if (msg.what==2) {
				mFuWu_Adapter.notifyDataSetChanged();
				// 加载完成
				fuwu_PullToRefreshView.onFooterRefreshComplete();
			}
			// Code 3 binds into erji_listview, which only exists once fenlei_Photo_show has built
			// the category popup.
			if (msg.what==3) {
				 if(MainActivity.mCustomProgressDialog != null){
					 	MainActivity.mCustomProgressDialog.dismiss();
						MainActivity.mCustomProgressDialog = null;
				}
				erji_listview.setAdapter(mErJi_FuWuFenlei_Adapter);
				erji_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Picking a second-level entry makes it the "cid" filter, closes the popup
						// and reloads page 1 with the new filter.
						erji_id=erji_fenlei_list.get(arg2).getId()+"";
						text_fuwu_class_name.setText(erji_fenlei_list.get(arg2).getName());
						fuwu_fenlei_click_flag=true;
						if (show_popupWindow!=null) {
							show_popupWindow.dismiss();
					    	show_popupWindow=null;
					
					    }
						if (MainActivity.mCustomProgressDialog == null) {
							MainActivity.mCustomProgressDialog = CustomProgressDialog
									.createDialog(getActivity());
							MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
						}
						MainActivity.mCustomProgressDialog.show();
						get_service_data();
					}
				});
			}
		}
	};
	@Override
	public void onClick(View v) {
		 // The three checks are independent ifs; each view id matches at most one of them.
		 if (v.getId()==R.id.fuwu_search) {
	        Intent intent=new Intent(getActivity(), Main_SearchActivity.class);
	        // The extra "search" with value 2 goes to Main_SearchActivity with the intent.
	        intent.putExtra("search", 2);
	        getActivity().startActivity(intent);
	    }
		if (v.getId()==R.id.fuwu_place) {
			// Photo_show must run first: it creates the popup and the grid that the next lines
			// use.
			Photo_show();
			show_popupWindow.showAsDropDown(show_popoupwindow_location);
			province_gridview.setAdapter(mPlaceAdapter);
			province_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Marks the chosen cell, stores the place name and id as the filter, closes
					// the popup and reloads page 1.
					mPlaceAdapter.set_selectposition(arg2);
					mPlaceAdapter.notifyDataSetChanged();
					text_fuwu_place.setText(place_list.get(arg2).getArea_name());
					fuwu_province_name=place_list.get(arg2).getArea_name();
					fuwu_province_id=place_list.get(arg2).getArea_id();
					fuwu_province_click_flag=true;
					if (show_popupWindow!=null) {
		    			show_popupWindow.dismiss();
		    			show_popupWindow=null;
		
		    		}
		    		if (MainActivity.mCustomProgressDialog == null) {
		    			MainActivity.mCustomProgressDialog = CustomProgressDialog
		    					.createDialog(getActivity());
		    			MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
		    		}
		    		MainActivity.mCustomProgressDialog.show();
		    		get_service_data();
				}
		
			});
		}
		if (v.getId()==R.id.relativelayout_fuwu_class) {
			// fenlei_Photo_show must run first: it creates the popup and both category lists used
			// below.
			fenlei_Photo_show();
			show_popupWindow.showAsDropDown(show_popoupwindow_location);
			yiji_listview.setAdapter(mFuWu_FenLei_Adapter);
			yiji_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// The dialog is shown before either branch, since both start a request
						// whose handlers dismiss it.
						fuwu_class_id=fuwu_fenlei_list.get(arg2).getId()+"";
					    mFuWu_FenLei_Adapter.setPosition(arg2);
					    mFuWu_FenLei_Adapter.notifyDataSetChanged();
					    if (MainActivity.mCustomProgressDialog == null) {
							MainActivity.mCustomProgressDialog = CustomProgressDialog
									.createDialog(getActivity());
							MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
					    }
					   MainActivity.mCustomProgressDialog.show();
					   fuwu_class_name=fuwu_fenlei_list.get(arg2).getName();
					   // The "全部" entry is applied directly as the filter with its own id; any
					   // other entry keeps the popup open and loads its second level into the
					   // right-hand list.
					   if (fuwu_fenlei_list.get(arg2).getName().equals("全部")) {
						    fuwu_fenlei_click_flag=true;
						    text_fuwu_class_name.setText("全部");
							erji_id=fuwu_fenlei_list.get(arg2).getId()+"";
							if (show_popupWindow!=null) {
								show_popupWindow.dismiss();
						    	show_popupWindow=null;
						
						    }
							get_service_data();
						}else {
							get_erji_fuwu_feilei(fuwu_fenlei_list.get(arg2).getId()+"");
						}			
				}
			});
		}
	}
	/**
	 * Posts {"cid": id} with Volley and fills erji_fenlei_list, including each entry's "catethree"
	 * array, then sends message 3. A refusal shows the server message and closes the dialog but
	 * leaves the popup open.
	 */
	public void get_erji_fuwu_feilei(String id) {
	    
		HashMap<String,Object>map=new HashMap<String,Object>();
		map.put("cid", id);
		JSONObject params=new JSONObject(map);
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, Contant.fuwu_fenlei, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("kkkkkk", response.toString());
				try {
					if (response.getInt("status")==1) {
						erji_fenlei_list.clear();
						JSONArray array=response.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object=array.getJSONObject(i);
							YiJi_Class mYiJi_Class=new YiJi_Class();
							mYiJi_Class.setId(object.getInt("id"));
							mYiJi_Class.setName(object.getString("name"));
							mYiJi_Class.setCatethree(object.getJSONArray("catethree"));
							erji_fenlei_list.add(mYiJi_Class);
						}
						handler.sendEmptyMessage(3);
					}else {
						Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
						if (MainActivity.mCustomProgressDialog!=null) {
						 	MainActivity.mCustomProgressDialog.dismiss();
							MainActivity.mCustomProgressDialog = null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error closes both the dialog and the category popup, so the user must
				// open the popup again to retry.
				if (MainActivity.mCustomProgressDialog!=null) {
					MainActivity.mCustomProgressDialog.dismiss();
					MainActivity.mCustomProgressDialog = null;
				}
				if (show_popupWindow!=null) {
	    			show_popupWindow.dismiss();
	    			show_popupWindow=null;
	
	    		}
			}
		});
		// Sharing the "abcPost" tag means this cancels a pending page-1 load, and a later page-1
		// load cancels this request.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
		                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i("服务大厅服务大厅 服务大厅服务大厅", "服务大厅服务大厅 服务大厅服务大厅");
		// The title is refreshed on each resume because the search screen may have changed
		// text_fuwu_content while this fragment was in the background.
		if (Main_SearchActivity.text_fuwu_content.length()>0) {
			service_title.setText(Main_SearchActivity.text_fuwu_content);
		}else {
			service_title.setText("服务大厅");
		}
		Log.i("nnnnnnnnnnn",Main_SearchActivity.fuwu_search_id+"");
		// A value of 1 asks for one reload after a search; it is reset to 0 so later resumes do
		// not load again.
		if (Main_SearchActivity.fuwu_search_id==1) {
			// If the dialog already exists it is only shown when hidden, so it is never shown
			// twice.
			if (MainActivity.mCustomProgressDialog != null) {
				if (!MainActivity.mCustomProgressDialog.isShowing()) {
					MainActivity.mCustomProgressDialog.show();
				}
			} else {
				MainActivity.mCustomProgressDialog = CustomProgressDialog.createDialog(getActivity());
				MainActivity.mCustomProgressDialog.setCanceledOnTouchOutside(false);
				MainActivity.mCustomProgressDialog.show();
			}
			get_service_data();
			Main_SearchActivity.fuwu_search_id=0;
			
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated registers again when the view is made again.
		EventBus.getDefault().unregister(this);
	}

}
