/*
 * Collects a free-text consultation message and posts it to one of two endpoints chosen by the
 * "from_what" intent extra, adding the login token when the user is logged in. The submit click
 * checks that the message is non-empty, shows a modal progress dialog and calls the matching
 * sender. Each sender builds an xUtils form request and, on success or failure, sends message 1 to
 * the handler, which dismisses the dialog. A reply with status 1 also closes the screen after its
 * message is toasted.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Main_Want_ZiXunActivity extends Activity implements View.OnClickListener {
	private ImageView want_zixun_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Created on each valid submit and set back to null by the handler, so a repeated dismiss
	 * message does nothing.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	private EditText edittext_zixun_liuyan;
	private Button junming_sumbit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__want__zi_xun);
		MyApplication.getInstance().addActivity(this);
		want_zixun_back = (ImageView) findViewById(R.id.want_zixun_back);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		edittext_zixun_liuyan = (EditText) findViewById(R.id.edittext_zixun_liuyan);
		junming_sumbit = (Button) findViewById(R.id.junming_sumbit);

		want_zixun_back.setOnClickListener(this);
		junming_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.want_zixun_back) {
			this.finish();
		} else if (v.getId() == R.id.junming_sumbit) {
			// Only the length is checked, so a message made of spaces alone passes.
			if (edittext_zixun_liuyan.getText().toString().length() > 0) {
				// The dialog appears before the from_what check below; no request is sent for any
				// other value, including a missing extra read as 0.
				mCustomProgressDialog = CustomProgressDialog.createDialog(this);
				mCustomProgressDialog.setCanceledOnTouchOutside(false);
				mCustomProgressDialog.show();
				// A value of 1 posts to junming_liuyan with the "junming_id" extra. A value of 2
				// posts to skill_zixun with "skill_id".
				if (getIntent().getIntExtra("from_what", 0) == 1) {
					sumbit_liuyan();
				} else if (getIntent().getIntExtra("from_what", 0) == 2) {
					sumbit_liuyan_skill();
				}
			} else {
				Toast.makeText(this, "请填写留言内容", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void sumbit_liuyan() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		// When the login flag is false, the login screen is opened but this method keeps going, so
		// the request is still sent with no token field.
		if (sp.getBoolean("xianji_denglu", false)) {
			parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, Main_LoginActivity.class));
		}
		parms.addBodyParameter("details", edittext_zixun_liuyan.getText()
				.toString());
		// The int extra becomes text by string concatenation, so a missing "junming_id" is sent as
		// "0".
		parms.addBodyParameter("convert_id", getIntent().getIntExtra("junming_id", 0)+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.junming_liuyan,parms, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure only dismisses the dialog and shows no message.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ccccc", responseInfo.result);
						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							Toast.makeText(Main_Want_ZiXunActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
							// finish() only schedules the close, so the handler message sent next
							// still dismisses the dialog.
							if (obj.getInt("status") == 1) {
								finish();
							}
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Follows the same flow as sumbit_liuyan, but sends the "skill_id" extra as achieve_id to
	 * Contant.skill_zixun.
	 */
	public void sumbit_liuyan_skill() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		if (sp.getBoolean("xianji_denglu", false)) {
			parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, Main_LoginActivity.class));
		}
		parms.addBodyParameter("details", edittext_zixun_liuyan.getText()
				.toString());
		parms.addBodyParameter("achieve_id", getIntent().getIntExtra("skill_id", 0)+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.skill_zixun,parms, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("mmmmmmmmm", responseInfo.result);
						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							Toast.makeText(Main_Want_ZiXunActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
							if (obj.getInt("status") == 1) {
								finish();
							}
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Handles message 1 from either sender's callbacks on the main looper, since the activity, and
	 * so this field, is built on the main thread.
	 */
	private Handler handler = new Handler() {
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
