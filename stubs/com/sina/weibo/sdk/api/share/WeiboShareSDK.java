// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.BaseMediaObject;

public class WeiboShareSDK {

	/** The last request handed to sendRequest, for tests to read. */
	public static BaseRequest lastShared;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return -1;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				lastShared = request;
				BaseMediaObject o = request instanceof SendMultiMessageToWeiboRequest
						? ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject
						: ((SendMessageToWeiboRequest) request).message.mediaObject;
				Log.i("ShareStub", "Sina Weibo share: title=" + o.title + " url=" + o.actionUrl
						+ " text=" + o.description);
				return false;
			}

			/** Only the Weibo app answers a share; with none installed no intent carries an answer. */
			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
