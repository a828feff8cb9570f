/*
 * Provides a login screen that signs in with a phone number plus a texted code. Once the phone
 * field holds 11 characters, a worker thread fetches a picture-code image and hands it to the UI
 * thread through the handler and the shared loadedImage field. The user must type the picture code
 * before asking for the texted code, and that request also starts the 60-second TimeCount on the
 * request button. The login request sends the texted code, the phone number and the picture code
 * together. A status of 1 stores a login flag, a setting value and the returned token in the
 * "text" preferences, then calls MyApplication's exit.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Message_LoginActivity extends Activity implements View.OnClickListener {
	private TextView putong_login;
	private ImageView message_login_back;
	private EditText message_login_edtitText_name;
	private ImageView message_login_imageview;
	private Button dongtai_login_yanzheng;
	private EditText tuxing_yanzheng;
	private Button message_login;
	private EditText editText_yanzhengma;

	/**
	 * Preferences file named "text"; ed is the editor whose commit in message_login saves the
	 * login state.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__message__login);
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();
		// Registers this activity with the same MyApplication object whose exit is called after a
		// successful login.
		MyApplication.getInstance().addActivity(this);
		putong_login = (TextView) findViewById(R.id.putong_login);
		message_login_back = (ImageView) findViewById(R.id.message_login_back);
		message_login_edtitText_name = (EditText) findViewById(R.id.message_login_edtitText_name);
		message_login_imageview = (ImageView) findViewById(R.id.message_login_imageview);
		dongtai_login_yanzheng = (Button) findViewById(R.id.dongtai_login_yanzheng);
		tuxing_yanzheng = (EditText) findViewById(R.id.tuxing_yanzheng);
		message_login = (Button) findViewById(R.id.message_login);
		editText_yanzhengma = (EditText) findViewById(R.id.editText_yanzhengma);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down about one minute;
		// it is built here but only started from onClick.
		mTimeCount = new TimeCount(60000, 1000);
		putong_login.setOnClickListener(this);
		message_login_back.setOnClickListener(this);
		dongtai_login_yanzheng.setOnClickListener(this);
		message_login.setOnClickListener(this);

		message_login_edtitText_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the length is exactly 11, so typing past or below 11 does not
				// fetch again; the URL is Contant.tuxing_yanzheng with the phone text appended,
				// fetched off the main thread because Android rejects network I/O on it.
				if (s.toString().length() == 11) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							LoadImageFromWebOperations(Contant.tuxing_yanzheng
									+ message_login_edtitText_name.getText()
											.toString());
						}
					}).start();

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.putong_login) {
			startActivity(new Intent(Main_Message_LoginActivity.this,
					Main_LoginActivity.class));
			finish();
		}

		if (v.getId() == R.id.message_login_back) {
			finish();
		}
		// Needs a non-empty picture code; the countdown starts before the request goes out and
		// does not depend on the reply.
		if (v.getId() == R.id.dongtai_login_yanzheng) {
			if (tuxing_yanzheng.getText().toString().length() > 0) {
				mTimeCount.start();
				huoqu_message_yanzhengma();
			} else {
				Toast.makeText(Main_Message_LoginActivity.this, "请输入图形验证码",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (v.getId() == R.id.message_login) {
			// Only the texted code is checked for being non-empty; the phone number and picture
			// code are sent as they stand.
			if (editText_yanzhengma.getText().toString().length() > 0) {
				message_login();
			} else {
				Toast.makeText(Main_Message_LoginActivity.this, "请输入手机验证码",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts code_from=info, mobile and picverify to Contant.message_yanzheng and toasts the
	 * server's msg field; the reply's status is not looked at here.
	 */
	public void huoqu_message_yanzhengma() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("code_from", "info");
		parms.addBodyParameter("mobile", message_login_edtitText_name.getText()
				.toString());
		parms.addBodyParameter("picverify", tuxing_yanzheng.getText()
				.toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.message_yanzheng, parms,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ssssss", responseInfo.result);
						JSONObject obj;
						try {
							// A reply that is not JSON or has no msg throws JSONException, which
							// is only printed, so no toast appears.
							obj = new JSONObject(responseInfo.result);
							Toast.makeText(Main_Message_LoginActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void message_login() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("mverify", editText_yanzhengma.getText()
				.toString());
		parms.addBodyParameter("mobile", message_login_edtitText_name.getText()
				.toString());
		parms.addBodyParameter("picverify", tuxing_yanzheng.getText()
				.toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.message_login, parms,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							Toast.makeText(Main_Message_LoginActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							// Only status 1 counts as success; any other status just shows msg. If
							// data or token is missing, getJSONObject or getString throws before
							// commit, so the boolean and int already put on the editor are not
							// written.
							if (obj.getInt("status") == 1) {
								ed.putBoolean("xianji_denglu", true);
								ed.putInt("my_xianji_set", 2);
								ed.putString(
										"xianji_token",
										obj.getJSONObject("data").getString(
												"token"));
								// commit writes the three values synchronously, before exit is
								// called.
								ed.commit();
								MyApplication.getInstance().exit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/* 显示验证码图片 */
	private Drawable loadedImage;
	/**
	 * Built as a field on the UI thread, so handleMessage runs on the main looper and may touch
	 * views; what 1 is the only message it acts on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				message_login_imageview.setImageDrawable(loadedImage);
			}
			switch (msg.what) {

			}
		};
	};

	/**
	 * Runs on the worker thread from afterTextChanged: opens the URL, decodes the stream into
	 * loadedImage, then posts message 1 so the handler shows it. If decoding fails,
	 * createFromStream yields null and the view is cleared. Any exception is printed, null is
	 * returned and no message is sent.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			loadedImage = Drawable.createFromStream(is, "src name");
			Log.i("ddddddddddd", loadedImage + "");
			handler.sendEmptyMessage(1);
			return loadedImage;
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			return null;
		}
	}

	/* 获取验证码倒计时 */

	private TimeCount mTimeCount;

	/**
	 * While running, the request button shows the seconds left on the huise color; when done, it
	 * shows a retry label on lanse.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕显示重新获取
			dongtai_login_yanzheng.setText("重新获取");
			dongtai_login_yanzheng.setBackgroundColor(getResources().getColor(
					R.color.lanse));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formats the remaining milliseconds as seconds of the minute, e.g. 59000 gives "59",
			// while exactly 60000 wraps to "00", so that case is shown as 60.
			String ms = new SimpleDateFormat("ss")
					.format(millisUntilFinished);
			if (ms.equals("00")) {
				dongtai_login_yanzheng.setText("60秒");
			} else
			dongtai_login_yanzheng.setText(ms + "秒");
			dongtai_login_yanzheng.setBackgroundColor(getResources().getColor(
					R.color.huise));
		}
	}
}
