/*
 * Shows a web page inside the app. The page address comes from the "webview_url" intent extra, the
 * header title is chosen from the "webview_number" extra, and the back image closes the screen.
 */
package com.example.xianji;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class Main_UrlActivity extends Activity{
	private WebView mUrl_webview;
	private ImageView url_back;
	private TextView url_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__url);
		mUrl_webview = (WebView) findViewById(R.id.url_webview);
		url_back = (ImageView) findViewById(R.id.url_back);
		url_title = (TextView) findViewById(R.id.url_title);
		// A missing extra reads as 0 and gets the first title; values outside 0 to 4 leave the
		// title from the layout.
		if (getIntent().getIntExtra("webview_number", 0)==0) {
			url_title.setText("技术成果转化");
		}else if (getIntent().getIntExtra("webview_number", 0)==1) {
			url_title.setText("示例平台参展上交会");
		}else if (getIntent().getIntExtra("webview_number", 0)==2) {
			url_title.setText("军民融合");
		}else if (getIntent().getIntExtra("webview_number", 0)==3) {
			url_title.setText("技术对接");
		}else if (getIntent().getIntExtra("webview_number", 0)==4) {
			url_title.setText("资金担保");
		}
		// The page loads asynchronously, so loadUrl returns before any content appears.
		mUrl_webview.loadUrl(getIntent().getStringExtra("webview_url"));
		WebSettings webSettings = mUrl_webview.getSettings();
		// 设置js可用
		webSettings.setJavaScriptEnabled(true);
		
		Log.i("ddddddd", getIntent().getIntExtra("webview_number", 0)+"");
		url_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
