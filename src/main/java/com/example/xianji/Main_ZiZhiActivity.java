/*
 * Fetches the user's uploaded qualification record by POSTing the stored token, then shows the
 * first record's title and loads its image, while a button opens the upload screen. When the
 * screen comes back into view, onRestart fetches again only if the upload screen has set its
 * static up_load flag to 1, and then clears the flag so later returns skip the request.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**资质查看，导航到上传资质的Activity*/
public class Main_ZiZhiActivity extends Activity {

	private TextView zizhi_name;
	private ImageView zizhi_image;
    private  Button up_load_zizhi;
    private ImageView my_zizhi_back;
    private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zi_zhi);
		zizhi_name=(TextView) findViewById(R.id.zizhi_name);
		zizhi_image=(ImageView) findViewById(R.id.zizhi_image);
		up_load_zizhi=(Button) findViewById(R.id.up_load_zizhi);
		my_zizhi_back=(ImageView) findViewById(R.id.my_zizhi_back);
		// The token read below lives in the "text" preferences under "xianji_token"; with no saved
		// token an empty string is sent.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		get_zizhi_data();
		up_load_zizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_ZiZhiActivity.this,Main_Up_Load_ZiZhiActivity.class));
			}
		});
		my_zizhi_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void get_zizhi_data(){
		HttpUtils httpUtils =new HttpUtils();
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("token",sp.getString("xianji_token", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.zizhi, parms, new RequestCallBack<String>() {

			// Network failures are ignored, so the name and image stay as the layout set them.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("11111111111", arg0.result);
				try {
					JSONObject object=new JSONObject(arg0.result);
					// The server's msg is shown whatever the status; only status 1 goes on to read
					// the data array.
					Toast.makeText(Main_ZiZhiActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getInt("status")==1) {
						JSONArray array = object.getJSONArray("data");
						if (array.length()>0) {
							// Only the first record is used; an empty array gives the not-uploaded
							// toast instead.
							JSONObject ob = array.getJSONObject(0);
							String path = ob.getString("path");
							String name = ob.getString("name");
							String title = ob.getString("title");
							// The value is discarded, but a missing or non-integer upload_id still
							// throws and skips setting the title and image.
							ob.getInt("upload_id");
							zizhi_name.setText(title);
						// The image URL is Contant.chakan_renzheng, path and name joined as they
						// are, with no separator added between them.
						ImageLoader.getInstance().displayImage(Contant.chakan_renzheng+path+name, zizhi_image);
						}else{
							Toast.makeText(Main_ZiZhiActivity.this, "您还没有上传资质哦！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if (Main_Up_Load_ZiZhiActivity.up_load==1) {
			get_zizhi_data();
			Main_Up_Load_ZiZhiActivity.up_load=0;
		}
	}

}
