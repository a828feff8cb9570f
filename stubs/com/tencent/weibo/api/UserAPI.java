// A stand-in for the Tencent Weibo SDK's UserAPI, written from the app's calls: the app only declares a field of this type.
package com.tencent.weibo.api;

public class UserAPI {
}
