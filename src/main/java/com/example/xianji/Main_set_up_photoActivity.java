package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置头像：点击头像从相册选择图片，保存时上传到 Contant.photo。
 */
public class Main_set_up_photoActivity extends Activity implements View.OnClickListener {
	private static final int PICK_PHOTO = 1;
	private ImageView set_up_photo_back;
	private TextView photo_save;
	private ImageView imageview_logo;
	private File photo_file;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_set_up_photo);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		set_up_photo_back = (ImageView) findViewById(R.id.set_up_photo_back);
		photo_save = (TextView) findViewById(R.id.photo_save);
		imageview_logo = (ImageView) findViewById(R.id.imageview_logo);
		set_up_photo_back.setOnClickListener(this);
		photo_save.setOnClickListener(this);
		imageview_logo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_up_photo_back) {
			finish();
		} else if (v.getId() == R.id.imageview_logo) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_PHOTO);
		} else if (v.getId() == R.id.photo_save) {
			if (photo_file == null) {
				Toast.makeText(this, "请先选择头像图片", Toast.LENGTH_SHORT).show();
			} else {
				up_load_photo();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 上传要一个文件，所以先把选中的图片拷到缓存目录
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo_file = new File(getCacheDir(), "touxiang.png");
				OutputStream out = new FileOutputStream(photo_file);
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;) {
					out.write(b, 0, n);
				}
				in.close();
				out.close();
				imageview_logo.setImageBitmap(BitmapFactory.decodeFile(photo_file.getPath()));
			} catch (IOException e) {
				photo_file = null;
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void up_load_photo() {
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("file", photo_file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.photo, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mCustomProgressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mCustomProgressDialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					Toast.makeText(Main_set_up_photoActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getInt("status") == 1) {
						// 个人中心和设置页面关掉后重启，回到“我的”页面重新加载新头像
						ed.putInt("my_xianji_set", 2);
						ed.commit();
						finish();
						MyApplication.getInstance4().exit4();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
