/*
 * Shows one received question, picked by the "receive_id" intent extra, and lets the user answer
 * it while it is still open. onCreate binds the views and calls receive_details. That method posts
 * the id and stored token to Contant.receive_tiwen_details and, on status 1, fills in the question
 * and time and shows either the answer editor or the saved answer. Tapping send with non-empty
 * text opens a progress dialog and calls send_my_question, which posts the answer to
 * Contant.sumbit_my_question and closes the screen on status 1. Both requests carry the "abcPost"
 * tag, so starting one cancels any pending request with that tag in the shared queue.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.View.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_Receive_DetailActivity extends Activity implements OnClickListener{
    private ImageView my_receive_tiwen_details_back;
    private SharedPreferences sp;
    private Editor ed;
    private TextView tiwen_details_question,tiwen_details_time,details_my_question;
    private Button button_details_send;
    /**
     * Created only when an answer is sent. Reset to null once a reply or error arrives, so a
     * dismissed dialog is never dismissed twice.
     */
    private CustomProgressDialog mCustomProgressDialog;
    private EditText edittext_my_question;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__my__receive__detail);
        MyApplication.getInstance().addActivity(this);
    my_receive_tiwen_details_back = (ImageView) findViewById(R.id.my_receive_tiwen_details_back);
    // The "text" file holds the "xianji_token" sent with every request.
    sp = getSharedPreferences("text", MODE_PRIVATE);
    ed = sp.edit();
    tiwen_details_question = (TextView) findViewById(R.id.tiwen_details_question);
    tiwen_details_time = (TextView) findViewById(R.id.tiwen_details_time);
    button_details_send = (Button) findViewById(R.id.button_details_send);
    edittext_my_question = (EditText) findViewById(R.id.edittext_my_question);
    details_my_question = (TextView) findViewById(R.id.details_my_question);
    // Until this reply arrives, the question, time and answer widgets keep their layout defaults.
    receive_details();
    my_receive_tiwen_details_back.setOnClickListener(this);
    button_details_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.my_receive_tiwen_details_back){
            finish();
        }
        else if(v.getId()==R.id.button_details_send){
            // An empty answer never reaches the server; only the toast is shown.
            if(edittext_my_question.getText().toString().length()>0){
                // A new dialog is built for each send, and send_my_question's callbacks dismiss
                // it.
                mCustomProgressDialog = CustomProgressDialog.createDialog(this);
                mCustomProgressDialog.setCanceledOnTouchOutside(false);
                mCustomProgressDialog.show();
                send_my_question();
            }
            else{
                Toast.makeText(this,"请输入回答内容",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void receive_details(){
        Map<String, Object> map = new HashMap<String, Object>();
        // Falls back to id 0 when the extra is missing, and the server receives that 0 as the
        // question id.
        map.put("dqid",getIntent().getIntExtra("receive_id",0));
        map.put("token",sp.getString("xianji_token", ""));
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.receive_tiwen_details, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("dddddddd", response+"ddddddddd");
                try {
                    // Any other status leaves the screen as the layout defined it.
                    if(response.getInt("status")==1){
                        JSONObject data=response.getJSONObject("data");
                        tiwen_details_question.setText("服务方 :  "+data.getString("query"));
                        tiwen_details_time.setText(data.getString("created_at"));
                        // status 1: not answered yet, status 2: answered
                        if(data.getInt("status")==1){
                            details_my_question.setVisibility(View.GONE);
                            edittext_my_question.setVisibility(View.VISIBLE);
                            button_details_send.setVisibility(View.VISIBLE);
                        }
                        else if(data.getInt("status")==2){
                            details_my_question.setVisibility(View.VISIBLE);
                            details_my_question.setText(data.getString("detail"));
                            edittext_my_question.setVisibility(View.GONE);
                            button_details_send.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    // A missing key stops parsing partway, so fields set before it keep their new
                    // text.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error changes nothing on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Cancels any queued or running "abcPost" request from this or another screen, so an
        // earlier request cannot deliver into this one.
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        // The first attempt waits up to 50000 ms. Each retry grows the timeout by the backoff
        // multiplier; with a multiplier of 1 the retry waits 100000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }

    public void send_my_question(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dqid",getIntent().getIntExtra("receive_id",0));
        map.put("token",sp.getString("xianji_token", ""));
        // The answer text is sent exactly as typed, with no trimming, so an answer of only spaces
        // passes the length check.
        map.put("details",edittext_my_question.getText().toString());
        JSONObject jsonObjects = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Contant.sumbit_my_question, jsonObjects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("dddddddd", response+"ddddddddd");
                try {
                    // The server's message is shown for every parsed reply, whether it succeeded
                    // or not.
                    Toast.makeText(Main_My_Receive_DetailActivity.this,response.getString("msg"),Toast.LENGTH_SHORT).show();
                    if(response.getInt("status")==1){
                        // finish() only schedules the close, so the dialog dismissal below still
                        // runs before the window goes.
                        finish();
                    }
                    if (mCustomProgressDialog != null){
                        mCustomProgressDialog.dismiss();
                        mCustomProgressDialog = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing here lets the user tap send again after a failed request.
                if (mCustomProgressDialog != null){
                    mCustomProgressDialog.dismiss();
                    mCustomProgressDialog = null;
                }
            }
        });
        MyApplication.getHttpQueues().cancelAll("abcPost");
        jsonObjectRequest.setTag("abcPost");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getHttpQueues().add(jsonObjectRequest);
        MyApplication.getHttpQueues().start();
    }
}
