/*
 * Login screen: POSTs the account and password as form fields to Contant.login through xUtils. On
 * status 1 it saves a logged-in flag, the token from "data" and two int settings in the "text"
 * preferences, then calls MyApplication.getInstance().exit(). The server's "msg" is shown as a
 * toast whatever the status. Other taps go back, open registration with extra "from" set to 1, or
 * open the forgot-password or message-login screen. Handler message 1 dismisses the progress
 * dialog when one is set.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.View.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_LoginActivity extends Activity implements View.OnClickListener {
	private ImageView login_back;
	private TextView login_register_text, message_login;
	private Button login;
	private EditText edtitText_name, editText_password;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private CustomProgressDialog mCustomProgressDialog;
	public static int login_number = 0;
	private RelativeLayout wangji_mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__login);
		MyApplication.getInstance().addActivity(this);
		login_back = (ImageView) findViewById(R.id.login_back);
		login_register_text = (TextView) findViewById(R.id.login_register_text);
		login = (Button) findViewById(R.id.login);
		edtitText_name = (EditText) findViewById(R.id.edtitText_name);
		editText_password = (EditText) findViewById(R.id.editText_password);
		// Masks the typed password characters.
		editText_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		wangji_mima = (RelativeLayout) findViewById(R.id.wangji_mima);
		message_login = (TextView) findViewById(R.id.message_login);

		login_back.setOnClickListener(this);
		login_register_text.setOnClickListener(this);
		login.setOnClickListener(this);
		wangji_mima.setOnClickListener(this);
		message_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_back) {
			finish();

		} else if (v.getId() == R.id.login_register_text) {
			Intent mIntent = new Intent(Main_LoginActivity.this,
					Main_Regesiter_OneActivity.class);
			mIntent.putExtra("from", 1);
			startActivity(mIntent);
		} else if (v.getId() == R.id.login) {
			login();
		} else if (v.getId() == R.id.wangji_mima) {
			Intent mIntent = new Intent(Main_LoginActivity.this,
					Main_Forget_PassWordActivity.class);
			startActivity(mIntent);
		} else if (v.getId() == R.id.message_login) {
			
			Intent mIntent = new Intent(Main_LoginActivity.this,
					Main_Message_LoginActivity.class);
			startActivity(mIntent);
		}

	}

	public void login() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("account", edtitText_name.getText().toString()
				+ "");
		parms.addBodyParameter("password", editText_password.getText()
				.toString() + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.login, parms,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure only message 1 is sent: no toast appears and both
						// fields keep their text.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject json;
						try {
							json = new JSONObject(arg0.result);
							int status = json.getInt("status");
							if (status == 1) {
								// These entries are saved only by the commit below. A missing
								// "data" or "token" throws before the commit, which leaves them
								// unsaved and skips the toast. The token is the one other screens
								// read back as "xianji_token".
								ed.putBoolean("xianji_denglu", true);
								JSONObject data = json.getJSONObject("data");
								ed.putString("xianji_token",
										data.getString("token"));
								ed.putInt("finish_from", 2);
								ed.putInt("my_xianji_set", 2);
								ed.commit();
								handler.sendEmptyMessage(1);
								// Runs after the commit, so the login values are already stored
								// before exit is called.
								MyApplication.getInstance().exit();
								Toast.makeText(Main_LoginActivity.this,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Main_LoginActivity.this,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

							// Reached for both status outcomes, so message 1 is sent here even
							// after a failed login.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * The null check lets message 1 arrive more than once without dismissing a dialog twice.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
		};
	};
}
