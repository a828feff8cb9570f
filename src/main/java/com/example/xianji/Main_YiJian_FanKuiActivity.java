/*
 * Feedback form: once both fields are filled, it posts the contact text and the details as a JSON
 * body through the application's shared Volley queue. It then shows the server's message and
 * closes the screen only when the reply status is 1.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_YiJian_FanKuiActivity extends Activity implements View.OnClickListener{
	private ImageView suggestion_back;
	private EditText yijian_content,yijian_details;
	private Button suggestion_tijiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__yi_jian__fan_kui);
		MyApplication.getInstance().addActivity(this);
		suggestion_back = (ImageView) findViewById(R.id.suggestion_back);
		yijian_content = (EditText) findViewById(R.id.yijian_content);
		yijian_details = (EditText) findViewById(R.id.yijian_details);
		suggestion_tijiao = (Button) findViewById(R.id.suggestion_tijiao);
		
		suggestion_back.setOnClickListener(this);
		suggestion_tijiao.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.suggestion_back){
			finish();
		}else if(v.getId() == R.id.suggestion_tijiao){
			// Contact is checked before details, so with both empty only the contact prompt shows.
			// A field holding only spaces counts as filled.
			if(yijian_content.getText().length() > 0){
				if(yijian_details.getText().toString().length() > 0){
					yijian_data();
				}else{
					Toast.makeText(Main_YiJian_FanKuiActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Main_YiJian_FanKuiActivity.this, "请填写联系方式", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void yijian_data(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("contact",yijian_content.getText().toString());
		map.put("details",yijian_details.getText().toString());
		// The map becomes the JSON request body, with the keys "contact" and "details".
		JSONObject parmas = new JSONObject(map);
		JsonObjectRequest request = new JsonObjectRequest(
	    		Request.Method.POST, Contant.yijian, parmas,
	    		new Response.Listener<JSONObject>() {
	    	        @Override
	    	        public void onResponse(JSONObject response) {
	    	        	Log.i("信息 信息 信息 信息 信息", "" + response);
	    	        	try {
							// On any other status the message is shown and the form stays open
							// with its text, so the user can send again.
							if(response.getInt("status") == 1){
								Toast.makeText(Main_YiJian_FanKuiActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							}else {
								Toast.makeText(Main_YiJian_FanKuiActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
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
		    	//设置tag
	    		MyApplication.getHttpQueues().cancelAll("abcPost");
		    	// The cancelAll just above drops any request with this tag still pending on the
		    	// shared queue, so repeated taps send only the latest one.
		    	request.setTag("abcPost");
		    	//设置超时时间
		    	request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		    	// The retry policy set before this gives a 50000 ms timeout, one retry and a
		    	// backoff factor of 1.0, so the retry keeps the same timeout.
		    	MyApplication.getHttpQueues().add(request);
		    	//启动请求队列
	    		MyApplication.getHttpQueues().start();
	}
}
