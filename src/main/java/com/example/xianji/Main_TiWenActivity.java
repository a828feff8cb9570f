/*
 * Lets a logged-in user send a written question about a demand: the "xuqiu_id" extra is posted as
 * demand_id, with the stored token and the typed details, to Contant.xuqiu_tiwen. The server's msg
 * is shown as a toast, and a status 1 reply closes the screen. A user without the "xianji_denglu"
 * flag in the "text" preferences is sent to the login screen instead, and empty text is refused
 * before any request.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_TiWenActivity extends Activity implements OnClickListener{
	private Button button_sumbit_xuqiu;
	private EditText tijiao_xuqiu_details;
	private ImageView tiwen_back;
	private SharedPreferences.Editor ed;
	private SharedPreferences sp;
	/**
	 * Created only when a submit starts and nulled when closed, so each submit opens a fresh one.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__ti_wen);
		MyApplication.getInstance().addActivity(this);
		tiwen_back = (ImageView)findViewById(R.id.tiwen_back);
		tijiao_xuqiu_details = (EditText)findViewById(R.id.tijiao_xuqiu_details);
		button_sumbit_xuqiu = (Button)findViewById(R.id.button_sumbit_xuqiu);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		tiwen_back.setOnClickListener(this);	
		button_sumbit_xuqiu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tiwen_back){
			finish();
		}else if(v.getId()==R.id.button_sumbit_xuqiu){
			// Checked on each tap, so once the user has logged in, the next tap submits.
			if(sp.getBoolean("xianji_denglu", false)){
				// Only empty text is refused; text made only of spaces has a length above zero and
				// is sent.
				if(tijiao_xuqiu_details.getText().toString().length()>0){
					mCustomProgressDialog = CustomProgressDialog.createDialog(this);
					mCustomProgressDialog.setCanceledOnTouchOutside(false);
					mCustomProgressDialog.show();
					sumbit_detais();
					
				}else{
					Toast.makeText(this, "请输入详细内容", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,Main_LoginActivity.class));
			}
			
		}
	}
	public void sumbit_detais() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Token and login flag both come from the same "text" preferences file.
		map.put("token", sp.getString("xianji_token", ""));
		map.put("demand_id", getIntent().getStringExtra("xuqiu_id"));
		// The text is read when the request is built, so edits made while it is pending are not
		// sent.
		map.put("details", tijiao_xuqiu_details.getText().toString());
		JSONObject jsonObject = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, Contant.xuqiu_tiwen, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("zzzzzzzzzz", arg0+"ddddddddd");
						try {
							// The toast runs first: if msg is missing, getString throws, the
							// status is never checked and the screen stays open.
							Toast.makeText(Main_TiWenActivity.this,arg0.getString("msg") , Toast.LENGTH_SHORT).show();
							 if(arg0.getInt("status")==1){
								
								 // finish only schedules the close; the handler message below
								 // still runs and dismisses the dialog.
								 finish();
							 }
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent for a refusal too, so the user can edit and send again.
						handler.sendEmptyMessage(1);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network failure the user sees no message; only the dialog closes,
						// and the typed text stays for another try.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
					}
				});

		// Shares the abcPost tag, so a new request from any screen using this tag cancels a
		// pending submit, and this one cancels theirs.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonObjectRequest.setTag("abcPost");
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonObjectRequest);
		MyApplication.getHttpQueues().start();
	}
	/**
	 * Runs on the main thread; what 1 closes the progress dialog after any reply to a submit.
	 */
	private Handler handler = new Handler() {// 刷新的handler
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
		}
	};
}
