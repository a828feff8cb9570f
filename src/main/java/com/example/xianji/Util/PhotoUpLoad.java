/*
 * Holds the image helpers used by the avatar, certificate and qualification screens, in the order
 * pick, then copy from onActivityResult, then send. pick opens the gallery for a result under
 * PICK_PHOTO. copy streams the chosen content URI into a named file in the cache directory. send
 * posts the caller's params plus token and file with xUtils HttpUtils and shows a progress dialog
 * until the response arrives. It then toasts the server's msg and runs the callback only when
 * status is 1.
 */
package com.example.xianji.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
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
 * 头像、认证、资质三个页面共用的选图上传：从相册选图，拷到缓存目录，带 token 上传。
 */
public class PhotoUpLoad {
	/**
	 * Request code that the callers compare against in onActivityResult.
	 */
	public static final int PICK_PHOTO = 1;

	/** 打开相册选图，结果以 PICK_PHOTO 回到 onActivityResult。 */
	public static void pick(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_PHOTO);
	}

	/** 上传要一个文件，所以先把选中的图片拷到缓存目录的 name；读不了时提示并返回 null。 */
	public static File copy(Activity activity, Uri uri, String name) {
		try {
			// openInputStream throws FileNotFoundException, an IOException, when the URI can't be
			// opened, so it lands in the catch below.
			InputStream in = activity.getContentResolver().openInputStream(uri);
			// A fixed name per caller means each new pick overwrites the previous copy.
			File file = new File(activity.getCacheDir(), name);
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[8192];
			// Copies in 8192-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (IOException e) {
			Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/** 带 token 把 parms 和图片 file 提交到 url，提示返回的 msg；成功时执行 done。 */
	public static void send(final Activity activity, String url, RequestParams parms, File file, final Runnable done) {
		final CustomProgressDialog dialog = CustomProgressDialog.createDialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The token comes from the "text" preferences key xianji_token and defaults to an empty
		// string when absent.
		parms.addBodyParameter("token", activity.getSharedPreferences("text", Context.MODE_PRIVATE).getString("xianji_token", ""));
		// The image is sent as a multipart body part named "file".
		parms.addBodyParameter("file", file);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network or HTTP failure only the dialog closes: there is no toast and done
				// is not run.
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					// A body that isn't JSON, or lacks msg or status, throws JSONException, which
					// is only printed, so done does not run.
					JSONObject object = new JSONObject(responseInfo.result);
					Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
					// msg is shown for every parsed reply, but only status 1 counts as success.
					if (object.getInt("status") == 1) {
						done.run();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
