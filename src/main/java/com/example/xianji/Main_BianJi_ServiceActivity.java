/*
 * Lets the user edit an existing service entry: on open it posts the case id and stored token to
 * load the title, details and three-level category, then lets the user re-pick categories from a
 * popup list and posts the edited fields back. Each category button rebuilds the popup through
 * Photo_show, fetches its level with the id chosen one level up, and refills the shared list; the
 * Handler then attaches the adapter to the new ListView and closes the progress dialog. The fields
 * yiji_id, erji_id, sanji_id, erji_flag and sanji_flag carry the picks between clicks, and submit
 * is refused until both flags are true. All requests share one Volley tag, so starting one cancels
 * any still pending.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.View.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, submit, three category buttons and the page layout;
 * onClick dispatches on the view id.
 */
public class Main_BianJi_ServiceActivity extends Activity implements OnClickListener {
	private ImageView bianji_service_back;//返回
	private EditText editText_bianji_service_title;//服务标题
	private Button bianji_fuwu_yiji;//一级标题
	private Button button_erji_bianji_fuwu_fenlei;//二级标题
	private Button button_sanjibianji__fenlei;//三级标题
	private Button button_tijiao;//提交
	private ListView show_listview;//显示分类列表布局
	private EditText editText_bianji_service_details;//服务内容
	/**
	 * Holds the entries of whichever category level was fetched last; all three levels share it,
	 * so the item listeners read ids and names from the level currently shown.
	 */
	private ArrayList<YiJi_Class>list=new ArrayList<>();
	private LinearLayout layout;
	private PopupWindow show_popupWindow;
	private MyAdapter mMyAdapter;
    private CustomProgressDialog mCustomProgressDialog ;
    private LinearLayout bianji_fuwu;
    /**
     * The "text" preferences file supplies the xianji_token that is sent with every request.
     */
    private SharedPreferences sp;//本地存储
    private SharedPreferences.Editor ed;//存储编辑
   
    /**
     * Set true when a first-level entry is picked from the popup.
     */
    private boolean yiji_flag=false;
    /**
     * Both flags start true because the loaded service already has all three levels; a
     * higher-level pick clears the lower flags, and submit checks both.
     */
    private  boolean erji_flag=true;
    private  boolean sanji_flag=true;
    /**
     * The ids stay 0 until get_service_information or a popup pick sets them; they are sent as cid
     * and in the submit body.
     */
    private int yiji_id;//一级分类id
    private int erji_id;//二级分类id
    private int sanji_id;//三级分类id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__bian_ji__service);
		 MyApplication.getInstance().addActivity(this); //进行activity的添加
		 bianji_service_back=(ImageView) findViewById(R.id.bianji_service_back);
		 editText_bianji_service_title=(EditText) findViewById(R.id.editText_bianji_service_title);
		 bianji_fuwu_yiji=(Button) findViewById(R.id.bianji_fuwu_yiji);
		 button_erji_bianji_fuwu_fenlei=(Button) findViewById(R.id.button_erji_bianji_fuwu_fenlei);
		 button_sanjibianji__fenlei=(Button) findViewById(R.id.button_sanjibianji__fenlei);
		 button_tijiao=(Button) findViewById(R.id.button_tijiao);
		 mMyAdapter=new MyAdapter();
		 bianji_fuwu=(LinearLayout)findViewById(R.id.bianji_fuwu);
		 sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		 ed = sp.edit();
		 editText_bianji_service_details=(EditText) findViewById(R.id.editText_bianji_service_details);
		 // The dialog shown here is dismissed by the response or error listener of
		 // get_service_information.
		 mCustomProgressDialog = CustomProgressDialog.createDialog(Main_BianJi_ServiceActivity.this);
		 mCustomProgressDialog.setCanceledOnTouchOutside(false);
		 mCustomProgressDialog.show();
		get_service_information();
		 bianji_service_back.setOnClickListener(this);
		 button_tijiao.setOnClickListener(this);
		 bianji_fuwu_yiji.setOnClickListener(this);
		 button_erji_bianji_fuwu_fenlei.setOnClickListener(this);
		 button_sanjibianji__fenlei.setOnClickListener(this);
		 bianji_fuwu.setOnClickListener(this);//布局
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bianji_service_back){
			finish();
		}else if(v.getId()==R.id.button_tijiao){
			// Checks run in order title, second level, third level, details, and only the first
			// failure shows its toast; for example a filled title after a new first-level pick
			// fails at erji_flag with the second-level message.
			if(editText_bianji_service_title.getText().toString().length()>0){
				if(erji_flag){
					if(sanji_flag){
						if(editText_bianji_service_details.getText().toString().length()>0){
							// A fresh dialog per submit; the listeners of tijiao dismiss it and
							// clear the field.
							mCustomProgressDialog = CustomProgressDialog.createDialog(Main_BianJi_ServiceActivity.this);
							mCustomProgressDialog.setCanceledOnTouchOutside(false);
							mCustomProgressDialog.show();
							tijiao();
						}else{
							Toast.makeText(this, "请填写服务内容", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "请先选择三级分类", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请先选择二级分类", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入服务名称", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.bianji_fuwu_yiji){
			// The popup is built and shown before the fetch starts, so it stays empty until the
			// Handler attaches the adapter.
			Photo_show();
			 show_popupWindow.showAtLocation((View) findViewById(R.id.bianji_fuwu), Gravity.BOTTOM,0,0);
		   mCustomProgressDialog = CustomProgressDialog.createDialog(Main_BianJi_ServiceActivity.this);
		   mCustomProgressDialog.setCanceledOnTouchOutside(false);
		   mCustomProgressDialog.show();
			yiji_fenlei();
			// The listener is set on each click because Photo_show creates a new ListView every
			// time.
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// At this point list holds first-level entries, so the position maps directly
					// to the picked entry.
					bianji_fuwu_yiji.setText(list.get(position).getName());
					bianji_fuwu_yiji.setTextColor(getResources().getColor(R.color.black));
					yiji_id=list.get(position).getId();
					// Resetting the lower buttons to hint text and clearing both flags forces new
					// second- and third-level picks before submit; erji_id and sanji_id keep their
					// old values until then.
					button_erji_bianji_fuwu_fenlei.setText("请选择二级分类");
					button_erji_bianji_fuwu_fenlei.setTextColor(getResources().getColor(R.color.huise));
					button_sanjibianji__fenlei.setText("请选择三级分类");
					button_sanjibianji__fenlei.setTextColor(getResources().getColor(R.color.huise));
					erji_flag=false;
					sanji_flag=false;
					show_popupWindow.dismiss();
					// Nulling the field lets Photo_show and the page-layout tap see that no popup
					// is open.
					show_popupWindow=null;
					yiji_flag=true;
				}
			});
		}else if(v.getId()==R.id.button_erji_bianji_fuwu_fenlei){
			// No first-level check is made here: the fetch uses yiji_id, which the loaded service
			// or an earlier first-level pick has filled.
			Photo_show();
			show_popupWindow.showAtLocation((View) findViewById(R.id.bianji_fuwu), Gravity.BOTTOM,0,0);
			mCustomProgressDialog = CustomProgressDialog.createDialog(Main_BianJi_ServiceActivity.this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			erji_fenlei();
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					erji_id=list.get(position).getId();
					button_erji_bianji_fuwu_fenlei.setText(list.get(position).getName());
					button_erji_bianji_fuwu_fenlei.setTextColor(getResources().getColor(R.color.black));
					button_sanjibianji__fenlei.setText("请选择三级分类");
					button_sanjibianji__fenlei.setTextColor(getResources().getColor(R.color.huise));
					erji_flag=true;
					sanji_flag=false;
					show_popupWindow.dismiss();
					show_popupWindow=null;
				}
			});
		}else if(v.getId()==R.id.button_sanjibianji__fenlei){
			// The third-level fetch sends erji_id as cid, so it is allowed only after erji_flag
			// shows a current second-level choice.
			if(erji_flag){
				Photo_show();
				show_popupWindow.showAtLocation((View) findViewById(R.id.bianji_fuwu), Gravity.BOTTOM,0,0);
				mCustomProgressDialog = CustomProgressDialog.createDialog(Main_BianJi_ServiceActivity.this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				sanji_fenlei();
				show_listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						sanji_id=list.get(position).getId();
						button_sanjibianji__fenlei.setText(list.get(position).getName());
						button_sanjibianji__fenlei.setTextColor(getResources().getColor(R.color.black));
						sanji_flag=true;
						show_popupWindow.dismiss();
						show_popupWindow=null;
					}
				});
			}else{
				Toast.makeText(this, "请先选择二级分类", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.bianji_fuwu){
			// The popup is not focusable and ignores outside touches, so this tap on the page
			// layout is how it is closed.
			if(show_popupWindow!=null){
				show_popupWindow.dismiss();
				show_popupWindow=null;
			}
		}
		
	}
	  //服务详情
	  public void get_service_information() {
			Map<String, Object> params = new HashMap<String, Object>();
			// The case id comes from the launching intent; when the extra is absent, 0 is sent.
			params.put("caseId", getIntent().getIntExtra("caseId", 0));//案件Id
			params.put("token",sp.getString("xianji_token", ""));
			Log.i("进入进入进入", "进入进入进入");
			JSONObject jsonObject = new JSONObject(params);

			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST, Contant.get_service, jsonObject,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("ppppppp", response.toString());
							try {
								if (response.getInt("status")==1) {
									// The service record is the first object of the data array; an
									// empty array throws JSONException, which skips the dismissal
									// below.
									JSONObject obj=response.getJSONArray("data").getJSONObject(0);
									editText_bianji_service_title.setText(obj.getString("title"));
									editText_bianji_service_details.setText(obj.getString("details"));
									bianji_fuwu_yiji.setText(obj.getString("parent_name"));
									bianji_fuwu_yiji.setTextColor(getResources().getColor(R.color.black));
									// The ids are read from parent, category and categorytwo, the
									// same keys tijiao sends back, so an unchanged submit returns
									// the loaded categories.
									yiji_id=obj.getInt("parent");
									sanji_id=obj.getInt("categorytwo");
									erji_id=obj.getInt("category");
									button_erji_bianji_fuwu_fenlei.setText(obj.getString("cat_name"));
									button_sanjibianji__fenlei.setText(obj.getString("cattwo_name"));
									button_sanjibianji__fenlei.setTextColor(getResources().getColor(R.color.black));
									button_erji_bianji_fuwu_fenlei.setTextColor(getResources().getColor(R.color.black));
								}else{
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
								}
								// The dialog shown in onCreate is dismissed here for any status,
								// or in the error listener.
								if (mCustomProgressDialog!=null) {
									mCustomProgressDialog.dismiss();
									mCustomProgressDialog=null;
								 }	
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							
							 if (mCustomProgressDialog!=null) {
								 mCustomProgressDialog.dismiss();
								 mCustomProgressDialog=null;
							}	
						}
					});
			// Cancelling everything tagged "abcPost" before queueing means only the latest call
			// from this screen delivers; Volley calls no listener of a cancelled request.
			MyApplication.getHttpQueues().cancelAll("abcPost");
			jsonObjectRequest.setTag("abcPost");
			//超时重连
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			MyApplication.getHttpQueues().add(jsonObjectRequest);
			MyApplication.getHttpQueues().start();
		}

	  
	  //一级分类
	  public void yiji_fenlei() {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", sp.getString("xianji_token",""));
			// A cid of 0 asks the category endpoint for the top level.
			params.put("cid", 0);
			JSONObject jsonObject = new JSONObject(params);

			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST, Contant.geren_fuwu_fenlei, jsonObject,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("ppppppp", response.toString());
							try {
								if (response.getInt("status")==1) {
									
									list.clear();
									// The entries sit in the first element of data, itself an
									// array of objects with id and name; clearing first keeps the
									// levels from mixing.
									JSONArray array1 = response.getJSONArray("data").getJSONArray(0);
									for (int i = 0; i < array1.length(); i++) {
										final JSONObject object = array1
												.getJSONObject(i);
										YiJi_Class mYiJi_Class=new YiJi_Class();
										mYiJi_Class.setId(object.getInt("id"));
										mYiJi_Class.setName(object.getString("name"));
										list.add(mYiJi_Class);
									}
									// The Handler attaches the adapter and dismisses the dialog,
									// so the dialog is not closed in this branch.
									handler.sendEmptyMessage(1);
									
								}else{
									// On a non-1 status the list is not refreshed; the dialog and
									// the empty popup close as on a network error.
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
									if (mCustomProgressDialog!=null) {
										mCustomProgressDialog.dismiss();
										mCustomProgressDialog=null;
									}
									if (show_popupWindow!=null) {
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
						public void onErrorResponse(VolleyError error) {
							 if (mCustomProgressDialog!=null) {
								 mCustomProgressDialog.dismiss();
								 mCustomProgressDialog=null;
							  }
							 // On a network error the popup is closed too, so no empty list is
							 // left on screen.
							 if (show_popupWindow!=null) {
								 show_popupWindow.dismiss();
								 show_popupWindow=null;
							}
						}
					});
			MyApplication.getHttpQueues().cancelAll("abcPost");
			jsonObjectRequest.setTag("abcPost");
			//超时重连
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			MyApplication.getHttpQueues().add(jsonObjectRequest);
			MyApplication.getHttpQueues().start();
		}
	  //二级分类
	  public void erji_fenlei() {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", sp.getString("xianji_token",""));
			// The second level is requested with the chosen first-level id as cid.
			params.put("cid", yiji_id);
			JSONObject jsonObject = new JSONObject(params);

			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST, Contant.geren_fuwu_fenlei, jsonObject,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("ppppppp", response.toString());
							try {
								if (response.getInt("status")==1) {
									
									list.clear();
									// Same parsing as yiji_fenlei; the entries replace whatever
									// level the list held.
									JSONArray array1 = response.getJSONArray("data").getJSONArray(0);
									for (int i = 0; i < array1.length(); i++) {
										final JSONObject object = array1
												.getJSONObject(i);
										YiJi_Class mYiJi_Class=new YiJi_Class();
										mYiJi_Class.setId(object.getInt("id"));
										mYiJi_Class.setName(object.getString("name"));
										list.add(mYiJi_Class);
									}
									handler.sendEmptyMessage(1);
									
								}else{
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
									if (mCustomProgressDialog!=null) {
										mCustomProgressDialog.dismiss();
										mCustomProgressDialog=null;
									}
									if (show_popupWindow!=null) {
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
						public void onErrorResponse(VolleyError error) {
							 if (mCustomProgressDialog!=null) {
								 mCustomProgressDialog.dismiss();
								 mCustomProgressDialog=null;
							  }
							 if (show_popupWindow!=null) {
								 show_popupWindow.dismiss();
								 show_popupWindow=null;
							}
						}
					});
			MyApplication.getHttpQueues().cancelAll("abcPost");
			jsonObjectRequest.setTag("abcPost");
			//超时重连
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			MyApplication.getHttpQueues().add(jsonObjectRequest);
			MyApplication.getHttpQueues().start();
		}
	  //三级分类
	  public void sanji_fenlei() {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", sp.getString("xianji_token",""));
			// The third level is requested with the chosen second-level id as cid.
			params.put("cid", erji_id);
			JSONObject jsonObject = new JSONObject(params);

			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST, Contant.geren_fuwu_fenlei, jsonObject,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("ppppppp", response.toString());
							try {
								if (response.getInt("status")==1) {
									
									list.clear();
									// The entries replace the second-level ones, so later item
									// clicks index third-level data.
									JSONArray array1 = response.getJSONArray("data").getJSONArray(0);
									for (int i = 0; i < array1.length(); i++) {
										final JSONObject object = array1
												.getJSONObject(i);
										YiJi_Class mYiJi_Class=new YiJi_Class();
										mYiJi_Class.setId(object.getInt("id"));
										mYiJi_Class.setName(object.getString("name"));
										list.add(mYiJi_Class);
									}
									handler.sendEmptyMessage(1);
									
								}else{
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
									if (mCustomProgressDialog!=null) {
										mCustomProgressDialog.dismiss();
										mCustomProgressDialog=null;
									}
									if (show_popupWindow!=null) {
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
						public void onErrorResponse(VolleyError error) {
							 if (mCustomProgressDialog!=null) {
								 mCustomProgressDialog.dismiss();
								 mCustomProgressDialog=null;
							  }
							 if (show_popupWindow!=null) {
								 show_popupWindow.dismiss();
								 show_popupWindow=null;
							}
						}
					});
			MyApplication.getHttpQueues().cancelAll("abcPost");
			jsonObjectRequest.setTag("abcPost");
			//超时重连
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			MyApplication.getHttpQueues().add(jsonObjectRequest);
			MyApplication.getHttpQueues().start();
		}
	  
	  //提交
	  public void tijiao() {
			Map<String, Object> params = new HashMap<String, Object>();
			// The ids sent are whatever was set last, by loading or by a popup pick, under the
			// keys get_service_information reads.
			params.put("token", sp.getString("xianji_token",""));
			params.put("caseId", getIntent().getIntExtra("caseId", 0));//案件Id
			params.put("title", editText_bianji_service_title.getText().toString());
			params.put("details", editText_bianji_service_details.getText().toString());
			params.put("parent", yiji_id);
			params.put("category", erji_id);
			params.put("categorytwo", sanji_id);
			JSONObject jsonObject = new JSONObject(params);

			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Method.POST, Contant.tijiao_service, jsonObject,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("ppppppp", response.toString());
							try {
								// On status 1 the message is shown and the screen closes; on any
								// other status the inputs stay for another try.
								if (response.getInt("status")==1) {//成功
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
									
									finish();
								}else{
									Toast.makeText(Main_BianJi_ServiceActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
								}
								// finish does not end this method, so the dialog is still
								// dismissed after a successful submit.
								if (mCustomProgressDialog!=null) {
									mCustomProgressDialog.dismiss();
									mCustomProgressDialog=null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							 if (mCustomProgressDialog!=null) {
								 mCustomProgressDialog.dismiss();
								 mCustomProgressDialog=null;
							  }
						}
					});
			MyApplication.getHttpQueues().cancelAll("abcPost");
			jsonObjectRequest.setTag("abcPost");
			//超时重连
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
			MyApplication.getHttpQueues().add(jsonObjectRequest);
			MyApplication.getHttpQueues().start();
		}
	  
	/**
	 * Builds a new popup around a freshly inflated list on each call; the caller must show it and
	 * then attach its item listener to show_listview.
	 */
	private void Photo_show() {
		// A popup still open from another button is closed first: it is not focusable, so that
		// tap reaches the page, and the new list below must be the one shown.
		if (show_popupWindow != null) {
			show_popupWindow.dismiss();
			show_popupWindow = null;
		}
		layout = (LinearLayout) LayoutInflater.from(Main_BianJi_ServiceActivity.this).inflate(
				R.layout.information_shoow_photo, null);
		show_listview=(ListView) layout.findViewById(R.id.information_photo_listview);
		show_listview.setCacheColorHint(0);
		// The popup is null here, so a new window is built around the freshly inflated list.
		if (show_popupWindow == null) {
			// MATCH_PARENT gives the full width; the height set below replaces WRAP_CONTENT.
			show_popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The height is a fixed 700 pixels whatever the number of entries.
			show_popupWindow.setHeight(700);
			show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			show_popupWindow.update();
			// With outside touches and focus off, taps outside reach the page, where onClick for
			// bianji_fuwu dismisses the popup.
			show_popupWindow.setOutsideTouchable(false);
			show_popupWindow.setFocusable(false);
			show_popupWindow.setContentView(layout);
		}
	}
	 /**
	  * A single instance serves all three levels because each call reads the shared list as it is
	  * now; getItem returns the position, so the listeners index list themselves.
	  */
	 class MyAdapter extends BaseAdapter {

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
				Holder mHolder = null;
				// A recycled row keeps its Holder in the tag, so the TextView lookup runs only
				// when a row is first inflated.
				if (convertView == null) {
					mHolder = new Holder();
					convertView = View.inflate(Main_BianJi_ServiceActivity.this,
							R.layout.listview_item_layout, null);

					mHolder.place_text = (TextView) convertView
							.findViewById(R.id.place_text);

					convertView.setTag(mHolder);

				}
				mHolder = (Holder) convertView.getTag();
				// The row shows only the entry name; the id is read from list in the item
				// listeners.
				mHolder.place_text.setText(list.get(position).getName());

				return convertView;
			}

		}

		/**
		 * The field is initialised while the Activity is built on the main thread, so
		 * handleMessage runs there and can touch views.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// Attaches the adapter to the ListView from the latest Photo_show call; the
					// list was filled before the message was sent.
					show_listview.setAdapter(mMyAdapter);
					if (mCustomProgressDialog!=null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog=null;
					}
					
				}
			}};
		/**
		 * Caches the row TextView so getView can reuse recycled rows without a new lookup.
		 */
		class Holder {
			TextView place_text;
		}
	  
	  
	
}
