package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * 上传资质：点击图片区域从相册选择资质图片，提交到 Contant.tijiao_zizhi；图片的文件名作为资质名称。
 */
public class Main_Up_Load_ZiZhiActivity extends Activity implements View.OnClickListener {
	private static final int PICK_PHOTO = 1;
	// 上传成功后置1，资质页面据此刷新
	public static int up_load = 0;
	private ImageView up_load_zizhi_back;
	private ImageView up_load_image;
	private Button submit_zizhi;
	private File photo_file;
	private String title;
	private SharedPreferences sp;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__up__load__zi_zhi);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		up_load_zizhi_back = (ImageView) findViewById(R.id.up_load_zizhi_back);
		up_load_image = (ImageView) findViewById(R.id.up_load_image);
		submit_zizhi = (Button) findViewById(R.id.submit_zizhi);
		up_load_zizhi_back.setOnClickListener(this);
		up_load_image.setOnClickListener(this);
		submit_zizhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.up_load_zizhi_back) {
			finish();
		} else if (v.getId() == R.id.up_load_image) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_PHOTO);
		} else if (v.getId() == R.id.submit_zizhi) {
			if (photo_file == null) {
				Toast.makeText(this, "请先选择资质图片", Toast.LENGTH_SHORT).show();
			} else {
				tijiao_zizhi();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			title = uri.getLastPathSegment();
			Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					title = cursor.getString(0);
				}
				cursor.close();
			}
			// 去掉扩展名，例如“营业执照.jpg”的名称是“营业执照”
			if (title.lastIndexOf('.') > 0) {
				title = title.substring(0, title.lastIndexOf('.'));
			}
			// 上传要一个文件，所以先把选中的图片拷到缓存目录
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				photo_file = new File(getCacheDir(), "zizhi.png");
				OutputStream out = new FileOutputStream(photo_file);
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;) {
					out.write(b, 0, n);
				}
				in.close();
				out.close();
				up_load_image.setImageBitmap(BitmapFactory.decodeFile(photo_file.getPath()));
			} catch (IOException e) {
				photo_file = null;
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void tijiao_zizhi() {
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("title", title);
		parms.addBodyParameter("file", photo_file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.tijiao_zizhi, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mCustomProgressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mCustomProgressDialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					Toast.makeText(Main_Up_Load_ZiZhiActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getInt("status") == 1) {
						up_load = 1;
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
