/*
 * Lets the user pick one certificate photo from the gallery, shows it in a one-cell grid and
 * uploads it. Tapping the cell calls PhotoUpLoad.pick. onActivityResult then copies the chosen
 * image to a cache file with PhotoUpLoad.copy, decodes it into the bitmap field and refreshes
 * PhotoAdapter, whose getView reads that field. The submit button refuses until photo_file is set.
 * After that, tijiao_renzheng posts through PhotoUpLoad.send and closes the screen only when the
 * server reports success.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xianji.Util.PhotoUpLoad;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 申请认证：选择证件照片（个人身份证，企业营业执照），提交到 Contant.renzheng。
 */
public class Main_GeRen_RenZhengActivity extends Activity {
	private ImageView geren_renzheng_back;
	private GridView geren_renzheng_gridview;
	private Button shenqing_renzheng;
	/**
	 * Null until a pick is copied successfully; the submit handler checks it before uploading.
	 */
	private File photo_file;
	/**
	 * Decoded preview read by PhotoAdapter.getView; it stays null until the first successful pick.
	 */
	private Bitmap bitmap;
	private PhotoAdapter mPhotoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__ge_ren__ren_zheng);
		geren_renzheng_back = (ImageView) findViewById(R.id.geren_renzheng_back);
		geren_renzheng_gridview = (GridView) findViewById(R.id.geren_renzheng_gridview);
		shenqing_renzheng = (Button) findViewById(R.id.shenqing_renzheng);
		mPhotoAdapter = new PhotoAdapter();
		geren_renzheng_gridview.setAdapter(mPhotoAdapter);
		geren_renzheng_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoUpLoad.pick(Main_GeRen_RenZhengActivity.this);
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
		// Only results of PhotoUpLoad.pick that finished with an image URI count; a cancelled pick
		// leaves the earlier selection untouched.
		if (requestCode == PhotoUpLoad.PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Every pick overwrites the same cache file renzheng.png. copy returns null when the
			// image can't be read, which sets photo_file back to null, so submit is refused again.
			photo_file = PhotoUpLoad.copy(this, data.getData(), "renzheng.png");
			if (photo_file != null) {
				bitmap = BitmapFactory.decodeFile(photo_file.getPath());
				mPhotoAdapter.notifyDataSetChanged();
			}
		}
	}

	public void tijiao_renzheng() {
		// No form fields besides those send adds itself (token and file); the Runnable runs only
		// when the response status is 1.
		PhotoUpLoad.send(this, Contant.renzheng, new RequestParams(), photo_file, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/** 一个格子：选中的证件照片，没选时是添加图片的格子。 */
	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Always a single cell, whether or not a photo has been picked.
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
			// The griditem_addpic layout is inflated only when the grid has no recycled view to
			// hand over.
			if (convertView == null) {
				convertView = View.inflate(Main_GeRen_RenZhengActivity.this, R.layout.griditem_addpic, null);
			}
			ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			imageView1.setImageBitmap(bitmap);
			return convertView;
		}
	}
}
