// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
