/*
 * Lets the user write a news item with a title, details and a category, and post it to the server.
 * The category button opens a bottom popup holding a ListView, shows a blocking progress dialog
 * and fetches the category list. When the list arrives, handler message 1 dismisses the dialog and
 * attaches the adapter. Tapping a row stores its id in cat_id, labels the button and closes the
 * popup. The send button checks the two text fields and then posts token, title, cat and details.
 * Both requests share the tag "abcPost", so starting one cancels any other request with that tag
 * in the shared queue.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.View.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Send_NewsActivity extends Activity {
  
	private Button button_news_fenlei,button_qiye_news_send;
	private ImageView  send_news_back;
	private EditText   news_edittext_details,edittext_title;
	
	private MyAdapter mMyAdapter;
	private PopupWindow show_popupWindow;
	private CustomProgressDialog     mCustomProgressDialog;// 拦截控件 
	private ListView  show_listview ;
	private LinearLayout  layout ;
	/**
	 * Shared by the category callback, MyAdapter and the item click. It is refilled in place, so
	 * the adapter and the clicked position always index the same entries.
	 */
	private ArrayList<YiJi_Class>  list=new ArrayList<YiJi_Class>();	
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Stays at the int default 0 until a category row is tapped, and get_send_news sends whatever
	 * value it holds as "cat".
	 */
	private int cat_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__send__news);
		
		button_news_fenlei=(Button) findViewById(R.id.button_news_fenlei);
		mMyAdapter=new MyAdapter();
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		button_qiye_news_send=(Button) findViewById(R.id.button_qiye_news_send);
		
		edittext_title=(EditText) findViewById(R.id.edittext_title);
		news_edittext_details=(EditText) findViewById(R.id.news_edittext_details);
		send_news_back=(ImageView) findViewById(R.id.send_news_back);
		send_news_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_news_fenlei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Photo_show inflates a new layout and ListView on every click and builds a new
				// PopupWindow around them.
				Photo_show();
				// Anchored to the root view send_news with Gravity.BOTTOM and offsets 0,0, so the
				// popup rises from the bottom edge.
				show_popupWindow.showAtLocation((View) findViewById(R.id.send_news), Gravity.BOTTOM, 0, 0);
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Send_NewsActivity.this);
		        mCustomProgressDialog.setCanceledOnTouchOutside(false);
		        mCustomProgressDialog.show();
		        // The adapter is attached only when the handler gets message 1, so the popup's
		        // list stays empty until the category response has been parsed.
		        get_news_fenlei();
		        // The listener is set again on each click because Photo_show has just replaced
		        // show_listview with a freshly inflated one.
		        show_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
				        button_news_fenlei.setText(list.get(arg2).getName());
				        button_news_fenlei.setTextColor(getResources().getColor(R.color.black));
				        // arg2 is the tapped row's position, and MyAdapter shows list in order, so
				        // list.get(arg2) is the row the user saw.
				        cat_id=list.get(arg2).getId();
				        // Nulling the field makes the next Photo_show build a new popup instead of
				        // reusing this one.
				        if(show_popupWindow!=null){
				    		show_popupWindow.dismiss();
				    		show_popupWindow=null;
				    		}
					}
				});
			}
		});
		button_qiye_news_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The title is checked first and only an empty title gives a toast. With a
					// title but empty details, the click does nothing.
					if(edittext_title.getText().toString().length()>0){
						if(news_edittext_details.getText().toString().length()>0){
							// Touches outside are blocked until a response or an error listener
							// dismisses this dialog.
							mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Send_NewsActivity.this);
					        mCustomProgressDialog.setCanceledOnTouchOutside(false);
					        mCustomProgressDialog.show();
					        get_send_news();
						}
					}else{
						Toast.makeText(Main_Send_NewsActivity.this, "请先填写新闻标题", Toast.LENGTH_SHORT).show();
						return;
					}
				
			}
		});
	}
	public void get_news_fenlei(){
		HashMap<String, Object>map=new HashMap<String, Object>();
		// The map is empty, so the request body is the empty JSON object {}.
		JSONObject jsonobject=new JSONObject(map);
		JsonObjectRequest	stringRequest =new JsonObjectRequest(Request.Method.POST, Contant.news_fenlei,jsonobject,
		new Response.Listener<JSONObject>() {
			
			@SuppressWarnings("unused")
			@Override
			public void onResponse(JSONObject response) {
				Log.i("ppppppp", response.toString());
	
				
				try {
					int status=response.getInt("status");
					if(status==1){
						// Clearing first keeps repeated openings of the popup from appending the
						// same categories twice.
						list.clear();
			     		JSONArray  jsonarray=response.getJSONArray("data");
		            	for(int i=0;i<jsonarray.length();i++){
		            		
		            		JSONObject  object= jsonarray.getJSONObject(i);
		            		YiJi_Class  mYiJi_Class=new YiJi_Class();
		            		mYiJi_Class.setId(object.getInt("id"));
		            		mYiJi_Class.setName(object.getString("cat_name"));
		            		list.add(mYiJi_Class);
		            	
		            	}
		            	// Hands completion to the handler, which dismisses the dialog and binds
		            	// the adapter on the main thread.
		            	handler.sendEmptyMessage(1);
					}else{
						// For any status other than 1, the server's msg is shown and the dialog is
						// closed, but the popup stays open with no rows.
						String msg=	response.getString("msg");
						Toast.makeText(Main_Send_NewsActivity.this, msg, Toast.LENGTH_SHORT).show();
						if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mCustomProgressDialog != null) {
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog = null;
				}
				// On a network error the popup is closed as well, so the user is not left with an
				// empty list.
				if(show_popupWindow!=null){
		    		show_popupWindow.dismiss();
		    		show_popupWindow=null;
		    		}  
			}
		});
		// Any request still queued under "abcPost", from this screen or another using the same
		// tag, is dropped before this one is added.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		stringRequest.setTag("abcPost");
		// 50000 ms timeout, 1 retry and backoff multiplier 1.0, so the retry also waits 50000 ms.
		// That is roughly 100 s before onErrorResponse runs.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
		MyApplication.getHttpQueues().start();
		
		
	}
	public void get_send_news(){
		HashMap<String, Object>map=new HashMap<String, Object>();
		// The token comes from the "text" preferences key xianji_token, or an empty string if none
		// is stored.
		map.put("token",  sp.getString("xianji_token", ""));
		map.put("title", edittext_title.getText().toString());
		map.put("cat", cat_id);
		map.put("details", news_edittext_details.getText().toString());
		JSONObject jsonobject=new JSONObject(map);
		JsonObjectRequest	stringRequest =new JsonObjectRequest(Request.Method.POST, Contant.send_news,jsonobject,
		new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				Log.i("ppppppp", response.toString());
		            try {
					int status=response.getInt("status");
					     // Status 1 closes the screen after the toast. Any other status keeps the
					     // typed text so the user can retry.
					     if(status==1){
					    	 Toast.makeText(Main_Send_NewsActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					    	 finish();
					     }else{
					    	 Toast.makeText(Main_Send_NewsActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					     }	
					if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mCustomProgressDialog != null) {
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog = null;
				}
				if(show_popupWindow!=null){
		    		show_popupWindow.dismiss();
		    		show_popupWindow=null;
		    		}  
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		stringRequest.setTag("abcPost");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(stringRequest);
		MyApplication.getHttpQueues().start();
	}
	
	
	  //设置弹窗
	 private void Photo_show(){
			// Builds the category popup. An earlier one (closed by an outside touch, or left open
			// after a failed load) is dropped first, so the new layout is always the popup content.
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
			LayoutInflater inflater=LayoutInflater.from(this);
			layout=(LinearLayout) inflater.inflate(R.layout.information_shoow_photo,null);
			show_listview=(ListView) layout.findViewById(R.id.information_photo_listview);
			show_listview.setCacheColorHint(0);
			// The block above always leaves the field null, so this branch runs on every call.
			if(show_popupWindow==null){
			 show_popupWindow=new PopupWindow(layout,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			 // A background combined with setOutsideTouchable lets a touch outside the popup close
			 // it.
			 show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			 // Overrides the WRAP_CONTENT height with a fixed 700 pixels.
			 show_popupWindow.setHeight(700);
			 show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			 show_popupWindow.update();
			 show_popupWindow.setOutsideTouchable(true);
			 // Focusable lets the popup receive key events such as back.
			 show_popupWindow.setFocusable(true);
			 show_popupWindow.setContentView(layout);
			}
		}
	 /**
	  * Reads list directly. getItem and getItemId both return the position, not the YiJi_Class
	  * element.
	  */
	 class  MyAdapter extends BaseAdapter{
			
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder  mHolder;
				// Rows are recycled. The Holder stored in the tag saves a findViewById call on
				// each reuse.
				if(convertView==null){
					mHolder=new Holder();
					convertView=View.inflate(Main_Send_NewsActivity.this, R.layout.listview_item_layout, null);
					mHolder.place_text=(TextView) convertView.findViewById(R.id.place_text);
				    convertView.setTag(mHolder);
				}
				mHolder=(Holder) convertView.getTag();
				mHolder.place_text.setText(list.get(position).getName());;
				return convertView;
			}
		}
		
		class Holder{
			TextView place_text;
		}
		
		/**
		 * Created at field initialisation on the main thread, so handleMessage runs on the UI
		 * thread and may touch views.
		 */
		private Handler  handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
					}
					show_listview.setAdapter(mMyAdapter);		
				}
					
					
			}
			
		};
}
