/*
 * Lets the user view and update contact details. On creation it fetches the stored name, email and
 * QQ number with the saved token and pre-fills the three fields. The submit button shows a modal
 * progress dialog and then posts the edited values back. Both requests go through the app-wide
 * Volley queue under the same "abcPost" tag, and each cancels whatever is still pending under that
 * tag before it is added. The submit reply's message is shown as a toast, status 1 closes the
 * screen, and the dialog is dismissed on a parsed reply and on a network error.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_UpLoadActivity extends Activity implements View.OnClickListener {
	private ImageView upload_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private EditText edittext_name;
	private EditText edittext_emails;
	private EditText edittext_qq;
	private Button up_load;
	/**
	 * Created each time submit is pressed and reset to null once dismissed, so each null check
	 * dismisses it at most once.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__up_load);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		upload_back = (ImageView) findViewById(R.id.upload_back);
		edittext_name = (EditText) findViewById(R.id.edittext_name);
		edittext_emails = (EditText) findViewById(R.id.edittext_emails);
		edittext_qq = (EditText) findViewById(R.id.edittext_qq);
		
		up_load = (Button) findViewById(R.id.up_load);
		
		get_xiangqing();
		upload_back.setOnClickListener(this);
		up_load.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.upload_back) {
			this.finish();
		}else if (v.getId()==R.id.up_load) {
			mCustomProgressDialog = CustomProgressDialog.createDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.show();
			get_tijiao();
		}
	}
	public void get_xiangqing(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", sp.getString("xianji_token", ""));
		JSONObject obj = new JSONObject(params);
		JsonObjectRequest  request = new JsonObjectRequest(Request.Method.POST, Contant.get_up_load, obj, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("kkkkkkkkkkkkk", response+"");
				try {
					if (response.getInt("status")==1) {
						JSONObject data = response.getJSONObject("data");
						edittext_name.setText(data.getString("name"));
						edittext_emails.setText(data.getString("email"));
						edittext_qq.setText(data.getString("qq"));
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
		// If the user submits before this prefill reply arrives, the cancelAll in get_tijiao drops
		// it, so the fetched values never overwrite what was typed.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));//设置超时及重连
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	public void get_tijiao(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("token", sp.getString("xianji_token", ""));
		params.put("name", edittext_name.getText().toString());
		params.put("email", edittext_emails.getText().toString());
		// The number is sent under the key "QQ", while the prefill reads it from "qq".
		params.put("QQ", edittext_qq.getText().toString());
		JSONObject obj = new JSONObject(params);
		JsonObjectRequest  request = new JsonObjectRequest(Request.Method.POST, Contant.up_load, obj, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.i("kkkkkkkkkkkkk", response+"");
				try {
					Toast.makeText(Main_UpLoadActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if (response.getInt("status")==1) {
						finish();
					}
					// finish() only schedules the close, so the dialog is still dismissed here on
					// success.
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
				// A network failure, or a timeout after the retry, also ends the wait and leaves
				// the fields as typed so the user can submit again.
				if (mCustomProgressDialog!=null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog=null;
				}
			}
		});
		MyApplication.getHttpQueues().cancelAll("abcPost");
		request.setTag("abcPost");
		request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));//设置超时及重连
		MyApplication.getHttpQueues().add(request);
		MyApplication.getHttpQueues().start();
	}
	/**
	 * Dismisses and clears the progress dialog when it gets a message whose what is 1. It runs on
	 * the main looper because the activity, and so this field, is constructed on the main thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				if (mCustomProgressDialog!=null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog=null;
				}
			}
		};
	};
}
