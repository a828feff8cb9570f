/*
 * Shows a personal-account screen whose layout depends on a login flag stored in the "text"
 * SharedPreferences, and sends taps on its rows and buttons to other activities. When the flag is
 * set, get_information posts the stored token through the app's shared Volley queue, fills the
 * name, avatar, points and verification icon from the reply, and saves type, id and expert back
 * into the same preferences. Pull-to-refresh reruns that request, and every outcome posts message
 * 1 to the handler, which closes the refresh indicator. onActivityCreated must bind the views and
 * preferences first, because the callbacks read those fields.
 */
package com.example.xianji.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.xianji.Contant;
import com.example.xianji.MainActivity;
import com.example.xianji.Main_FuWu_GuanLiActivity;
import com.example.xianji.Main_GeRen_ZhongXinActivity;
import com.example.xianji.Main_GuanYu_XianJiActivity;
import com.example.xianji.Main_HelpActivity;
import com.example.xianji.Main_LoginActivity;
import com.example.xianji.Main_My_CollectionActivity;
import com.example.xianji.Main_My_DuiJieActivity;
import com.example.xianji.Main_My_ServiceActivity;
import com.example.xianji.Main_News_GuanLiActivity;
import com.example.xianji.Main_OtherActivity;
import com.example.xianji.Main_Regesiter_OneActivity;
import com.example.xianji.Main_SheZhiActivity;
import com.example.xianji.Main_XuQiu_GuanLiActivity;
import com.example.xianji.Main_YiJian_FanKuiActivity;
import com.example.xianji.Main_ZhanHao_GuanliActivity;
import com.example.xianji.Main_my_messageActivity;
import com.example.xianji.MyApplication;
import com.example.xianji.R;
import com.example.xianji.View.PullToRefreshLayout_No_LoadMore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class My_xianJi_Fragment extends Fragment implements View.OnClickListener,PullToRefreshLayout_No_LoadMore.OnRefreshListener {

	private RelativeLayout relative_yijian,relative_help,relative_guanyu_xianji,my_xuqiu_guanli,my_fuwu_guanli
	,my_message,relative_layout_my_other,me_zhanghao_guanli,me_news_guanli;
	private Button denglu_button,zhuce_button;
	private LinearLayout login_register,linear_my_duijie,linear_my_collection,linear_my_service,linear_xinxi_text;
	private ImageView imageView_shezhi;
	private ImageView my_photo,image_renzheng;
	private TextView text_name,jifen_number;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private PullToRefreshLayout_No_LoadMore me_PullToRefreshLayout;
	/**
	 * The refresh indicator is closed only through this message, which get_information sends after
	 * either status value, an unreadable reply or a failed request.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 1 is acted on; any other code is ignored.
			if(msg.what == 1){
				me_PullToRefreshLayout.refreshFinish(0);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.my_fragment, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views are looked up here because getView() returns the layout built in onCreateView.
		// The request started further down needs these fields and the preferences to be set.
		super.onActivityCreated(savedInstanceState);
		// 获取控件
		relative_yijian = (RelativeLayout) getView().findViewById(R.id.relative_yijian);
		relative_help = (RelativeLayout) getView().findViewById(R.id.relative_help);
		relative_guanyu_xianji = (RelativeLayout) getView().findViewById(R.id.relative_guanyu_xianji);
		denglu_button = (Button) getView().findViewById(R.id.denglu_button);
		zhuce_button = (Button) getView().findViewById(R.id.zhuce_button);
		my_xuqiu_guanli = (RelativeLayout) getView().findViewById(R.id.my_xuqiu_guanli);
		my_fuwu_guanli = (RelativeLayout) getView().findViewById(R.id.my_fuwu_guanli);
		my_message = (RelativeLayout) getView().findViewById(R.id.my_message);
		me_zhanghao_guanli = (RelativeLayout) getView().findViewById(R.id.me_zhanghao_guanli);
		relative_layout_my_other = (RelativeLayout) getView().findViewById(R.id.relative_layout_my_other);
		login_register = (LinearLayout) getView().findViewById(R.id.login_register);
		linear_xinxi_text = (LinearLayout) getView().findViewById(R.id.linear_xinxi_text);
		text_name = (TextView) getView().findViewById(R.id.text_name);
		imageView_shezhi = (ImageView) getView().findViewById(R.id.imageView_shezhi);
		my_photo = (ImageView) getView().findViewById(R.id.my_photo);
		jifen_number = (TextView) getView().findViewById(R.id.jifen_number);
		image_renzheng = (ImageView) getView().findViewById(R.id.image_renzheng);
		linear_my_duijie = (LinearLayout) getView().findViewById(R.id.linear_my_duijie);
		linear_my_collection = (LinearLayout) getView().findViewById(R.id.linear_my_collection);
		linear_my_service = (LinearLayout) getView().findViewById(R.id.linear_my_service);
		//资讯管理
		me_news_guanli = (RelativeLayout) getView().findViewById(R.id.me_news_guanli);
		me_PullToRefreshLayout = (PullToRefreshLayout_No_LoadMore) getView().findViewById(R.id.me_PullToRefreshLayout);
		// A single private preferences file holds the login flag, the account type and the token
		// that get_information sends.
		sp = getActivity().getSharedPreferences("text",getActivity().MODE_PRIVATE);
		ed = sp.edit();


		// A missing flag counts as logged out. Visibility is chosen only here, and onResume does
		// not check it again, so a later change to the flag shows up only when this method runs
		// again.
		if(sp.getBoolean("xianji_denglu", false)){

			login_register.setVisibility(View.GONE);
			linear_xinxi_text.setVisibility(View.VISIBLE);
			text_name.setVisibility(View.VISIBLE);
			relative_yijian.setVisibility(View.GONE);
			relative_help.setVisibility(View.GONE);
			relative_guanyu_xianji.setVisibility(View.GONE);
			my_xuqiu_guanli.setVisibility(View.VISIBLE);
			my_fuwu_guanli.setVisibility(View.VISIBLE);
			my_message.setVisibility(View.VISIBLE);
			me_zhanghao_guanli.setVisibility(View.VISIBLE);
			relative_layout_my_other.setVisibility(View.VISIBLE);
			imageView_shezhi.setVisibility(View.VISIBLE);
			// The news row is shown only for the stored types "FC" and "AC". For example, a stored
			// "FP" hides it. The value is the one saved before this call's request, because
			// get_information updates it only when the reply arrives.
			if(sp.getString("xianji_type", "").equals("FC") || sp.getString("xianji_type", "").equals("AC")){
				me_news_guanli.setVisibility(View.VISIBLE);
			}else{
				me_news_guanli.setVisibility(View.GONE);
			}
			
			//登录状态获取个人信息
			get_information();
		}else{
			login_register.setVisibility(View.VISIBLE);
			linear_xinxi_text.setVisibility(View.GONE);
			text_name.setVisibility(View.GONE);
			relative_yijian.setVisibility(View.VISIBLE);
			relative_help.setVisibility(View.VISIBLE);
			me_news_guanli.setVisibility(View.GONE);
			relative_guanyu_xianji.setVisibility(View.VISIBLE);
			my_xuqiu_guanli.setVisibility(View.GONE);
			my_fuwu_guanli.setVisibility(View.GONE);
			my_message.setVisibility(View.GONE);
			me_zhanghao_guanli.setVisibility(View.GONE);
			relative_layout_my_other.setVisibility(View.GONE);
			imageView_shezhi.setVisibility(View.GONE);//设置
		}


		// Listeners are attached in both states. Rows hidden with GONE cannot be tapped, so each
		// branch of onClick is reached only through what the current layout shows.
		my_photo.setOnClickListener(this);
		imageView_shezhi.setOnClickListener(this);
		relative_help.setOnClickListener(this);
		relative_yijian.setOnClickListener(this);
		relative_guanyu_xianji.setOnClickListener(this);
		denglu_button.setOnClickListener(this);
		zhuce_button.setOnClickListener(this);
		my_xuqiu_guanli.setOnClickListener(this);
		my_fuwu_guanli.setOnClickListener(this);
		my_message.setOnClickListener(this);
		me_zhanghao_guanli.setOnClickListener(this);
		relative_layout_my_other.setOnClickListener(this);
		linear_my_duijie.setOnClickListener(this);
		linear_my_collection.setOnClickListener(this);
		linear_my_service.setOnClickListener(this);
		me_news_guanli.setOnClickListener(this);
		me_PullToRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// The target activity is chosen by the tapped view's id. A view whose id matches no branch
		// does nothing.
		if(v.getId() == R.id.relative_yijian){
			Intent intent = new Intent(getActivity(),Main_YiJian_FanKuiActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.relative_help){
			Intent intent = new Intent(getActivity(),Main_HelpActivity.class);//查看帮助
			startActivity(intent);
		}else if(v.getId() == R.id.relative_guanyu_xianji){
			Intent intent  = new Intent(getActivity(),Main_GuanYu_XianJiActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.denglu_button){
			//登录
			Intent intent = new Intent(getActivity(),Main_LoginActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.zhuce_button){
			//注册
			Intent intent = new Intent(getActivity(),Main_Regesiter_OneActivity.class);
			intent.putExtra("from", 1);
			startActivity(intent);
		}else if(v.getId() == R.id.my_xuqiu_guanli){
			//需求管理
			Intent intent = new Intent(getActivity(),Main_XuQiu_GuanLiActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.my_fuwu_guanli){
			//服务管理
			Intent intent = new Intent(getActivity(),Main_FuWu_GuanLiActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.my_message){
			//消息
			Intent intent = new Intent(getActivity(),Main_my_messageActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.me_zhanghao_guanli){
			//账号管理
			Intent intent = new Intent(getActivity(),Main_ZhanHao_GuanliActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.relative_layout_my_other){
			//其他
			Intent intent = new Intent(getActivity(),Main_OtherActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.imageView_shezhi){
			//设置
			Intent intent = new Intent(getActivity(),Main_SheZhiActivity.class);
			startActivity(intent);
		} else if(v.getId() == R.id.linear_my_duijie){//对接
			// These three shortcuts read the login flag when tapped rather than when the layout
			// was built, and open the login screen when it is false.
			if(sp.getBoolean("xianji_denglu", false)){
			Intent intent = new Intent(getActivity(), Main_My_DuiJieActivity.class);
			intent.putExtra("duijie", 2);
			startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),Main_LoginActivity.class);
				startActivity(intent);
			}
		} else if(v.getId() == R.id.linear_my_collection){//收藏
			if(sp.getBoolean("xianji_denglu", false)){
			Intent intent = new Intent(getActivity(), Main_My_CollectionActivity.class);
			startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),Main_LoginActivity.class);
				startActivity(intent);
			}
		} else if(v.getId() == R.id.linear_my_service){//我的服务
			if(sp.getBoolean("xianji_denglu", false)){
			Intent intent = new Intent(getActivity(), Main_My_ServiceActivity.class);
			startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),Main_LoginActivity.class);
				startActivity(intent);
			}
		} else if(v.getId() == R.id.me_news_guanli){//资讯管理
			Intent intent = new Intent(getActivity(), Main_News_GuanLiActivity.class);
			startActivity(intent);
		} else if(v.getId() == R.id.my_photo){//个人中心
			Intent intent = new Intent(getActivity(), Main_GeRen_ZhongXinActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Sends {"token": stored token} as a JSON POST body to Contant.info. If no token is stored, an
	 * empty string is sent. The reply is handled on Volley's callback thread, which is the main
	 * thread, so the views can be updated directly.
	 */
	public void get_information(){

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", sp.getString("xianji_token", ""));
		JSONObject parmas = new JSONObject(map);
		JsonObjectRequest getRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,Contant.info,parmas,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A status of 1 means success, and any other value shows the reply's
							// "msg" text as a toast. A reply with no "status", "data" or one of
							// the fields read below throws JSONException, which the catch turns
							// into the same handler message.
							if(response.getInt("status") ==1) {
								// Only the first element of the "data" array is read, and an empty
								// array throws.
								JSONObject object = response.getJSONArray("data").getJSONObject(0);
								text_name.setText(object.getString("nickname"));
								Log.i("sssssawwww", object.getString("avatar"));
								ImageLoader.getInstance().displayImage(object.getString("avatar"),my_photo);
								// The integer points value is turned into text by concatenation.
								// For example, 120 becomes "120".
								jifen_number.setText(object.getInt("useful_points") + "");
								// An authen value of "D", "Y" or "N" picks one of three icons. Any
								// other value leaves the icon as it was.
								if (object.getString("authen").equals("D")) {
									image_renzheng.setImageResource(R.drawable.wei_renzheng);
								} else if (object.getString("authen").equals("Y")) {
									image_renzheng.setImageResource(R.drawable.renzheng);
								} else if (object.getString("authen").equals("N")) {
									image_renzheng.setImageResource(R.drawable.wei_tongguo);
								}
								object.getString("type").equals("FP");
								// These edits go to the shared editor, and commit() writes them
								// synchronously. If a field lookup throws before commit, no commit
								// happens in this call.
								ed.putString("xianji_type", object.getString("type"));
								ed.putInt("uid", object.getInt("id"));
								// 保存专家标志
								ed.putInt("expert", object.getInt("expert"));
								ed.commit();
							}else{
								Toast.makeText(getActivity(),response.getString("msg"),Toast.LENGTH_SHORT).show();
							}
							// Sent after both status branches, so the refresh indicator closes
							// whether or not the server accepted the token.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors and timeouts also close the indicator, without any message to the
				// user.
				handler.sendEmptyMessage(1);
			}
		});

		// Cancels any queued request tagged "abcPost", which includes an earlier unfinished call
		// from this method. A repeated pull therefore replaces the pending request instead of
		// adding a second one.
		MyApplication.getHttpQueues().cancelAll("abcPost");
		getRequest.setTag("abcPost");
		// This allows 50,000 ms per attempt and one retry. Under Volley's DefaultRetryPolicy each
		// retry adds timeout times the multiplier, so the retry is given 100,000 ms.
		getRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		MyApplication.getHttpQueues().add(getRequest);
		// In Volley, start() stops the queue's dispatchers and then starts them again before the
		// request is processed.
		MyApplication.getHttpQueues().start();
	}

	@Override
	public void onRefresh(PullToRefreshLayout_No_LoadMore pullToRefreshLayout) {
		// Runs the same request as the logged-in setup. In the logged-out state the stored token
		// is absent, so an empty string is sent.
		get_information();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout_No_LoadMore pullToRefreshLayout) {
		// This layout offers no paging, so a load-more gesture is finished at once without a
		// request.
		me_PullToRefreshLayout.loadmoreFinish(0);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The progress dialog is a static field on MainActivity. It is dismissed and then set to
		// null, so later resumes skip it until something assigns it again.
		if (MainActivity.mCustomProgressDialog != null) {
			MainActivity.mCustomProgressDialog.dismiss();
			MainActivity.mCustomProgressDialog = null;
		}

	}
}
