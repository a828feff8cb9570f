// A stand-in for the QQ SDK (Tencent Open API), written from the app's calls: it shares and signs in nothing, answering as when QQ is not installed.
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String openId;
	private long expiresAt;

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() < expiresAt;
	}
}
