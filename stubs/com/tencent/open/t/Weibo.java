// A stand-in for the QQ SDK's Tencent Weibo API, written from the app's calls: it posts nothing, answering as when no QQ sign-in is possible.
package com.tencent.open.t;

import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class Weibo {

	/** The last text handed to sendText, for tests to read. */
	public static String lastShared;

	public Weibo(Context context, QQToken token) {
	}

	public void sendText(String content, IUiListener listener) {
		lastShared = content;
		Log.i("ShareStub", "Tencent Weibo post: text=" + content);
		listener.onError(new UiError(-1, "Tencent Weibo is not available", "Tencent Weibo is not available"));
	}
}
