// A small working replacement for xUtils 2's HttpRequest, written from the app's calls: only the method the app sends with.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
