/*
 * Shows the details of one question. On creation it binds the three text views and the back
 * button. It then posts the saved login token and the question id from the launching intent to the
 * detail endpoint through the app-wide Volley queue. When the JSON reply has status 1, its data
 * object fills the question, requester and time fields; any other status leaves the layout text in
 * place.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_TiWen_DetailsActivity extends Activity {
	private ImageView tiwen_details_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private TextView my_question;
	private TextView textview_xuqiu;
	private TextView tiwen_detail_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__ti_wen__details);
		tiwen_details_back = (ImageView) this.findViewById(R.id.tiwen_details_back);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		my_question = (TextView) this.findViewById(R.id.my_question);
		textview_xuqiu = (TextView) this.findViewById(R.id.textview_xuqiu);
		tiwen_detail_time = (TextView) this.findViewById(R.id.tiwen_detail_time);
		tiwen_details_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		get_tiwen_details();
		
	}
	
	public void get_tiwen_details(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("token", sp.getString("xianji_token", ""));
		// A missing "tiwen_id" extra is sent as dqid 0, and a missing token is sent as an empty
		// string.
		params.put("dqid", getIntent().getIntExtra("tiwen_id", 0));
		JSONObject obj = new JSONObject(params);
		JsonObjectRequest  request = new JsonObjectRequest(Request.Method.POST, Contant.tiwen_details, obj, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("zzzzzzzz", response+"");
				try {
					// Volley delivers this callback on the main thread, so the views can be
					// updated directly here.
					if (response.getInt("status")==1) {
						JSONObject data = response.getJSONObject("data");
						my_question.setText("我:   "+data.getString("query"));
						textview_xuqiu.setText("需求方:   "+data.getString("detail"));
						tiwen_detail_time.setText(data.getString("created_at"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		// Cancelling every request tagged "abcPost" on the shared queue first means only the
		// newest request with that tag can still deliver a response.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		// With one retry and multiplier 1.0, the first try waits 50000 ms and the retry waits
		// 50000 + 50000 × 1.0 = 100000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));//设置超时及重连
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
}
