/*
 * Lets a user post a service: a title, details, a three-level category and a province, city and
 * district, each picked from a bottom popup list. A picker button builds a fresh popup with
 * Photo_show, shows a progress dialog and starts a fetch that refills the shared list. It also
 * installs an item listener that writes the chosen name into the button, stores the id and sets a
 * flag. The handler binds the adapter once rows arrive (message 1) or just closes the dialog
 * (message 2). Lower pickers open only after their parent has a choice, and re-picking a parent
 * resets its children. The send button checks all fields in order and then posts every id.
 */
package com.example.xianji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.android.volley.Request.Method;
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

public class Main_geren_send_fuwuActivity extends Activity implements OnClickListener{
private ImageView send_fuwu_back;
/**
 * Three category pickers, the send button and three place pickers. A picker's text shows its
 * chosen name, and the city picker also reads the province button's text.
 */
private Button send_fuwu_yiji,button_erji_fuwu_fenlei,button_sanji_fenlei
				,geren_fuwu_send,button_province,button_city,button_district;
/**
 * Preferences file "text", read for "xianji_token", which the category and send requests carry.
 */
private SharedPreferences sp;
private SharedPreferences.Editor ed_text;
private  InputMethodManager manager;
/**
 * The ListView inside the current popup. Photo_show replaces it on every call, so message 1 binds
 * the adapter to the newest popup's list.
 */
private ListView show_listview;
private MyAdapter mMyAdapter;
/**
 * Set to null after every dismiss so later dismiss paths skip it.
 */
private CustomProgressDialog mCustomProgressDialog;
private ClipboardManager clipboard;
private LinearLayout layout;
/**
 * Null after an item pick or a failed fetch; the background click also checks it for null before
 * dismissing.
 */
private PopupWindow show_popupWindow;
private LinearLayout layout_geren_send_fuwu;
private EditText editText_fuwu_title,editText_fuwu_details;
/**
 * One list shared by all six pickers. Each fetch clears and refills it, and item clicks index into
 * whatever was loaded last.
 */
private  ArrayList<YiJi_Class> list = new ArrayList<YiJi_Class>();
/**
 * Ids of the picked rows, 0 until chosen. They become cid or pid for the child fetch and are sent
 * with the form.
 */
private int yiji_id,erji_id,sanji_id,province_id,city_id,district_id;
/**
 * Whether each level has a current choice. A child picker opens only when its parent flag is true,
 * and sending needs all six.
 */
private Boolean yiji_flag=false,erji_flag=false,sanji_flag=false,province_flag=false,city_flag=false,district_flag=false;
/**
 * Pick counters starting at 1 and raised on every pick. Children are reset only when a counter
 * passes 2: the first pick gives 2 and keeps them, a second pick gives 3 and clears them.
 */
private int yiji_fenlei_indext=1,erji_fenlei_indext=1,province_indext=1,city_indext=1;
/**
 * Inflates the form, registers with the app's activity stack, finds views, opens prefs and
 * services, hides the keyboard and routes every clickable view to onClick.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main_geren_send_fuwu);
	MyApplication.getInstance().addActivity(this);//添加到封装的栈
	send_fuwu_back=(ImageView)findViewById(R.id.send_fuwu_back);
	send_fuwu_yiji=(Button)findViewById(R.id.send_fuwu_yiji);
	button_erji_fuwu_fenlei=(Button)findViewById(R.id.button_erji_fuwu_fenlei);
	button_sanji_fenlei=(Button)findViewById(R.id.button_sanji_fenlei);
	geren_fuwu_send=(Button)findViewById(R.id.geren_fuwu_send);
	editText_fuwu_title=(EditText)findViewById(R.id.editText_fuwu_title);
	editText_fuwu_details=(EditText)findViewById(R.id.editText_fuwu_details);
	button_province=(Button)findViewById(R.id.button_province);
	button_city=(Button)findViewById(R.id.button_city);
	button_district=(Button)findViewById(R.id.button_district);
	layout_geren_send_fuwu=(LinearLayout)findViewById(R.id.linear_layout_geren_send_fuwu);
	sp=getSharedPreferences("text", Context.MODE_PRIVATE);
	ed_text=sp.edit();
	mMyAdapter = new MyAdapter();
	clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	// Keeps the soft keyboard closed when the form opens, so the text fields don't grab input on
	// entry.
	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	hideKeyboard();
	send_fuwu_back.setOnClickListener(this);
	send_fuwu_yiji.setOnClickListener(this);
	button_sanji_fenlei.setOnClickListener(this);
	button_province.setOnClickListener(this);
	button_city.setOnClickListener(this);
	button_district.setOnClickListener(this);
	layout_geren_send_fuwu.setOnClickListener(this);
	geren_fuwu_send.setOnClickListener(this);
	button_erji_fuwu_fenlei.setOnClickListener(this);
	
}
/**
 * Runs on the main looper. Message 1 comes from a finished list fetch or from get_teshu_province;
 * message 2 comes from the send response.
 */
@SuppressLint("HandlerLeak") 
private Handler handler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1){
			// setAdapter is used rather than a data refresh because each popup has a new ListView
			// with no adapter yet. Until this runs, the popup shows no rows to tap.
			show_listview.setAdapter(mMyAdapter);
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
		}
		if(msg.what==2){
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
		}
	}
	
};
/**
 * Dispatches on the clicked view's id.
 */
@Override
public void onClick(View v) {
	if(v.getId()==R.id.send_fuwu_back){
		this.finish();
	}
	else if(v.getId()==R.id.send_fuwu_yiji){
		// Photo_show must run first: it creates the popup and list that the next lines show and
		// wire up.
		Photo_show();
		show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0, 0);
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_yji_fuwu_fenlei();
		// The listener is set before the data arrives. It is harmless because the list has no
		// adapter, and so no rows, until message 1.
		show_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				send_fuwu_yiji.setText(list.get(position).getName());
				send_fuwu_yiji.setTextColor(getResources().getColor(R.color.black));
				yiji_flag=true;
				// Counter trace: first pick 1→2 leaves level two and three alone; any later pick
				// makes it 3 or more and clears both, with their flags.
				yiji_fenlei_indext=yiji_fenlei_indext+1;
				yiji_id = list.get(position).getId();
				if(yiji_fenlei_indext>2){
					button_erji_fuwu_fenlei.setText("请选择二级分类");
					button_erji_fuwu_fenlei.setTextColor(getResources().getColor(R.color.huise));
					button_sanji_fenlei.setText("请选择三级分类");
					button_sanji_fenlei.setTextColor(getResources().getColor(R.color.huise));
					erji_flag=false;
					sanji_flag=false;
				}
				// Closing and nulling here lets the background click and failure paths see that no
				// popup is open.
				show_popupWindow.dismiss();
				show_popupWindow = null;
			}});
	}
	else if(v.getId()==R.id.button_erji_fuwu_fenlei){
		// Level two needs a level-one choice because its fetch sends yiji_id as cid.
		if(yiji_flag==true){
			Photo_show();
			show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0, 0);
			mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_erji_fuwu_fenlei();
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					button_erji_fuwu_fenlei.setText(list.get(position).getName());
					button_erji_fuwu_fenlei.setTextColor(getResources().getColor(R.color.black));
					erji_id = list.get(position).getId();
					erji_flag=true;
					erji_fenlei_indext=erji_fenlei_indext+1;
					if(erji_fenlei_indext>2){
						button_sanji_fenlei.setText("请选择三级分类");
						button_sanji_fenlei.setTextColor(getResources().getColor(R.color.huise));
						sanji_flag=false;
					}
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}});
		}
		else{
			Toast.makeText(this, "请先选择一级分类", Toast.LENGTH_SHORT).show();
		}
	}
	else if(v.getId()==R.id.button_sanji_fenlei){
		if(erji_flag==true){
			// A level-two id of 0 is treated as having no third level, so a toast is shown and no
			// popup or request follows.
			if(erji_id==0){
				Toast.makeText(this, "没有三级分类了哦", Toast.LENGTH_SHORT).show();
			}
			else{
				Photo_show();
				show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0,0);
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				get_sanji_fuwu_fenlei();
				show_listview.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						button_sanji_fenlei.setText(list.get(position).getName());
						button_sanji_fenlei.setTextColor(getResources().getColor(R.color.black));
						sanji_id = list.get(position).getId();
						sanji_flag=true;
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}});
			}
		}
		else{
			Toast.makeText(this, "请先选择二级分类", Toast.LENGTH_SHORT).show();
		}
	}
	else if(v.getId()==R.id.geren_fuwu_send){
		if(editText_fuwu_title.getText().toString().length()>0){
			if(editText_fuwu_details.getText().toString().length()>0){
				if(yiji_flag==true){
					if(erji_flag==true){
						if(sanji_flag==true){
							if(province_flag==true){
								if(city_flag==true){
									if(district_flag==true){
										
										// The dialog is closed by message 2 from the response or
										// by the error listener.
										mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
										mCustomProgressDialog.setCanceledOnTouchOutside(false);
										mCustomProgressDialog.show();
										get_send_fuwu();
									}
									else{
										Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
									}
								}
								else{
									Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(this, "请选择三级分类", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						Toast.makeText(this, "请选择二级分类", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(this, "请选择一级分类", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(this, "请填写服务内容", Toast.LENGTH_SHORT).show();
			}
			
		}
		else{
			Toast.makeText(this, "请填写服务名称", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	else if(v.getId()==R.id.button_province){
		
		// Province has no parent, so it always opens and fetches top-level places.
		Photo_show();
		show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0, 0);
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_province();
		show_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				button_province.setText(list.get(position).getName());
				button_province.setTextColor(getResources().getColor(R.color.black));
				province_id = list.get(position).getId();
				province_flag=true;
				// Same counter rule as level one: re-picking a province clears city and district
				// and their flags.
				province_indext=province_indext+1;
				if(province_indext>2){
					button_city.setText("请选择城市");
					button_city.setTextColor(getResources().getColor(R.color.huise));
					button_district.setText("请选择区");
					button_district.setTextColor(getResources().getColor(R.color.huise));
					city_flag=false;
					district_flag=false;
				}
				show_popupWindow.dismiss();
				show_popupWindow = null;
			}});
	}
	else if(v.getId()==R.id.button_city){
		
		// City needs a province because it fetches with province_id as pid.
		if(province_flag==true){
			mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			Photo_show();
			show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0, 0);
			// Matched by button text. For these five names the city list is the province itself,
			// built locally without a request, so the names from the server must match exactly.
			if(button_province.getText().toString().equals("北京")||button_province.getText().toString().equals("上海")
					||button_province.getText().toString().equals("天津")||button_province.getText().toString().equals("香港")
					||button_province.getText().toString().equals("台湾")){
				get_teshu_province();
			}
			else{
				get_city();
			}
			
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					button_city.setText(list.get(position).getName());
					button_city.setTextColor(getResources().getColor(R.color.black));
					city_id = list.get(position).getId();
					city_flag=true;
					city_indext=city_indext+1;
					// From the second city pick on, the district choice is cleared.
					if(city_indext>2){
						button_district.setText("请选择区");
						button_district.setTextColor(getResources().getColor(R.color.huise));
						district_flag=false;
					}
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}});
		}
		else{
			Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
		}
	}
	else if(v.getId()==R.id.button_district){
		// District needs a city because its fetch uses city_id as pid.
		if(city_flag==true){
			Photo_show();
			show_popupWindow.showAtLocation((ViewGroup)Main_geren_send_fuwuActivity.this.findViewById(R.id.geren_send_fuwu), Gravity.BOTTOM, 0, 0);
			mCustomProgressDialog = CustomProgressDialog.createDialog(Main_geren_send_fuwuActivity.this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_district();
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					button_district.setText(list.get(position).getName());
					button_district.setTextColor(getResources().getColor(R.color.black));
					district_id = list.get(position).getId();
					district_flag=true;
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}});
		}
		else{
			Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
		}
	}
	else if(v.getId()==R.id.linear_layout_geren_send_fuwu){
		if(show_popupWindow!=null){
			show_popupWindow.dismiss();
			show_popupWindow = null;
		}
	}
}
/**
 * Compares the window's whole softInputMode, adjust bits included, with the hidden state. It hides
 * the keyboard only when some view has focus.
 */
private void hideKeyboard() {
	if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
		if (getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
/*方法*/
public void get_yji_fuwu_fenlei(){
	
	// Fetches top-level categories with cid 0 and the saved token. On status 1 it refills the list
	// and sends message 1; any other status shows the server's msg.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("token",sp.getString("xianji_token", ""));
	map.put("cid", 0);
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.geren_fuwu_fenlei,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					// Categories come as {data:[[{id,name},...]]}, so the rows are the first
					// element of data.
					JSONArray mJSONArray = response.getJSONArray("data").getJSONArray(0);
					for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					handler.sendEmptyMessage(1);
				}
				else{
					
					// On any status other than 1 the list is left unchanged, the server's msg is
					// shown, and the dialog and the empty popup close as on a network error.
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Network failure closes the dialog and the empty popup, leaving the list as it was.
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	// Drops any pending request tagged "abcPost" in the shared queue, including other pickers' or
	// a send, so only the newest request answers.
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	// 30 s timeout with one retry. With a backoff multiplier of 1.0 the retry's timeout doubles:
	// 30 s, then 60 s.
	request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
public void get_erji_fuwu_fenlei(){
	
	// Same as the level-one fetch but with cid set to the chosen level-one id, so the server
	// returns its children.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("token",sp.getString("xianji_token", ""));
	map.put("cid", yiji_id);
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.geren_fuwu_fenlei,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					JSONArray mJSONArray = response.getJSONArray("data").getJSONArray(0);
					for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					// Logs the row count after a successful refill.
					Log.i("cccccccc", list.size()+"cccccccc");
					handler.sendEmptyMessage(1);
				}
				else{
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	// 50 s timeout with one retry at 100 s; the later fetches use the same policy.
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
public void get_sanji_fuwu_fenlei(){
	
	// Fetches third-level categories with cid set to the chosen level-two id; the response shape
	// and handling match the other category fetches.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("token",sp.getString("xianji_token", ""));
	map.put("cid", erji_id);
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.geren_fuwu_fenlei,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					JSONArray mJSONArray = response.getJSONArray("data").getJSONArray(0);
					for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					handler.sendEmptyMessage(1);
				}
				else{
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
/**
 * Posts the form with all six ids. The server's msg is shown and the dialog closed for any status;
 * only status 1 finishes the activity.
 */
public void get_send_fuwu(){
	
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("token",sp.getString("xianji_token", ""));
	map.put("title", editText_fuwu_title.getText().toString());
	map.put("details", editText_fuwu_details.getText().toString());
	// The three category levels go out as parent, category and categorytwo, in that order.
	map.put("parent", yiji_id);
	map.put("category", erji_id);
	map.put("categorytwo", sanji_id);
	map.put("province", province_id);
	map.put("city", city_id);
	map.put("district", district_id);
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.geren_fuwu_send,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
				// The dialog is closed before finish, so it is not left attached to a finishing
				// activity.
				handler.sendEmptyMessage(2);
				if(response.getInt("status")==1){
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
public void get_province(){
	
	// Top-level places use pid 0 and no token. Unlike categories, data here is a flat array of
	// {id,name}.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("pid", 0);
	Log.i("进入进入进入", "进入进入进入");
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.place,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					JSONArray mJSONArray = response.getJSONArray("data");
									for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					handler.sendEmptyMessage(1);
				}
				else{
					
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
public void get_teshu_province(){
	// Replaces the list with one row made from the current province's id and name, without a
	// request. Picking it sets city_id to the province id, so the district fetch then uses that as
	// pid.
	list.clear();
	YiJi_Class mYiJi_Class = new YiJi_Class();
	mYiJi_Class.setId(province_id);
	mYiJi_Class.setName(button_province.getText().toString());
	list.add(mYiJi_Class);
	// Still goes through message 1, so the adapter is bound to the popup just created.
	handler.sendEmptyMessage(1);
}
public void get_district(){
	
	// Districts are the places whose parent is the chosen city.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("pid", city_id);
	Log.i("进入进入进入", "进入进入进入");
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.place,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					JSONArray mJSONArray = response.getJSONArray("data");
									for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					handler.sendEmptyMessage(1);
				}
				else{
					
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
public void get_city(){
	
	// Cities are the places whose parent is the chosen province.
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("pid", province_id);
	Log.i("进入进入进入", "进入进入进入");
	JSONObject params = new JSONObject(map);
	
	JsonObjectRequest request = new JsonObjectRequest(Method.POST,Contant.place,params,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			Log.i("ppppppp", response.toString());
			try {
				if(response.getInt("status")==1){
					list.clear();
					JSONArray mJSONArray = response.getJSONArray("data");
									for(int i =0;i<mJSONArray.length();i++){
						JSONObject akd = mJSONArray.getJSONObject(i);
						YiJi_Class mYiJi_Class = new YiJi_Class();
						mYiJi_Class.setId(akd.getInt("id"));
						mYiJi_Class.setName(akd.getString("name"));
						list.add(mYiJi_Class);
					}
					handler.sendEmptyMessage(1);
				}
				else{
					
					Toast.makeText(Main_geren_send_fuwuActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					if(show_popupWindow!=null){
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if(mCustomProgressDialog!=null){
				mCustomProgressDialog.dismiss();
				mCustomProgressDialog=null;
			}
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
	});
	MyApplication.getHttpQueues().cancelAll("abcPost");
	request.setTag("abcPost");
	request.setRetryPolicy(new DefaultRetryPolicy(50*1000, 1, 1.0f));
	MyApplication.getHttpQueues().add(request);
	MyApplication.getHttpQueues().start();
}
//弹出窗口布局
private void Photo_show() {
	// Builds a new popup and list view on every call, and the fields then point at them.
	layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.information_shoow_photo, null);
	show_listview=(ListView)layout.findViewById(R.id.information_photo_listview);
	show_listview.setCacheColorHint(0);
	// The popup fills the width; the height set below replaces WRAP_CONTENT with a fixed 700 px.
	show_popupWindow = new PopupWindow(layout,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	// A non-null background is what lets an outside touch dismiss the popup on older platform
	// versions.
	show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
	show_popupWindow.setHeight(700);
	show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
	show_popupWindow.update();
	show_popupWindow.setOutsideTouchable(true);
    // Focusable so the list takes touches and the back key while the popup is shown.
    show_popupWindow.setFocusable(true);
	show_popupWindow.setContentView(layout);
}
/*内部类*/
class Holder{
	/**
	 * Caches the row's TextView so reused rows skip findViewById.
	 */
	private TextView place_text;
}
/**
 * Reads the shared list live, so a refill is shown once the adapter is bound or redrawn.
 */
class MyAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row; callers read rows through list.get(position)
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A new row is inflated only when none is recycled; otherwise the cached holder is reused.
		if (convertView == null) {
			mHolder= new Holder();
			convertView = View.inflate(Main_geren_send_fuwuActivity.this,R.layout.listview_item_layout, null);
			mHolder.place_text=(TextView)convertView.findViewById(R.id.place_text);
			convertView.setTag(mHolder);
		}else {
			mHolder = (Holder) convertView.getTag();
		}
		// Only the name is shown; the id stays in the list for the click listener.
		mHolder.place_text.setText(list.get(position).getName());
		return convertView;
	}
	
}
}
