// A stand-in for the Tencent Weibo SDK's OAuthV1, written from the app's calls: the app only declares a field of this type.
package com.tencent.weibo.oauthv1;

public class OAuthV1 {
}
