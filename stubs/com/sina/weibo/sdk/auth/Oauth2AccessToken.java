// A stand-in for the Sina Weibo SDK, written from the app's calls: it shares and signs in nothing, answering as when the Weibo app is not installed.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String token;
	private String phoneNum;
	private long expiresAt;

	/** Reads access_token, expires_in (seconds) and phone_num from an authorisation answer. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		if (values != null) {
			t.token = values.getString("access_token");
			t.phoneNum = values.getString("phone_num");
			String expires = values.getString("expires_in");
			if (expires != null && expires.length() > 0) {
				t.expiresAt = System.currentTimeMillis() + Long.parseLong(expires) * 1000L;
			}
		}
		return t;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
	}
}
