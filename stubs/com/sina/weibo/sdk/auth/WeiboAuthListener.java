// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
