/*
 * Confirms a phone number change with an SMS code, using the number passed in the "phone" intent
 * extra. The code button posts form fields to message_yanzheng through xUtils and starts a
 * 60-second countdown shown on the button. The submit button posts token, mobile and the typed
 * code as JSON to change_phone through the shared Volley queue. A response with status 1 stores
 * change_phone=1 in the "text" preferences and calls exit1 on the MyApplication.getInstance1()
 * object this activity registered with in onCreate.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Change_phone_numberActivity extends Activity implements View.OnClickListener{


    private ImageView change_phone_number_back;
    private TextView text_change_phone;
    private EditText edittext_message_yanzheng;
    private Button button_change_phone;
    private Button yanzheng_button;
    private SharedPreferences sp;
    private TimeCount mTimeCount;
    private SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__change_phone_number);
        MyApplication.getInstance1().addActivity1(this);
        MyApplication.getInstance().addActivity(this);
        change_phone_number_back = (ImageView)findViewById(R.id.change_phone_number_back);
        text_change_phone = (TextView) findViewById(R.id.text_change_phone);
        edittext_message_yanzheng = (EditText)findViewById(R.id.edittext_message_yanzheng);
        button_change_phone = (Button) findViewById(R.id.button_change_phone);
        yanzheng_button = (Button)findViewById(R.id.yanzheng_button);
        // The countdown runs 60000 ms with a tick every 1000 ms. The button stays enabled, so each
        // tap calls start again and sends another code request.
        mTimeCount = new  TimeCount(60000,1000);
        sp = getSharedPreferences("text",MODE_PRIVATE);
        ed = sp.edit();
        text_change_phone.setText(getIntent().getStringExtra("phone"));
        change_phone_number_back.setOnClickListener(this);
        button_change_phone.setOnClickListener(this);
        yanzheng_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_phone_number_back) {
            finish();
        }else if (v.getId() == R.id.button_change_phone) {
            // Only emptiness is checked here; any non-empty text is sent as verify.
            if (edittext_message_yanzheng.getText().toString().length() == 0) {
                Toast.makeText(this,"请填写验证码",Toast.LENGTH_SHORT).show();
            }else {
                Change_phone();
            }
        }else if (v.getId() ==R.id.yanzheng_button) {
            mTimeCount.start();
            get_message_code();
        }
    }

    public void  Change_phone() {
        HashMap<String , Object> map = new HashMap<>();
        map.put("token",sp.getString("xianji_token",""));
        map.put("mobile",getIntent().getStringExtra("phone"));
        map.put("verify",edittext_message_yanzheng.getText().toString());
        JSONObject parmas = new JSONObject(map);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Contant.change_phone, parmas, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("777777777777", response + "");
                try {
                    // A missing status or msg key throws JSONException, which is only printed, so
                    // the user sees no toast; any status other than 1 shows the server's msg.
                    if (response.getInt("status") == 1) {
                        ed.putInt("change_phone",1);
                        ed.commit();
                        Toast.makeText(Main_Change_phone_numberActivity.this,response.getString("msg"),Toast.LENGTH_SHORT).show();
                        MyApplication.getInstance1().exit1();
                    }else {
                        Toast.makeText(Main_Change_phone_numberActivity.this,response.getString("msg"),Toast.LENGTH_SHORT).show();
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
        // Cancelling by the abcPost tag before adding drops any earlier request with that tag
        // still in the shared queue, so repeated taps leave only the newest one. Requests
        // elsewhere with the same tag are cancelled too.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        request.setTag("abcPost");
        // Timeout is 50000 ms with one retry and a backoff multiplier of 1.0. The retry waits
        // 50000 + 50000 × 1.0 = 100000 ms, so a dead connection can take up to 150 seconds before
        // the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        MyApplication.getHttpQueues().add(request);
        MyApplication.getHttpQueues().start();
    }

    //获取验证码
    public void get_message_code() {
        // A new HttpUtils is made per request, separate from the Volley queue used for the change
        // itself.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("code_from","info");
        parms.addBodyParameter("mobile",getIntent().getStringExtra("phone"));
        Log.i("ssssaaaaa",getIntent().getStringExtra("phone"));
        parms.addBodyParameter("picverify","");
        httpUtils.send(HttpRequest.HttpMethod.POST,Contant.message_yanzheng, parms, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ssssss",responseInfo.result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(responseInfo.result);
                    // Any response carrying msg is shown as-is, success or not; a body that isn't
                    // JSON is only printed.
                    Toast.makeText(Main_Change_phone_numberActivity.this,obj.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * Inner, non-static class: it reaches the activity's yanzheng_button and resources, so it
     * holds the activity while counting.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);

        }

        @Override
        public void onFinish() {
            yanzheng_button.setText("重新获取");
            yanzheng_button.setBackgroundColor(getResources().getColor(R.color.lanse));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only the seconds field of the remaining milliseconds is formatted. 59400 ms gives
            // "59", while a full 60000 ms wraps to "00", which the branch below shows as 60. A new
            // formatter is built on each tick.
            SimpleDateFormat mSinpleDateFormat = new SimpleDateFormat("ss");
            String time = mSinpleDateFormat.format(millisUntilFinished);
            if (time.equals("00")) {
                yanzheng_button.setText("60秒");
            } else
            yanzheng_button.setText(time+"秒");
            yanzheng_button.setBackgroundColor(getResources().getColor(R.color.huise));
        }
    }

}
