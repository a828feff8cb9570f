// A small working replacement for xUtils 2's HttpException, written from the app's calls: an IO error or an HTTP status of 300 or more.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
