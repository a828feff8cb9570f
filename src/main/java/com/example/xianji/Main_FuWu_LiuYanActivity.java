/*
 * Posts a message about one service. Clicking post needs a login flag stored in the "text"
 * preferences and a non-empty message. Without the flag the user is sent to the login screen. The
 * request carries the stored token, the text and the service id taken from the launching intent,
 * and the screen closes when the server answers with status 1.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_FuWu_LiuYanActivity extends Activity implements View.OnClickListener {

    private ImageView fuwu_liuyan_back;
    private EditText edittext_liuyan_details;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    private Button post_liuyan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__fu_wu__liu_yan);

        MyApplication.getInstance().addActivity(this);
        fuwu_liuyan_back = (ImageView) findViewById(R.id.fuwu_liuyan_back);
        // The same "text" preferences file read by other screens here, which holds the login flag,
        // token and account type.
        sp = this.getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        post_liuyan = (Button) findViewById(R.id.post_liuyan);
        edittext_liuyan_details = (EditText) findViewById(R.id.edittext_liuyan_details);

        fuwu_liuyan_back.setOnClickListener(this);
        post_liuyan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fuwu_liuyan_back) {
            Main_FuWu_LiuYanActivity.this.finish();
        } else if (v.getId() == R.id.post_liuyan)//发表
        {
            // The flag defaults to false, so a missing entry counts as logged out.
            if (sp.getBoolean("xianji_denglu", false)) {
                if (edittext_liuyan_details.getText().toString().length() > 0) {
                    // Empty text is refused here before any request is sent.
                    post_liuyan();
                } else {
                    Toast.makeText(this, "请填写留言内容", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Main_LoginActivity.class));
            }

        }
    }

    /**
     * 提交留言
     */
    public void post_liuyan() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        // A missing token is sent as an empty string.
        parms.addBodyParameter("token", sp.getString("xianji_token", ""));
        parms.addBodyParameter("details", edittext_liuyan_details.getText().toString());
        // The id comes from the fuwu_id extra; without it 0 is used and sent as "0".
        parms.addBodyParameter("case_id", getIntent().getIntExtra("fuwu_id", 0) + "");
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.fuwu_liuyan, parms, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject object = new JSONObject(arg0.result);
                    Log.i("留言留言留言", arg0.result);
                    // The server's msg is shown for every parsable reply, before the status is
                    // checked.
                    Toast.makeText(Main_FuWu_LiuYanActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only status 1 closes the screen; otherwise the text stays for another try.
                    if (object.getInt("status") == 1) {
                        Main_FuWu_LiuYanActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
