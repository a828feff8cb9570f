// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Client-only sign-in: with no Weibo app to start, the listener hears so at once. */
	public void authorizeClientSso(WeiboAuthListener listener) {
		Log.i("ShareStub", "Sina Weibo sign-in asked");
		listener.onWeiboException(new WeiboException("Weibo app is not installed"));
	}

	/** No Weibo screen was ever started, so no activity result belongs to this handler. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
