package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
 * 申请认证：选择证件照片（个人身份证，企业营业执照），提交到 Contant.renzheng。
 */
public class Main_GeRen_RenZhengActivity extends Activity {
	private static final int PICK_PHOTO = 1;
	private ImageView geren_renzheng_back;
	private GridView geren_renzheng_gridview;
	private Button shenqing_renzheng;
	private File photo_file;
	private Bitmap bitmap;
	private PhotoAdapter mPhotoAdapter;
	private SharedPreferences sp;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__ge_ren__ren_zheng);
		sp = getSharedPreferences("text", MODE_PRIVATE);
		geren_renzheng_back = (ImageView) findViewById(R.id.geren_renzheng_back);
		geren_renzheng_gridview = (GridView) findViewById(R.id.geren_renzheng_gridview);
		shenqing_renzheng = (Button) findViewById(R.id.shenqing_renzheng);
		mPhotoAdapter = new PhotoAdapter();
		geren_renzheng_gridview.setAdapter(mPhotoAdapter);
		geren_renzheng_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		geren_renzheng_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shenqing_renzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photo_file == null) {
					Toast.makeText(Main_GeRen_RenZhengActivity.this, "请先选择证件照片", Toast.LENGTH_SHORT).show();
				} else {
					tijiao_renzheng();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 上传要一个文件，所以先把选中的图片拷到缓存目录
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo_file = new File(getCacheDir(), "renzheng.png");
				OutputStream out = new FileOutputStream(photo_file);
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;) {
					out.write(b, 0, n);
				}
				in.close();
				out.close();
				bitmap = BitmapFactory.decodeFile(photo_file.getPath());
				mPhotoAdapter.notifyDataSetChanged();
			} catch (IOException e) {
				photo_file = null;
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void tijiao_renzheng() {
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("file", photo_file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.renzheng, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mCustomProgressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mCustomProgressDialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					Toast.makeText(Main_GeRen_RenZhengActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 一个格子：选中的证件照片，没选时是添加图片的格子。 */
	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(Main_GeRen_RenZhengActivity.this, R.layout.griditem_addpic, null);
			}
			ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			imageView1.setImageBitmap(bitmap);
			return convertView;
		}
	}
}
