// A stand-in for the WeChat SDK, written from the app's calls: it shares nothing, answering as when WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

	/** The last request handed to sendReq, for tests to read. */
	public static SendMessageToWX.Req lastShared;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastShared = req;
				WXWebpageObject page = req.message == null ? null : req.message.mediaObject;
				Log.i("ShareStub", "WeChat share (scene " + req.scene + "): title="
						+ (req.message == null ? null : req.message.title) + " url="
						+ (page == null ? null : page.webpageUrl) + " text="
						+ (req.message == null ? null : req.message.description));
				return false;
			}
		};
	}
}
