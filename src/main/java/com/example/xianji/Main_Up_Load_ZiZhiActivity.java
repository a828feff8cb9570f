/*
 * Uploads one qualification image together with a title taken from the picked file's name. onClick
 * routes the back, image and submit views. Picking goes through PhotoUpLoad.pick, and
 * onActivityResult derives the title, copies the image to zizhi.png in the cache and previews it.
 * Submitting needs photo_file and posts the title through PhotoUpLoad.send. When the status is 1,
 * it sets the static up_load flag and finishes.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xianji.Util.PhotoUpLoad;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 上传资质：点击图片区域从相册选择资质图片，提交到 Contant.tijiao_zizhi；图片的文件名作为资质名称。
 */
public class Main_Up_Load_ZiZhiActivity extends Activity implements View.OnClickListener {
	// 上传成功后置1，资质页面据此刷新
	public static int up_load = 0;
	private ImageView up_load_zizhi_back;
	private ImageView up_load_image;
	private Button submit_zizhi;
	private File photo_file;
	/**
	 * Set only in onActivityResult, in the same call that sets photo_file.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__up__load__zi_zhi);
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
			PhotoUpLoad.pick(this);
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
		if (requestCode == PhotoUpLoad.PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// Fallback used when the provider returns no cursor, no row or a null display name.
			title = uri.getLastPathSegment();
			// Asks only for DISPLAY_NAME, so column index 0 below is that name.
			Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					title = cursor.getString(0);
				}
				cursor.close();
			}
			// 去掉扩展名，例如“营业执照.jpg”的名称是“营业执照”
			if (title.lastIndexOf('.') > 0) {
				// The test above uses > 0 rather than >= 0, so a name that starts with its only
				// dot, such as ".jpg", is kept whole instead of becoming an empty title.
				title = title.substring(0, title.lastIndexOf('.'));
			}
			// The title is updated even if the copy fails; a null photo_file then blocks submit
			// until a pick succeeds.
			photo_file = PhotoUpLoad.copy(this, uri, "zizhi.png");
			if (photo_file != null) {
				up_load_image.setImageBitmap(BitmapFactory.decodeFile(photo_file.getPath()));
			}
		}
	}

	public void tijiao_zizhi() {
		RequestParams parms = new RequestParams();
		// Whenever photo_file is non-null, title was set in the same onActivityResult call, so it
		// belongs to the image being sent.
		parms.addBodyParameter("title", title);
		PhotoUpLoad.send(this, Contant.tijiao_zizhi, parms, photo_file, new Runnable() {
			@Override
			public void run() {
				// Static, so the value outlives this finished activity; nothing shown here sets it
				// back to 0.
				up_load = 1;
				finish();
			}
		});
	}
}
