/*
 * Shows one news article fetched by id and lets the user share a link to it from a bottom popup
 * grid of seven targets. onCreate shows a progress dialog, picks one of two POST requests by the
 * int extra "news" (1 or 2) and builds news_share_url from the "news_details_id" extra; a
 * successful parse posts message 1 to handler, which dismisses the dialog, and a network failure
 * dismisses it directly. A tapped grid item is matched by its name to a share method: the WeChat
 * ones send at once through the app-wide API, QQ and Qzone go through the shared Tencent instance,
 * and the Tencent microblog and Sina Weibo ones first run a login or SSO step whose result comes
 * back through onActivityResult before anything is posted. Every share reads the title from the
 * title view at the moment of sharing, so it carries whatever text that view holds then.
 */
package com.example.xianji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.Adapter.Share_Adapter;
import com.example.xianji.Duixiang.Share;
import com.example.xianji.View.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so the Sina share API can hand share results to onResponse,
 * both from WeiBo_share and from onNewIntent.
 */
public class Main_news_detailsActivity extends Activity implements
        IWeiboHandler.Response {
    private ImageView news_details_back;
    private TextView news_details_title;
    private TextView news_details_tag;
    private TextView news_details_time;
    private WebView news_details_webview;
    private TextView news_details_from;
    private CustomProgressDialog mCustomProgressDialog;
    private ImageView imageview_news_share;
    private GridView province_gridview;
    private LinearLayout layout2;
    private PopupWindow show_popupWindow;
    private Share_Adapter mShare_Adapter;
    /**
     * Filled once in onCreate with seven entries; the adapter shows them in this order and
     * onItemClick indexes into the same list by the tapped position.
     */
    private ArrayList<Share> share_list = new ArrayList<Share>();
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;
    /**
     * Set once in onCreate; if the "news_details_id" extra is absent, string concatenation puts
     * the text "null" where the id goes.
     */
    private String news_share_url;
    private Weibo mWeibo;

    /**
     * Stays null until WeiBo_share runs, which is why onNewIntent checks it before forwarding a
     * result.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Captured in WeiBo_share and read later in AuthListener.onComplete to decide whether to send
     * and which request type to use.
     */
    private boolean isInstalledWeibo = false;
    private int supportApiLevel;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;// sso 授权实例

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. Message 1 dismisses the
     * dialog and nulls the field, so this path and the onFailure paths each dismiss it at most
     * once.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mCustomProgressDialog != null) {
                        mCustomProgressDialog.dismiss();
                        mCustomProgressDialog = null;
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_news_details);
        news_details_back = (ImageView) findViewById(R.id.news_details_back);
        news_details_title = (TextView) findViewById(R.id.news_details_title);
        news_details_tag = (TextView) findViewById(R.id.news_details_tag);
        news_details_time = (TextView) findViewById(R.id.news_details_time);
        news_details_from = (TextView) findViewById(R.id.news_details_from);
        imageview_news_share = (ImageView) findViewById(R.id.imageview_news_share);
        news_details_webview = (WebView) findViewById(R.id.news_details_webview);
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.show();

        sp = this.getSharedPreferences("text", MODE_PRIVATE);
        ed = sp.edit();
        // Absent extras read as 0; for any value other than 1 or 2 no request is sent, so nothing
        // here ever posts message 1 or runs onFailure to dismiss the dialog.
        if (getIntent().getIntExtra("news", 0) == 1) {
            get_qiye_news_details();
        } else if (getIntent().getIntExtra("news", 0) == 2) {
            get_news_details();
        }
        news_share_url = "http://m.newsportal.example/news/details_"
                + getIntent().getStringExtra("news_details_id") + ".html";
        // The names set below double as dispatch keys in onItemClick, so renaming one without
        // changing the matching string there stops that target from doing anything.
        Share mShare = new Share();
        Share mShare1 = new Share();
        Share mShare2 = new Share();
        Share mShare3 = new Share();
        Share mShare4 = new Share();
        Share mShare5 = new Share();
        Share mShare6 = new Share();
        mShare.setDrawle(R.drawable.download);
        mShare.setName("微信好友");
        mShare1.setDrawle(R.drawable.friend);
        mShare1.setName("微信朋友圈");
        mShare2.setDrawle(R.drawable.weixin_collection);
        mShare2.setName("微信收藏");
        mShare3.setDrawle(R.drawable.tengxun_weibo);
        mShare3.setName("腾讯微博");
        mShare4.setDrawle(R.drawable.xinlang_weibo);
        mShare4.setName("新浪微博");
        mShare5.setDrawle(R.drawable.qie);
        mShare5.setName("QQ");
        mShare6.setDrawle(R.drawable.kongjian);
        mShare6.setName("QQ空间");
        share_list.add(mShare);
        share_list.add(mShare1);
        share_list.add(mShare2);
        share_list.add(mShare3);
        share_list.add(mShare4);
        share_list.add(mShare5);
        share_list.add(mShare6);
        news_details_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Main_news_detailsActivity.this.finish();
            }
        });
        // Each tap calls Photo_show, which builds a new PopupWindow, grid and adapter, so the
        // adapter and item listener are attached again to the fresh grid every time.
        imageview_news_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Photo_show();
                province_gridview.setAdapter(mShare_Adapter);
                show_popupWindow.showAtLocation((View) findViewById(R.id.news_detail),
                        Gravity.BOTTOM, 0, 0);
                province_gridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                // Dispatch is by name, not position. For example, position 4 holds
                                // "新浪微博" and leads to WeiBo_share; a name matching no branch does
                                // nothing.
                                if (share_list.get(arg2).getName().equals("微信好友")) {
                                    weiXin_showShare();

                                } else if (share_list.get(arg2).getName()
                                        .equals("微信朋友圈")) {
                                    weiXin_prnyyouquan_showShare();
                                } else if (share_list.get(arg2).getName()
                                        .equals("微信收藏")) {
                                    weiXin_collection_showShare();
                                } else if (share_list.get(arg2).getName()
                                        .equals("腾讯微博")) {
                                    tengxun_weibo_share();
                                } else if (share_list.get(arg2).getName()
                                        .equals("新浪微博")) {
                                    WeiBo_share();
                                } else if (share_list.get(arg2).getName()
                                        .equals("QQ")) {
                                    QQ_Share();
                                } else if (share_list.get(arg2).getName()
                                        .equals("QQ空间")) {
                                    share_QQ_Qzon();
                                }
                            }
                        });
            }
        });
    }

    /**
     * waxin好友分享
     */
    private void weiXin_showShare() {

        // Sends the article as a WeChat webpage to a chat, using the URL as both link and
        // description. The request goes out through the API object held by MyApplication, and no
        // result is handled here.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = news_share_url;
        WXMediaMessage msg = new WXMediaMessage(
                webpage);
        msg.title = news_details_title.getText().toString();
        msg.description = news_share_url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a transaction id of "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//微信好友
        MyApplication.getApi().sendReq(req);
    }

    /**
     * waxin 朋友圈分享
     */
    private void weiXin_prnyyouquan_showShare() {
        // Same webpage content as the chat share, but sent to the timeline scene and without a
        // description.
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;//指定分享到微信朋友圈位置
        wxReq.transaction = buildTransaction("webpage");
        wxReq.message = new WXMediaMessage();
        wxReq.message.title = news_details_title.getText().toString();
        wxReq.message.mediaObject = new WXWebpageObject(news_share_url);
        MyApplication.getApi().sendReq(wxReq);
    }

    /**
     * waxin 收藏分享
     */
    private void weiXin_collection_showShare() {
        // Same as the timeline share except that the scene is the favorites one.
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        wxReq.scene = SendMessageToWX.Req.WXSceneFavorite;//指定分享到微信收藏位置
        wxReq.transaction = buildTransaction("webpage");
        wxReq.message = new WXMediaMessage();
        wxReq.message.title = news_details_title.getText().toString();

        wxReq.message.mediaObject = new WXWebpageObject(news_share_url);
        MyApplication.getApi().sendReq(wxReq);
    }

    /**
     * qq   分享
     */
    public void QQ_Share() {

        // Default QQ share type: fixed app name as title, article title as summary and the share
        // URL as target. The listener methods are empty, so success, cancel and error all pass
        // without feedback.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "资讯平台");
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, news_details_title
                .getText().toString());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, news_share_url);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "资讯平台");
        MyApplication.getTencent().shareToQQ(this, params,
                new IUiListener() {

                    @Override
                    public void onError(UiError arg0) {

                    }

                    @Override
                    public void onComplete(Object arg0) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * qq空间
     */
    public void share_QQ_Qzon() {
        Bundle params = new Bundle();
        // These are the same params as QQ_Share, except that SHARE_TO_QQ_EXT_INT replaces
        // SHARE_TO_QQ_KEY_TYPE. The values are passed as given.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "资讯平台");
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, news_details_title
                .getText().toString());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, news_share_url);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "资讯平台");

        // As with QQ_Share, the listener ignores every outcome.
        MyApplication.getTencent().shareToQQ(this, params,
                new IUiListener() {

                    @Override
                    public void onError(UiError arg0) {

                    }

                    @Override
                    public void onComplete(Object arg0) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 腾讯微博分享
     */
    private void tengxun_weibo_share() {
        // Only starts a QQ login with scope "all"; the actual post is made later by
        // loginListener.doComplete once onActivityResult passes the login result to Tencent.
        MyApplication.getTencent().login(this, "all", loginListener);

    }

    /**
     * Runs only after BaseUiListener.onComplete has rejected null and empty responses. It stores
     * the token and openid, builds a Weibo client from the current QQ token and, if ready passes,
     * posts the article title as text; TQQApiListener is given needReAuth false.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            mWeibo = new Weibo(Main_news_detailsActivity.this, MyApplication.getTencent().getQQToken());
            Log.i("ppppppppppppp", MyApplication.getTencent().getQQToken() + "");
            if (ready(Main_news_detailsActivity.this)) {
                String content = news_details_title.getText().toString();
                mWeibo.sendText(content, new TQQApiListener("add_t", false,
                        Main_news_detailsActivity.this));
            }
        }
    };


    /**
     * Any of the three keys missing throws JSONException, which is swallowed and leaves the
     * earlier token untouched; an empty value for any of them also skips the update.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                MyApplication.getTencent().setAccessToken(token, expires);
                MyApplication.getTencent().setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the Tencent instance exists, its session is valid and the token has a
     * non-null openid. A null instance returns false with no toast; otherwise a false result shows
     * a toast.
     */
    public boolean ready(Context context) {
        boolean ready = false;
        if (MyApplication.getTencent() != null) {
            ready = MyApplication.getTencent().isSessionValid()
                    && MyApplication
                    .getTencent().getQQToken().getOpenId() != null;
            Log.i("ooooooooooooo", "" + MyApplication.getTencent().isSessionValid());
            Log.i("gggggggggggg", "" + MyApplication
                    .getTencent().getQQToken().getOpenId());
            if (!ready)
                Toast.makeText(context, "login and get openId first, please!",
                        Toast.LENGTH_SHORT).show();
        }
        return ready;
    }

    /**
     * onComplete checks the response and then calls the doComplete hook, which does nothing here;
     * subclasses override doComplete to act on a login that passed the checks.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.i("sssssss", response + "");
            if (null == response) {
                Toast.makeText(Main_news_detailsActivity.this, "登录失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object counts as a failed login just as a null response does, so
            // doComplete is not called.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(Main_news_detailsActivity.this, "登录失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(Main_news_detailsActivity.this, e.errorDetail,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(Main_news_detailsActivity.this, "oncancle",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Overrides onComplete completely, so the null and empty checks of BaseUiListener do not apply
     * to API call results, and a null response would reach the cast unchecked.
     */
    private class TQQApiListener extends BaseUiListener {
        private String mScope = "all";
        private Boolean mNeedReAuth = false;
        private Activity mActivity;

        public TQQApiListener(String mScope, Boolean mNeedReAuth, Activity mActivity) {
            this.mScope = mScope;
            this.mNeedReAuth = mNeedReAuth;
            this.mActivity = mActivity;
        }

        @Override
        public void onComplete(Object response) {
            final Activity activity = Main_news_detailsActivity.this;
            Log.i("sssaaaa", "zzzzzzzzzzzz");
            try {
                JSONObject json = (JSONObject) response;
                // Branches on "ret": 0 shows a success toast, 100030 re-authorizes only when
                // mNeedReAuth is true, and 6 shows that the account has no microblog opened; any
                // other value shows nothing. A missing "ret" is caught and logged.
                int ret = json.getInt("ret");
                if (ret == 0) {
                    Toast.makeText(Main_news_detailsActivity.this, "微博发送成功",
                            Toast.LENGTH_SHORT).show();
                } else if (ret == 100030) {
                    if (mNeedReAuth) {
                        Runnable r = new Runnable() {
                            public void run() {
                                MyApplication.getTencent().reAuth(
                                        activity, mScope,
                                        new BaseUiListener());
                            }
                        };
                        // reAuth opens UI, so it is posted with runOnUiThread in case this
                        // callback is not on the main thread.
                        runOnUiThread(r);

                    }
                } else if (ret == 6) {
                    Toast.makeText(Main_news_detailsActivity.this, "该账号未开通微博",
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("nnnnnnnnnnnn", response.toString());
            }
        }

    }

    /**
     * 新浪微博分享
     */
    private void WeiBo_share() {
        // SSO 授权
        mSsoHandler = new SsoHandler(Main_news_detailsActivity.this, MyApplication.mAuthInfo);
        // Starts SSO; the result returns through onActivityResult to
        // mSsoHandler.authorizeCallBack, which calls AuthListener, and the share itself is sent
        // from there.
        mSsoHandler.authorizeClientSso(new AuthListener());

        // 创建微博 API 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        // AuthListener reads these two values, so they must be set before its callback fires.
        isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
        // Also passes the intent that started this activity, so a Weibo response in it reaches
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns share results as a new intent to this activity. They are
        // forwarded to onResponse; before any Sina share there is no API to forward them to.
        if (mWeiboShareAPI != null)
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }



    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response is ignored with no toast.
        if (baseResp != null) {
            // ERR_OK shows success and ERR_CANCEL shows cancel. ERR_FAIL appends the SDK's errMsg.
            // Any other code shows nothing.
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    Toast.makeText(
                            this,
                            "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd"
                                    + "Error Message: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO handler must see every result, or AuthListener never fires. Only the request
        // codes REQUEST_LOGIN and REQUEST_APPBAR are passed to Tencent with loginListener.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ 登录及接口回调
        if (requestCode == Constants.REQUEST_LOGIN
                || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private BaseMediaObject getWebpageObj() {
        // Builds a fresh Weibo webpage object on each call: a new GUID, the current title, a
        // description that joins "资讯平台" and the URL with no separator, and a thumbnail decoded
        // from R.drawable.touxiang every time.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = news_details_title.getText().toString();
        mediaObject.description = "资讯平台" + news_share_url;
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.touxiang);
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = news_share_url;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    /**
     * 用于获取唯一的字符串
     */
    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is prefixed. Two calls
        // in the same millisecond with the same type give the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Posts the id as "new_id". On status 1 it fills title, category (data.cname.cat_name), time
     * and source, makes the source view visible and loads the HTML body with a null base URL.
     */
    public void get_news_details() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("new_id", getIntent().getStringExtra(
                "news_details_id"));
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.news_details, parms,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("ccccc", arg0.result);
                        try {
                            JSONObject object = new JSONObject(arg0.result);
                            if (object.getInt("status") == 1) {
                                JSONObject obj = object.getJSONObject("data");
                                Log.i("cjjjjjj", obj.getString("news_title"));
                                news_details_title.setText(obj
                                        .getString("news_title"));
                                news_details_tag.setText(obj.getJSONObject(
                                        "cname").getString("cat_name"));
                                news_details_time.setText(obj
                                        .getString("created_at"));
                                news_details_from.setVisibility(View.VISIBLE);
                                news_details_from.setText(obj
                                        .getString("news_from"));
                                news_details_webview.loadDataWithBaseURL(null,
                                        obj.getString("news_content"),
                                        "text/html", "utf-8", null);

                            }
                            // Sent whenever the JSON parses, even if status is not 1; a
                            // JSONException skips it, so the dialog then stays shown.
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same flow as get_news_details with a different endpoint, the id sent as "newid", and the
     * stored "xianji_token" (empty if unset) added to the request.
     */
    public void get_qiye_news_details() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams parms = new RequestParams();
        parms.addBodyParameter("newid", getIntent().getStringExtra(
                "news_details_id"));
        Log.i("mmmmmmmmmmm", getIntent().getStringExtra("news_details_id") + "");
        parms.addBodyParameter("token", sp.getString("xianji_token", ""));
        httpUtils.send(HttpRequest.HttpMethod.POST, Contant.qiye_news_details, parms,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                            mCustomProgressDialog = null;
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("zzzzzz", arg0.result);
                        try {
                            JSONObject object = new JSONObject(arg0.result);
                            if (object.getInt("status") == 1) {
                                JSONObject obj = object.getJSONObject("data");
                                Log.i("cjjjjjj", obj.getString("news_title"));
                                news_details_title.setText(obj
                                        .getString("news_title"));
                                news_details_tag.setText(obj.getJSONObject(
                                        "cname").getString("cat_name"));
                                news_details_time.setText(obj
                                        .getString("created_at"));
                                // This endpoint's response is not read for a source, so the source
                                // view is hidden rather than left with old text.
                                news_details_from.setVisibility(View.GONE);
                                news_details_webview.loadDataWithBaseURL(null,
                                        obj.getString("news_content"),
                                        "text/html", "utf-8", null);
                            }
                            // As in get_news_details, only a JSONException keeps this message from
                            // being sent.
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new popup around a freshly inflated grid with a new Share_Adapter over share_list;
     * the caller attaches the adapter and shows the popup.
     */
    private void Photo_show() {
        layout2 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.province_popoupwindow_listview, null);
        province_gridview = (GridView) layout2
                .findViewById(R.id.province_gridview);
        mShare_Adapter = new Share_Adapter(this, share_list);

        // A transparent selector keeps the grid from drawing the default highlight behind a tapped
        // item.
        province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        show_popupWindow = new PopupWindow(layout2,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow closes on outside touches or the back key only
        // when it has a background, so an empty drawable is set before enabling outside touch.
        show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        show_popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        show_popupWindow.update();
        show_popupWindow.setOutsideTouchable(true);
        show_popupWindow.setFocusable(true);
        show_popupWindow.setContentView(layout2);
    }

    /**
     * Handles the SSO result. A valid token leads to a share only if the client was found
     * installed and supports the share API, yet the success toast shows either way; an invalid
     * token shows a failure toast.
     */
    class AuthListener implements WeiboAuthListener{
        @Override
        public void onComplete(Bundle values) {
            // 从这里获取用户输入的 电话号码信息
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // The returned phone number is not stored or used.
            mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                // 仅当微博客户端已安装且支持 SDK 分享时才发送
                if (isInstalledWeibo && mWeiboShareAPI.isWeiboAppSupportAPI()) {
                    // Picks the request type by client API level: for example, 10351 or higher
                    // sends a multi-message request and 10350 sends a single-message one, both
                    // with the same webpage object from getWebpageObj.
                    if (supportApiLevel >= 10351) {

                        // 发送网页到微博（多消息）
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        weiboMessage.mediaObject = getWebpageObj();
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        // The transaction is the bare millisecond count, unlike the WeChat ones,
                        // which have a type prefix.
                        request.transaction = String.valueOf(System
                                .currentTimeMillis());
                        request.multiMessage = weiboMessage;
                        mWeiboShareAPI.sendRequest(Main_news_detailsActivity.this,
                                request);
                    } else {
                        // 发送网页到微博（单消息）
                        WeiboMessage weiboMessage = new WeiboMessage();
                        weiboMessage.mediaObject = getWebpageObj();
                        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                        request.transaction = String.valueOf(System
                                .currentTimeMillis());
                        request.message = weiboMessage;
                        mWeiboShareAPI.sendRequest(Main_news_detailsActivity.this, request);
                    }
                }
                Log.i("dddddddd", "" + mAccessToken.isSessionValid());
                Toast.makeText(Main_news_detailsActivity.this, "授权成功", Toast.LENGTH_SHORT).show();



            } else {
                // When the token is invalid the bundle's "code" value is read but only the generic
                // failure toast is shown.
                String code = values.getString("code");
                Toast.makeText(Main_news_detailsActivity.this, "授权失败", Toast.LENGTH_LONG).show();
            }

        }





        @Override
        public void onCancel() {
            Toast.makeText(Main_news_detailsActivity.this, "取消", Toast.LENGTH_LONG).show();
            Log.i("22222222222222", "33333333333");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows the SDK's exception message in the toast.
            Toast.makeText(Main_news_detailsActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("22222222222222", "222222222");
        }
    }



}
