/*
 * Changes the logged-in user's password. On submit the three masked fields are validated, then a
 * modal progress dialog is shown and the old password, new password, its confirmation and the
 * saved token are posted as a form with xUtils. The reply's message is toasted and status 1 closes
 * the screen. A parsed reply and a network failure both send message 1 to the handler, which
 * dismisses the dialog.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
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

public class Main_XiuGai_PassWordActivity extends Activity implements View.OnClickListener {
	private ImageView xiugai_password_back;
	private Button change_password_submit;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private EditText edittext_new_password;
	private EditText edittext_old_password;
	private EditText edittext_queren_password;
	/**
	 * Created when validation passes and set to null by the handler after dismissal.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__xiu_gai__pass_word);
		MyApplication.getInstance().addActivity(this);
		xiugai_password_back = (ImageView) findViewById(R.id.xiugai_password_back);
		change_password_submit = (Button) findViewById(R.id.change_password_submit);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		edittext_old_password = (EditText) findViewById(R.id.edittext_old_password);
		edittext_new_password = (EditText) findViewById(R.id.edittext_new_password);
		edittext_queren_password = (EditText) findViewById(R.id.edittext_queren_password);
		
		// Replaces typed characters with dots on screen; the text read by getText() is unchanged.
		edittext_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置密码类型
		edittext_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置密码类型
		edittext_queren_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置密码类型
		
		xiugai_password_back.setOnClickListener(this);
		change_password_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.xiugai_password_back) {
			this.finish();
		}else if (v.getId()==R.id.change_password_submit) {
			// The checks run in this order and only the first failing one shows its toast: old
			// password empty, then new password too short, then a mismatch.
			if (edittext_old_password.getText().toString().length()>0) {
				// A length above 5 means at least 6 characters, so "abc12" (5) is rejected and
				// "abc123" (6) passes.
				if (edittext_new_password.getText().toString().length()>5) {
					// The comparison is exact, so trailing spaces or case differences count as a
					// mismatch.
					if (edittext_queren_password.getText().toString().equals(edittext_new_password.getText().toString())) {
						mCustomProgressDialog = CustomProgressDialog.createDialog(this);
						mCustomProgressDialog.setCanceledOnTouchOutside(false);
						mCustomProgressDialog.show();
						change_password();
					}else {
						Toast.makeText(this, "输入的新密码和确认密码要保持一致", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void change_password(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("password", edittext_new_password.getText().toString());
		parms.addBodyParameter("password_confirmation", edittext_queren_password.getText().toString());
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("oldpass", edittext_old_password.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.change_password, parms, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// On a network failure only the dialog is dismissed; the fields keep their text so
				// the user can retry.
				handle.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ssssss", responseInfo.result);
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					// Both branches show the server's msg and only status 1 finishes the activity.
					// The handler message below still dismisses the dialog because finish() only
					// schedules the close.
					if (obj.getInt("status")==1) {
						Toast.makeText(Main_XiuGai_PassWordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(Main_XiuGai_PassWordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					handle.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Runs on the main looper because the field is initialised while the activity is constructed
	 * on the main thread. Message 1 dismisses the dialog and clears the field, so a second message
	 * does nothing.
	 */
	private Handler handle = new Handler(){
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
