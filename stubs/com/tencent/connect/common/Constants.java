// A stand-in for the QQ SDK (Tencent Open API), written from the app's calls: it shares and signs in nothing, answering as when QQ is not installed.
package com.tencent.connect.common;

/** The activity request codes of a QQ log-in. */
public class Constants {

	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_APPBAR = 10102;
}
