/*
 * Shows one demand record, loaded by the id in the "xuqiu_id" extra, and lets the user apply to
 * dock, ask a question, bookmark it or share its page link. onCreate builds the share-target list,
 * shows a progress dialog and calls get_xuqiu_details. Its Volley reply fills the header views,
 * the WebView and tiwen_list, then posts message 1 so the handler dismisses the dialog, attaches
 * the question adapter and ends the pull-to-refresh. The share button opens a popup grid whose
 * item names route to WeChat, QQ, Tencent Weibo or Sina Weibo senders built from the title text
 * and xuqiu_share_url. The QQ login and Weibo SSO results come back through onActivityResult and
 * onNewIntent to listeners kept in fields.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.Share_Adapter;
import com.example.xianji.Adapter.TiWen_Adapter;
import com.example.xianji.Duixiang.Share;
import com.example.xianji.Duixiang.TiWen;
import com.example.xianji.View.CustomProgressDialog;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.PullToRefreshLayout_two;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_XuQiu_DetailsActivity extends Activity implements
		View.OnClickListener, PullToRefreshLayout_two.OnRefreshListener, IWeiboHandler.Response {
	private Button shenqing_duijie;
	private Button tiwen_button;
	private ImageView xuqiu_detail_back;
	private TextView textView_xuqiu_detail_title, fabu, xuqiu_details_bianhao,
			xuqiu_details_place, tiwen_number, xuqiu_details_tag;
	private ImageView xuqiu_details_iamge_collection, xuqiu_detail_share;
	private PullToRefreshLayout_two xuqiu_details_PullToRefreshLayout_two;
	private CustomProgressDialog mCustomProgressDialog;
	private SharedPreferences sp;
	private WebView xuqiu_fuwu_details_webview;
	private MyListview xuqiu_mylistview;
	/**
	 * Server-side id of the demand, copied from the details reply; it stays null until a reply
	 * with status 1 is parsed, and collection posts whatever it holds at that moment.
	 */
	private String id;

	/**
	 * The same list object is handed to mTiWen_Adapter in onCreate, so the details reply refills
	 * it in place. It is cleared only when the reply has at least one question, so an empty reply
	 * leaves earlier entries.
	 */
	private ArrayList<TiWen> tiwen_list = new ArrayList<TiWen>();
	private SharedPreferences.Editor ed;
	/**
	 * Rebuilt by Photo_show on every tap of the share button, together with layout2,
	 * province_gridview and mShare_Adapter.
	 */
	private PopupWindow show_popupWindow;
	private LinearLayout layout2;
	private GridView province_gridview;
	/**
	 * Seven targets built in onCreate; the popup's click handler matches these exact names, so a
	 * renamed entry needs the same change there.
	 */
	private ArrayList<Share> share_list = new ArrayList<Share>();
	private Share_Adapter mShare_Adapter;
	/**
	 * Built once in onCreate by putting the intent extra between a fixed prefix and ".html", so id
	 * 42 gives a path ending in "require/42.html"; every share sender reads it.
	 */
	private String xuqiu_share_url;
	private TiWen_Adapter mTiWen_Adapter;

	/**
	 * Created only after a QQ login completes in loginListener, and used there to post the title
	 * as a Tencent Weibo message.
	 */
	private Weibo mWeibo;

	/**
	 * Assigned on the first Sina share; onActivityResult forwards results to it only while it is
	 * non-null.
	 */
	private SsoHandler mSsoHandler;

	/** 微博的接口 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	/** 判断是否安装微博客户端 */
	private boolean isInstalledWeibo = false;

	/** 微博客户端支持的API级别 */
	private int supportApiLevel;

	// 获取到微博的授权信息
	private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__xu_qiu__details);
		MyApplication.getInstance().addActivity(this);

		shenqing_duijie = (Button) findViewById(R.id.shenqing_duijie);
		tiwen_button = (Button) findViewById(R.id.tiwen_button);
		textView_xuqiu_detail_title = (TextView) findViewById(R.id.textView_xuqiu_detail_title);
		xuqiu_details_tag = (TextView) findViewById(R.id.xuqiu_details_tag);
		xuqiu_details_bianhao = (TextView) findViewById(R.id.xuqiu_details_bianhao);
		xuqiu_fuwu_details_webview = (WebView) findViewById(R.id.xuqiu_fuwu_details_webview);
		xuqiu_details_place = (TextView) findViewById(R.id.xuqiu_details_place);
		xuqiu_details_iamge_collection = (ImageView) findViewById(R.id.xuqiu_details_iamge_collection);
		fabu = (TextView) findViewById(R.id.fabu);
		tiwen_number = (TextView) findViewById(R.id.tiwen_number);

		xuqiu_details_PullToRefreshLayout_two = (PullToRefreshLayout_two) findViewById(R.id.xuqiu_details_PullToRefreshLayout_two);
		xuqiu_mylistview = (MyListview) findViewById(R.id.xuqiu_mylistview);

		mTiWen_Adapter = new TiWen_Adapter(Main_XuQiu_DetailsActivity.this,
				tiwen_list);

		// The dialog is shown before the request starts and is later dismissed by either the
		// handler or the error listener, whichever runs.
		mCustomProgressDialog = CustomProgressDialog
				.createDialog(Main_XuQiu_DetailsActivity.this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.show();

		// Must be set before get_xuqiu_details, which reads the stored token from these
		// preferences.
		sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		ed = sp.edit();

		xuqiu_share_url = "http://m.demand-site.example/require/"
				+ getIntent().getStringExtra("xuqiu_id") + ".html";

		// Volley delivers replies on the main thread, so the reply cannot run before onCreate
		// finishes wiring the listeners below.
		get_xuqiu_details();

		xuqiu_detail_back = (ImageView) findViewById(R.id.xuqiu_detail_back);
		xuqiu_detail_share = (ImageView) findViewById(R.id.xuqiu_detail_share);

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

		// Insertion order sets the grid order; the item-click handler uses the clicked position to
		// index this list.
		share_list.add(mShare);
		share_list.add(mShare1);
		share_list.add(mShare2);
		share_list.add(mShare3);
		share_list.add(mShare4);
		share_list.add(mShare5);
		share_list.add(mShare6);

		shenqing_duijie.setOnClickListener(this);
		xuqiu_detail_back.setOnClickListener(this);
		xuqiu_details_iamge_collection.setOnClickListener(this);
		tiwen_button.setOnClickListener(this);
		xuqiu_detail_share.setOnClickListener(this);
		xuqiu_details_PullToRefreshLayout_two.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shenqing_duijie) {
			Intent intent = new Intent(
					Main_XuQiu_DetailsActivity.this,
					Main_ShengQing_DuiJieActivity.class);
			intent.putExtra("xuqiu_id",
					getIntent().getStringExtra("xuqiu_id"));
			startActivity(intent);
		} else if (v.getId() == R.id.xuqiu_detail_back) {
			finish();
		} else if (v.getId() == R.id.tiwen_button) {
			Intent intent = new Intent(Main_XuQiu_DetailsActivity.this,
					Main_TiWenActivity.class);
			intent.putExtra("xuqiu_id",
					getIntent().getStringExtra("xuqiu_id"));
			startActivity(intent);
		} else if (v.getId() == R.id.xuqiu_details_iamge_collection) {
			// The bookmark request needs the login flag; without it the user is sent to the login
			// screen and nothing is posted.
			if (sp.getBoolean("xianji_denglu", false)) {
				collection();
			} else {
				Toast.makeText(Main_XuQiu_DetailsActivity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Main_XuQiu_DetailsActivity.this,
						Main_LoginActivity.class));
			}
		} else if (v.getId() == R.id.xuqiu_detail_share) {
			// Photo_show builds a new popup and grid each time, so it must run before the adapter
			// and item listener are set on province_gridview.
			Photo_show();
			province_gridview.setAdapter(mShare_Adapter);
			show_popupWindow.showAtLocation(
					(View) Main_XuQiu_DetailsActivity.this
							.findViewById(R.id.xuqiu_detail), Gravity.BOTTOM,
					0, 0);
			province_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dispatch is by the entry's name, not its position, so reordering share_list
					// keeps each target working.
					if (share_list.get(position).getName().equals("微信好友")) {
						weiXin_showShare();
					} else if (share_list.get(position).getName()
							.equals("微信朋友圈")) {
						weiXin_prnyyouquan_showShare();
					} else if (share_list.get(position).getName()
							.equals("微信收藏")) {
						weiXin_collection_showShare();
					} else if (share_list.get(position).getName()
							.equals("腾讯微博")) {
						tengxun_weibo_share();
					} else if (share_list.get(position).getName()
							.equals("新浪微博")) {
						WeiBo_share();
					} else if (share_list.get(position).getName().equals("QQ")) {
						QQ_Share();
					} else if (share_list.get(position).getName()
							.equals("QQ空间")) {
						share_QQ_Qzon();
					}
				}
			});

		}
	}

	/**
	 * 微信对话
	 */
	private void weiXin_showShare() {

		// Chat-session share: the page object carries the URL, the title comes from the title
		// view, and the URL is repeated as the description.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = xuqiu_share_url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = textView_xuqiu_detail_title.getText().toString();
		msg.description = xuqiu_share_url;

		SendMessageToWX.Req req1 = new SendMessageToWX.Req();
		// Gives "webpage" followed by the current milliseconds, so requests sent in different
		// milliseconds get different transaction ids.
		req1.transaction = buildTransaction("webpage");
		req1.message = msg;
		req1.scene = SendMessageToWX.Req.WXSceneSession;
		MyApplication.getApi().sendReq(req1);
	}

	/**
	 * 微信朋友圈
	 */
	private void weiXin_prnyyouquan_showShare() {
		// Same page-and-title message as the chat share, without a description, sent to the
		// timeline scene.
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = buildTransaction("webpage");
		req.message = new WXMediaMessage();

		req.message.title = textView_xuqiu_detail_title.getText().toString();
		req.message.mediaObject = new WXWebpageObject(xuqiu_share_url);
		MyApplication.getApi().sendReq(req);
	}

	/**
	 * 微信收藏
	 */
	private void weiXin_collection_showShare() {
		// Same message as the timeline share, sent to the favorites scene.
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneFavorite;
		req.transaction = buildTransaction("webpage");
		req.message = new WXMediaMessage();

		req.message.title = textView_xuqiu_detail_title.getText().toString();
		req.message.mediaObject = new WXWebpageObject(xuqiu_share_url);
		MyApplication.getApi().sendReq(req);
	}

	/**
	 * 腾讯qq对话
	 */
	public void QQ_Share() {

		// Default QQ share with a fixed title and app name; the summary is the demand title and
		// the link is xuqiu_share_url. The listener ignores every result.
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(
				QQShare.SHARE_TO_QQ_TITLE,
				"示例网");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				textView_xuqiu_detail_title.getText().toString());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, xuqiu_share_url);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");

		MyApplication.getTencent().shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError uiError) {

			}

			@Override
			public void onComplete(Object response) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 腾讯空间
	 */

	public void share_QQ_Qzon() {

		final Bundle params = new Bundle();
		// 分享时自动打开QQ空间
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		params.putString(
				QQShare.SHARE_TO_QQ_TITLE,
				"示例网");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				textView_xuqiu_detail_title.getText().toString());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, xuqiu_share_url);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");

		MyApplication.getTencent().shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError uiError) {

			}

			@Override
			public void onComplete(Object response) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 腾讯微博
	 */
	private void tengxun_weibo_share() {
		// Sharing starts with a QQ login for scope "all"; the post is made later in
		// loginListener.doComplete, after the login result returns through onActivityResult.
		MyApplication.getTencent().login(
				Main_XuQiu_DetailsActivity.this, "all", loginListener);
	}

	/**
	 * BaseUiListener screens out null or empty replies before doComplete runs, so this code only
	 * sees a non-empty JSON object.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			// 初始化Weibo对象
			mWeibo = new Weibo(Main_XuQiu_DetailsActivity.this,
					MyApplication.getTencent().getQQToken());
			Log.i("ppppppppppppp", ""
					+ MyApplication.getTencent().getQQToken());
			// 登录有效时发送一条标题微博
			if (ready(Main_XuQiu_DetailsActivity.this)) {
				String content = textView_xuqiu_detail_title.getText()
						.toString();
				mWeibo.sendText(content, new TQQApiListener("add_t", false,
						Main_XuQiu_DetailsActivity.this));
			}

		}
	};

	/**
	 * All three of access_token, expires_in and openid must be present and non-empty. A missing
	 * key throws, the exception is swallowed, and the Tencent session is left as it was.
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
	 * 检查QQ登录会话是否有效并已获取openId
	 */
	public boolean ready(Context context) {
		// False when no Tencent instance exists; otherwise true only if the session is valid and
		// the token has an openId. A false result also shows a toast.
		boolean ready = false;
		if (MyApplication.getTencent() == null) {
			return ready;
		}
		ready = MyApplication.getTencent().isSessionValid()
				&& MyApplication.getTencent().getQQToken().getOpenId() != null;

		Log.i("ooooooooooooo", ""
				+ MyApplication.getTencent().isSessionValid());
		Log.i("gggggggggggg", ""
				+ MyApplication.getTencent().getQQToken().getOpenId());
		if (!ready)
			Toast.makeText(context, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	/**
	 * Base QQ listener: null or zero-length JSON replies show "登录失败" and stop; any other reply is
	 * passed to doComplete, a hook that does nothing unless overridden.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Log.i("sssssss", "" + response);
			if (null == response) {
				Toast.makeText(Main_XuQiu_DetailsActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(Main_XuQiu_DetailsActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(Main_XuQiu_DetailsActivity.this, e.errorDetail,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(Main_XuQiu_DetailsActivity.this, "oncancle",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the reply to a Tencent Weibo post by its "ret" code: 0 shows success, 6 says the
	 * account has no Weibo, and 100030 triggers re-authorisation only when mNeedReAuth is true.
	 * loginListener builds it with false, so 100030 does nothing there. Other codes are silent,
	 * and a reply without "ret" is logged.
	 */
	private class TQQApiListener extends BaseUiListener {

		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Activity mActivity;

		public TQQApiListener(String scope, Boolean needReAuth, Activity activity) {
			super();
			this.mScope = scope;
			this.mNeedReAuth = needReAuth;
			this.mActivity = activity;
		}

		@Override
		public void onComplete(Object response) {
			final Activity activity = Main_XuQiu_DetailsActivity.this;
			Log.i("sssaaaa", "zzzzzzzzzzzz");
			try {
				JSONObject json = (JSONObject) response;
				int ret = json.getInt("ret");
				if (ret == 0) {
					Toast.makeText(Main_XuQiu_DetailsActivity.this, "微博发送成功",
							Toast.LENGTH_SHORT).show();
				} else if (ret == 100030) {
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								// Re-auth uses the scope given to the constructor, "add_t" for the
								// post sent from loginListener.
								MyApplication.getTencent().reAuth(activity, mScope,
										new BaseUiListener());
							}
						};
						Main_XuQiu_DetailsActivity.this.runOnUiThread(r);
					}
				} else if (ret == 6) {
					Toast.makeText(Main_XuQiu_DetailsActivity.this,
							"该账号未开通微博", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i("nnnnnnnnnnnn", response.toString());
			}
		}

	}

	/**
	 * 新浪微博
	 */
	private void WeiBo_share() {

		// Authorisation starts first, but its result arrives later through onActivityResult, so
		// the API object, install flag and support level set below are ready before
		// AuthListener.onComplete reads them.
		mSsoHandler = new SsoHandler(this, MyApplication.mAuthInfo);
		mSsoHandler.authorizeClientSso(new AuthListener());

		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");

		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();

		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
		// Handles a Weibo response carried by the launching intent; onNewIntent does the same for
		// intents that arrive after sharing.
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 分享后返回当前应用时，接收微博客户端返回的数据
		if (mWeiboShareAPI != null)
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Null responses and error codes other than OK, cancel and fail produce no toast.
		if (baseResp != null) {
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
						"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffdError Message: "
								+ baseResp.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Parses the OAuth token. With a valid session, an installed client and API support, it sends
	 * the page object as a multi-message when supportApiLevel is at least 10351 and as a single
	 * message otherwise. "授权成功" is shown for any valid session, even when nothing was sent.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			if (mAccessToken.isSessionValid()) {

				if (isInstalledWeibo) {
					if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
						// 客户端支持多消息分享时使用 WeiboMultiMessage
						if (supportApiLevel >= 10351) {

							WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
							weiboMessage.mediaObject = getWebpageObj();
							// 用transaction唯一标识一个请求
							SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
							// The current time in milliseconds serves as the request's transaction
							// id.
							request.transaction = String
									.valueOf(System.currentTimeMillis());
							request.multiMessage = weiboMessage;
							// 发送请求消息到微博，唤起微博分享界面
							mWeiboShareAPI.sendRequest(
									Main_XuQiu_DetailsActivity.this, request);
						} else {
							WeiboMessage weiboMessage = new WeiboMessage();
							weiboMessage.mediaObject = getWebpageObj();

							SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
							request.transaction = String
									.valueOf(System.currentTimeMillis());
							request.message = weiboMessage;
							// 发送请求消息到微博，唤起微博分享界面
							mWeiboShareAPI.sendRequest(
									Main_XuQiu_DetailsActivity.this, request);

						}
					}
				}

				Log.i("dddddddd", String.valueOf(mAccessToken.isSessionValid()));
				Toast.makeText(Main_XuQiu_DetailsActivity.this, "授权成功",
						Toast.LENGTH_SHORT).show();
			} else {
				values.getString("code");
				Toast.makeText(Main_XuQiu_DetailsActivity.this, "授权失败",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(Main_XuQiu_DetailsActivity.this, "取消",
					Toast.LENGTH_LONG).show();
			Log.i("22222222222222", "33333333333");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(
					Main_XuQiu_DetailsActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
			Log.i("22222222222222", "222222222");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO results go to mSsoHandler, which calls AuthListener; QQ login and app-bar results go
		// to loginListener, which is the only route to doComplete.
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ登录结果回调
		if (requestCode == Constants.REQUEST_LOGIN
				|| requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the Sina page object: a fresh GUID as identifier, the title text, a fixed prefix
	 * followed by the share URL as description, a thumbnail decoded from a drawable, and the URL
	 * as action link.
	 */
	private BaseMediaObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = textView_xuqiu_detail_title.getText().toString();
		mediaObject.description = "示例网" + xuqiu_share_url;
		// 设置网页对象的缩略图
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.touxiang);
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = xuqiu_share_url;
		mediaObject.defaultText = "";
		return mediaObject;
	}

	/**
	 * A null type yields only the milliseconds; every call in this activity passes "webpage".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Posts the demand id, stored token (empty when none is saved), title and type "demand" to the
	 * bookmark endpoint, and shows the server's "msg" text. A reply without "msg" or a network
	 * failure shows nothing.
	 */
	public void collection() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("id", id);
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("title", textView_xuqiu_detail_title.getText()
				.toString());
		parms.addBodyParameter("type", "demand");

		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.collection, parms,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("bbbbbbbbbbb", arg0.result);
						try {
							JSONObject obj = new JSONObject(arg0.result);
							Toast.makeText(Main_XuQiu_DetailsActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	public void get_xuqiu_details() {
		// The body is JSON with the stored token and the demand id from the intent extra.
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("token", sp.getString("xianji_token", ""));
		map.put("demand_id", getIntent().getStringExtra("xuqiu_id"));

		JSONObject params = new JSONObject(map);

		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.xuqiu_details, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("zzzzzzzzzz", response + "ddddddddd");
						try {
							// Only status 1 fills the views; any other status leaves them
							// unchanged but still reaches the handler message below.
							if (response.getInt("status") == 1) {
								JSONObject obj = response.getJSONObject("data");
								textView_xuqiu_detail_title.setText(obj
										.getString("title"));
								// The specific category is preferred; when it is an empty string
								// the parent category name is shown instead.
								if (obj.getString("category_name").length() > 0) {
									xuqiu_details_tag.setText(obj
											.getString("category_name"));
								} else {
									xuqiu_details_tag.setText(obj
											.getString("parent_name"));
								}
								xuqiu_details_bianhao.setText(obj
										.getString("prono"));
								// The HTML details are loaded with a null base URL, so relative
								// links inside them have no base to resolve against.
								xuqiu_fuwu_details_webview.loadDataWithBaseURL(
										null, obj.getString("details"),
										"text/html", "utf-8", null);
								xuqiu_details_place.setText(obj
										.getString("province_name"));

								id = obj.getString("id");

								// Groups the numeric status into display labels, for example 31
								// shows "已完结" and 14 shows "专家对接中"; a code not listed leaves the
								// previous label in place.
								if (obj.getInt("status") == 1
										|| obj.getInt("status") == 12
										|| obj.getInt("status") == 16
										|| obj.getInt("status") == 17) {
									fabu.setText("已发布");
								} else if (obj.getInt("status") == 11) {
									fabu.setText("待审核");
								} else if (obj.getInt("status") == 10) {
									fabu.setText("审核不通过");
								} else if (obj.getInt("status") == 13
										|| obj.getInt("status") == 14) {
									fabu.setText("专家对接中");
								} else if (obj.getInt("status") == 2) {
									fabu.setText("对接中");
								} else if (obj.getInt("status") == 3
										|| obj.getInt("status") == 31
										|| obj.getInt("status") == 32
										|| obj.getInt("status") == 4
										|| obj.getInt("status") == 41
										|| obj.getInt("status") == 5
										|| obj.getInt("status") == 6) {
									fabu.setText("已完结");
								} else if (obj.getInt("status") == 7
										|| obj.getInt("status") == 71
										|| obj.getInt("status") == 72) {
									fabu.setText("结束");
								} else if (obj.getInt("status") == 8) {
									fabu.setText("项目暂停");
								}
								// With three questions this reads "服务方提问  (3)".
								tiwen_number.setText("服务方提问  ("
										+ obj.getJSONArray("demandqueryok")
												.length() + ")");
								if (obj.getJSONArray("demandqueryok").length() > 0) {
									tiwen_list.clear();
									// Each TiWen copies detail, nickname and query. A missing key
									// throws JSONException, which skips the rest of this list but
									// not the handler message.
									for (int i = 0; i < obj.getJSONArray(
											"demandqueryok").length(); i++) {
										JSONObject obj_2 = obj
												.getJSONArray("demandqueryok")
												.getJSONObject(i);
										TiWen mTiWen = new TiWen();
										mTiWen.setDetail(obj_2
												.getString("detail"));
										mTiWen.setNickname(obj_2
												.getString("nickname"));
										mTiWen.setQuery(obj_2
												.getString("query"));

										tiwen_list.add(mTiWen);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs whether or not status was 1 or the reply parsed, so the
						// dialog is dismissed and the refresh header is released even when the
						// server reports a failure.
						handler.sendEmptyMessage(1);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The same cleanup as the handler, but the question adapter is not
						// attached on this path.
						if (mCustomProgressDialog != null) {
							mCustomProgressDialog.dismiss();
							mCustomProgressDialog = null;
						}
						xuqiu_details_PullToRefreshLayout_two.refreshFinish(0);
					}
				});

		// Cancels any earlier request with this tag still in the queue, so repeated refreshes do
		// not pile up replies.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		jsonRequest.setTag("abcPost");
		// A 50-second timeout with one retry; with multiplier 1.0 the retry's timeout doubles to
		// 100 seconds.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
		MyApplication.getHttpQueues().add(jsonRequest);
		MyApplication.getHttpQueues().start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				// Nulling the dialog makes later refreshes skip this step, so only the pull header
				// shows progress after the first load.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				// Setting the adapter again makes the list redraw from the refilled tiwen_list.
				xuqiu_mylistview.setAdapter(mTiWen_Adapter);

				xuqiu_details_PullToRefreshLayout_two.refreshFinish(0);
			}
		};
	};

	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {

		// A pull reloads the whole record through the same request used at startup.
		get_xuqiu_details();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// No paging exists, so load-more ends at once.
		xuqiu_details_PullToRefreshLayout_two.loadmoreFinish(0);
	}

	private void Photo_show() {
		// The layout is inflated without a parent, so its root layout parameters are ignored and
		// the popup's own MATCH_PARENT width and WRAP_CONTENT height apply.
		layout2 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.province_popoupwindow_listview, null);
		province_gridview = (GridView) layout2
				.findViewById(R.id.province_gridview);
		mShare_Adapter = new Share_Adapter(Main_XuQiu_DetailsActivity.this,
				share_list);
		province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_popupWindow = new PopupWindow(layout2, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a background drawable set, outside-touchable and focusable let a tap outside or the
		// back key close the popup.
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		show_popupWindow.setContentView(layout2);
	}
}
