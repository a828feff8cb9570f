/*
 * Lets the user edit their profile. onCreate fills the form from Intent extras, the sex, birthday
 * and area rows open bottom popups, and the save button posts every field at once. Area choice is
 * a chain: each level's list is fetched with the parent id and shown by show_place, and picking a
 * higher level clears the lower ones. save_info sends the three geren_*_id fields, where 0 means
 * none; the button labels are only for display.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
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
import com.example.xianji.Adapter.Birthday_Adapter;
import com.example.xianji.Adapter.PlaceAdapter;
import com.example.xianji.Duixiang.Place;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.Expanable_ListView;
import com.example.xianji.View.MyButton;
import com.example.xianji.View.MyButton.ButtonState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息：由个人基本信息页面带着当前资料打开，性别、生日、地区从弹窗选择，保存到 Contant.save_info。
 */
public class Main_BianJi_XinxiActivity extends Activity implements OnClickListener {
	private ImageView bianji_xinxi_back;
	private TextView textview_save, textview_sex, text_birthday, textview_phone;
	private EditText edittext_nickname, edittext_name, edittext_email, edittext_code, edittext_tel, edittext_ext, edittext_qq;
	private LinearLayout linearlayout_sex, linearlayout_birthday;
	private Button geren_button_privonce, geren_button_city, geren_button_distrct, change_phone;
	private MyButton my_button;
	/**
	 * Preferences file "text"; only the token stored under "xianji_token" is read from it, in
	 * save_info.
	 */
	private SharedPreferences sp;
	/**
	 * 0 means nothing chosen at that level. onCreate takes these from the Intent, and show_place
	 * changes them.
	 */
	private int geren_province_id, geren_city_id, geren_district_id;// 省份id 城市id 区id
	/**
	 * Mirrors the contact-visibility switch; save_info sends it as 1 or 0.
	 */
	private boolean isopen;
	/**
	 * Replaced by every show_popup call, so item handlers dismiss whichever popup was opened last.
	 */
	private PopupWindow show_popupWindow;
	/**
	 * Used only while get_place waits for a response.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 * Both are reset to null each time the birthday popup opens; days() and the day click read
	 * them.
	 */
	private String year, month;// 生日弹窗里选中的年、月
	// 保存成功后置1，个人基本信息页面据此刷新
	public static int geren_save = 0;
	/**
	 * The clicked row's position indexes this array, and save_info maps exactly these two strings
	 * to Y and N.
	 */
	private String[] sex_group = new String[] { "男", "女" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__bian_ji__xinxi);
		MyApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		bianji_xinxi_back = (ImageView) findViewById(R.id.bianji_xinxi_back);
		textview_save = (TextView) findViewById(R.id.textview_save);
		edittext_nickname = (EditText) findViewById(R.id.edittext_nickname);
		edittext_name = (EditText) findViewById(R.id.edittext_name);
		linearlayout_sex = (LinearLayout) findViewById(R.id.linearlayout_sex);
		textview_sex = (TextView) findViewById(R.id.textview_sex);
		linearlayout_birthday = (LinearLayout) findViewById(R.id.linearlayout_birthday);
		text_birthday = (TextView) findViewById(R.id.text_birthday);
		geren_button_privonce = (Button) findViewById(R.id.geren_button_privonce);
		geren_button_city = (Button) findViewById(R.id.geren_button_city);
		geren_button_distrct = (Button) findViewById(R.id.geren_button_distrct);
		edittext_email = (EditText) findViewById(R.id.edittext_email);
		textview_phone = (TextView) findViewById(R.id.textview_phone);
		change_phone = (Button) findViewById(R.id.change_phone);
		edittext_code = (EditText) findViewById(R.id.edittext_code);
		edittext_tel = (EditText) findViewById(R.id.edittext_tel);
		edittext_ext = (EditText) findViewById(R.id.edittext_ext);
		edittext_qq = (EditText) findViewById(R.id.edittext_qq);
		my_button = (MyButton) findViewById(R.id.my_button);

		Intent intent = getIntent();
		edittext_nickname.setText(intent.getStringExtra("nickname"));
		edittext_name.setText(intent.getStringExtra("name"));
		textview_sex.setText(intent.getStringExtra("sex"));
		text_birthday.setText(intent.getStringExtra("birthday"));
		textview_phone.setText(intent.getStringExtra("phone"));
		edittext_email.setText(intent.getStringExtra("email"));
		edittext_code.setText(intent.getStringExtra("code"));
		edittext_tel.setText(intent.getStringExtra("tel"));
		edittext_ext.setText(intent.getStringExtra("ext"));
		edittext_qq.setText(intent.getStringExtra("QQ"));
		// Missing id extras default to 0, the same value that means no selection.
		geren_province_id = intent.getIntExtra("geren_province_id", 0);
		geren_city_id = intent.getIntExtra("geren_city_id", 0);
		geren_district_id = intent.getIntExtra("geren_district_id", 0);
		// 没有地区时按钮保留“省份”“城市”“区域”
		if (geren_province_id > 0) {
			geren_button_privonce.setText(intent.getStringExtra("province_name"));
		}
		if (geren_city_id > 0) {
			geren_button_city.setText(intent.getStringExtra("city_name"));
		}
		if (geren_district_id > 0) {
			geren_button_distrct.setText(intent.getStringExtra("district_name"));
		}
		// 公开联系方式的开关
		isopen = intent.getBooleanExtra("isopen", false);
		my_button.setSlideBackgroundResourse(R.drawable.dot_selected);
		my_button.setSwitchBackgroundResourse(isopen ? R.drawable.kaiguan1 : R.drawable.kaiguan);
		my_button.setButtonState(isopen ? ButtonState.open : ButtonState.close);
		// The listener only updates isopen; nothing reaches the server until save_info.
		my_button.setOnToggleStateChangeListner(new MyButton.OnToggleStateChangeListner() {
			@Override
			public void OnToggleStateChange(ButtonState buttonState) {
				isopen = buttonState == ButtonState.open;
			}
		});

		bianji_xinxi_back.setOnClickListener(this);
		textview_save.setOnClickListener(this);
		linearlayout_sex.setOnClickListener(this);
		linearlayout_birthday.setOnClickListener(this);
		geren_button_privonce.setOnClickListener(this);
		geren_button_city.setOnClickListener(this);
		geren_button_distrct.setOnClickListener(this);
		change_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bianji_xinxi_back) {
			finish();
		} else if (v.getId() == R.id.textview_save) {
			save_info();
		} else if (v.getId() == R.id.linearlayout_sex) {
			// Reuses the generic list popup. From here the sex text is always one of the two
			// sex_group strings.
			ListView listview = show_popup(R.layout.information_shoow_photo);
			listview.setAdapter(new ArrayAdapter<String>(this, R.layout.information_show_photo_item, R.id.show_photo_item_text, sex_group));
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					textview_sex.setText(sex_group[position]);
					show_popupWindow.dismiss();
				}
			});
		} else if (v.getId() == R.id.linearlayout_birthday) {
			show_birthday();
		} else if (v.getId() == R.id.geren_button_privonce) {
			get_place(0, 1);
		} else if (v.getId() == R.id.geren_button_city) {
			// Without a province this would request pid 0, which returns provinces, not cities.
			if (geren_province_id == 0) {
				Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
			} else if (Arrays.asList("北京", "上海", "天津", "香港", "台湾").contains(geren_button_privonce.getText().toString())) {
				// 直辖市和港台：省份本身作为城市一级
				Place place = new Place();
				place.setArea_id(geren_province_id + "");
				place.setArea_name(geren_button_privonce.getText().toString());
				show_place(new ArrayList<Place>(Arrays.asList(place)), 2);
			} else {
				get_place(geren_province_id, 2);
			}
		} else if (v.getId() == R.id.geren_button_distrct) {
			// A city must exist first, since its id is the pid for the district request.
			if (geren_city_id == 0) {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
			} else {
				get_place(geren_city_id, 3);
			}
		} else if (v.getId() == R.id.change_phone) {
			// Phone changes go through Main_Regesiter_OneActivity with "from" set to 2; this
			// screen never edits textview_phone itself.
			Intent intent = new Intent(this, Main_Regesiter_OneActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
		}
	}

	/** 弹出底部弹窗，返回其中 information_photo_listview 的列表（生日弹窗没有这个列表，返回 null）。 */
	private ListView show_popup(int layout_id) {
		View layout = LayoutInflater.from(this).inflate(layout_id, null);
		// Fixed height of 700 pixels regardless of content. The empty background, together with
		// outside-touchable and focusable, lets a tap outside close the popup.
		show_popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, 700);
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		// Anchored to the root view R.id.bianji_xinxi; callers attach adapters after the popup is
		// already visible.
		show_popupWindow.showAtLocation((View) findViewById(R.id.bianji_xinxi), Gravity.BOTTOM, 0, 0);
		return (ListView) layout.findViewById(R.id.information_photo_listview);
	}

	/** 生日：依次选年、月、日，日的个数随年月变化。 */
	private void show_birthday() {
		// The returned list is ignored, because this layout has three lists of its own, looked up
		// from the content view below.
		show_popup(R.layout.birthday_listview);
		View layout = show_popupWindow.getContentView();
		Expanable_ListView yiji = (Expanable_ListView) layout.findViewById(R.id.yiji_Expanable_ListView);
		Expanable_ListView erji = (Expanable_ListView) layout.findViewById(R.id.erji_Expanable_ListView);
		final Expanable_ListView sanji = (Expanable_ListView) layout.findViewById(R.id.sanji_Expanable_ListView);
		// Cleared so that a year or month picked in an earlier popup does not count as chosen now.
		year = null;
		month = null;
		int this_year = Calendar.getInstance().get(Calendar.YEAR);
		// 100 years counting down: index 0 is the current year, and index 99 is 99 years earlier.
		final String[] years = new String[100];
		for (int i = 0; i < years.length; i++) {
			years[i] = (this_year - i) + "";
		}
		final String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			// Zero-padded "01".."12", so the saved text matches yyyy-MM-dd.
			months[i] = String.format("%02d", i + 1);
		}
		final Birthday_Adapter year_adapter = new Birthday_Adapter(this, years);
		final Birthday_Adapter month_adapter = new Birthday_Adapter(this, months);
		yiji.setAdapter(year_adapter);
		erji.setAdapter(month_adapter);
		// Before year and month are picked, days() gives 31 entries.
		sanji.setAdapter(new Birthday_Adapter(this, days()));
		yiji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				year = years[position];
				year_adapter.setPosition(position);
				year_adapter.notifyDataSetChanged();
				// The day list is rebuilt after each year or month tap so its length follows the
				// choice. The birthday text changes only on a day tap.
				sanji.setAdapter(new Birthday_Adapter(Main_BianJi_XinxiActivity.this, days()));
			}
		});
		erji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				month = months[position];
				month_adapter.setPosition(position);
				month_adapter.notifyDataSetChanged();
				sanji.setAdapter(new Birthday_Adapter(Main_BianJi_XinxiActivity.this, days()));
			}
		});
		sanji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// If year or month is missing, the toast is shown and the popup stays open.
				if (year == null || month == null) {
					Toast.makeText(Main_BianJi_XinxiActivity.this, "请先选择年份和月份", Toast.LENGTH_SHORT).show();
				} else {
					// For year Y, month "03" and day row 4, the text becomes "Y-03-05".
					text_birthday.setText(year + "-" + month + "-" + String.format("%02d", position + 1));
					show_popupWindow.dismiss();
				}
			}
		});
	}

	/** 所选年月的天数，年月没选全时按31天。 */
	private String[] days() {
		int count = 31;
		if (year != null && month != null) {
			// GregorianCalendar months start at 0, hence the - 1. getActualMaximum then gives 30
			// for "04", and 28 or 29 for "02" depending on leap year.
			count = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = String.format("%02d", i + 1);
		}
		return days;
	}

	/** pid 0 取省份，省份id取城市，城市id取区；level 1、2、3 分别是省、市、区。 */
	public void get_place(int pid, final int level) {
		// A new dialog is made per call; outside touches do not cancel it, and both listeners
		// dismiss it.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Request body is {"pid": pid}.
		map.put("pid", pid);
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.place, new JSONObject(map), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				mCustomProgressDialog.dismiss();
				try {
					// On status 1, "data" is read as objects with an int "id" and a "name"; each
					// id is stored as a string in Place.
					if (arg0.getInt("status") == 1) {
						ArrayList<Place> list = new ArrayList<Place>();
						JSONArray array = arg0.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							Place place = new Place();
							place.setArea_id(array.getJSONObject(i).getInt("id") + "");
							place.setArea_name(array.getJSONObject(i).getString("name"));
							list.add(place);
						}
						show_place(list, level);
					} else {
						// Any other status only shows the server's "msg", and no popup opens.
						Toast.makeText(Main_BianJi_XinxiActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed response is only logged. The dialog was already dismissed, so
					// the screen just returns to normal.
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure closes the dialog without any message.
				mCustomProgressDialog.dismiss();
			}
		});
		// Any pending request tagged "abcPost" is cancelled first. save_info uses the same tag, so
		// an area fetch also cancels an unfinished save, and the reverse.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// 50000 ms timeout, default retry count, and a backoff multiplier of 1.0, so the timeout
		// does not grow between retries.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}

	/** 选了上一级，下一级要重新选。 */
	private void show_place(final ArrayList<Place> list, final int level) {
		ListView listview = show_popup(R.layout.information_shoow_photo);
		listview.setAdapter(new PlaceAdapter(this, list, 0));
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The id is parsed back from the string form. For the one-entry municipality list,
				// this is the province id.
				int id = Integer.parseInt(list.get(position).getArea_id());
				String name = list.get(position).getArea_name();
				// Example: picking a province sets its id, then clears the city to 0 with the
				// label "城市", and the level < 3 branch clears the district. A city pick clears
				// only the district. A district pick sets only the district.
				if (level == 1) {
					geren_province_id = id;
					geren_button_privonce.setText(name);
					geren_city_id = 0;
					geren_button_city.setText("城市");
				} else if (level == 2) {
					geren_city_id = id;
					geren_button_city.setText(name);
				}
				if (level < 3) {
					geren_district_id = 0;
					geren_button_distrct.setText("区域");
				} else {
					geren_district_id = id;
					geren_button_distrct.setText(name);
				}
				show_popupWindow.dismiss();
			}
		});
	}

	/** 性别按“男”Y、“女”N 发送，生日为 yyyy-MM-dd。 */
	public void save_info() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An empty token is sent when none is stored.
		map.put("token", sp.getString("xianji_token", ""));
		map.put("nickname", edittext_nickname.getText().toString());
		map.put("name", edittext_name.getText().toString());
		String sex = textview_sex.getText().toString();
		// Any other text, such as an empty field, is sent as an empty string.
		map.put("sex", sex.equals("男") ? "Y" : sex.equals("女") ? "N" : "");
		// Sent exactly as displayed; if the birthday was not changed, this is the text that came
		// in the Intent.
		map.put("birth", text_birthday.getText().toString());
		// Ids are sent as numbers, with 0 for a level that was not chosen.
		map.put("province", geren_province_id);
		map.put("city", geren_city_id);
		map.put("district", geren_district_id);
		map.put("email", edittext_email.getText().toString());
		map.put("code", edittext_code.getText().toString());
		map.put("tel", edittext_tel.getText().toString());
		map.put("ext", edittext_ext.getText().toString());
		map.put("qq", edittext_qq.getText().toString());
		map.put("isopen", isopen ? 1 : 0);
		// Unlike get_place, no progress dialog is shown while saving.
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Contant.save_info, new JSONObject(map), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					// The server message is shown whatever the status; only status 1 sets
					// geren_save and closes the screen.
					Toast.makeText(Main_BianJi_XinxiActivity.this, arg0.getString("msg"), Toast.LENGTH_SHORT).show();
					if (arg0.getInt("status") == 1) {
						geren_save = 1;
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
}
