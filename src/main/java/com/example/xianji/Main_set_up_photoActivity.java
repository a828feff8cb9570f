/*
 * Lets the user pick a new avatar, previews it in imageview_logo and uploads it when the save text
 * is tapped. Picking and copying follow the PhotoUpLoad flow, with touxiang.png as the cache file.
 * After a successful upload, it writes my_xianji_set = 2 to the "text" preferences, finishes and
 * then calls MyApplication.getInstance4().exit4().
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.Util.PhotoUpLoad;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * 设置头像：点击头像从相册选择图片，保存时上传到 Contant.photo。
 */
public class Main_set_up_photoActivity extends Activity implements View.OnClickListener {
	private ImageView set_up_photo_back;
	private TextView photo_save;
	private ImageView imageview_logo;
	private File photo_file;
	/**
	 * Created once in onCreate; the editor below is reused by the upload success callback.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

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
			PhotoUpLoad.pick(this);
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
		// Ignores cancelled picks and results for other request codes, keeping the current avatar
		// choice.
		if (requestCode == PhotoUpLoad.PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// A failed copy returns null and clears the earlier choice, so save asks for an image
			// again.
			photo_file = PhotoUpLoad.copy(this, data.getData(), "touxiang.png");
			if (photo_file != null) {
				imageview_logo.setImageBitmap(BitmapFactory.decodeFile(photo_file.getPath()));
			}
		}
	}

	public void up_load_photo() {
		// The request carries only the token and the image file that send adds.
		PhotoUpLoad.send(this, Contant.photo, new RequestParams(), photo_file, new Runnable() {
			@Override
			public void run() {
				// 个人中心和设置页面关掉后重启，回到“我的”页面重新加载新头像
				ed.putInt("my_xianji_set", 2);
				// commit is synchronous, so the value is stored before the activity closes.
				ed.commit();
				finish();
				MyApplication.getInstance4().exit4();
			}
		});
	}
}
