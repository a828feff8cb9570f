// A small working replacement for xUtils 2's ResponseInfo, written from the app's calls: the reply text in result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
