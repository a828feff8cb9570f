// A small working replacement for xUtils 2's HttpUtils, written from the app's calls: a form (or multipart) POST on a background thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * In this stub send returns nothing, unlike xUtils 2, whose send returns an HttpHandler for
	 * the request.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String text = request(method, url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(String.valueOf(e), e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private static String request(HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", params.isMultipart()
					? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			params.writeBody(out, boundary);
			out.close();
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
