/*
 * Shows one job posting and lets the user share its link through a popup grid of seven targets.
 * onCreate builds the share URL from the "zhiwei_id" intent extra and starts a POST request that
 * uses the same extra plus a stored token. When the response arrives, the request fills the title,
 * salary, education and other TextViews. Every share path reads the title from textview_job_title
 * at click time, so a share made before the response lands carries whatever text the layout holds.
 * QQ login and Sina SSO results come back through onActivityResult, and Sina share results through
 * onNewIntent and onResponse, which forward them to the handlers the share paths created.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Adapter.Share_Adapter;
import com.example.xianji.Duixiang.Share;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for its own clickable views, and IWeiboHandler.Response so that
 * handleWeiboResponse can deliver Sina share results to onResponse.
 */
public class Main_ZhiWei_DetailsActivity extends Activity implements
		OnClickListener, IWeiboHandler.Response {
	private LinearLayout layout2;
	/**
	 * The grid shows these entries in list order, and the item-click handler finds an entry by
	 * grid position and then dispatches on its name string, so names added here must match the
	 * strings compared in onClick.
	 */
	private ArrayList<Share> share_list = new ArrayList<Share>();
	/**
	 * This field, mShare_Adapter and show_popupWindow are replaced by Photo_show on every share
	 * click; they stay null until the first one.
	 */
	private GridView province_gridview;
	private Share_Adapter mShare_Adapter;
	private PopupWindow show_popupWindow;
	private RelativeLayout relative_layout_zhiwei_share;
	/**
	 * Full web address of this posting, set once in onCreate and used as the link target, and in
	 * some paths as the description, of every share.
	 */
	private String zhiwei_detail_share;
	/**
	 * Preferences file "text" in private mode; get_zhiwei_xiangqing reads the "xianji_token" entry
	 * from it.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	/**
	 * Set by AuthListener from the Sina SSO result bundle; its session validity decides whether a
	 * Sina share is sent.
	 */
	private Oauth2AccessToken mAccessToken;
	/**
	 * Created in WeiBo_share; onActivityResult forwards results to it only once it exists.
	 */
	private SsoHandler mSsoHandler;

	private TextView textview_job_title;// 职位标题
	private TextView zhiwei_xiangqing_xinzi;// 职位薪资
	private TextView zhiwei_details_name;// 公司名称
	private TextView zhiwei_details_province;// 省份
	private TextView zhiwei_details_place;// 工作地点

	private TextView zhiwei_details_job_education;
	private TextView zhiwei_xiangqing_job_jinyan;// 工作经验
	private TextView zhiwei_xiangqing_type;// 工作性质

	private TextView zhiwei_details_zhize;// 岗位职责
	private TextView zhiwei_details_yaoqiu;// 岗位要求

	private ImageView zhiwei_detail_back;
	private RelativeLayout zhiwei_details_collection;
	private TextView job_person_count;// 招聘人数
	/**
	 * Created in loginListener after a QQ login completes, and used only there to post the job
	 * title.
	 */
	private Weibo mWeibo;// 微博对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__zhi_wei__details);
		MyApplication.getInstance().addActivity(Main_ZhiWei_DetailsActivity.this);
		zhiwei_detail_back = (ImageView) findViewById(R.id.zhiwei_detail_back);
		textview_job_title = (TextView) findViewById(R.id.textview_job_title);
		zhiwei_xiangqing_xinzi = (TextView) findViewById(R.id.zhiwei_xiangqing_xinzi);
		zhiwei_details_name = (TextView) findViewById(R.id.zhiwei_details_name);
		zhiwei_details_province = (TextView) findViewById(R.id.zhiwei_details_province);
		zhiwei_details_job_education = (TextView) findViewById(R.id.zhiwei_details_job_education);
		zhiwei_details_place = (TextView) findViewById(R.id.zhiwei_details_place);
		zhiwei_xiangqing_job_jinyan = (TextView) findViewById(R.id.zhiwei_xiangqing_job_jinyan);
		zhiwei_xiangqing_type = (TextView) findViewById(R.id.zhiwei_xiangqing_type);
		zhiwei_details_zhize = (TextView) findViewById(R.id.zhiwei_details_zhize);
		zhiwei_details_yaoqiu = (TextView) findViewById(R.id.zhiwei_details_yaoqiu);
		zhiwei_details_collection = (RelativeLayout) findViewById(R.id.zhiwei_details_collection);
		job_person_count = (TextView) findViewById(R.id.job_person_count);
		relative_layout_zhiwei_share = (RelativeLayout) findViewById(R.id.relative_layout_zhiwei_share);
		shenqing_zhiwei = (Button) findViewById(R.id.shenqing_zhiwei);
		// Must be assigned before get_zhiwei_xiangqing runs, because that method reads the token
		// from sp.
		sp = getSharedPreferences("text", MODE_PRIVATE);
		ed = sp.edit();
		Intent zhiwei_share_intent = getIntent();
		// The ID from the intent is appended as-is: extra "42" gives ".../detail_42". If the extra
		// is absent, getStringExtra returns null and Java string concatenation appends the text
		// "null".
		zhiwei_detail_share = "http://recruit.example/recruit/detail_" + zhiwei_share_intent.getStringExtra("zhiwei_id");
		/**
		 * 设置分享的数据
		 */
		get_zhiwei_xiangqing();
		// The detail request above runs asynchronously, so this list is filled while the views
		// still hold their layout text. The seven entries pair an icon with a name that later acts
		// as the dispatch key.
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
		zhiwei_detail_back.setOnClickListener(this);
		zhiwei_details_collection.setOnClickListener(this);
		relative_layout_zhiwei_share.setOnClickListener(this);
		shenqing_zhiwei.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhiwei_detail_back) {
			finish();
		} else if (v.getId() == R.id.zhiwei_details_collection) {

		} else if (v.getId() == R.id.relative_layout_zhiwei_share) {
			// Photo_show creates the grid, adapter and popup, so it must run before the next two
			// lines use them. The popup is anchored to the zhiwei_detail view at the bottom with
			// zero offsets.
			Photo_show();
			province_gridview.setAdapter(mShare_Adapter);
			show_popupWindow.showAtLocation(
					(View) findViewById(R.id.zhiwei_detail), Gravity.BOTTOM, 0, 0);
			province_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// arg2 is the clicked position in share_list. Each branch compares
							// that entry's name to one fixed string; a name with no match does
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
		} else if (v.getId() == R.id.shenqing_zhiwei) {
			Toast.makeText(Main_ZhiWei_DetailsActivity.this, "此功能暂时还没有开通哦!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 微信分享到好友
	 */
	private void weiXin_showShare() {
		// Wraps the share URL in a WeChat webpage object, with the job title as the title and the
		// URL repeated as the description. It is then sent to the chat scene through the API
		// object kept by MyApplication.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = zhiwei_detail_share;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = textview_job_title.getText().toString();
		msg.description = zhiwei_detail_share;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// buildTransaction returns the prefix followed by the current milliseconds, for example
		// "webpage123" at millisecond 123, so quick repeat shares still get separate IDs.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		MyApplication.getApi().sendReq(req);
	}

	/**
	 * 微信分享到朋友圈
	 */
	private void weiXin_prnyyouquan_showShare() {
		// Same request as the friend share, except for the timeline scene and the absence of a
		// description.
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = new WXMediaMessage();
		req.message.title = textview_job_title.getText().toString();
		req.message.mediaObject = new WXWebpageObject(zhiwei_detail_share);
		MyApplication.getApi().sendReq(req);
	}

	/**
	 * 微信分享到收藏
	 */
	private void weiXin_collection_showShare() {
		// Same as the timeline share, but sent to the WeChat favorites scene.
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneFavorite;
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = new WXMediaMessage();
		req.message.title = textview_job_title.getText().toString();
		req.message.mediaObject = new WXWebpageObject(zhiwei_detail_share);
		MyApplication.getApi().sendReq(req);
	}

	/**
	 * 分享到qq好友
	 */
	public void QQ_Share() {
		Bundle params = new Bundle();
		// QQ_Share and share_QQ_Qzon build the same bundle except for this integer key:
		// SHARE_TO_QQ_KEY_TYPE here, SHARE_TO_QQ_EXT_INT there.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// Title and app name are fixed text, the summary is the job title, and the target is the
		// share URL. The listener below ignores error, completion and cancel, so this screen
		// reports no result.
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例网");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				textview_job_title.getText().toString());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, zhiwei_detail_share);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");
		MyApplication.getTencent().shareToQQ(
				Main_ZhiWei_DetailsActivity.this, params, new IUiListener() {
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

	// 分享到qq空间
	public void share_QQ_Qzon() {
		final Bundle params1 = new Bundle();
		// SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN tells the QQ share screen to open straight to QZone
		// instead of the friend picker.
		params1.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		params1.putString(QQShare.SHARE_TO_QQ_TITLE, "示例网");
		params1.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				textview_job_title.getText().toString());
		params1.putString(QQShare.SHARE_TO_QQ_TARGET_URL, zhiwei_detail_share);
		params1.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");
		MyApplication.getTencent().shareToQQ(
				Main_ZhiWei_DetailsActivity.this, params1, new IUiListener() {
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

	private void tengxun_weibo_share() {
		// Posts nothing directly. It starts a QQ login with scope "all", and the post is made in
		// loginListener after onActivityResult hands the login result to
		// Tencent.onActivityResultData.
		MyApplication.getTencent().login(Main_ZhiWei_DetailsActivity.this,
				"all", loginListener);
	}

	/**
	 * Runs only after BaseUiListener.onComplete has rejected null and empty responses.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			// Stores the token and openid on the shared Tencent object before the Weibo object is
			// built from getQQToken, so the new object carries the fresh credentials.
			initOpenidAndToken(values);
			mWeibo = new Weibo(Main_ZhiWei_DetailsActivity.this,
					MyApplication.getTencent().getQQToken());
			Log.i("ppppppppppppp", "" + MyApplication.getTencent().getQQToken());
			// ready also shows a toast when the session or openid is missing. In that case the
			// text is not sent.
			if (ready(Main_ZhiWei_DetailsActivity.this)) {
				String content = textview_job_title.getText().toString();
				// needReAuth is false here, so TQQApiListener's re-authorization branch never runs
				// for this post.
				mWeibo.sendText(content, new TQQApiListener("add_t", false,
						Main_ZhiWei_DetailsActivity.this));
			}
		}
	};

	/**
	 * 作用：初始化Openid和Token
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// Each getString throws JSONException if its key is missing. The catch below then
			// swallows it and leaves the Tencent credentials as they were.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// Credentials are stored only when all three values are non-empty; one empty value
			// skips both setters.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				MyApplication.getTencent().setAccessToken(token, expires);
				MyApplication.getTencent().setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 作用：判断当前是否登录成功，成功后才能调用接口
	 */
	public boolean ready(Context context) {
		// Returns false at once when MyApplication has no Tencent object, which keeps the calls
		// below from dereferencing null.
		boolean flag = false;
		if (MyApplication.getTencent() == null) {
			return flag;
		}
		// True only when the session is valid and the token carries a non-null openid.
		flag = MyApplication.getTencent().isSessionValid()
				&& MyApplication.getTencent().getQQToken().getOpenId() != null;
		Log.i("ooooooooooooo", MyApplication.getTencent().isSessionValid()
				+ "");
		Log.i("gggggggggggg", MyApplication.getTencent().getQQToken()
				.getOpenId()
				+ "");
		if (!flag)
			Toast.makeText(context, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return flag;
	}

	/**
	 * Base QQ callback. onComplete filters out failed logins and passes JSON results to the
	 * doComplete hook. loginListener overrides the hook, while TQQApiListener replaces onComplete
	 * entirely. Errors and cancels each show a toast.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// 登录返回的数据含有 access_token，只记录是否有返回
			Log.i("sssssss", (response != null) + "");
			// A null response counts as a failed login: a toast is shown and doComplete is
			// skipped.
			if (null == response) {
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The cast throws ClassCastException if the SDK returns something other than a
			// JSONObject.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A non-empty JSON object reaches doComplete.
			doComplete((JSONObject) response);
		}

		/**
		 * Empty in the base class. A plain BaseUiListener, such as the one passed to reAuth,
		 * therefore only validates the response and shows failure toasts.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(Main_ZhiWei_DetailsActivity.this, e.errorDetail, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(Main_ZhiWei_DetailsActivity.this, "oncancle", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Reads the "ret" code of a Tencent Weibo API reply and chooses a toast, or a
	 * re-authorization, from it.
	 */
	private class TQQApiListener extends BaseUiListener {

		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Activity mActivity;

		/**
		 * scope and needReAuth are used only by the re-authorization branch in onComplete.
		 */
		public TQQApiListener(String scope, Boolean needReAuth,
				Activity activity) {
			super();
			mScope = scope;
			mNeedReAuth = needReAuth;
			mActivity = activity;
		}

		@Override
		public void onComplete(Object response) {
			// A local copy of the activity, so the Runnable below can capture it.
			Activity activity = Main_ZhiWei_DetailsActivity.this;
			Log.i("sssaaaa", "zzzzzzzzzzzz");
			try {
				JSONObject json = (JSONObject) response;
				// getInt throws JSONException if "ret" is missing. The catch logs the raw response
				// instead. 0 shows success, 100030 re-authorizes only when mNeedReAuth is true, 6
				// shows a long toast, and any other code is silent.
				int ret = json.getInt("ret");
				if (ret == 0)
					Toast.makeText(Main_ZhiWei_DetailsActivity.this,
							"微博发送成功", Toast.LENGTH_SHORT).show();
				else if (ret == 100030) {
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								MyApplication.getTencent().reAuth(activity,
										mScope, new BaseUiListener());
							}
						};
						// reAuth is posted to the UI thread because it starts login UI, and the
						// SDK callback is not assumed to run there.
						Main_ZhiWei_DetailsActivity.this.runOnUiThread(r);
					}
				} else if (ret == 6) {
					Toast.makeText(Main_ZhiWei_DetailsActivity.this,
							"该账号未开通微博", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i("nnnnnnnnnnnn", response.toString());
			}
		}
	};

	/******************************************* 微博分享开始 ************************************************/
	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Captured in WeiBo_share and read later by AuthListener to choose whether a Sina share is
	 * sent and in which message format.
	 */
	private boolean isInstalledWeibo;
	private int supportApiLevel;

	/**
	 * 微博
	 */
	private void WeiBo_share() {

		// Starts client-only SSO first. Its result returns through onActivityResult and
		// authorizeCallBack to AuthListener. That happens after this method returns, so the share
		// API and the two fields below are already set when AuthListener reads them.
		mSsoHandler = new SsoHandler(Main_ZhiWei_DetailsActivity.this,
				MyApplication.mAuthInfo);
		// SSO 授权, 仅客户端
		mSsoHandler.authorizeClientSso(new AuthListener());
		// registerApp must run before sendRequest. The API object is built again on every Sina
		// share click.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// Both values are read here, before the auth result arrives, and AuthListener does not
		// refresh them.
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
		// Passes the intent that launched this activity, in case it already carries a Weibo share
		// result for onResponse.
		mWeiboShareAPI.handleWeiboResponse(getIntent(),
				Main_ZhiWei_DetailsActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Weibo client results reach this activity as a new intent; before any Sina share
		// (WeiBo_share creates mWeiboShareAPI) there is nothing to forward them to.
		if (mWeiboShareAPI != null)
		mWeiboShareAPI.handleWeiboResponse(intent,
				Main_ZhiWei_DetailsActivity.this);
	}

	class AuthListener implements WeiboAuthListener {
		public void onComplete(Bundle values) {
			// Builds the token from the SSO result bundle. Only a valid session leads to a share
			// attempt.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			if (mAccessToken.isSessionValid()) {
				// No share is sent if the Weibo client is missing or cannot take API calls, but
				// the authorization-success toast below is still shown.
				if (isInstalledWeibo
						&& mWeiboShareAPI.isWeiboAppSupportAPI()) {
					// The reported API level decides the message format. For example,
					// supportApiLevel 10350 falls to the single-message request, while 10351 or
					// more uses the multi-message request. Both carry the same webpage object.
					if (supportApiLevel >= 10351) {
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
						weiboMessage.mediaObject = getWebpageObj();
						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						// The transaction ID is only the current milliseconds, with no prefix.
						request.transaction = String
								.valueOf(System.currentTimeMillis());
						request.multiMessage = weiboMessage;
						mWeiboShareAPI.sendRequest(Main_ZhiWei_DetailsActivity.this,
								request);
					} else {
						WeiboMessage weiboMessage = new WeiboMessage();
						weiboMessage.mediaObject = getWebpageObj();
						SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						request.transaction = String
								.valueOf(System.currentTimeMillis());
						request.message = weiboMessage;
						mWeiboShareAPI.sendRequest(Main_ZhiWei_DetailsActivity.this,
								request);
					}
				}
				// 令牌内容不写入日志
				Log.i("dddddddd", "" + mAccessToken.isSessionValid());
				// Reports authorization, not sharing. The share outcome arrives later in
				// onResponse.
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "授权成功",
						Toast.LENGTH_SHORT).show();
			} else {
				values.getString("code");
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "授权失败",
						Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(Main_ZhiWei_DetailsActivity.this, "取消",
					Toast.LENGTH_LONG).show();
			Log.i("22222222222222", "33333333333");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(Main_ZhiWei_DetailsActivity.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
			Log.i("22222222222222", "222222222");
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "成功", Toast.LENGTH_LONG)
						.show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(Main_ZhiWei_DetailsActivity.this, "取消",
						Toast.LENGTH_LONG).show();
				break;
			// The failure toast appends the SDK's errMsg after a fixed prefix.
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(Main_ZhiWei_DetailsActivity.this,
						"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd"
								+ "Error Message: "
								+ baseResp.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (mSsoHandler != null) {
			// Lets the Sina SSO handler finish an authorization started by WeiBo_share. Before any
			// Sina share the handler is null and this step is skipped.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ login and app-bar request codes go to the Tencent SDK along with loginListener, the
		// same listener tengxun_weibo_share started the login with, so its doComplete runs on
		// success.
		if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微博分享的网页对象
	 *
	 * @return 返回的结果
	 */
	private BaseMediaObject getWebpageObj() {
		// Each call builds a new webpage object with a fresh GUID as its identifier.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = textview_job_title.getText().toString();
		mediaObject.description = "示例网" + zhiwei_detail_share;
		// 设置 Bitmap 类型的图片到网页对象里
		Bitmap bitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.touxiang);
		// The thumbnail is decoded from the touxiang drawable on every call.
		mediaObject.setThumbImage(bitmap);
		// Opening the shared item in Weibo leads to the posting's web address.
		mediaObject.actionUrl = zhiwei_detail_share;
		mediaObject.defaultText = "";
		return mediaObject;
	}

	/**
	 * 生成请求的 transaction 标识
	 *
	 * @param type
	 *            前缀
	 * @return 返回的结果
	 */
	private String buildTransaction(final String type) {
		// Example: "webpage" at millisecond 123 gives "webpage123", and a null type gives just
		// "123".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/*********************************** 微博分享结束 *****************************************/

	// 获取职位详情
	public void get_zhiwei_xiangqing() {
		// The request body has two fields: "token", saved in prefs under xianji_token, and "rid",
		// the job ID from the intent.
		Map<String, Object> zhiwei_xiangqing_map = new HashMap<String, Object>();
		zhiwei_xiangqing_map.put("token", sp.getString("xianji_token", ""));
		Intent zhiwei_xiangqing_intent = getIntent();
		zhiwei_xiangqing_map.put("rid",
				zhiwei_xiangqing_intent.getStringExtra("zhiwei_id"));
		JSONObject zhiwei_xiangqing_json = new JSONObject(zhiwei_xiangqing_map);
		// Volley posts the JSON body to Contant.zhiwei_xiangqing and delivers the parsed reply to
		// the listener below.
		JsonObjectRequest zhiwei_xiangqing_postRequest = new JsonObjectRequest(
				Request.Method.POST, Contant.zhiwei_xiangqing,
				zhiwei_xiangqing_json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						Log.i("ooooooooo", arg0 + "");
						try {
							// Views are filled only when status is 1; any other status leaves all
							// of them unchanged.
							if (arg0.getInt("status") == 1) {
								JSONObject zhiwei_xiangqing_json_data = arg0
										.getJSONObject("data");
								textview_job_title.setText(zhiwei_xiangqing_json_data
										.getString("job_title"));
								// job_salary codes 1 to 9 map to fixed labels; for example, 3
								// becomes "4001-6000 元/月". A code outside 1 to 9 leaves the salary
								// view at its previous text.
								if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 1) {
									zhiwei_xiangqing_xinzi
											.setText("1000-2000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 2) {
									zhiwei_xiangqing_xinzi
											.setText("2001-4000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 3) {
									zhiwei_xiangqing_xinzi
											.setText("4001-6000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 4) {
									zhiwei_xiangqing_xinzi
											.setText("6001-8000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 5) {
									zhiwei_xiangqing_xinzi
											.setText("8001-10000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 6) {
									zhiwei_xiangqing_xinzi
											.setText("10001-15000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 7) {
									zhiwei_xiangqing_xinzi
											.setText("15000-25000 元/月");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 8) {
									zhiwei_xiangqing_xinzi.setText("25000 以上");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_salary") == 9) {
									zhiwei_xiangqing_xinzi.setText("面议");
								}
								zhiwei_details_name
										.setText(zhiwei_xiangqing_json_data
												.getString("com_name"));
								// Reads the nested jprovince object. If it or its "name" key is
								// missing, the JSONException skips every later setText, so fields
								// already set stay and the rest keep their layout text.
								zhiwei_details_province
										.setText(zhiwei_xiangqing_json_data
												.getJSONObject("jprovince")
												.getString("name"));
								// job_education codes 1 to 11 map to degree labels, and any other
								// value leaves the view unchanged.
								if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 1) {
									zhiwei_details_job_education.setText("初中");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 2) {
									zhiwei_details_job_education.setText("中技");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 3) {
									zhiwei_details_job_education.setText("高中");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 4) {
									zhiwei_details_job_education.setText("中专");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 5) {
									zhiwei_details_job_education.setText("大专");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 6) {
									zhiwei_details_job_education.setText("本科");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 7) {
									zhiwei_details_job_education.setText("硕士");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 8) {
									zhiwei_details_job_education.setText("MBA");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 9) {
									zhiwei_details_job_education.setText("EMBA");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 10) {
									zhiwei_details_job_education.setText("博士");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_education") == 11) {
									zhiwei_details_job_education.setText("其他");
								}
								// Joins province and city names with two spaces; for example,
								// province "A" and city "B" give "A  B".
								zhiwei_details_place
										.setText(zhiwei_xiangqing_json_data
												.getJSONObject("jprovince")
												.getString("name")
												+ "  "
												+ zhiwei_xiangqing_json_data
														.getJSONObject("jcity")
														.getString("name"));
								// Experience codes start at 0 ("不限"), unlike the other code
								// fields, which start at 1. Values above 4 leave the view
								// unchanged.
								if (zhiwei_xiangqing_json_data
										.getInt("job_exp") == 0) {
									zhiwei_xiangqing_job_jinyan.setText("不限");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_exp") == 1) {
									zhiwei_xiangqing_job_jinyan
											.setText("1-3 年");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_exp") == 2) {
									zhiwei_xiangqing_job_jinyan
											.setText("3-5 年");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_exp") == 3) {
									zhiwei_xiangqing_job_jinyan
											.setText("5-10 年");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_exp") == 4) {
									zhiwei_xiangqing_job_jinyan
											.setText("10年以上");
								}
								// job_property 1, 2 or 3 sets full-time, part-time or internship;
								// other values set nothing.
								if (zhiwei_xiangqing_json_data
										.getInt("job_property") == 1) {
									zhiwei_xiangqing_type.setText("全职");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_property") == 2) {
									zhiwei_xiangqing_type.setText("兼职");
								} else if (zhiwei_xiangqing_json_data
										.getInt("job_property") == 3) {
									zhiwei_xiangqing_type.setText("实习");
								}
								zhiwei_details_zhize
										.setText(zhiwei_xiangqing_json_data
												.getString("job_duty"));
								zhiwei_details_yaoqiu
										.setText(zhiwei_xiangqing_json_data
												.getString("job_qualify"));
								// job_person_count is read with getString, so a numeric JSON value
								// is shown as its string form.
								job_person_count
										.setText(zhiwei_xiangqing_json_data
												.getString("job_person_count"));
							}
						} catch (JSONException e) {
							// A missing key or wrong type stops filling at that field and only
							// prints the stack trace.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		// Cancels any request still pending under the same tag in the shared queue, so only the
		// newest detail request's response is delivered.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		zhiwei_xiangqing_postRequest.setTag("abcPost");
		// 50000 ms initial timeout with one retry. Volley grows the timeout by timeout times the
		// multiplier, so the retry waits 50000 + 50000 = 100000 ms.
		zhiwei_xiangqing_postRequest.setRetryPolicy(new DefaultRetryPolicy(
				50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(zhiwei_xiangqing_postRequest);
		MyApplication.getHttpQueues().start();
	}

	/**
	 * 点击分享
	 */
	private void Photo_show() {
		// Inflates a new popup layout and builds a new adapter on every call, so the grid always
		// reflects the current share_list.
		layout2 = (LinearLayout) LayoutInflater.from(
				Main_ZhiWei_DetailsActivity.this).inflate(
				R.layout.province_popoupwindow_listview, null);
		province_gridview = (GridView) layout2
				.findViewById(R.id.province_gridview);
		mShare_Adapter = new Share_Adapter(Main_ZhiWei_DetailsActivity.this,
				share_list);
		// A transparent selector removes the default highlight on grid items.
		province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Full width, and only as tall as the grid's content.
		show_popupWindow = new PopupWindow(layout2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable and focusable, lets a touch
		// outside the popup or the back key dismiss it.
		show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		show_popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		show_popupWindow.update();
		show_popupWindow.setOutsideTouchable(true);
		show_popupWindow.setFocusable(true);
		show_popupWindow.setContentView(layout2);
	}

	/**
	 * Bound in onCreate and handled by the shenqing_zhiwei branch of onClick.
	 */
	private Button shenqing_zhiwei;
}
