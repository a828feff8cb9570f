/*
 * Loads the signed-in company's profile from the server and shows it. Editing or picking
 * categories hands the loaded values to other screens. onCreate binds the views, shows a progress
 * dialog and calls get_qiye_information. That method POSTs the stored token and, on status 1,
 * fills the views and the raw fields the edit screen needs. The edit button copies the displayed
 * text and the stored ids into intent extras, and passes the category list through the Single
 * holder. onResume fetches again when Main_Bianji_QiYe_InformationActivity.save is 1, then resets
 * that flag.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class Main_QiYe_informationActivity extends Activity {
	private ImageView qiye_jiben_xinxis_back;
	private TextView qiye_textview_nickname;
	private LinearLayout linearlayout_hangyefenlei;
	private TextView qiye_textview_hangye;
	private TextView qiye_textview_guimo;
	private TextView qiye_textview_money;
	private TextView qiye_textview_man;
	private TextView qiye_textview_email;
	private TextView qiye_textview_mobile;
	private TextView qiye_textview_place;
	private TextView qiye_textview_jianjie;
	private TextView qiye_bianji;
	private CustomProgressDialog mCustomProgressDialog;
	private TextView textview_guding_phone;
	 private SharedPreferences sp;
	 /**
	  * The province, city and district names and ids are kept apart from the joined place text,
	  * because the edit screen receives them separately.
	  */
	 private String qiye_province;
	 private String qiye_city;
	 private String qiye_distrct;
	 private int qiye_province_id;
	 private int qiye_city_id;
	 private int qiye_distrct_id;
	 private int qiye_guimo_id;
	 private String tel;
	 private String code;
	 private String ext;
	 private int indext = 1;
	 private SharedPreferences.Editor ed;
	 //用户所属行业id数组
	 private ArrayList<YiJi_Class> hangye_list = new ArrayList<YiJi_Class>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__qi_ye_information);
		// The "text" preferences file supplies the xianji_token sent with every profile request.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		qiye_textview_nickname = (TextView)findViewById(R.id.qiye_textview_nickname);
		qiye_textview_hangye = (TextView)findViewById(R.id.qiye_textview_hangye);
		qiye_textview_guimo = (TextView)findViewById(R.id.qiye_textview_guimo);
		qiye_textview_money = (TextView)findViewById(R.id.qiye_textview_money);
		qiye_textview_man = (TextView)findViewById(R.id.qiye_textview_man);
		qiye_textview_email = (TextView)findViewById(R.id.qiye_textview_email);
		qiye_textview_mobile = (TextView)findViewById(R.id.qiye_textview_mobile);
		qiye_textview_place = (TextView)findViewById(R.id.qiye_textview_place);
		qiye_textview_jianjie = (TextView)findViewById(R.id.qiye_textview_jianjie);
		qiye_jiben_xinxis_back = (ImageView)findViewById(R.id.qiye_jiben_xinxis_back);
		qiye_bianji = (TextView)findViewById(R.id.qiye_bianji);
		linearlayout_hangyefenlei = (LinearLayout)findViewById(R.id.linearlayout_hangyefenlei);
		textview_guding_phone = (TextView)findViewById(R.id.textview_guding_phone);
		// The dialog is shown before the request and dismissed in the success or error callback.
		// Taps outside it do not close it.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_qiye_information();
		qiye_jiben_xinxis_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qiye_bianji.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// String extras come from the views as currently displayed, so before a successful
				// load they carry the layout's text. The int ids are 0 and tel, code and ext are
				// null until then.
				Intent intent = new Intent(Main_QiYe_informationActivity.this,Main_Bianji_QiYe_InformationActivity.class);
				intent.putExtra("qiye_name", qiye_textview_nickname.getText().toString());
				intent.putExtra("qiye_hangye", qiye_textview_hangye.getText().toString());
				intent.putExtra("qiye_guimo", qiye_textview_guimo.getText().toString());
				intent.putExtra("qiye_guimo_id", qiye_guimo_id);
				intent.putExtra("qiye_money", qiye_textview_money.getText().toString());
				intent.putExtra("qiye_province", qiye_province);
				intent.putExtra("qiye_city", qiye_city);
				intent.putExtra("qiye_distrct", qiye_distrct);
				intent.putExtra("qiye_province_id", qiye_province_id);
				intent.putExtra("qiye_city_id", qiye_city_id);
				intent.putExtra("qiye_distrct_id", qiye_distrct_id);
				intent.putExtra("qiye_man_name", qiye_textview_man.getText().toString());
				intent.putExtra("qiye_email", qiye_textview_email.getText().toString());
				intent.putExtra("qiye_mobile", qiye_textview_mobile.getText().toString());
				intent.putExtra("tel", tel);
				intent.putExtra("code", code);
				intent.putExtra("ext", ext);
				intent.putExtra("qiye_jianjie", qiye_textview_jianjie.getText().toString());
				startActivity(intent);
				// The category list goes through the Single holder rather than the intent. It is
				// set here again in case no response has set it yet.
				Single.getInstance().setList(hangye_list);
				
			}
		});
		//行业分类跳转
		linearlayout_hangyefenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("yyyyyyy", hangye_list.size()+"");
				Single.getInstance().setList(hangye_list);
				startActivity(new Intent(Main_QiYe_informationActivity.this,Main_HangYe_FenleiActivity.class));
			}
		});
	}
	/*
	 * 获取基本资料
	 */
	public void get_qiye_information(){
		
		// The request body holds only the token, which is an empty string when none is stored.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		final JSONObject parmas = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Contant.yonghu_infor, parmas,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Log.i("ssssqqqqq4444", jsonObject+"");
				try {
		
					// A status other than 1 leaves every view and field unchanged, but the dialog
					// is still dismissed below.
					if(jsonObject.getInt("status") == 1){
						
						// The data array must hold the user object at index 0, the company object
						// at 1 and the categories at 2. A shorter array throws JSONException and
						// skips the rest.
						JSONArray  array = jsonObject.getJSONArray("data");
						JSONObject  object_user = array.getJSONObject(0);
						JSONObject  object_company_inst = array.getJSONObject(1);
						JSONObject  object_boothpcate = array.getJSONObject(2);
						qiye_textview_nickname.setText(object_user.getString("nickname"));
						// With several categories the first name plus "等" is shown, e.g. entries A
						// and B display "A等"; a single one shows its name. Either way the list is kept.
						if(object_boothpcate.getJSONArray("boothpcate").length()>0){
							// Clearing first keeps a reload triggered from onResume from appending
							// the same categories twice.
							hangye_list.clear();
							JSONArray ss = object_boothpcate.getJSONArray("boothpcate");
							for(int i=0;i<ss.length();i++){
								JSONObject jsonObject2 = ss.getJSONObject(i);
									YiJi_Class mYiJi_Class = new YiJi_Class();
									// Each item takes the entry's parent id and parent_name.
									// Entries are not deduplicated, so two entries with the same
									// parent add two items.
									mYiJi_Class.setId(jsonObject2.getInt("parent")); 
									mYiJi_Class.setName(jsonObject2.getString("parent_name"));
									hangye_list.add(mYiJi_Class);
							}
							Single.getInstance().setList(hangye_list);
							qiye_textview_hangye.setText(object_boothpcate.getJSONArray("boothpcate").getJSONObject(0).getString("parent_name")+(ss.length()>1?"等":""));
						}else if(object_boothpcate.getJSONArray("boothpcate").length() == 0){
							// An empty category array shows the prompt text and leaves hangye_list
							// as it was.
							qiye_textview_hangye.setText("请选择行业");
						}
						// Scope codes 1 to 5 map to size labels; for example, scope 3 shows
						// "21-50人". Any other code leaves the previous label shown, though the
						// code is still stored below.
						if(object_company_inst.getInt("scope") == 1){
							qiye_textview_guimo.setText(">100人");
						}else if(object_company_inst.getInt("scope") == 2){
							qiye_textview_guimo.setText("51-100人");
						}else if(object_company_inst.getInt("scope") == 3){
							qiye_textview_guimo.setText("21-50人");
						}else if(object_company_inst.getInt("scope") == 4){
							qiye_textview_guimo.setText("5-20人");
						}else if(object_company_inst.getInt("scope") == 5){
							qiye_textview_guimo.setText("<5人");
						}
						// The numeric code, not the label, is what the edit screen receives as
						// qiye_guimo_id.
						qiye_guimo_id = object_company_inst.getInt("scope");
						qiye_textview_money.setText(object_company_inst.getString("capital"));
						qiye_textview_man.setText(object_company_inst.getString("name"));
						qiye_textview_email.setText(object_user.getString("email"));
						qiye_textview_mobile.setText(object_user.getString("mobile"));
						// The three names are joined with no separator, while the same names are
						// also stored individually for the edit screen.
						qiye_textview_place.setText(object_company_inst.getString("province_name")+object_company_inst.getString("city_name")+object_company_inst.getString("district_name"));
						qiye_province = object_company_inst.getString("province_name");
						qiye_city = object_company_inst.getString("city_name");
						qiye_distrct = object_company_inst.getString("district_name");
						qiye_textview_jianjie.setText(object_company_inst.getString("info"));
						qiye_province_id = object_company_inst.getInt("province");
						qiye_city_id = object_company_inst.getInt("city");
						qiye_distrct_id = object_company_inst.getInt("district");
						tel = object_company_inst.getString("tel");
						code = object_company_inst.getString("code");
						ext = object_company_inst.getString("ext");
						// A non-empty tel shows code, tel and ext joined by "--"; code "010", tel
						// "1234" and ext "5" show "010--1234--5". An empty tel shows the prompt
						// even when code or ext are set.
						if(tel.length()>0){
							textview_guding_phone.setText(code+"--"+tel+"--"+ext);
						}else{
							textview_guding_phone.setText("请输入固定号码");
						}
						
					}
					// Nulling the field after dismissal means a fetch repeated from onResume runs
					// with no dialog, since the dialog is only created in onCreate.
					if (mCustomProgressDialog != null) {
						mCustomProgressDialog.dismiss();
						mCustomProgressDialog = null;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				}
		});
		// All requests tagged "abcPost" in the shared queue are cancelled before this one is
		// tagged and added. A pending earlier fetch, or any other request using that tag, is
		// dropped.
		RequestQueue queue = MyApplication.getHttpQueues();
		queue.cancelAll("abcPost");
		request.setTag("abcPost");
		//设置单个请求连接超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(
		       50000,//socket超时
		       1,  //重连次数
		        1.0f)); //退回乘数	
		// The retry policy set just above allows 50000 ms per attempt and one retry. Its 1.0
		// backoff multiplier doubles the timeout for that retry before the error listener runs.
		queue.add(request);
		queue.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate, a save flag still at 1 starts a second fetch, and
		// its cancelAll drops the first. The flag is reset on every resume, so only a newly set
		// flag triggers another reload.
		if(Main_Bianji_QiYe_InformationActivity.save == 1){
			get_qiye_information();
		}
		Main_Bianji_QiYe_InformationActivity.save = 0;
	}
}
