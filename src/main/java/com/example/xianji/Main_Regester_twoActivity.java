/*
 * Second step of phone-number registration: shows the number passed in the "phone" intent extra,
 * loads a picture captcha for it on a background thread, and lets the user request an SMS code and
 * then submit a password. A non-empty picture captcha is required before the SMS request is sent,
 * and that request also starts a 60-second countdown on its button. The submit button checks the
 * SMS code and both password fields before posting the registration. Both requests are xUtils
 * HttpUtils POSTs. A Handler created on the main thread receives the loaded image and the signal
 * to close the progress dialog, which the submit click and the response callbacks share.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.View.CustomProgressDialog;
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

public class Main_Regester_twoActivity extends Activity implements View.OnClickListener {
@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main__regester_two);
			// Adds this screen to the MyApplication instance; register() later calls exit() on
			// that same instance after a successful sign-up.
			MyApplication.getInstance().addActivity(this); 

			register_two_step_back=(ImageView) findViewById(R.id.register_two_step_back);
			text_phone=(TextView) findViewById(R.id.text_phone);
			register_imageview=(ImageView) findViewById(R.id.register_imageview);
			register_yanzheng=(Button) findViewById(R.id.register_yanzheng);
			tuxing_yanzheng=(EditText) findViewById(R.id.tuxing_yanzheng);
			editText_password=(EditText) findViewById(R.id.editText_password);
			editText_queren_password=(EditText) findViewById(R.id.editText_queren_password);
			editText_yanzhengma=(EditText) findViewById(R.id.editText_yanzhengma);
			register_two=(Button) findViewById(R.id.register_two);
			register_two_login=(TextView) findViewById(R.id.register_two_login);
            // A 60000 ms total with a tick every 1000 ms gives about 60 ticks, each relabelling
            // the SMS button with the seconds left.
            mTimeCount = new TimeCount(60000, 1000);
            editText_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText_queren_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The phone extra is read from the intent again for the captcha URL and for both POST
            // bodies, so the screen that opens this one must supply it.
            text_phone.setText(getIntent().getStringExtra("phone"));
            
            // Network reads are not allowed on the main thread, so the captcha image is fetched on
            // a plain thread and handed to the UI through handler message 1.
            new Thread() { 
				public void run() { 
					Log.i("进入进入进入", "进入进入进入");
					// The captcha URL is the Contant.tuxing_yanzheng prefix with the phone number
					// appended directly.
					LoadImageFromWebOperations(Contant.tuxing_yanzheng+getIntent().getStringExtra("phone"));
				};
			}.start();
			
			register_two_step_back.setOnClickListener(this);
			register_yanzheng.setOnClickListener(this);
			register_two.setOnClickListener(this);
			register_two_login.setOnClickListener(this);
			
		}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.register_two_step_back){
			finish();
		}else if(v.getId()==R.id.register_yanzheng){
			Log.i("请输入图形验证码",tuxing_yanzheng.getText().toString().length()+"");
			// An empty picture captcha stops here with a toast; otherwise the countdown starts
			// before the SMS request is sent, whatever the request's outcome.
			if(tuxing_yanzheng.getText().toString().length()>0){
		mTimeCount.start();
				huoqu_yanzhengma();
			}else{
				Toast.makeText(Main_Regester_twoActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v.getId()==R.id.register_two){
			// The checks run in order: SMS code non-empty, password at least 6 characters (length
			// > 5), then both password fields equal; the first failing check shows its toast and
			// nothing is sent.
			if(editText_yanzhengma.getText().toString().length()>0){
				if(editText_password.getText().toString().length()>5){
					if(editText_password.getText().toString().equals(editText_queren_password.getText().toString())){
						// The dialog is kept in a field so the response callbacks can dismiss it,
						// and it cannot be closed by tapping outside.
						mCustomProgressDialog = CustomProgressDialog.createDialog(Main_Regester_twoActivity.this);
						mCustomProgressDialog.setCanceledOnTouchOutside(false);
						mCustomProgressDialog.show();
						register();
					}else{
						Toast.makeText(Main_Regester_twoActivity.this, "请保持两次输入密码一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Main_Regester_twoActivity.this, "请输入6-20位的密码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Main_Regester_twoActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v.getId()==R.id.register_two_login){
			startActivity(new Intent(Main_Regester_twoActivity.this,Main_LoginActivity.class));
		}
	}
	
	
	/**
	 * Asks the server to send an SMS code, posting the purpose "register", the mobile number and
	 * the picture captcha text; the server's "msg" field is shown as a toast, and a body that is
	 * not JSON is only printed.
	 */
	public void huoqu_yanzhengma(){
		HttpUtils httpUtils=new HttpUtils();	
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("code_from", "register");
		parms.addBodyParameter("mobile", getIntent().getStringExtra("phone"));
		Log.i("ssssaaaaa", getIntent().getStringExtra("phone"));
		parms.addBodyParameter("picverify", tuxing_yanzheng.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.message_yanzheng, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("ssssss", arg0.result);
				try {
					JSONObject obj=new JSONObject(arg0.result);
				Toast.makeText(Main_Regester_twoActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	
	/**
	 * Posts the password, the repeated password, the SMS code, the mobile number and the picture
	 * captcha to the register endpoint. A status of 1 opens the login screen and calls exit() on
	 * MyApplication; any other status only shows the server's msg.
	 */
	public void register(){
		HttpUtils httpUtils=new HttpUtils();	
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("password", editText_password.getText().toString());
		parms.addBodyParameter("repassword", editText_queren_password.getText().toString());
		parms.addBodyParameter("mverify", editText_yanzhengma.getText().toString());
		parms.addBodyParameter("mobile", getIntent().getStringExtra("phone"));
		parms.addBodyParameter("picverify", tuxing_yanzheng.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.register, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure closes the progress dialog and clears the field, so the next
				// submit creates a new dialog.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("ssssss", arg0.result);
				try {
					JSONObject obj=new JSONObject(arg0.result);
					if(obj.getInt("status")==1){
						Toast.makeText(Main_Regester_twoActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(Main_Regester_twoActivity.this,Main_LoginActivity.class));
						MyApplication.getInstance().exit();
					}else{
						Toast.makeText(Main_Regester_twoActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					// Message 2 closes the progress dialog after both the success and the
					// rejection branch.
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * Written by the loader thread before it posts message 1, and read by the handler on the main
	 * thread.
	 */
	private Drawable d;
	/**
	 * Constructed with the activity on the main thread, so its messages run there: 1 puts the
	 * captcha image into the ImageView, 2 dismisses and clears the progress dialog.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				register_imageview.setImageDrawable(d);
			}else if(msg.what==2){
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
		}
	};
	
	/**
	 * Opens the URL, decodes the response stream into a Drawable and signals the handler; any
	 * exception is printed and returns null without posting message 1, so the image view stays as
	 * it was.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
	    
        try {
        	URL ScrawlUrl = new URL(url); 
        	InputStream in = (InputStream) ScrawlUrl.getContent();
        	d = Drawable.createFromStream(in, "src name");
        	Log.i("ddddddddddd", d+"");
        	
        	handler.sendEmptyMessage(1);
        	return d;
        } catch (Exception e) {
            System.out.println("Exc="+e);
            return null;
        }
    }
	
	/* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
        	// When the 60 seconds run out, the button is relabelled for a new request and set back
        	// to the lanse colour.
        	register_yanzheng.setText("重新获取");
        	register_yanzheng.setBackgroundColor(getResources().getColor(R.color.lanse));
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Formatting the remaining milliseconds as a date keeps only the seconds-of-minute
            // field, so 59000 ms gives "59" and a full 60000 ms wraps to "00".
            String str = new SimpleDateFormat("ss")
                    .format(millisUntilFinished);
            // "00" becomes "60秒" so that a full minute is not shown as zero.
            if(str.equals("00")){
            	register_yanzheng.setText("60秒");
            } else
            register_yanzheng.setText(str + "秒");
            // The huise colour marks the button while the countdown runs.
            register_yanzheng.setBackgroundColor(getResources().getColor(R.color.huise));
        }
    }
    
    
	private ImageView register_two_step_back;
	private TextView text_phone;
	private ImageView register_imageview;
	private Button register_yanzheng;
	private EditText tuxing_yanzheng;
	private EditText editText_password;
	private EditText editText_queren_password;
	private EditText editText_yanzhengma;
	private Button register_two;
	private TextView register_two_login;
	private TimeCount mTimeCount;
	/**
	 * Null when no submit is pending; the submit click sets it, and the failure callback and
	 * handler message 2 clear it.
	 */
	private CustomProgressDialog mCustomProgressDialog;
}
