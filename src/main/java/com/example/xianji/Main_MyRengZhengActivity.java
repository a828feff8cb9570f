/*
 * Shows the signed-in user's verification record and lets the user open the submission screen or
 * delete the record. On create, the heading is chosen from the stored xianji_type.
 * get_renzheng_data then posts the stored token and, on status 1, maps the authen letter to a
 * status line and loads the image from Contant.chakan_renzheng plus the returned path and name.
 * delect_renzheng posts the same token and closes the screen on status 1. Both replies toast the
 * server's msg whatever the status.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_MyRengZhengActivity extends Activity {
	private ImageView my_renzheng_back;
	private Button liji_renzheng;
	private TextView renzheng_zhuangtai;
	private ImageView imageview_shengfenzheng;
	private TextView renzheng_delect;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private TextView renzheng_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__my_reng_zheng);
		// Same "text" preferences file where the login screen keeps xianji_token; an absent token
		// is sent as an empty string.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		liji_renzheng = (Button) findViewById(R.id.liji_renzheng);
		renzheng_delect = (TextView) findViewById(R.id.renzheng_delect);
		my_renzheng_back = (ImageView) findViewById(R.id.my_renzheng_back);
		renzheng_zhuangtai = (TextView) findViewById(R.id.renzheng_zhuangtai);
		imageview_shengfenzheng = (ImageView) findViewById(R.id.imageview_shengfenzheng);
		renzheng_title=(TextView)findViewById(R.id.renzheng_title);

		// Types FC and AC get one heading; any other value, including a missing one read as the
		// empty default, gets the other.
		if(sp.getString("xianji_type", "").equals("FC")||sp.getString("xianji_type", "").equals("AC")){
			renzheng_title.setText("营业执照");	
		}else{
			renzheng_title.setText("身份证");
		}
		
		
		
		// Called only here in onCreate, so returning from the submission screen does not reload
		// the status.
		get_renzheng_data();
		liji_renzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_MyRengZhengActivity.this,
						Main_GeRen_RenZhengActivity.class));
			}
		});
		renzheng_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delect_renzheng();
			}
		});
		my_renzheng_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void get_renzheng_data() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.huoqu_renzheng, parms,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("11111111111", responseInfo.result);
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							Toast.makeText(Main_MyRengZhengActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							// path, name and authen are all read before any view changes, so a
							// missing key throws JSONException and leaves both views as they were.
							if (object.getInt("status") == 1) {
								JSONObject ob = object.getJSONObject("data");
								String path = ob.getString("path");
								String name = ob.getString("name");
								String authen = ob.getString("authen");
								// Only A, Y, N and D are mapped; any other letter leaves the
								// status text unchanged, but the image is still loaded.
								if (authen.equals("A")) {
									renzheng_zhuangtai.setText("认证状态 : 申请中");
								} else if (authen.equals("Y")) {
									renzheng_zhuangtai.setText("认证状态 : 认证通过");
								} else if (authen.equals("N")) {
									renzheng_zhuangtai.setText("认证状态 : 未通过");
								} else if (authen.equals("D")) {
									renzheng_zhuangtai.setText("认证状态 : 默认");
								}
								// The URL is plain concatenation, e.g. base + path + name with no
								// separator added between them.
								ImageLoader.getInstance().displayImage(
										Contant.chakan_renzheng + path + name,
										imageview_shengfenzheng);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public void delect_renzheng() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.delect_renzheng, parms,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("11111111111", responseInfo.result);
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							Toast.makeText(Main_MyRengZhengActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							// Closing only on status 1 keeps the screen open, with the msg toast,
							// when the server refuses the deletion.
							if (object.getInt("status") == 1) {
								finish();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
