/*
 * Shows the detail page for one item whose id and display name arrive in the launching Intent.
 * onCreate shows a progress dialog and calls junming_details, which posts the id with xUtils
 * HttpUtils and fills the title and WebView when the status is 1. The consult button opens
 * Main_Want_ZiXunActivity with the same id and a from_what of 1.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xianji.View.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* 军民融合频道的详情页面
*/
public class Main_JunMing_DetailsActivity extends Activity implements View.OnClickListener {
	private ImageView junming_detail_back;
	private Button junming_ronghe_zixun;
	private TextView junming_details_title,junming_details_name;
	private WebView junming_details_webview;
	private CustomProgressDialog mCustomProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__jun_ming__details);
		MyApplication.getInstance().addActivity(this);
		junming_detail_back = (ImageView) findViewById(R.id.junming_detail_back);
		junming_ronghe_zixun = (Button) findViewById(R.id.junming_ronghe_zixun);
		junming_details_title = (TextView) findViewById(R.id.junming_details_title);
		junming_details_name = (TextView) findViewById(R.id.junming_details_name);
		// The name is taken straight from the caller's extra rather than from the server response.
		junming_details_name.setText(getIntent().getStringExtra("junming_parent_name"));
		junming_details_webview = (WebView) findViewById(R.id.junming_details_webview);
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();
		junming_details();
		junming_detail_back.setOnClickListener(this);
		junming_ronghe_zixun.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.junming_detail_back) {
			finish();
		}else if (v.getId() == R.id.junming_ronghe_zixun) {
			Intent intent = new Intent(this, Main_Want_ZiXunActivity.class);
			// Forwards the same id this page loaded, defaulting to 0 when absent, and sets
			// from_what to 1 for launches from this screen.
			intent.putExtra("junming_id", getIntent().getIntExtra("junming_id", 0));
			intent.putExtra("from_what", 1);
			startActivity(intent);
		}
	}
	// 获取军民融合详情
	public void junming_details() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		// The id is sent as text in a form body field named convert_id; with no junming_id extra,
		// "0" is sent.
		parms.addBodyParameter("convert_id", getIntent().getIntExtra("junming_id", 0)+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.junming_details, parms,
				new RequestCallBack<String>() {
					// 请求失败处理
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure only closes the dialog; the page keeps its empty title
						// and body.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();// 关闭提示对话框
							mCustomProgressDialog = null;
						}
					}

					// 请求成功处理
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("ccccc", arg0.result);
						try {
							JSONObject json_code = new JSONObject(arg0.result);
							// Only status 1 fills the page; other statuses leave the title and
							// WebView empty but still close the dialog.
							if (json_code.getInt("status") == 1) {
								JSONObject data_obj = json_code.getJSONObject("data");
								junming_details_title.setText(data_obj.getString("title"));
								// The details field is rendered as an HTML string with no base
								// URL, so nothing in it resolves against the server address.
								junming_details_webview.loadDataWithBaseURL(null, data_obj.getString("details"), "text/html", "utf-8", null);
							}
							// If parsing throws, control reaches the catch first and the dialog
							// stays shown.
							if (mCustomProgressDialog != null) {
								mCustomProgressDialog.dismiss();// 关闭提示对话框
								mCustomProgressDialog = null;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
