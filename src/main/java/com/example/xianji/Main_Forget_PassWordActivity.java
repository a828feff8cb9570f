/*
 * Lets a user reset a forgotten password in two steps over HTTP POST. Once the phone field holds
 * exactly 11 characters, a captcha image for that number is downloaded on a background thread and
 * handed to the Handler for display. The code button then posts phone and captcha to request an
 * SMS code and starts a 60-second countdown on the button. Submitting checks the SMS code, the new
 * password and its confirmation, shows a progress dialog and posts every field; status 1 opens the
 * login screen and closes this one. captchaDrawable and mCustomProgressDialog are shared between
 * the network code and the Handler, which applies message 1 (show captcha) and message 2 (dismiss
 * dialog).
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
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

public class Main_Forget_PassWordActivity extends Activity implements View.OnClickListener {
    private EditText edittext_phone;
    private ImageView forget_imageview;
    /**
     * Written by the download thread and read by the Handler on message 1, so it holds the latest
     * captcha fetched.
     */
    private Drawable captchaDrawable;
    private Button forget_yanzheng;
    /**
     * Built once in onCreate and restarted on each valid press of the code button.
     */
    private TimeCount mTimeCount;
    /**
     * Set only when the phone field reaches 11 characters; the captcha URL is built from it.
     */
    private String phone;
    private EditText tuxing_yanzheng;
    private Button forgetpassword_tijiao;
    private EditText editText_password;
    private EditText editText_queren_password;
    private EditText editText_yanzhengma;
    private ImageView forgrt_password_back;
    /**
     * Null when no submit is in progress; created on submit and reset to null once dismissed.
     */
    private CustomProgressDialog mCustomProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__forget__pass_word);

        MyApplication.getInstance().addActivity(this);

        edittext_phone = (EditText) findViewById(R.id.edittext_phone);
        forget_imageview = (ImageView) findViewById(R.id.forget_imageview);
        forget_yanzheng = (Button) findViewById(R.id.forget_yanzheng);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down about once a
        // second.
        mTimeCount = new TimeCount(60000, 1000);
        tuxing_yanzheng = (EditText) findViewById(R.id.tuxing_yanzheng);
        forgetpassword_tijiao = (Button) findViewById(R.id.forgetpassword_tijiao);
        editText_password = (EditText) findViewById(R.id.editText_password);
        editText_queren_password = (EditText) findViewById(R.id.editText_queren_password);
        editText_yanzhengma = (EditText) findViewById(R.id.editText_yanzhengma);
        forgrt_password_back = (ImageView) findViewById(R.id.forgrt_password_back);

        edittext_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 11 triggers a download; each edit that leaves 11
                // characters starts a new thread and fetches again.
                if (s.toString().length() == 11) {
                    phone = s.toString();
                    // The download blocks, so it runs off the UI thread; the result reaches the
                    // ImageView through the Handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LoadImageFromWebOperations(Contant.tuxing_yanzheng + phone);
                        }
                    }).start();
                }

            }
        });
        forget_yanzheng.setOnClickListener(this);
        forgetpassword_tijiao.setOnClickListener(this);
        forgrt_password_back.setOnClickListener(this);

    }

    /**
     * Returns the decoded image, or null when opening or reading the URL throws; the caller
     * ignores the return value and relies on the field and message 1.
     */
    private Drawable LoadImageFromWebOperations(String url) {
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            captchaDrawable = Drawable.createFromStream(is, "src name");
            Log.i("ddddddddddd", captchaDrawable + "");
            // The view cannot be touched from this worker thread, so message 1 asks the Handler to
            // set the image.
            handle.sendEmptyMessage(1);
            return captchaDrawable;
        } catch (Exception e) {
            System.out.println("Exc=" + e);
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forget_yanzheng)// 发送验证码
        {
            // The captcha text must be non-empty before a code is requested, since the request
            // sends it as picverify.
            if (tuxing_yanzheng.getText().toString().length() > 0) {
                // The countdown starts before the request, whatever the server answers; it changes
                // only the button's text and colour.
                mTimeCount.start();
                huoqu_yanzhengma();
            } else {
                Toast.makeText(this, "请填写图形验证", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.forgetpassword_tijiao) {
            if (editText_yanzhengma.getText().toString().length() > 0) {
                if (editText_password.getText().toString().length() > 0) {
                    // Reached only when the SMS code and new password are non-empty; the
                    // confirmation must equal the password exactly.
                    if (editText_queren_password.getText().toString().equals(editText_password.getText().toString())) {
                        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                        // Touches outside the dialog cannot close it; it is closed from the
                        // request callbacks.
                        mCustomProgressDialog.setCanceledOnTouchOutside(false);
                        mCustomProgressDialog.show();
                        tijiao_new_password();
                    } else {
                        Toast.makeText(this, "新密码和确认密码保持一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.forgrt_password_back) {// 返回
            this.finish();
        }
    }

    /**
     * Inner class, so its callbacks can reach forget_yanzheng and the resources of this activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the label invites a new request and the colour returns to R.color.lanse.
            forget_yanzheng.setText("重新获取");
            forget_yanzheng.setBackgroundColor(getResources().getColor(R.color.lanse));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining milliseconds as a time and keeps only the seconds field, e.g.
            // 45300 ms gives "45".
            SimpleDateFormat time = new SimpleDateFormat("ss");
            String format = time.format(millisUntilFinished);
            // A seconds field of "00", such as exactly 60000 ms, is shown as 60秒.
            if (format.equals("00")) {
                forget_yanzheng.setText("60秒");
            } else
            forget_yanzheng.setText(format + "秒");
            // Grey while counting down; onFinish sets the other colour.
            forget_yanzheng.setBackgroundColor(getResources().getColor(R.color.huise));
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from other threads are
     * handled on it.
     */
    private Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                forget_imageview.setImageDrawable(captchaDrawable);
            }
            // Message 2 is sent after a submit answer; the null check and reset leave nothing to
            // dismiss a second time.
            if (msg.what == 2) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }
        }
    };

    /**
     * 获取验证码
     */
    public void huoqu_yanzhengma() {
        // Asks the server to send an SMS code; code_from marks the request as a password reset.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("code_from", "resetpwd");
        parms.addBodyParameter("mobile", edittext_phone.getText().toString());
        parms.addBodyParameter("picverify", tuxing_yanzheng.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.message_yanzheng, parms, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("ssssss", arg0.result);
                try {
                    JSONObject obj = new JSONObject(arg0.result);
                    // Any parsable answer, success or not, is shown only as a toast of its msg
                    // field.
                    Toast.makeText(Main_Forget_PassWordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交新密码
     */
    public void tijiao_new_password() {
        // Sends both password fields, the SMS code, the phone number and the captcha text entered
        // earlier.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("password", editText_password.getText().toString());
        parms.addBodyParameter("repassword", editText_queren_password.getText().toString());
        parms.addBodyParameter("mverify", editText_yanzhengma.getText().toString());
        parms.addBodyParameter("mobile", edittext_phone.getText().toString());
        parms.addBodyParameter("picverify", tuxing_yanzheng.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.forget_password, parms, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request closes the dialog directly so the user can try again.
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("ssssss", arg0.result);
                try {
                    JSONObject obj = new JSONObject(arg0.result);
                    // Only status 1 counts as success; both branches toast the server's msg.
                    if (obj.getInt("status") == 1) {
                        Toast.makeText(Main_Forget_PassWordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Opens the login screen and finishes this one, so back does not return to
                        // the reset form.
                        startActivity(new Intent(Main_Forget_PassWordActivity.this, Main_LoginActivity.class));
                        Main_Forget_PassWordActivity.this.finish();
                    } else {
                        Toast.makeText(Main_Forget_PassWordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Sent in both branches, so the dialog closes whether or not the reset
                    // succeeded.
                    handle.sendEmptyMessage(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
