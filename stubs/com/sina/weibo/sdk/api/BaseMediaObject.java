// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
