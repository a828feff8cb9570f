// A stand-in for the WeChat SDK, written from the app's calls: it shares nothing, answering as when WeChat is not installed.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public static final int WXSceneFavorite = 2;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
