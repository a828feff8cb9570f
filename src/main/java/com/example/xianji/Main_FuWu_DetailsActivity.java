/*
 * Shows one service listing that it fetches from the server by the id in the launching intent. The
 * screen has the listing's comments, a contact line, a favourite button, a comment box and a share
 * sheet. onCreate shows a progress dialog and starts the details request. Its reply fills the
 * header views and the web body, stores the service id, the publisher id and the phone, and
 * replaces the comment list. It then posts codes to a Handler that binds the list, stops the
 * pull-to-refresh spinner and dismisses the dialog. Pull-down reloads page one, pull-up appends
 * the next page through a shared page counter, and share taps dispatch by item name to the WeChat,
 * QQ or Weibo SDKs, whose login replies return through onActivityResult and onNewIntent.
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
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xianji.Adapter.Replay_Adapter;
import com.example.xianji.Adapter.Share_Adapter;
import com.example.xianji.Duixiang.Replay;
import com.example.xianji.Duixiang.Share;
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
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv1.OAuthV1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own views, refresh listener for the pull layout and receiver of
 * Weibo share responses, so all three kinds of callback work on this activity's fields directly.
 */
public class Main_FuWu_DetailsActivity extends Activity implements View.OnClickListener, PullToRefreshLayout_two.OnRefreshListener,IWeiboHandler.Response{
	private ImageView xuqiu_detail_back;
	private TextView fuwu_details_title,fuwu_details_gongsi_name,fuwu_details_tag,fuwu_details_gongsi_phone,fuwu_details_is_renzheng,fuwu_details_pinglun;
	private ImageView imageview_share,iamge_collection;
	private WebView fuwu_details_webview;
	private LinearLayout linearlayout_pinglun,layout2,linearlayout_details;
	private Replay_Adapter mReplay_Adapter;
	private Share_Adapter mShare_Adapter;
	private PullToRefreshLayout_two fuwu_details_PullToRefreshLayout_two;
	private MyListview replay_mylistview;
	private Button button_pinglun,fuwu_details_liuyan,send_pinglun_contant;
	private EditText editText_pinglun_contant;
	private InputMethodManager manager;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * fuwu_id and user_id stay 0 until a details reply with status 1 sets them, and comment
	 * posting, paging and the contact lookup send whatever value they hold. page is the last
	 * comment page requested: 1 after a refresh, raised before each load-more and stepped back
	 * when one fails.
	 */
	private  int fuwu_id,page=1,user_id;
	/**
	 * Backs mReplay_Adapter. The details reply clears and refills it, load-more appends to it, and
	 * the Handler then rebinds or notifies the adapter.
	 */
	private ArrayList<Replay> replay_list=new ArrayList<Replay>();
	/**
	 * Items of the share popup grid, in the order added in onCreate. Taps are dispatched by each
	 * item's name, not by its position.
	 */
	private ArrayList<Share> share_list=new ArrayList<Share>();
	private GridView province_gridview;
	/**
	 * Null means no dialog is showing. Every dismiss path also nulls it, and the contact click
	 * creates a fresh one.
	 */
	private CustomProgressDialog mCustomProgressDialog;
	private PopupWindow show_popupWindow;
	private ClipboardManager clipboard;
	private Message message;

    /** 微博微博分享接口实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    private SsoHandler mSsoHandler;
 
    /**
     * Filled by WeiBo_share and read later by AuthListener to choose between the multi-message and
     * single-message request.
     */
    private int supportApiLevel;
    private boolean isInstalledWeibo;//微博手机版是否安装
    private Oauth2AccessToken mAccessToken;
    /**
     * Publisher mobile taken from the details reply. Message 4 writes it into the contact line.
     */
    private String phone;
    
    //腾讯微博
	private UserAPI userAPI;
	private TAPI tapi;
	private OAuthV1 oAuth;

	private String response;

	/**
	 * Public page address for this service, built in onCreate. Every share path sends it as the
	 * link.
	 */
	private String share_url;
	private Weibo mWeibo = null;
	private String mLastAddTweetId = null;//用于保存上次发表的微博的微博id
	/**
	 * Looks up the views and shows the progress dialog. It then starts the details request, builds
	 * the seven share entries and attaches the click and refresh listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main__fu_wu__details);
		MyApplication.getInstance().addActivity(this);
		xuqiu_detail_back=(ImageView) findViewById(R.id.xuqiu_detail_back);
		fuwu_details_title=(TextView) findViewById(R.id.fuwu_details_title);
		fuwu_details_gongsi_name=(TextView) findViewById(R.id.fuwu_details_gongsi_name);
		fuwu_details_tag=(TextView) findViewById(R.id.fuwu_details_tag);
		fuwu_details_webview=(WebView) findViewById(R.id.fuwu_details_webview);
		fuwu_details_gongsi_phone=(TextView) findViewById(R.id.fuwu_details_gongsi_phone);
		fuwu_details_is_renzheng=(TextView) findViewById(R.id.fuwu_details_is_renzheng);
		fuwu_details_PullToRefreshLayout_two=(PullToRefreshLayout_two) findViewById(R.id.fuwu_details_PullToRefreshLayout_two);
		fuwu_details_pinglun=(TextView) findViewById(R.id.fuwu_details_pinglun);
		fuwu_details_liuyan=(Button) findViewById(R.id.fuwu_details_liuyan);
		linearlayout_pinglun=(LinearLayout) findViewById(R.id.linearlayout_pinglun);
		button_pinglun=(Button) findViewById(R.id.button_pinglun);
		linearlayout_details=(LinearLayout) findViewById(R.id.linearlayout_details);
		imageview_share=(ImageView) findViewById(R.id.fuwu_imageview_share);
		iamge_collection=(ImageView) findViewById(R.id.iamge_collection);
		// The id defaults to 0 when the extra is missing, which gives a URL ending in
		// detail_0.html.
		share_url="http://m.share-portal.example/service/detail_"+getIntent().getIntExtra("fuwu_details_id", 0)+".html";
		// Store for the login flag, the token and the uid that the request methods and click
		// handlers read.
		sp=getSharedPreferences("text", MODE_PRIVATE);
		ed=sp.edit();
		editText_pinglun_contant=(EditText) findViewById(R.id.editText_pinglun_contant);
		send_pinglun_contant=(Button) findViewById(R.id.send_pinglun_contant);
		replay_mylistview=(MyListview) findViewById(R.id.replay_mylistview);
		mReplay_Adapter=new Replay_Adapter(replay_list, Main_FuWu_DetailsActivity.this);
		mCustomProgressDialog=CustomProgressDialog.createDialog(this);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// The dialog stays up until the details request finishes: message 1 or 2 on any answer, or
		// onFailure. Touching outside does not cancel it.
		mCustomProgressDialog.show();
		get_fuwu_datils();
		clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		 // ALWAYS_HIDDEN keeps the keyboard closed on entry. It is a different constant from the
		 // SOFT_INPUT_STATE_HIDDEN value that hideKeyboard and showKeyboard test, so their guard
		 // still lets calls through.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 // The names set here must match the strings compared in the grid click handler, or a tap
		 // on that item does nothing.
		 Share mShare=new Share();
		 Share mShare1=new Share();
		 Share mShare2=new Share();
		 Share mShare3=new Share();
		 Share mShare4=new Share();
		 Share mShare5=new Share();
		 Share mShare6=new Share();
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
		 xuqiu_detail_back.setOnClickListener(this);
		 fuwu_details_liuyan.setOnClickListener(this);
		 button_pinglun.setOnClickListener(this);
		 linearlayout_pinglun.setOnClickListener(this);
		 fuwu_details_PullToRefreshLayout_two.setOnRefreshListener(this);
		 send_pinglun_contant.setOnClickListener(this);
		 linearlayout_details.setOnClickListener(this);
		 iamge_collection.setOnClickListener(this);
		 imageview_share.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. Ids not listed fall through with no action.
		if(v.getId()==R.id.xuqiu_detail_back){
			finish();
		}else if(v.getId()==R.id.fuwu_details_liuyan){
			// Passes fuwu_id from the details reply, which is still 0 if that reply has not
			// arrived or did not have status 1.
			Intent intent=new Intent(Main_FuWu_DetailsActivity.this, Main_FuWu_LiuYanActivity.class);
			intent.putExtra("fuwu_id", fuwu_id);
			startActivity(intent);
		}else if(v.getId()==R.id.button_pinglun){
         // Opens the comment bar. Tapping the details area hides the bar again, along with the
         // keyboard.
         linearlayout_pinglun.setVisibility(View.VISIBLE);
         showKeyboard();
		}else if(v.getId()==R.id.linearlayout_details){
         linearlayout_pinglun.setVisibility(View.GONE);
         hideKeyboard();
		}else if(v.getId()==R.id.send_pinglun_contant){
			// Posting needs the stored login flag and non-empty text. Text made only of spaces
			// still has a length above 0 and is sent.
			if(sp.getBoolean("xianji_denglu", false)){
			  if(editText_pinglun_contant.getText().toString().length()>0){
				  pinglun_data();
			  }else{
				  Toast.makeText(Main_FuWu_DetailsActivity.this, "请输入评论内容",Toast.LENGTH_SHORT).show();
			  }
			}else{
				Toast.makeText(Main_FuWu_DetailsActivity.this, "请先登录",Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.iamge_collection){
			// Adding a favourite also needs the stored login flag. Without it only a login prompt
			// is shown.
			if(sp.getBoolean("xianji_denglu", false)){
				collection();
			}else{
				Toast.makeText(Main_FuWu_DetailsActivity.this, "请先登录",Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.fuwu_imageview_share){
			Log.i("zzzzzz", "zzzzzz");
			// Photo_show must run first because it creates province_gridview, mShare_Adapter and
			// show_popupWindow, which the next lines use. Each tap builds a new popup and a new
			// adapter.
			Photo_show();
			province_gridview.setAdapter(mShare_Adapter);
			// Shown at the bottom edge of the view with id fuwu_detail, with no offset.
			show_popupWindow.showAtLocation((View) findViewById(R.id.fuwu_detail), Gravity.BOTTOM, 0, 0);
			province_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,int arg2, long arg3) {
					// arg2 is the tapped position in share_list. The name at that position picks
					// the share target, and a name that matches none of the branches does nothing.
					if(share_list.get(arg2).getName().equals("微信好友")){
						 weiXin_showShare();
					}else if(share_list.get(arg2).getName().equals("微信朋友圈")){
						weiXin_prnyyouquan_showShare();
					}else if(share_list.get(arg2).getName().equals("微信收藏")){
						weiXin_collection_showShare();
					}else if(share_list.get(arg2).getName().equals("腾讯微博")){
						tengxun_weibo_share();
					}else if(share_list.get(arg2).getName().equals("新浪微博")){
						WeiBo_share();
					}else if(share_list.get(arg2).getName().equals("QQ")){
						QQ_Share();
					}else if(share_list.get(arg2).getName().equals("QQ空间")){
						share_QQ_Qzon();
					}
				}
			});
		}
	}
	/**
	 * Does nothing when the window mode equals SOFT_INPUT_STATE_HIDDEN or when no view has focus,
	 * because the window token comes from the focused view.
	 */
	private void hideKeyboard() {  
	    if(this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
	        if(this.getCurrentFocus()!=null)  
	            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	    }  
	}  
	/**
	 * Uses the same guards as hideKeyboard, and again takes the token from the focused view.
	 */
	private void showKeyboard() {  
	    if(this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
	        if(this.getCurrentFocus()!=null)  
	            manager.showSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	    }  
	} 
	 /**
	  * Sends the page link to a WeChat chat through the app-wide API from MyApplication. Unlike
	  * the timeline and favourite variants, it also sets the URL as the description.
	  */
	 private void weiXin_showShare(){
		 WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = share_url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = fuwu_details_title.getText().toString();
			msg.description = share_url;
		 SendMessageToWX.Req req = new SendMessageToWX.Req();
	        // The transaction id is "webpage" plus the current millisecond count, so each request
	        // gets a new tag.
	        req.transaction = buildTransaction("webpage");
	        req.message = msg;
	        req.scene = SendMessageToWX.Req.WXSceneSession;//好友
	        MyApplication.getApi().sendReq(req);
	 }
	 /**
	  * Sends the same link and title as the chat share, but to the timeline scene and with no
	  * description.
	  */
	 private void weiXin_prnyyouquan_showShare(){
		 SendMessageToWX.Req req = new SendMessageToWX.Req();
		 req.scene=SendMessageToWX.Req.WXSceneTimeline;//朋友圈
	        req.transaction = buildTransaction("webpage");
	        req.message = new WXMediaMessage();
	        req.message.title =fuwu_details_title.getText().toString(); 
	        req. message.mediaObject = new WXWebpageObject(share_url); // message.mediaObject 可以是多种类型对象之一
	        MyApplication.getApi().sendReq(req);
	 }
	 /**
	  * Saves the page to WeChat favourites. It matches the timeline share except for the scene.
	  */
	 private void weiXin_collection_showShare(){
		 SendMessageToWX.Req req = new SendMessageToWX.Req();
		 req.scene=SendMessageToWX.Req.WXSceneFavorite;//收藏
	     req.transaction = buildTransaction("webpage");
	     req.message = new WXMediaMessage();
	     req.message.title =fuwu_details_title.getText().toString(); 
	     req. message.mediaObject = new WXWebpageObject(share_url); // message.mediaObject 可以是多种类型对象之一
	     MyApplication.getApi().sendReq(req);
	 }
	 /** 一般分享  QQ分享一定要申明要分享的内容的类型*/
		public void QQ_Share() {
			// Default-type QQ share: a fixed title and app name, the service title as the summary,
			// and share_url as the link. The listener ignores completion, error and cancel, so the
			// user gets no feedback from here.
			final Bundle params = new Bundle();
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例网");// 标题
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY,fuwu_details_title.getText().toString());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share_url);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");
			MyApplication.getTencent().shareToQQ(this, params, new IUiListener() {
				public void onError(UiError error) {
				}
				public void onComplete(Object response) {
				}
				public void onCancel() {
				}
			});
		}
		/** QQ分享 QZone*/
		public void share_QQ_Qzon() {
			final Bundle params = new Bundle();
			// Sets the extra flag that opens QZone automatically in place of the key type that
			// QQ_Share sets. The other fields match QQ_Share.
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例网");// 标题
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY,fuwu_details_title.getText().toString());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share_url);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例网");
			MyApplication.getTencent().shareToQQ(this, params, new IUiListener() {
				public void onError(UiError error) {
				}
				public void onComplete(Object response) {
				}
				public void onCancel() {
				}
			});
		}
		 /** 腾讯微博分享*/
        private void  tengxun_weibo_share(){
        	// Only starts a Tencent login with scope "all". The post itself happens in
        	// loginListener once onActivityResult routes the login result back.
        	MyApplication.getTencent().login(this, "all", loginListener);
        }
        /**
         * Copies the token, expiry and openid from the login JSON into the shared Tencent
         * instance, and only when all three are non-empty. A missing key throws a JSONException
         * that is swallowed, which leaves the session as it was.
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
    		} catch(Exception e) {
    		}
    	}
        /**
         * Returns true only when the Tencent session is valid and has an openid, and shows a toast
         * otherwise. When MyApplication has no Tencent instance it returns false with no toast.
         */
        public boolean ready(Context context) {
    		boolean ready = false;
    		if (MyApplication.getTencent() != null) {
    			ready = MyApplication.getTencent().isSessionValid() && MyApplication.getTencent().getQQToken().getOpenId() != null;
    		    Log.i("ooooooooooooo", MyApplication.getTencent().isSessionValid()+"");
    			Log.i("gggggggggggg", MyApplication.getTencent().getQQToken().getOpenId()+"");
    			if (!ready)
    				Toast.makeText(context, "login and get openId first, please!",
    						Toast.LENGTH_SHORT).show();
    		}
    		return ready;
    	}
        /**
         * Runs only after BaseUiListener has rejected null and empty replies. It stores the
         * credentials, wraps the QQ token in a Weibo client and, if ready, posts the service title
         * as text. The post uses a TQQApiListener that does not re-authorise.
         */
        IUiListener loginListener = new BaseUiListener() {
    		@Override
    		protected void doComplete(JSONObject values) {
    			initOpenidAndToken(values);
    			mWeibo = new Weibo(Main_FuWu_DetailsActivity.this, MyApplication.getTencent().getQQToken());
    			Log.i("ppppppppppppp", MyApplication.getTencent().getQQToken()+"");
    			if (ready(Main_FuWu_DetailsActivity.this)) {
    				String content = fuwu_details_title.getText().toString();
    				mWeibo.sendText(content, new TQQApiListener("add_t", false, Main_FuWu_DetailsActivity.this));

    			}
    		}
    	};
        /**　新浪微博分享*/
	     private  void WeiBo_share(){
	    	 // The SSO flow starts before the share API fields are filled. AuthListener runs only
	    	 // when the result comes back later, and by then the lines below have set
	    	 // mWeiboShareAPI, isInstalledWeibo and supportApiLevel.
	    	 mSsoHandler=new SsoHandler(Main_FuWu_DetailsActivity.this,MyApplication.mAuthInfo);
	    	 mSsoHandler.authorizeClientSso(new AuthListener());
		    	mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(Main_FuWu_DetailsActivity.this, "YOUR_WEIBO_APP_KEY");
		    	mWeiboShareAPI.registerApp();
		    	 //检查微博客户端是否安装
		    	isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		    	//获取微博客户端支持的sdk接口版本
		    	 supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
		    	// Handles any Weibo response carried by the launching intent. Later responses
		    	// arrive through onNewIntent.
		    	mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	     }
	    @Override
	    protected void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	
	        // mWeiboShareAPI stays null until the Sina share is first used, so new intents that
	        // come before that are not passed on.
	        if (mWeiboShareAPI != null)
	        mWeiboShareAPI.handleWeiboResponse(intent, this);
	    }

	@Override
	public void onResponse(BaseResponse baseResp) {
		 if (baseResp != null) {
		        // OK, cancel and fail each show a toast. Any other code is ignored.
		        switch (baseResp.errCode) {
		        case WBConstants.ErrorCode.ERR_OK:
		            Toast.makeText(Main_FuWu_DetailsActivity.this, "成功", Toast.LENGTH_LONG).show();
		            break;
		        case WBConstants.ErrorCode.ERR_CANCEL:
		            Toast.makeText(Main_FuWu_DetailsActivity.this, "取消", Toast.LENGTH_LONG).show();
		            break;
		        case WBConstants.ErrorCode.ERR_FAIL:
		            Toast.makeText(Main_FuWu_DetailsActivity.this, 
		                    "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffdError Message: " + baseResp.errMsg, 
		                    Toast.LENGTH_LONG).show();
		            break;
		        default:
		            break;
		        }
		    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    // SSO 授权回调
	    // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
	    if (mSsoHandler != null) {
	        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	    // Tencent login and app-bar results are parsed and handed to loginListener, which
	    // continues the Tencent Weibo post.
	    if(requestCode==Constants.REQUEST_LOGIN ||requestCode==Constants.REQUEST_APPBAR){
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
			
		}
	   super.onActivityResult(requestCode, resultCode, data);
	}
	   /**
	    * Receives the Sina SSO result. A valid token leads to a share request only when the client
	    * app is installed and supports the share API, but the success toast shows either way.
	    */
	   class AuthListener implements WeiboAuthListener {
			@Override
			public void onComplete(Bundle values) {
				 mAccessToken = Oauth2AccessToken.parseAccessToken(values);
					mAccessToken.getPhoneNum();
					if (mAccessToken.isSessionValid()) {
						
						if (isInstalledWeibo
				                && mWeiboShareAPI.isWeiboAppSupportAPI()) {
				            
				        	// The client's API level picks the request type: 10351 or above sends
				        	// a multi-message request, while 10350, for example, falls through to
				        	// the single-message request. Both carry the same webpage object and a
				        	// millisecond transaction id.
				        	if(supportApiLevel>=10351){
				        		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
				                weiboMessage.mediaObject = getWebpageObj();
				            	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				    			request.transaction = String.valueOf(System.currentTimeMillis());
				    			request.multiMessage = weiboMessage;
				    			mWeiboShareAPI.sendRequest(Main_FuWu_DetailsActivity.this, request);
				        	}else{
				        		//初始化微博的分享消息
				    			WeiboMessage weiboMessage = new WeiboMessage();
				    			weiboMessage.mediaObject = getWebpageObj();
				    			// 2. 初始化从第三方到微博的消息请求
				    			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				    			// 用transaction唯一标识一个请求
				    			request.transaction = String.valueOf(System.currentTimeMillis());
				    			request.message = weiboMessage;
				    			// 3. 发送请求消息到微博，唤起微博分享界面
				    			mWeiboShareAPI.sendRequest(Main_FuWu_DetailsActivity.this, request);
				        	}
				        } 
						Log.i("dddddddd", mAccessToken+"");
						Toast.makeText(Main_FuWu_DetailsActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
				            
						} 
					else {
						values.getString("code");
						Toast.makeText(Main_FuWu_DetailsActivity.this, "授权失败", Toast.LENGTH_LONG).show();
					}
			}

			@Override
			public void onCancel() {
				Toast.makeText(Main_FuWu_DetailsActivity.this, "取消", Toast.LENGTH_LONG).show();
				Log.i("22222222222222", "33333333333");
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(Main_FuWu_DetailsActivity.this,
						"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
				Log.i("22222222222222", "222222222");
			}
			 
		 }
	   /**
	     * 构造分享的网页对象。
	     * 
	     * @return 分享的网页对象
	     */
	    private BaseMediaObject getWebpageObj() {
	    	// Builds a new object on each call, with a fresh GUID as identify, the current title,
	    	// the prefixed link as description and the touxiang drawable decoded as the thumbnail.
	    	WebpageObject mediaObject = new WebpageObject();
	    	mediaObject.identify = Utility.generateGUID();
	    	mediaObject.title = fuwu_details_title.getText().toString();
	    	mediaObject.description = "示例网"+share_url;

	    	// 设置缩略图
	    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
	    	mediaObject.setThumbImage(bitmap);
	    	mediaObject.actionUrl = share_url;
	    	mediaObject.defaultText = "";
	    	return mediaObject;
	    }

	    /**
	     * A null type gives just the millisecond count. Otherwise the type is put in front, so
	     * "webpage" at 12345 ms gives "webpage12345".
	     */
	    private String buildTransaction(final String type) {
	    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	    }
	    //收藏
	    public void collection(){
	    	// Posts the intent's service id, the stored token, the current title and type "detail"
	    	// to the favourite endpoint, then toasts the server's msg. A network failure or an
	    	// unparsable reply shows nothing.
	    	HttpUtils httpUtils=new HttpUtils();
			RequestParams parms=new RequestParams();
			parms.addBodyParameter("id", getIntent().getIntExtra("fuwu_details_id", 0)+"");
			parms.addBodyParameter("token", sp.getString("xianji_token", ""));
			parms.addBodyParameter("title", fuwu_details_title.getText().toString());
			parms.addBodyParameter("type", "detail");
			httpUtils.send(HttpRequest.HttpMethod.POST, Contant.collection, parms, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("bbbbbbbbbbb", arg0.result);
					try {
						JSONObject object=new JSONObject(arg0.result);
					 Toast.makeText(Main_FuWu_DetailsActivity.this,object.getString("msg"),Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	    }
	/**
	 * Loads the details. The reply's data array holds the service at index 0 and an object with
	 * the comment count at index 1. It holds the comment array at index 2, which is read only when
	 * the count is above 0.
	 */
	public void get_fuwu_datils() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		Log.i("dddddddd", getIntent().getIntExtra("fuwu_details_id", 0) + "");
		parms.addBodyParameter("service_id", getIntent().getIntExtra("fuwu_details_id", 0) + "");
		// When nobody is logged in, uid and token fall back to 0 and the empty string, and they
		// are sent anyway.
		parms.addBodyParameter("uid", sp.getInt("uid", 0) + "");
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.fuwu_details, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure closes the first dialog and stops the refresh spinner
				// directly, because no Handler message follows it.
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				fuwu_details_PullToRefreshLayout_two.refreshFinish(0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject object = new JSONObject(arg0.result);
					// Any status other than 1 toasts the server msg and sends message 2 to end the
					// dialog and the spinner.
					if (object.getInt("status") == 1) {
						Log.i("vvvvvv", arg0.result);
						JSONArray array = object.getJSONArray("data");
						JSONObject obj = array.getJSONObject(0);
						fuwu_details_title.setText(obj.getString("title"));
						fuwu_details_gongsi_name.setText("公司名称:   " + obj.getString("btitle"));
						fuwu_details_tag.setText(obj.getString("parent_name"));
						fuwu_details_webview.loadDataWithBaseURL(null, obj.getString("details"), "text/html", "utf-8", null);
						fuwu_id = obj.getInt("id");
						// user_id is the publisher's id, which get_phone_number sends later. phone
						// is stored now and shown by message 4.
						user_id = obj.getJSONObject("usrinfo").getInt("id");
						phone = obj.getJSONObject("usrinfo").getString("mobile");
						// An isopen of 0 hides the number behind a tap that calls
						// get_phone_number. Any other value shows the number at once.
						if (obj.getJSONObject("usrinfo").getInt("isopen") == 0) {
							fuwu_details_gongsi_phone.setText("联系方式 : 点击获取");
							fuwu_details_gongsi_phone.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// A new dialog is created here because the first one was
									// nulled after the details loaded. Message 4 or a failed or
									// refused request dismisses it.
									mCustomProgressDialog = CustomProgressDialog.createDialog(Main_FuWu_DetailsActivity.this);
									mCustomProgressDialog.setCanceledOnTouchOutside(false);
									mCustomProgressDialog.show();
									get_phone_number();
								}
							});
						} else {
							fuwu_details_gongsi_phone.setText("联系方式 :" + obj.getJSONObject("usrinfo").getString("mobile"));
						}
						// Maps the certification code to a label: D and N both read as not
						// certified, A as pending and Y as passed. Any other code keeps the
						// previous text.
						if (obj.getString("authen").equals("D")) {
							fuwu_details_is_renzheng.setText("未认证");
						} else if (obj.getString("authen").equals("A")) {
							fuwu_details_is_renzheng.setText("申请中");
						} else if (obj.getString("authen").equals("N")) {
							fuwu_details_is_renzheng.setText("未认证");
						} else if (obj.getString("authen").equals("Y")) {
							fuwu_details_is_renzheng.setText("认证通过");
						}
						JSONObject obj1 = array.getJSONObject(1);
						fuwu_details_pinglun.setText("全部评论    ( " + obj1.getInt("count") + " )");
						Log.i("adddddddddd", obj1 + "");
						// With a count of 0 the list is neither cleared nor rebound and only
						// message 2 follows, so earlier rows stay. With a count of 3, the list is
						// cleared and refilled from index 2, then message 1 binds it before
						// message 2.
						if (obj1.getInt("count") > 0) {
							replay_list.clear();
							JSONArray array1 = array.getJSONArray(2);
							Log.i("vvbbbbb", array1 + "");
							for (int i = 0; i < array1.length(); i++) {
								JSONObject object1 = array1.getJSONObject(i);
								Replay mReplay = new Replay();
								mReplay.setNickname(object1.getJSONObject("authors").getString("nickname"));
								mReplay.setUpdated_at(object1.getString("updated_at"));
								mReplay.setDetail(object1.getString("detail"));
								mReplay.setAvatar(object1.getJSONObject("authors").getString("avatar"));
								replay_list.add(mReplay);
							}
							// Message 1 already dismisses and nulls the dialog, so the message 2
							// that follows only repeats refreshFinish.
							handler.sendEmptyMessage(1);
						}
						handler.sendEmptyMessage(2);
					} else {
						Toast.makeText(Main_FuWu_DetailsActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Message 1 rebinds the comments, which may have been cleared before the error.
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Posts the comment text with the stored token against fuwu_id. On status 1 the box is
	 * cleared, the keyboard is hidden and message 5 reloads the details from page 1, which
	 * replaces the comment list. Failures and other statuses keep the text and show only the
	 * server msg.
	 */
	public void pinglun_data() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sp.getString("xianji_token", ""));
		params.addBodyParameter("case_id", fuwu_id + "");
		params.addBodyParameter("detail", editText_pinglun_contant.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.fuwu_pingjia, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("fffffff", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					Toast.makeText(Main_FuWu_DetailsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getInt("status") == 1) {
						editText_pinglun_contant.setText("");
						hideKeyboard();
						handler.sendEmptyMessage(5);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests comment page number page for fuwu_id and appends its rows; onLoadMore has already
	 * raised page. After a refresh page is 1, the first pull-up asks for 2, and a failure drops it
	 * back to 1.
	 */
	public void pingjia_more() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("service_id", fuwu_id + "");
		parms.addBodyParameter("page", page + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.pingjia_more, parms, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Stops the load-more spinner on network failure and steps page back, so the next
				// attempt asks for the same page again.
				page--;
				fuwu_details_PullToRefreshLayout_two.loadmoreFinish(0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("mmmm", arg0.result);
				try {
					JSONObject object = new JSONObject(arg0.result);
					Toast.makeText(Main_FuWu_DetailsActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if (object.getInt("status") == 1) {
						JSONArray array = object.getJSONArray("data");
						// An empty page toasts that there is no more data but keeps the counter,
						// so the next pull-up asks for the page after it.
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								Replay mReplay = new Replay();
								mReplay.setNickname(object2.getJSONObject("authors").getString("nickname"));
								mReplay.setUpdated_at(object2.getString("updated_at"));
								mReplay.setDetail(object2.getString("detail"));
								mReplay.setAvatar(object2.getJSONObject("authors").getString("avatar"));
								replay_list.add(mReplay);
							}
						} else {
							Toast.makeText(Main_FuWu_DetailsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Main_FuWu_DetailsActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
						page--;
					}
					// Sent for both status outcomes so the load-more spinner always stops. A
					// JSONException steps page back and sends it too.
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					e.printStackTrace();
					page--;
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * Message codes: 1 binds the comment adapter, 2 closes the details load, 3 ends a load-more, 4
	 * reveals the phone, 5 reloads after a new comment, and 0 and 6 show send toasts. One request
	 * can post several codes, so each dismiss checks the dialog for null and then nulls it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Setting the adapter again makes the list redraw from replay_list after it was
				// cleared and refilled.
				replay_mylistview.setAdapter(mReplay_Adapter);
				fuwu_details_PullToRefreshLayout_two.refreshFinish(0);
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			if (msg.what == 2) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				fuwu_details_PullToRefreshLayout_two.refreshFinish(0);
			}
			if (msg.what == 3) {
				// Load-more appends in place, so a notify is enough here.
				mReplay_Adapter.notifyDataSetChanged();
				fuwu_details_PullToRefreshLayout_two.loadmoreFinish(0);
			}
			if (msg.what == 4) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
				fuwu_details_gongsi_phone.setText("联系方式:  " + phone);
			}
			if (msg.what == 5) {
				// Resets paging so the next load-more asks for page 2. The reload shows no dialog,
				// because the field is already null at this point.
				page = 1;
				get_fuwu_datils();
			}
			if (msg.what == 0) {
				Toast.makeText(Main_FuWu_DetailsActivity.this, "发送成功失败", Toast.LENGTH_LONG).show();
			}
			if (msg.what == 6) {
				Toast.makeText(Main_FuWu_DetailsActivity.this, "发送成功", Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
		 // Restarts paging. The reply ends the spinner through message 2, or onFailure ends it
		 // directly.
		 page=1;
		 get_fuwu_datils();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
		// Raised before the request. pingjia_more steps it back on a network failure, on a status
		// other than 1, or on an unparsable reply.
		page++;
		pingjia_more();
	}
	/**
	 * Asks the server to release the publisher's contact for user_id, using the stored token. The
	 * dialog shown by the contact click stays up until one of the paths below closes it.
	 */
	public void get_phone_number(){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams parms=new RequestParams();
		parms.addBodyParameter("token", sp.getString("xianji_token", ""));
		parms.addBodyParameter("uid", user_id+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Contant.huoqu_phone, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (mCustomProgressDialog != null) {
					mCustomProgressDialog.dismiss();
					mCustomProgressDialog = null;
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("mmmm", arg0.result);
				try {
				 JSONObject object=new JSONObject(arg0.result);
				 Toast.makeText(Main_FuWu_DetailsActivity.this,object.getString("msg"), Toast.LENGTH_SHORT).show();
				 // Only status 1 reveals the number. Any other status shows the server message
				 // and closes the dialog.
				 if(object.getInt("status")==1){
				   // Message 4 shows the phone value saved from the details reply. This reply
				   // supplies only msg and status.
				   handler.sendEmptyMessage(4);
				 }else if(mCustomProgressDialog!=null){
				   mCustomProgressDialog.dismiss();
				   mCustomProgressDialog=null;
				 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	 /**
	  * Inflates a fresh popup with the share grid each time it is called. The grid's transparent
	  * selector means taps show no highlight.
	  */
	 private void Photo_show(){
			layout2=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.province_popoupwindow_listview, null);
			province_gridview=(GridView) layout2.findViewById(R.id.province_gridview);
			mShare_Adapter=new Share_Adapter(Main_FuWu_DetailsActivity.this, share_list);
			province_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			show_popupWindow=new PopupWindow(layout2, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// A background drawable, together with the outside-touchable and focusable settings
			// below, lets outside touches and the back key dismiss the popup.
			show_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			show_popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			show_popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			show_popupWindow.update();
			show_popupWindow.setOutsideTouchable(true);
			show_popupWindow.setFocusable(true);
			show_popupWindow.setContentView(layout2);
		}
	 /**
	  * Common Tencent callback. Null replies and empty JSON objects toast a login failure and
	  * stop. Anything else is cast to JSONObject and passed to doComplete, which subclasses
	  * override. Errors toast the SDK's error detail.
	  */
	 private class BaseUiListener implements IUiListener {
			@Override
			public void onComplete(Object response) {
				Log.i("sssssss", response+"");
				if (null == response) {
					Toast.makeText(Main_FuWu_DetailsActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					Toast.makeText(Main_FuWu_DetailsActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					return;
				}
				doComplete((JSONObject) response);
				 
			}

			protected void doComplete(JSONObject values) {

			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(Main_FuWu_DetailsActivity.this, e.errorDetail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(Main_FuWu_DetailsActivity.this, "oncancle", Toast.LENGTH_SHORT).show();
			}

		}
		 /**
		  * Handles the reply to the Tencent Weibo text post by its ret code. 0 toasts success and
		  * keeps the new post id from data.id when present; 100030 re-authorises only when
		  * mNeedReAuth is set; 6 toasts that the account has no Weibo; other codes are silent. It
		  * replaces BaseUiListener.onComplete, so the null and empty checks there are not applied.
		  */
		 private class TQQApiListener extends BaseUiListener{
			private String mScope = "all";
			private Boolean mNeedReAuth = false;
			private Activity mActivity;

			public TQQApiListener(String scope, Boolean needReAuth, Activity activity) {
				mScope = scope;
				mNeedReAuth = needReAuth;
				mActivity = activity;
			}

			@Override
			public void onComplete(Object response) {
				final Activity activity = Main_FuWu_DetailsActivity.this;
				Log.i("sssaaaa", "zzzzzzzzzzzz");
				try {
					JSONObject json = (JSONObject) response;
					int ret = json.getInt("ret");
					if (ret == 0) {
						Toast.makeText(Main_FuWu_DetailsActivity.this, "微博发送成功", Toast.LENGTH_SHORT).show();
						if (json.has("data")) {
							JSONObject data = json.getJSONObject("data");
							if (data.has("id")) {
								mLastAddTweetId = data.getString("id");
							}
						}
					} else if (ret == 100030) {
						if (mNeedReAuth) {
							Runnable r = new Runnable() {
								public void run() {
									// The re-auth uses the scope given to the constructor and a
									// plain BaseUiListener. Its doComplete is empty, so only an
									// error or a cancel produces a toast.
									MyApplication.getTencent().reAuth(activity, mScope, new BaseUiListener());
								}
							};
							Main_FuWu_DetailsActivity.this.runOnUiThread(r);
						}
					} else if (ret == 6) {
						Toast.makeText(Main_FuWu_DetailsActivity.this, "该账号未开通微博", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("nnnnnnnnnnnn", response.toString());
				}
			}
		}
}
