// A stand-in for the QQ SDK (Tencent Open API), written from the app's calls: it shares and signs in nothing, answering as when QQ is not installed.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
