/*
 * Loads one published request by the id passed in the intent extra "my_xuqiu_detail_id" and shows
 * its fields. onCreate binds the views, shows a blocking progress dialog and calls
 * get_xuqiu_details. That method posts the id and the stored token to Contant.my_xuqiu_details.
 * The reply listener fills the text views from the first element of data and then closes the
 * dialog, while the error listener only closes the dialog and leaves the views as the layout set
 * them.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**我的发布的需求详情
 * 
 *
 */
public class Main_My_XuQiu_DetailsActivity extends Activity{
	private ImageView my_xuqiu_details_back;
	private SharedPreferences sp;
	private Editor ed;
	/**
	 * These views are filled only by the reply listener in get_xuqiu_details.
	 */
	private TextView text_xuqiu_bianhao,my_xuqiu_detail_title,my_xuqiu_details_status,my_xuqiu_details_tag;
	private TextView my_xuqiu_details_contant,my_xuqiu_details_time,my_xuqiu_details_money;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my__xu_qiu__details);
		my_xuqiu_details_back=(ImageView) findViewById(R.id.my_xuqiu_details_back);
		// The token comes from the "text" preferences under xianji_token, and an empty string is
		// sent when none is stored.
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		text_xuqiu_bianhao=(TextView) findViewById(R.id.text_xuqiu_bianhao);	//编号
		my_xuqiu_detail_title=(TextView) findViewById(R.id.my_xuqiu_detail_title);		//标题
		my_xuqiu_details_status=(TextView) findViewById(R.id.my_xuqiu_details_status);		
		my_xuqiu_details_tag=(TextView) findViewById(R.id.my_xuqiu_details_tag);		//标签
		my_xuqiu_details_contant=(TextView) findViewById(R.id.my_xuqiu_details_contant); 	//内容
		my_xuqiu_details_time=(TextView) findViewById(R.id.my_xuqiu_details_time);		//时间
		my_xuqiu_details_money=(TextView) findViewById(R.id.my_xuqiu_details_money);	//价格

		my_xuqiu_details_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		mCustomProgressDialog = CustomProgressDialog.createDialog(Main_My_XuQiu_DetailsActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		get_xuqiu_details();
	}
	
	public void get_xuqiu_details(){
		HashMap<String, Object> mHashMap=new HashMap<String, Object>();
		// Without the extra the id defaults to 0, so the request then asks for id 0.
		mHashMap.put("id", getIntent().getIntExtra("my_xuqiu_detail_id", 0));
		mHashMap.put("token", sp.getString("xianji_token", ""));
		
		JSONObject mJSONObject=new JSONObject(mHashMap);
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Contant.my_xuqiu_details, mJSONObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i("aaaaaa", response.toString());
				try {
					if(response.getInt("status")==1){
						// Only the first element of data is shown; an empty or missing array
						// throws, the exception is caught, and no field is filled.
						JSONObject json=response.getJSONArray("data").getJSONObject(0);
						text_xuqiu_bianhao.setText(json.getString("prono"));
						my_xuqiu_detail_title.setText(json.getString("title"));
						// Statuses 1, 12, 16 and 17 share one label, 11 and 10 each have their
						// own, and 13 and 14 share another. Any other value, for example 15,
						// leaves the status view with its previous text.
						if(json.getInt("status")==1||json.getInt("status")==16||json.getInt("status")==17||json.getInt("status")==12){
							my_xuqiu_details_status.setText("已发布");
						}else if(json.getInt("status")==11){
							my_xuqiu_details_status.setText("待审核");
						}else if(json.getInt("status")==10){
							my_xuqiu_details_status.setText("审核不通过");
						}else if(json.getInt("status")==13||json.getInt("status")==14){
							my_xuqiu_details_status.setText("专家对接中");
						}
						// The name field fills the tag view.
						my_xuqiu_details_tag.setText(json.getString("name"));
						my_xuqiu_details_contant.setText(json.getString("details"));
						// An end date of "0000-00-00" is shown as blank rather than as that
						// literal.
						if(json.getString("end_at").equals("0000-00-00")){
							my_xuqiu_details_time.setText("");
						}else{
							my_xuqiu_details_time.setText(json.getString("end_at"));
						}
						
						// When budget is "negotiable" a fixed label is shown and budget_val is not
						// read; otherwise budget_val must be present, or the JSONException stops
						// the filling here.
						if(json.getString("budget").equals("negotiable")){
							my_xuqiu_details_money.setText("面议");
						}else{
							my_xuqiu_details_money.setText(json.getString("budget_val"));
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is closed after any reply. A missing field stops the filling at
				// that point, leaving the fields set before it on screen.
				if(mCustomProgressDialog != null){
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a failed request only the dialog is closed; every text view keeps its layout
				// content.
				if(mCustomProgressDialog != null){
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}

				
			}
		});
		// The same "abcPost" tag is used by the list screens, so this call drops any of their
		// requests still queued.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();				
		
	
	}
	
}
