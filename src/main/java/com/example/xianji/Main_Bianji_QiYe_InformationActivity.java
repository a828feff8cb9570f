/*
 * Edits an enterprise profile. onCreate fills the form from Intent extras. The scale is picked
 * from the fixed group array, and location is picked in order province, city, district from popups
 * loaded from Contant.place by parent id. Other taps open the industry chooser or the phone-change
 * screen, and the save button posts every field to Contant.save_info. The shared list field is
 * replaced whenever a location popup opens, and the loaders refill it. Message 1 to the handler
 * then binds mMyAdapter and closes the progress dialog. Each request uses the tag "abcPost" and
 * cancels any queued request with that tag first.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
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
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.Single.Single;
import com.example.xianji.View.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own click listener: onCreate registers it on the scale row, save, back, the
 * three location buttons, the industry row and change_phone, and onClick dispatches on the view
 * id.
 */
public class Main_Bianji_QiYe_InformationActivity extends Activity implements OnClickListener {
	private TextView qiye_bianji_textview_guimo,qiye_bianji_textview_phone;//规模//电话
	private TextView qiye_bianji_text_hangey_name;//行业名称
	private EditText qiye_bianji_edittext_nickname,qiye_bianji_edittext_man;//名称//姓名
	private EditText edittext_qiye_bianji_money;//注册资本
	private TextView textview_qiye_bianji_save;//保存
	private EditText edittext_qiye_bianji_jianjie;//企业简介
	private EditText edittext_qiye_bianji_email;//邮箱
	private LinearLayout linearlayout_qiye_bianji_guimo;//规模布局
	private ImageView qiye_bianji_xinxi_back;
	private LinearLayout linearlayout_hangye;//行业
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;	
	private Button qiye_button_privonce,qiye_button_city,qiye_button_distrct;// 省份  城市  区
	/**
	 * These ids are posted as province, city and district by save_info. 0 is the getIntExtra
	 * default and the value after a higher level is re-picked, so 0 stands for nothing chosen at
	 * that level.
	 */
	private int qiye_province_id,qiye_city_id,qiye_distrct_id;//获得选择的省份id  城市id  区id
	private PopupWindow show_popupWindow;
	private ListView show_listview;
	private LinearLayout layout;
	private CustomProgressDialog mCustomProgressDialog;
	private MyAdapter mMyAdapter;
	/**
	 * Holds the rows of the location popup that is currently open. It is replaced by a new empty
	 * list before each load, filled by a loader, and read by MyAdapter and the item click listener
	 * by the same position.
	 */
	private ArrayList<YiJi_Class> list;
	/**
	 * The city button opens only while qiye_province_flag is true, and the district button only
	 * while qiye_city_flag is true, so the levels must be chosen from the top down.
	 */
	private boolean qiye_city_flag=false;
	private boolean qiye_distrct_flag=false;
	private boolean qiye_province_flag=false;
	private EditText edittext_tel;
	private EditText edittext_ext;
	private EditText edittext_code;
	private Button change_phone;
	/**
	 * Read from Single when the screen is created and handed back to Single before the industry
	 * chooser opens, so the chooser can read it there.
	 */
	private ArrayList<YiJi_Class> yiji_list;
	public static int save=0;
	/**
	 * Scale code posted as "scope". It runs from 1 for ">100人" to 5 for "<5人", which is the index
	 * in group plus one. It starts from the qiye_guimo_id extra, or 0 if that extra is missing.
	 */
	private int qiye_guimo;
	/**
	 * The order of these labels is the order of the scale popup rows, and the click handler maps
	 * each label to its qiye_guimo code.
	 */
	private String[] group=new String[]{">100人","51-100人","21-50人","5-20人","<5人"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__bianji__qi_ye__information);
		MyApplication.getInstance().addActivity(this);
		qiye_bianji_edittext_nickname=(EditText) findViewById(R.id.qiye_bianji_edittext_nickname);
		qiye_bianji_text_hangey_name=(TextView) findViewById(R.id.qiye_bianji_text_hangey_name);
		qiye_bianji_textview_guimo=(TextView) findViewById(R.id.qiye_bianji_textview_guimo);
		edittext_qiye_bianji_money=(EditText) findViewById(R.id.edittext_qiye_bianji_money);
		qiye_bianji_edittext_man=(EditText) findViewById(R.id.qiye_bianji_edittext_man);
		edittext_qiye_bianji_email=(EditText) findViewById(R.id.edittext_qiye_bianji_email);
		qiye_bianji_textview_phone=(TextView) findViewById(R.id.qiye_bianji_textview_phone);
		edittext_qiye_bianji_jianjie=(EditText) findViewById(R.id.edittext_qiye_bianji_jianjie);
		linearlayout_qiye_bianji_guimo=(LinearLayout) findViewById(R.id.linearlayout_qiye_bianji_guimo);
		// The "text" preferences supply the xianji_token value that save_info sends as the token.
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		qiye_button_privonce=(Button) findViewById(R.id.qiye_button_privonce);
		qiye_button_city=(Button) findViewById(R.id.qiye_button_city);	
		qiye_button_distrct=(Button) findViewById(R.id.qiye_button_distrct);	
		linearlayout_hangye=(LinearLayout) findViewById(R.id.linearlayout_hangye);
		change_phone=(Button) findViewById(R.id.change_phone);
		edittext_code=(EditText) findViewById(R.id.edittext_code);
		edittext_tel=(EditText) findViewById(R.id.edittext_tel);
		edittext_ext=(EditText) findViewById(R.id.edittext_ext);
		yiji_list=Single.getInstance().getList();
		Log.i("jjjjj", yiji_list.size()+"");
		
		textview_qiye_bianji_save=(TextView) findViewById(R.id.textview_qiye_bianji_save);
		qiye_bianji_xinxi_back=(ImageView) findViewById(R.id.qiye_bianji_xinxi_back);
		
		qiye_province_id=getIntent().getIntExtra("qiye_province_id", 0);
		// 直辖市和港台：省份本身作为城市一级
		if(getIntent().getStringExtra("qiye_province").equals("上海")||getIntent().getStringExtra("qiye_province").equals("北京")||
				getIntent().getStringExtra("qiye_province").equals("天津")||getIntent().getStringExtra("qiye_province").equals("香港")||
				getIntent().getStringExtra("qiye_province").equals("台湾"))
		{
			// For these five names the city id takes the province id. Example: if the province
			// extra is 北京 with id P, qiye_city_id becomes P, so a district request without a fresh
			// city pick uses P as its parent.
			qiye_city_id=getIntent().getIntExtra("qiye_province_id", 0);
		}else{
			qiye_city_id=getIntent().getIntExtra("qiye_city_id", 0);
		}
		qiye_distrct_id=getIntent().getIntExtra("qiye_distrct_id", 0);
		qiye_bianji_edittext_nickname.setText(getIntent().getStringExtra("qiye_name"));//昵称
		qiye_bianji_text_hangey_name.setText(getIntent().getStringExtra("qiye_hangye"));//行业
		qiye_bianji_textview_guimo.setText(getIntent().getStringExtra("qiye_guimo"));//规模
		edittext_qiye_bianji_money.setText(getIntent().getStringExtra("qiye_money"));//资本
		qiye_bianji_textview_phone.setText(getIntent().getStringExtra("qiye_mobile"));
		qiye_bianji_edittext_man.setText(getIntent().getStringExtra("qiye_man_name"));
		edittext_qiye_bianji_jianjie.setText(getIntent().getStringExtra("qiye_jianjie"));
		edittext_qiye_bianji_email.setText(getIntent().getStringExtra("qiye_email"));
		qiye_guimo=getIntent().getIntExtra("qiye_guimo_id", 0);
		edittext_code.setText(getIntent().getStringExtra("code"));
		edittext_tel.setText(getIntent().getStringExtra("tel"));
		edittext_ext.setText(getIntent().getStringExtra("ext"));
		qiye_button_privonce.setText(getIntent().getStringExtra("qiye_province"));
		// A non-empty province extra unlocks the city picker. The five special names also unlock
		// the district picker at once, and any other province unlocks it only when the qiye_city
		// extra is non-empty.
		if(getIntent().getStringExtra("qiye_province").length()>0)
		{
			qiye_province_flag=true;
			if(getIntent().getStringExtra("qiye_province").equals("上海")||getIntent().getStringExtra("qiye_province").equals("北京")||
					getIntent().getStringExtra("qiye_province").equals("天津")||getIntent().getStringExtra("qiye_province").equals("香港")||
					getIntent().getStringExtra("qiye_province").equals("台湾")){
				qiye_city_flag=true;
			}
			else
			{
				if(getIntent().getStringExtra("qiye_city").length()>0)
				{
					qiye_city_flag=true;
				}
			}
		}
		// For the five special names the labels shift down one level: the city button shows the
		// province name and the district button shows the stored city value.
		if(getIntent().getStringExtra("qiye_province").equals("上海")||getIntent().getStringExtra("qiye_province").equals("北京")||
				getIntent().getStringExtra("qiye_province").equals("天津")||getIntent().getStringExtra("qiye_province").equals("香港")||
				getIntent().getStringExtra("qiye_province").equals("台湾"))
		{
			qiye_button_city.setText(getIntent().getStringExtra("qiye_province"));
			qiye_button_distrct.setText(getIntent().getStringExtra("qiye_city"));
			
		}else{
			qiye_button_city.setText(getIntent().getStringExtra("qiye_city"));
			qiye_button_distrct.setText(getIntent().getStringExtra("qiye_distrct"));
		}
		
		linearlayout_qiye_bianji_guimo.setOnClickListener(this);
		textview_qiye_bianji_save.setOnClickListener(this);
		qiye_bianji_xinxi_back.setOnClickListener(this);	
		qiye_button_privonce.setOnClickListener(this);
		qiye_button_city.setOnClickListener(this);
		qiye_button_distrct.setOnClickListener(this);
		linearlayout_hangye.setOnClickListener(this);
		change_phone.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.linearlayout_qiye_bianji_guimo)
		{
			// Photo_show builds a new popup and list view on every call, so the adapter and item
			// listener must be set after it and not kept from an earlier popup.
			Photo_show();
			show_popupWindow.showAtLocation((View) findViewById(R.id.qiye_bianji),Gravity.BOTTOM, 0, 0);
			// The scale list needs no network: a plain ArrayAdapter over group is bound at once,
			// and no progress dialog is shown.
			show_listview.setAdapter(new ArrayAdapter<String>(Main_Bianji_QiYe_InformationActivity.this, R.layout.information_show_photo_item, R.id.show_photo_item_text, group));
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
				    int position, long arg3) {
				   qiye_bianji_textview_guimo.setText(group[position]);
				   qiye_bianji_textview_guimo.setTextColor(getResources().getColor(R.color.black));
				   // The field is nulled after dismiss so that later checks, such as the error
				   // listeners, skip a popup that is already closed.
				   if(show_popupWindow!=null)
					{
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				   // Maps the picked label to its code. Example: tapping position 2, "21-50人",
				   // sets qiye_guimo to 3.
				   if(group[position].equals(">100人"))
				   {
					   qiye_guimo=1;
				   }
				   else  if(group[position].equals("51-100人"))
				   {
					   qiye_guimo=2;
				   }
				   else  if(group[position].equals("21-50人"))
				    {
						   qiye_guimo=3;
					}
				   else  if(group[position].equals("5-20人"))
				   {
					   qiye_guimo=4;
				   }
				   else  if(group[position].equals("<5人"))
					{
						   qiye_guimo=5;
					}
				}
			});
		}
		else if(v.getId()==R.id.textview_qiye_bianji_save)
	    {
			save=1;
			save_info();
	    	
	    }
		else if(v.getId()==R.id.qiye_bianji_xinxi_back)
		{
			finish();
		}
		else if(v.getId()==R.id.qiye_button_privonce)// 省份
		{
			Photo_show();
			// A fresh list keeps the previous level's rows out of this popup. The loader fills
			// this same instance, and the listener below reads it.
			list=new ArrayList<YiJi_Class>();
			// The popup appears empty and stays so until the loader sends message 1 and the
			// handler binds the adapter.
			show_popupWindow.showAtLocation((View) findViewById(R.id.qiye_bianji),Gravity.BOTTOM, 0, 0);
			// This dialog is closed by the handler after a reply, or by the request's error
			// listener.
			mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Bianji_QiYe_InformationActivity.this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_province();
			show_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The position indexes list, which is the same list the adapter displayed, so
					// the id and name come from the row the user tapped.
					qiye_province_id=list.get(position).getId();
					qiye_button_privonce.setText(list.get(position).getName());
					if(show_popupWindow!=null)
					{
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
					// A new province invalidates the lower levels, so the city and district ids,
					// flags and labels are reset to force a fresh pick.
					qiye_province_flag=true;
					qiye_city_flag=false;
					qiye_distrct_flag=false;
					qiye_city_id=0;
					qiye_distrct_id=0;
					qiye_button_city.setText("城市");
					qiye_button_distrct.setText("区域");
				}
			});
		}
		else if(v.getId()==R.id.qiye_button_city)// 城市
		{
			if(qiye_province_flag==true)
			{
				Photo_show();
				list=new ArrayList<YiJi_Class>();
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Bianji_QiYe_InformationActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				// The special case is chosen from the province button's current label, not from
				// the Intent, so it follows a province picked on this screen.
				if(qiye_button_privonce.getText().toString().equals("北京")||qiye_button_privonce.getText().toString().equals("上海")||
						qiye_button_privonce.getText().toString().equals("天津")||qiye_button_privonce.getText().toString().equals("香港")||
						qiye_button_privonce.getText().toString().equals("台湾"))
				{
				  // No request is made: the city list becomes a single row holding the province
				  // itself.
				  get_teshu_province();
				}	
				else
				{
				  get_city();
				}
				show_popupWindow.showAtLocation((View) findViewById(R.id.qiye_bianji),Gravity.BOTTOM, 0, 0);
				show_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Picking a city clears only the district: qiye_distrct_id becomes 0 and
						// the district label is reset, while the province stays as it was.
						qiye_city_id=list.get(position).getId();
						qiye_button_city.setText(list.get(position).getName());
						if(show_popupWindow!=null)
						{
							show_popupWindow.dismiss();
							show_popupWindow=null;
						}
						qiye_city_flag=true;
						qiye_distrct_flag=false;
						qiye_distrct_id=0;
						qiye_button_distrct.setText("区域");
					}
				});
				
			}else{
				Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
			}	
		}
		else if(v.getId()==R.id.qiye_button_distrct)// 行政区
		{
			if(qiye_city_flag==true)
			{
				list=new ArrayList<YiJi_Class>();
				Photo_show();
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Bianji_QiYe_InformationActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				// The parent id is qiye_city_id. For the five special provinces this is the
				// province id, set in onCreate or by picking the single row from
				// get_teshu_province.
				get_district();
				show_popupWindow.showAtLocation((View) findViewById(R.id.qiye_bianji),Gravity.BOTTOM, 0, 0);
				show_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						qiye_distrct_id=list.get(position).getId();
						qiye_button_distrct.setText(list.get(position).getName());
						if(show_popupWindow!=null)
						{
							show_popupWindow.dismiss();
							show_popupWindow=null;
						}
					}
				});
			}else{
				Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, "请先选择城市", Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId()==R.id.linearlayout_hangye)
		{
				// The chooser gets come_from 2 to mark this screen as the caller. Its selection
				// comes back through static fields read in onRestart and save_info.
				Single.getInstance().setList(yiji_list);
				Intent intent=new Intent(Main_Bianji_QiYe_InformationActivity.this,Main_Choose_HangyeActivity.class);
				intent.putExtra("come_from", 2);
				startActivity(intent);
		}
		else if(v.getId()==R.id.change_phone)
		{
			// Opens the registration step screen with from 2 so it can treat this screen as the
			// caller.
			Intent intent=new Intent(Main_Bianji_QiYe_InformationActivity.this,Main_Regesiter_OneActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
		}
	}
	/**
	 * Loads the top level of places by posting pid 0 to Contant.place, and appends the rows to the
	 * list that onClick has just created.
	 */
	public void get_province()
	{
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("pid", 0);
		Log.i("进入进入进入","进入进入进入");
		JSONObject parmas=new JSONObject(map);
		JsonObjectRequest request=new JsonObjectRequest(Method.POST, Contant.place, parmas, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.i("ppppppp",arg0.toString());
				try {
					// With status 1, each data element adds one row with its id and name. Any
					// other status shows the server msg and adds nothing, but message 1 is still
					// sent, so the popup gets bound and the dialog closes either way.
					if(arg0.getInt("status")==1)
					{
						JSONArray array=arg0.getJSONArray("data");
						for(int i=0;i<array.length();i++)
						{
							JSONObject obj=array.getJSONObject(i);
							YiJi_Class mYiJi_Class=new YiJi_Class();
							mYiJi_Class.setId(obj.getInt("id"));
							mYiJi_Class.setName(obj.getString("name"));
							list.add(mYiJi_Class);
						}
					}else{
						Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error both the progress dialog and the popup are closed and nulled,
				// so the user must tap the button again to retry.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				if(show_popupWindow!=null)
				{
					show_popupWindow.dismiss();
					show_popupWindow=null;
				}
				
			}
		});
		// Every request in this class uses the tag "abcPost", so queuing a new one cancels any
		// place or save request still pending under that tag.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50000 ms timeout, Volley's default retry count, and a backoff multiplier of 1.0, so the
		// timeout does not grow between retries.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,  
		        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));  
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	/**
	 * Fills the city list with one row made from the current province id and button label. It then
	 * goes through the handler like the network loaders, so binding and dialog dismissal follow
	 * the same path.
	 */
	public void get_teshu_province()
	{
		YiJi_Class mYiJi_Class=new YiJi_Class();
		mYiJi_Class.setId(qiye_province_id);
		mYiJi_Class.setName(qiye_button_privonce.getText().toString());
		list.add(mYiJi_Class);
		handler.sendEmptyMessage(1);
	}
	 /**
	  * Same flow as get_province, but the parent pid is the chosen province id, so the server
	  * returns that province's cities.
	  */
	 public void get_city()
	 {
		 HashMap<String, Object> map=new HashMap<String, Object>();
		 map.put("pid", qiye_province_id);
		 Log.i("进入进入进入","进入进入进入");
		 JSONObject parmas=new JSONObject(map);
		 JsonObjectRequest request=new JsonObjectRequest(Method.POST, Contant.place, parmas, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
					Log.i("ppppppp",arg0.toString());
					try {
						if(arg0.getInt("status")==1)
						{
							JSONArray array=arg0.getJSONArray("data");
							for(int i=0;i<array.length();i++)
							{
								JSONObject obj=array.getJSONObject(i);
								YiJi_Class mYiJi_Class=new YiJi_Class();
								mYiJi_Class.setId(obj.getInt("id"));
								mYiJi_Class.setName(obj.getString("name"));
								list.add(mYiJi_Class);
							}
						}else{
							Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
					if(show_popupWindow!=null)
					{
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
					
				}
			});
		 MyApplication.getHttpQueues().cancelAll("abcPost");
		 request.setTag("abcPost");
		 request.setRetryPolicy(new DefaultRetryPolicy(50000,  
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));  
		 MyApplication.getHttpQueues().add(request);
		 MyApplication.getHttpQueues().start();
	}
	 /**
	  * Same flow as get_city, with the chosen city id as the parent pid, so the server returns
	  * that city's districts.
	  */
	 public void get_district()
	 {
		 HashMap<String, Object> map=new HashMap<String, Object>();
		 map.put("pid", qiye_city_id);
		 Log.i("进入进入进入","进入进入进入");
		 JSONObject parmas=new JSONObject(map);
		 JsonObjectRequest request=new JsonObjectRequest(Method.POST, Contant.place, parmas, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
					Log.i("ppppppp",arg0.toString());
					try {
						if(arg0.getInt("status")==1)
						{
							JSONArray array=arg0.getJSONArray("data");
							for(int i=0;i<array.length();i++)
							{
								JSONObject obj=array.getJSONObject(i);
								YiJi_Class mYiJi_Class=new YiJi_Class();
								mYiJi_Class.setId(obj.getInt("id"));
								mYiJi_Class.setName(obj.getString("name"));
								list.add(mYiJi_Class);
							}
						}else{
							Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
					if(show_popupWindow!=null)
					{
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
					
				}
			});
		 MyApplication.getHttpQueues().cancelAll("abcPost");
		 request.setTag("abcPost");
		 request.setRetryPolicy(new DefaultRetryPolicy(50000,  
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));  
		 MyApplication.getHttpQueues().add(request);
		 MyApplication.getHttpQueues().start();
	}
	 /**
	  * Created during field initialisation on the activity's thread, so handleMessage runs on the
	  * UI thread and may touch views from Volley callbacks.
	  */
	 private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1)
				{
					// Binds the adapter that Photo_show created for the current popup. It reads
					// list when drawing, so the rows added by the loader appear now.
					show_listview.setAdapter(mMyAdapter);
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
				}
			}
		};
	 /**
	  * Posts the whole form to Contant.save_info as one JSON object. The values are read at the
	  * moment of the tap, including the ids and scale code held in fields and the industry indexes
	  * from the static Main_Choose_HangyeActivity.indext.
	  */
	 public void save_info()
	 {
		 Log.i("进入今日进入", "进入今日进入");
		 HashMap<String, Object> map=new HashMap<String, Object>();
		 // If no token was ever stored, the empty string is sent.
		 map.put("token", sp.getString("xianji_token", ""));
		 map.put("nickname", qiye_bianji_edittext_nickname.getText().toString());
		 map.put("name", qiye_bianji_edittext_man.getText().toString());
		 map.put("email", edittext_qiye_bianji_email.getText().toString());
		 // Copies the chosen industry indexes into an Integer array sized to the set, so an empty
		 // selection sends an empty array.
		 Integer[] values=Main_Choose_HangyeActivity.indext.toArray(new Integer[Main_Choose_HangyeActivity.indext.size()]);
		 Log.i("values values values", values.length+"");
		 map.put("category_id",values);
		 map.put("mobile", qiye_bianji_textview_phone.getText().toString());
		 map.put("scope",qiye_guimo);
		 map.put("code", edittext_code.getText().toString());
		 map.put("tel", edittext_tel.getText().toString());
		 map.put("ext", edittext_ext.getText().toString());
		 Log.i("cccccc", qiye_guimo+"");
		 map.put("capital",edittext_qiye_bianji_money.getText().toString() );
		 map.put("info", edittext_qiye_bianji_jianjie.getText().toString());
		 map.put("province", qiye_province_id);
		 map.put("city", qiye_city_id);
		 Log.i("ddddddddd", qiye_province_id+"");
		 Log.i("ccccccc", qiye_city_id+"");
		 Log.i("mmmmmm", qiye_distrct_id+"");
		 map.put("district", qiye_distrct_id);
		 JSONObject parmas=new JSONObject(map);
		 JsonObjectRequest request=new JsonObjectRequest(Method.POST, Contant.save_info, parmas, new Listener<JSONObject>() {

    	    	@Override
    	    	public void onResponse(JSONObject arg0) {
    	    		Log.i("ssssaaaasaq1qqqq", arg0+"");
    	    		try {
    	    			// Only status 1 closes the screen after showing msg. Any other status
    	    			// shows msg and leaves the form open for changes.
    	    			if(arg0.getInt("status")==1)
    	    			{
    	    				Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
    	    				finish();
    	    			}
    	    			else{
    	    				Toast.makeText(Main_Bianji_QiYe_InformationActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
    	    			}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    	    		
    	    	}
    	    }, new ErrorListener() {

    				// A network failure is only logged: no toast appears, and the form stays as it
    				// is.
    				@Override
    				public void onErrorResponse(VolleyError arg0) {
    					Log.i("ssssaaaasaq1qqqq", arg0+"");
    				}
    	    });
		 MyApplication.getHttpQueues().cancelAll("abcPost");
		 request.setTag("abcPost");
		 request.setRetryPolicy(new DefaultRetryPolicy(50000,  
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));  
		 MyApplication.getHttpQueues().add(request);
		 MyApplication.getHttpQueues().start();
	}
	 /**
	  * Draws place rows from the list field as it is at draw time. getItem and getItemId return
	  * the position, so callers read the row itself through list.
	  */
	 class MyAdapter extends BaseAdapter
		{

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
				// The first inflation stores a Holder in the view's tag, and recycled views reuse
				// it to skip findViewById.
				if(convertView==null)
				{
					Holder mHolder=new Holder();
					convertView=View.inflate(Main_Bianji_QiYe_InformationActivity.this, R.layout.listview_item_layout, null);
					mHolder.place_text=(TextView) convertView.findViewById(R.id.place_text);
					convertView.setTag(mHolder);
				}
				Holder mHolder=(Holder) convertView.getTag();
				mHolder.place_text.setText(list.get(position).getName());
				return convertView;
			}
			
		}
	/**
	 * View holder for one place row: it caches the row's TextView.
	 */
	class Holder
	{
		TextView place_text;
	}	
		/**
		 * Builds a new popup over information_shoow_photo, along with a new list view and a new
		 * MyAdapter, and stores them in fields that replace the previous ones. A background
		 * drawable together with outside-touchable lets a tap outside close the popup, and
		 * focusable lets the list receive taps. The height is fixed at 700 pixels.
		 */
		private void Photo_show(){
			layout=(LinearLayout) LayoutInflater.from(Main_Bianji_QiYe_InformationActivity.this).inflate(R.layout.information_shoow_photo, null);
			show_listview=(ListView) layout.findViewById(R.id.information_photo_listview);
			show_listview.setCacheColorHint(0);
			mMyAdapter=new MyAdapter();
			
			show_popupWindow=new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			show_popupWindow.setHeight(700);
			show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			show_popupWindow.update();
			show_popupWindow.setOutsideTouchable(true);
			show_popupWindow.setFocusable(true);
			show_popupWindow.setContentView(layout);
				
	}
		/**
		 * Runs when the user comes back to this screen, for example from the industry chooser. The
		 * industry label shows how many items Main_Choose_HangyeActivity.array holds, so 3 picks
		 * read "已选择3项"; an empty array restores the gray hint.
		 */
		@Override
		protected void onRestart() {
			super.onRestart();
			if(Main_Choose_HangyeActivity.array.size()>0)
			{
				qiye_bianji_text_hangey_name.setText("已选择"+Main_Choose_HangyeActivity.array.size()+"项");
				Log.i("qqqqqqq", Main_Choose_HangyeActivity.indext.size()+"");
				qiye_bianji_text_hangey_name.setTextColor(getResources().getColor(R.color.black));
			}else{
				qiye_bianji_text_hangey_name.setText("请选择从事行业");
				qiye_bianji_text_hangey_name.setTextColor(getResources().getColor(R.color.huise));
			}
		}
	
}
