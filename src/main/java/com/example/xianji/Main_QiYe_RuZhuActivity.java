/*
 * Runs the enterprise registration form. The user types a name, registered capital and contact,
 * and picks a scale from a fixed list. Industries are picked on another screen, whose ids sit in
 * the static Main_Choose_HangyeActivity.indext, and province, city and district come from a bottom
 * popup list; everything is then posted as one JSON request. Region lists come from one endpoint
 * keyed by a parent id, and each reply refills the shared list and posts message 1, so the handler
 * binds a fresh adapter and closes the progress dialog. Photo_show must run before each popup is
 * shown and before its row listener is set, because it builds a new ListView each time. All Volley
 * requests share the tag "abcPost", so starting one cancels any still pending.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.View.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all nine views registered in onCreate and branches on the view id; each popup
 * branch sets its row listener on the list that Photo_show has just built.
 */
public class Main_QiYe_RuZhuActivity extends Activity implements
		OnClickListener {
	private ImageView qiye_ruzhu_back;
	private ClipboardManager clipboard;
	private InputMethodManager manager;
	/**
	 * Replaced on every Photo_show call, so adapters and listeners set after that call land on the
	 * list inside the popup now shown.
	 */
	private ListView show_listview;
	private Button button_privonce, button_city, button_distrct;
	/**
	 * At most one popup exists: every path that dismisses it also sets this to null, and the null
	 * checks elsewhere rely on that.
	 */
	private PopupWindow show_popupWindow;
	/**
	 * Rows of the region popup. Each successful region reply, or get_teshu_province, clears and
	 * refills it, and the row handlers read the picked id and name from it by position, so it must
	 * match what the adapter shows.
	 */
	private ArrayList<YiJi_Class> list = new ArrayList<YiJi_Class>();
	/**
	 * Both counters start at 1 and are never reset. The first pick raises one to 2, which is not
	 * above 2, so nothing below it is cleared. From the second pick on (3, 4, ...), the lower
	 * levels are reset to their grey placeholders and their flags and ids are cleared.
	 */
	private int province_indext = 1, city_indext = 1;
	/**
	 * province_flag gates both the city button and submission, and city_flag gates the district
	 * button; a new pick higher up clears the lower flags.
	 */
	private Boolean province_flag = false, city_flag = false,distrct_flag = false;
	private LinearLayout layout;
	private Button button_qiye_register;
	private EditText edittext_qiye_name, edittext_register_money,
			edittext_man_name;
	/**
	 * Shown through an ArrayAdapter; the chosen label itself is what gets submitted as scope.
	 */
	private String[] group = { "大于100人", "51-100人", "21-50人", "5-20人", "5人" };
	private Button button_qiye_guimo, button_choose_hangye,
			button_huoqu_yanzhengma;
	private EditText qiye_ruzhu_details;
	private LinearLayout linearlayout_qiye_ruzhu, linearlayout_phone_number,
			Linearlayout_yanzheng;
	/**
	 * Ids taken from the server's region records and sent on submit, with 0 meaning none picked.
	 * province_id is also the parent id of the city request, and city_id of the district request.
	 */
	private int province_id, city_id, distrct_id;
	/**
	 * Preferences file "text": xianji_denglu tells whether the user is logged in, and xianji_token
	 * holds the token sent in that case.
	 */
	private SharedPreferences sp;
	private Editor ed;
	private EditText edittextview_qiye_ruzhu_phone, edittext_yanzhengma;
   //声明刷新ui线程
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				show_listview.setAdapter(new MyAdapter());
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
		}
	};
	/**
	 * Only one dialog reference is kept; it is nulled after each dismiss so later dismiss paths
	 * skip it.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Counts down 60 s in 1 s ticks on the code button.
	 */
	private TimeCount mTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__qi_ye__ru_zhu);
		// 将每个activity添加到list
		MyApplication.getInstance().addActivity(this);
		qiye_ruzhu_back = (ImageView) findViewById(R.id.qiye_ruzhu_back);
		// 将剪切板,输入法管理器和activity统一起来
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏软键盘
		// 关闭键盘
		hideKeyboard();
		// sharedpreferences的初始化
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		// 查找控件
		button_qiye_register = (Button) findViewById(R.id.button_qiye_register);
		edittext_qiye_name = (EditText) findViewById(R.id.edittext_qiye_name);
		edittext_register_money = (EditText) findViewById(R.id.edittext_register_money);
		edittext_man_name = (EditText) findViewById(R.id.edittext_man_name);
		linearlayout_phone_number = (LinearLayout) findViewById(R.id.linearlayout_phone_number);
		Linearlayout_yanzheng = (LinearLayout) findViewById(R.id.Linearlayout_yanzheng);
		// 地区选择
		button_privonce = (Button) findViewById(R.id.button_privonce);
		button_city = (Button) findViewById(R.id.button_city);
		button_distrct = (Button) findViewById(R.id.button_distrct);
		// 背景LinearLayout点击弹框消除
		linearlayout_qiye_ruzhu = (LinearLayout) findViewById(R.id.linearlayout_qiye_ruzhu);
		// 企业规模选择
		button_qiye_guimo = (Button) findViewById(R.id.button_qiye_ruzhu_guimo);
		// 选择行业
		button_choose_hangye = (Button) findViewById(R.id.button_choose_hangye);
		// 详细地址
		qiye_ruzhu_details = (EditText) findViewById(R.id.qiye_ruzhu_details);
		// 手机号和验证码
		edittextview_qiye_ruzhu_phone = (EditText) findViewById(R.id.edittextview_qiye_ruzhu_phone);
		edittext_yanzhengma = (EditText) findViewById(R.id.edittext_yanzhengma);
		button_huoqu_yanzhengma = (Button) findViewById(R.id.button_huoqu_yanzhengma);
		// 倒计时1分钟
		mTimeCount = new TimeCount(60000, 1000);
		// 判断是否显示手机验证码
		if (sp.getBoolean("xianji_denglu", false)) {
			// A logged-in user submits with the stored token, so the phone and code rows are
			// hidden; get_qiye_register makes the same preference check when it builds the
			// request.
			linearlayout_phone_number.setVisibility(View.GONE);
			Linearlayout_yanzheng.setVisibility(View.GONE);
		} else {
			linearlayout_phone_number.setVisibility(View.VISIBLE);
			Linearlayout_yanzheng.setVisibility(View.VISIBLE);
		}
		qiye_ruzhu_back.setOnClickListener(this);
		button_qiye_register.setOnClickListener(this);
		button_privonce.setOnClickListener(this);
		button_city.setOnClickListener(this);
		button_distrct.setOnClickListener(this);
		linearlayout_qiye_ruzhu.setOnClickListener(this);
		button_qiye_guimo.setOnClickListener(this);
		button_choose_hangye.setOnClickListener(this);
		button_huoqu_yanzhengma.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qiye_ruzhu_back) {
			finish();
		} else if (v.getId() == R.id.button_qiye_register) {
			// Checks run in this order and stop at the first failure with a toast: company name,
			// contact, at least one industry, capital, scale text, then province.
			if (edittext_qiye_name.getText().toString().length() > 0) {
				if (edittext_man_name.getText().toString().length() > 0) {
					// indext is static and filled by Main_Choose_HangyeActivity, so a selection
					// made there earlier in the process counts here.
					if (Main_Choose_HangyeActivity.indext.size() > 0) {
						if (edittext_register_money.getText().toString()
								.length() > 0) {
							if (button_qiye_guimo.getText().toString().length() > 0) {
								// Only the province is required. A city or district never picked,
								// or cleared by a new pick above it, is submitted as 0.
								if (province_flag) {
									// Shown before the request. It is dismissed on any reply or on
									// a network error.
									mCustomProgressDialog = CustomProgressDialog.createDialog(this);
									mCustomProgressDialog.setCanceledOnTouchOutside(false);
									mCustomProgressDialog.show();
									get_qiye_register();
								} else {
									Toast.makeText(Main_QiYe_RuZhuActivity.this, "请选择省份", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(Main_QiYe_RuZhuActivity.this, "请选择企业规模", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Main_QiYe_RuZhuActivity.this, "请输入注册资金", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Main_QiYe_RuZhuActivity.this, "请选择从事行业", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Main_QiYe_RuZhuActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Main_QiYe_RuZhuActivity.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.button_privonce) {
			// The popup opens at once with an empty list; rows appear only after get_province's
			// reply reaches the handler, so no row can be clicked before list is refilled.
			Photo_show();
			show_popupWindow.showAtLocation(
					(View) findViewById(R.id.qiye_ruzhu), Gravity.BOTTOM, 0,
					0);
			mCustomProgressDialog = CustomProgressDialog.createDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_province();
			// Set on each open because Photo_show made a new ListView that has no listener yet.
			show_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// position indexes list directly, since MyAdapter.getItem returns only the
					// position.
					province_id = list.get(position).getId();
					button_privonce.setText(list.get(position).getName());
					button_privonce.setTextColor(getResources()
							.getColor(R.color.black));
					province_indext++;
					if (province_indext > 2) {
						button_city.setText("城市");
						button_city.setTextColor(getResources().getColor(R.color.huise));
						button_distrct.setText("区域");
						button_distrct.setTextColor(getResources().getColor(R.color.huise));//改变颜色
						city_flag = false;
						distrct_flag = false;
						city_id = 0;
						distrct_id = 0;
					}
					province_flag = true;
					// Closing the popup ends this pick; the next button press builds a new one.
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
				}
			});
		} else if (v.getId() == R.id.button_city) {
			if (province_flag) {
				Photo_show();
				show_popupWindow.showAtLocation(
						(View) findViewById(R.id.qiye_ruzhu), Gravity.BOTTOM, 0,
						0);
				mCustomProgressDialog = CustomProgressDialog.createDialog(this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				// For these five names the city list is the province itself, built locally with
				// province_id, so no request is made. Picking it sets city_id to province_id, and
				// the district request then asks for the children of that same id.
				if (button_privonce.getText().toString().equals("北京") || button_privonce.getText().toString().equals("上海")
						|| button_privonce.getText().toString().equals("天津") || button_privonce.getText().toString().equals("香港")
						|| button_privonce.getText().toString().equals("台湾") ) {
					get_teshu_province();
				} else {
				   // 当省变化得城市要随着省的改变而改变
				   get_city();
				}
				// The row listener replaces the one the province branch would set, because this is
				// a new ListView.
				show_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// city_id becomes the parent id that get_district sends.
						city_id = list.get(position).getId();
						button_city.setText(list.get(position).getName());
						button_city.setTextColor(getResources().getColor(
								R.color.black));
						city_indext++;
						if (city_indext > 2) {
							button_distrct.setText("区域");
							button_distrct.setTextColor(getResources().getColor(R.color.huise));
							distrct_flag = false;
							distrct_id = 0;
						}
						city_flag = true;
						if (show_popupWindow != null) {
							show_popupWindow.dismiss();
							show_popupWindow = null;
						}
					}
				});
			} else {
				Toast.makeText(Main_QiYe_RuZhuActivity.this, "请先选择省份", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.getId() == R.id.button_distrct) {
			if (city_flag) {
				Photo_show();
				show_popupWindow.showAtLocation(
						(View) findViewById(R.id.qiye_ruzhu), Gravity.BOTTOM, 0,
						0);
				mCustomProgressDialog = CustomProgressDialog.createDialog(this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				// Asks for the children of city_id; after a municipality pick, city_id equals
				// province_id.
				get_district();
				show_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The district pick changes nothing else, because no level lies below it.
						distrct_id = list.get(position).getId();
						button_distrct.setText(list.get(position).getName());
						button_distrct.setTextColor(getResources().getColor(
								R.color.black));
						distrct_flag = true;
						if (show_popupWindow != null) {
							show_popupWindow.dismiss();
							show_popupWindow = null;
						}
					}
				});
			} else {
				Toast.makeText(Main_QiYe_RuZhuActivity.this, "请先选择城市", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.getId() == R.id.linearlayout_qiye_ruzhu) {
			// The popup is neither focusable nor outside-touchable, so taps outside it reach the
			// page, and a tap on the page background closes it here.
			if (show_popupWindow != null) {
				show_popupWindow.dismiss();
				show_popupWindow = null;
			}
		} else if (v.getId() == R.id.button_qiye_ruzhu_guimo) {
			// Scale choices are local, so there is no request or progress dialog, and the
			// ArrayAdapter is set at once.
			Photo_show();
			show_popupWindow.showAtLocation(
					(View) findViewById(R.id.qiye_ruzhu), Gravity.BOTTOM, 0,
					0);
			show_listview.setAdapter(new ArrayAdapter<String>(this,
					R.layout.information_show_photo_item,
					R.id.show_photo_item_text, group));
			show_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Reads the fixed group array, not list, so region rows and ids are untouched.
					button_qiye_guimo.setText(group[position]);
					button_qiye_guimo.setTextColor(getResources().getColor(
							R.color.black));
					if (show_popupWindow != null) {
						show_popupWindow.dismiss();
						show_popupWindow = null;
					}
				}
			});
		} else if (v.getId() == R.id.button_choose_hangye) {
			// Chosen industries come back through the static indext set, which onResume reads when
			// this screen returns.
			startActivity(new Intent(Main_QiYe_RuZhuActivity.this,Main_Choose_HangyeActivity.class));
		} else if (v.getId() == R.id.button_huoqu_yanzhengma) {
			// Exactly 11 characters is the only check on the number. The countdown starts before
			// the request and runs whatever the reply.
			if (edittextview_qiye_ruzhu_phone.getText().toString().length() == 11) {
				mTimeCount.start();
				huoqu_yanzhengma();
			} else {
				Toast.makeText(Main_QiYe_RuZhuActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 获取验证码
	public void huoqu_yanzhengma() {
		// Sent with xUtils, not Volley, so it carries no "abcPost" tag and is not cancelled by the
		// region or submit requests.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("code_from", "info");
		parms.addBodyParameter("mobile", edittextview_qiye_ruzhu_phone
				.getText().toString());
		httpUtils.send(HttpMethod.POST, Contant.message_yanzheng, parms,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("ssssss", arg0.result);
						try {
							// The server's msg is shown whatever its status; a body that is not
							// JSON only logs the exception.
							JSONObject obj = new JSONObject(arg0.result);
							Toast.makeText(Main_QiYe_RuZhuActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取省份
	public void get_province() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Parent id 0 is what this request sends to get the province list from Contant.place.
		map.put("pid", 0);
		Log.i("进入进入进入", "进入进入进入");
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Contant.place, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.i("ppppppp", arg0.toString());
				try {
					// Any status other than 1 shows the server's msg and closes both the dialog
					// and the popup.
					if (arg0.getInt("status") == 1) {
						//每次进来先安list清除
						list.clear();
						JSONArray array = arg0.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							YiJi_Class mYiJi_Class = new YiJi_Class();
							mYiJi_Class.setId(obj.getInt("id"));
							mYiJi_Class.setName(obj.getString("name"));
							list.add(mYiJi_Class);
						}
						// Posts instead of binding here, so all three region loads bind their
						// adapter and close the dialog in one place.
						handler.sendEmptyMessage(1);
					} else {
						Toast.makeText(Main_QiYe_RuZhuActivity.this,
								arg0.getString("msg"), Toast.LENGTH_SHORT).show();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						if (show_popupWindow != null) {
							show_popupWindow.dismiss();
							show_popupWindow = null;
						}
					}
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
				if (show_popupWindow != null) {
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}
			}
		});
		// Cancels any pending request with this tag, for example a city load started just before,
		// so only this reply updates list and the dialog.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50 s timeout per attempt, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	// 直辖市和特别行政区以省份本身作为唯一的城市选项
	public void get_teshu_province() {
		// Runs at once, yet still goes through the handler, so the dialog that onClick showed is
		// closed the same way as after a network load.
		list.clear();
		YiJi_Class mYiJi_Class = new YiJi_Class();
		mYiJi_Class.setId(province_id);
		mYiJi_Class.setName(button_privonce.getText().toString());
		list.add(mYiJi_Class);
		handler.sendEmptyMessage(1);
	}
	//获取地区
	public void get_district() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The chosen city's id is the parent id.
		map.put("pid", city_id);
		Log.i("进入进入进入", "进入进入进入");
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Contant.place, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.i("ppppppp", arg0.toString());
				try {
					// Same status handling as get_province: refill list and post message 1 on 1,
					// otherwise show msg and close the dialog and popup.
					if (arg0.getInt("status") == 1) {
						//每次进来先安list清除
						list.clear();
						JSONArray array = arg0.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							YiJi_Class mYiJi_Class = new YiJi_Class();
							mYiJi_Class.setId(obj.getInt("id"));
							mYiJi_Class.setName(obj.getString("name"));
							list.add(mYiJi_Class);
						}
						handler.sendEmptyMessage(1);
					} else {
						Toast.makeText(Main_QiYe_RuZhuActivity.this,
								arg0.getString("msg"), Toast.LENGTH_SHORT).show();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						if (show_popupWindow != null) {
							show_popupWindow.dismiss();
							show_popupWindow = null;
						}
					}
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
				if (show_popupWindow != null) {
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	// 获取城市
	public void get_city() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The chosen province's id is the parent id.
		map.put("pid", province_id);
		Log.i("进入进入进入", "进入进入进入");
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Contant.place, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.i("ppppppp", arg0.toString());
				try {
					if (arg0.getInt("status") == 1) {
						list.clear();
						JSONArray array = arg0.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							YiJi_Class mYiJi_Class = new YiJi_Class();
							mYiJi_Class.setId(obj.getInt("id"));
							mYiJi_Class.setName(obj.getString("name"));
							list.add(mYiJi_Class);
						}
						handler.sendEmptyMessage(1);
					} else {
						Toast.makeText(Main_QiYe_RuZhuActivity.this,
								arg0.getString("msg"), Toast.LENGTH_SHORT).show();
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						if (show_popupWindow != null) {
							show_popupWindow.dismiss();
							show_popupWindow = null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On error the popup closes with the old rows never shown, since the new ListView
				// got no adapter.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				if (show_popupWindow != null) {
					show_popupWindow.dismiss();
					show_popupWindow = null;
				}
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	// 弹窗设置
	private void Photo_show() {
		// 另一个按钮的弹窗还开着时先关掉，让显示的弹窗就是下面新建的列表
		if (show_popupWindow != null) {
			show_popupWindow.dismiss();
			show_popupWindow = null;
		}
		// 加载布局文件。取得布局对象
		layout = (LinearLayout) LayoutInflater.from(Main_QiYe_RuZhuActivity.this).inflate(R.layout.information_shoow_photo, null);
		// A new ListView each call, so any adapter or row listener from the previous popup stays
		// with it.
		show_listview = (ListView) layout.findViewById(R.id.information_photo_listview);
		show_listview.setCacheColorHint(0);
		// The height is fixed at 700 px.
		if (show_popupWindow == null) {
			show_popupWindow = new PopupWindow(layout,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			show_popupWindow.setHeight(700);
			show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			show_popupWindow.update(); // 更新状态
			// With no outside touches and no focus, the page behind keeps receiving taps; this is
			// how the background click in onClick can close the popup.
			show_popupWindow.setOutsideTouchable(false);
			show_popupWindow.setFocusable(false);
			show_popupWindow.setContentView(layout);
		}
	}

	// 关闭键盘
	private void hideKeyboard() {
		Window w = getWindow();
		// Acts only when some view holds focus; during onCreate none may, and then nothing
		// happens.
		if (w.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 企业注册提交
	public void get_qiye_register() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (sp.getBoolean("xianji_denglu", false)) {
			// Logged-in submissions send the stored token, or an empty string if it is absent, in
			// place of mobile and mverify.
			map.put("token", sp.getString("xianji_token", ""));
		} else {
			map.put("mobile", edittextview_qiye_ruzhu_phone.getText().toString());
			map.put("mverify", edittext_yanzhengma.getText().toString());
		}
		// Copies the static industry ids into an array in the set's iteration order.
		Integer[] values = Main_Choose_HangyeActivity.indext.toArray(new Integer[Main_Choose_HangyeActivity.indext.size()]);
		map.put("category_id", values);
		map.put("title", edittext_qiye_name.getText().toString());
		map.put("capital", edittext_register_money.getText().toString());
		map.put("username", edittext_man_name.getText().toString());
		map.put("province", province_id);
		// A city or district that was never picked, or was cleared, goes as 0.
		map.put("city", city_id);
		map.put("district", distrct_id);
		// The button text is sent, so scope is one of the group labels.
		map.put("scope", button_qiye_guimo.getText().toString());
		map.put("details", qiye_ruzhu_details.getText().toString());
		final JSONObject params = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Contant.qiye_ruzhu, params, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				Log.i("ppppppp", arg0.toString());
				try {
					Toast.makeText(Main_QiYe_RuZhuActivity.this,
							arg0.getString("msg"), Toast.LENGTH_SHORT).show();
					// The message is toasted and the dialog closed for any status. Only status 1
					// finishes the screen and clears the shared industry selection.
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
					if (arg0.getInt("status") == 1) {
						finish();
						// 提交成功后清空静态变量里已选的行业
						Main_Choose_HangyeActivity.indext.clear();
					}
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
			}
		});
		// The shared tag means starting a submit cancels a region load still pending, and a later
		// region load cancels a pending submit.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("sizesizesizesize",
				String.valueOf(Main_Choose_HangyeActivity.indext.size()));
		// The label counts Main_Choose_HangyeActivity.indext, the ids the submit checks and sends.
		// It is refreshed on every resume, so returning from the industry screen updates
		// it.
		if (Main_Choose_HangyeActivity.indext.size() > 0) {
			button_choose_hangye.setText("已选择"
					+ Main_Choose_HangyeActivity.indext.size() + "项");
			button_choose_hangye.setTextColor(getResources().getColor(
					R.color.black));
		} else {
			button_choose_hangye.setText("请选择从事行业");
			button_choose_hangye.setTextColor(getResources().getColor(
					R.color.huise));
		}
	}

	// 网络请求显示
	class Holder {
		/**
		 * Holds the row's TextView in the row's tag, so recycled rows skip the findViewById
		 * lookup.
		 */
		TextView place_text;
	}

	/**
	 * Reads the activity's list live; a new instance is bound after each load so the ListView
	 * shows the current rows.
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
			Holder mHolder;
			// A row is inflated only when the ListView has none to recycle; a recycled row already
			// carries its Holder.
			if (convertView == null) {
				mHolder = new Holder();
				convertView = View.inflate(Main_QiYe_RuZhuActivity.this,
						R.layout.listview_item_layout, null);
				mHolder.place_text = (TextView) convertView
						.findViewById(R.id.place_text);
				convertView.setTag(mHolder);
			}
			mHolder = (Holder) convertView.getTag();
			mHolder.place_text.setText(list.get(position).getName());
			return convertView;
		}
	}

	// 倒数计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button_huoqu_yanzhengma.setText("重新获取");
			button_huoqu_yanzhengma.setBackgroundColor(getResources().getColor(
					R.color.lanse));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Formats the remaining milliseconds as the seconds field of a date, so 45300 ms gives
			// "45".
			String str = new SimpleDateFormat("ss")
					.format(millisUntilFinished);
			if (str.equals("00")) {
				button_huoqu_yanzhengma.setText("60秒");
			}
			button_huoqu_yanzhengma.setText(str + "秒");
			button_huoqu_yanzhengma.setBackgroundColor(getResources().getColor(
					R.color.huise));
		}
	}

}
