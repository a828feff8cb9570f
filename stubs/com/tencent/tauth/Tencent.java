// A stand-in for the QQ SDK (Tencent Open API), written from the app's calls: it shares and signs in nothing, answering as when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	/** The last bundle handed to shareToQQ, for tests to read. */
	public static Bundle lastShared;

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShared = params;
		Log.i("ShareStub", "QQ share: title=" + params.getString("title") + " summary="
				+ params.getString("summary") + " url=" + params.getString("targetUrl"));
		listener.onError(notInstalled());
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		Log.i("ShareStub", "QQ login asked, scope=" + scope);
		listener.onError(notInstalled());
		return -1;
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	/** No QQ screen was ever started, so no activity result belongs to this SDK. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		token.setAccessToken(accessToken, expiresInSeconds);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	private static UiError notInstalled() {
		return new UiError(-1, "QQ is not installed", "QQ is not installed");
	}
}
