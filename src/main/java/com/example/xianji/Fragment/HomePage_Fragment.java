/*
 * Builds the home screen from one server response: a looping image banner with dot indicators, a
 * list of items, and tiles that open other screens after checking the login flag and account type
 * in SharedPreferences. Page 1 comes from the cached response when one exists, else from a POST to
 * Contant.home. parse fills image_list and home_list, and handler messages then build the banner
 * once per view and bind the list. Pull-to-refresh refetches page 1, and load-more appends later
 * pages through get_home_more. mHandler advances the banner every delay milliseconds until
 * onDestroyView stops it.
 */
package com.example.xianji.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.xianji.Adapter.HomeAdapter;
import com.example.xianji.Adapter.ViewPagerAdapter;
import com.example.xianji.Contant;
import com.example.xianji.Duixiang.Home;
import com.example.xianji.Duixiang.Image_Url;
import com.example.xianji.Main_Find_QiYeActivity;
import com.example.xianji.Main_JunMing_RongHeActivity;
import com.example.xianji.Main_LoginActivity;
import com.example.xianji.Main_QiYe_RuZhuActivity;
import com.example.xianji.Main_Send_XuQiuActivity;
import com.example.xianji.Main_Skill_Activity;
import com.example.xianji.Main_ZhaoPing_DaTingActivity;
import com.example.xianji.Main_geren_send_fuwuActivity;
import com.example.xianji.Main_newsActivity;
import com.example.xianji.R;
import com.example.xianji.View.DianJi_EventBus;
import com.example.xianji.View.MyListview;
import com.example.xianji.View.MyViewPager;
import com.example.xianji.View.PullToRefreshLayout_two;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage_Fragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,PullToRefreshLayout_two.OnRefreshListener {
	
	/**
	 * Activity context taken in onActivityCreated; the views and dialogs built here, and the
	 * screens started from clicks, use it.
	 */
	private Context mContext;
	private RelativeLayout re_send_xuqiu, re_geren_fuwu, re_qiye_ruzhu, re_find_xiangmu, re_geren_jishu_luntan;
	private MyViewPager mViewpager;
	/**
	 * Screen width in pixels, the base for scaling dot size and margins against a 1080-pixel
	 * design width.
	 */
	private int width;
	private ArrayList<Image_Url> image_list = new ArrayList<Image_Url>();
	private ViewPagerAdapter mViewPagerAdp;
	private LinearLayout layoutDots;
    private ImageView[][] mImageViews;// 第一层有几个图片数组，第二层有几张图片
    /**
     * One dot per banner image, in image order; setCurrentDot marks the one matching the visible
     * page.
     */
    private ImageView[] mDots;
    private int dp;
    /**
     * Milliseconds between automatic banner advances.
     */
    private final long delay = 2000;
    /**
     * Message code mHandler reacts to; each such message moves the banner one page.
     */
    private  final int AUTO = 0;
	private ImageView home_image_skill, imageview_zhaoping, image_junming_ronghe, home_image_news;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private RelativeLayout find_qiye,find_fuwu;
    /**
     * Side of each square dot in pixels, from 17 design units scaled by width / 1080.
     */
    private int newWidth;
    /**
     * Margin on all four sides of each dot, from 9 design units scaled the same way.
     */
    private int padding;
    /**
     * Kept as a field so onResume can dismiss the company-join dialog after the user returns.
     */
    private Dialog dialog;
    private FrameLayout fragment_layout;
    private RelativeLayout relativelayout_skill_zhaoping;
    
    private MyListview mylistview;
   
    /**
     * Same list instance the HomeAdapter holds, so parse and load-more change what the list shows
     * in place.
     */
    private ArrayList<Home> home_list= new ArrayList<Home>();
    private PullToRefreshLayout_two mPullToRefreshLayout_two;
    private HomeAdapter mHomeAdapter;
    /**
     * Page last asked for by load-more; refresh puts it back to 1 and failures step it back one.
     */
    private int page=1;
    /**
     * Counts successful parses since the view was made, starting from 1, so it equals 2 only after
     * the first one. Banner and dots are built only then, since initDots appends views without
     * clearing and initViewPager starts another auto-scroll loop.
     */
    private int jiazai=1;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.home_page_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext=getActivity();
		Log.i("OnCreateHomePageHomePageHomePageHomePage", "HomePageHomePageHomePage");
		// A new view has no banner yet, so the next parse builds it.
		jiazai=1;
		
		width = getResources().getDisplayMetrics().widthPixels;
		re_send_xuqiu = (RelativeLayout) getView().findViewById(R.id.re_send_xuqiu);
		re_geren_fuwu = (RelativeLayout) getView().findViewById(R.id.re_geren_fuwu);
		re_qiye_ruzhu = (RelativeLayout) getView().findViewById(R.id.re_qiye_ruzhu);
		re_geren_jishu_luntan = (RelativeLayout)getView().findViewById(R.id.re_geren_jishu_luntan);
		
		home_image_skill = (ImageView) getView().findViewById(R.id.homepage_image_skill);
		imageview_zhaoping=(ImageView) getView().findViewById(R.id.image_zhaoping);
		image_junming_ronghe=(ImageView) getView().findViewById(R.id.image_junming_ronghe);

		mPullToRefreshLayout_two=(PullToRefreshLayout_two)getView().findViewById(R.id.pullToRefreshLayout_two);
		home_image_news=(ImageView) getView().findViewById(R.id.home_image_news);
		mylistview=(MyListview)getView().findViewById(R.id.mylistview);
		// Built before any parse so the handler can set it on the list once data arrives.
		mHomeAdapter=new HomeAdapter(getActivity(),home_list);
		fragment_layout=(FrameLayout)getView().findViewById(R.id.fragment_layout);
		relativelayout_skill_zhaoping=(RelativeLayout)getView().findViewById(R.id.relativelayout_skill_zhaoping);
		// This file holds the login flag, account type, token
		// and cached response.
		sp=getActivity().getSharedPreferences("text", Context.MODE_PRIVATE);
		// One editor kept for the fragment; get_home writes the response through it.
		ed=sp.edit();
		float scale =   getActivity().getResources().getDisplayMetrics().density; 
        // Converts 455 px to dp, rounding to nearest: at density 3.0, 455 / 3 + 0.5 = 152.17,
        // stored as 152.
        dp = (int) ((455)/ scale + 0.5f);
		find_qiye =(RelativeLayout)getView().findViewById(R.id.find_qiye);
		find_fuwu=(RelativeLayout)getView().findViewById(R.id.find_fuwu);
		
		re_find_xiangmu = (RelativeLayout) getView().findViewById(R.id.re_find_xiangmu);
		mViewpager = (MyViewPager) getView().findViewById(R.id.home_view_pager);
		// e.g. a 720-px screen gives 720 / 1080 = 0.666667, so dots are 17 * 0.666667 = 11 px and
		// margins 9 * 0.666667 = 6 px after truncation.
		newWidth=(int) (17*divideWidth(width, 1080, 6));
		padding=(int) (9*divideWidth(width, 1080, 6));
		// The banner is 110 dp high: 110 times the density, rounded, so at density 3.0 it is 330 px.
		mViewpager.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) (110 * scale + 0.5f)));
		mViewpager.setFocusable(true);
		mViewpager.setFocusableInTouchMode(true);
		layoutDots=(LinearLayout) getView().findViewById(R.id.dotLayout);
		// The fragment itself follows page changes so onPageSelected can move the selected dot.
		mViewpager.setOnPageChangeListener(this); 
		
		//第一次联网判断，有数据就不请求，没数据请求
				if(sp.getString("result", "").length()>0){
					Log.i("yyyyyyyyyyyyyyy", "yyyyyyyyyyyyyyy");
					// Cached data is parsed on the spot and shown through message 3, which differs
					// from 1 only in not ending a refresh; once a response is cached, fresh data
					// comes only from pull-to-refresh.
					parse(sp.getString("result", ""));
					handler.sendEmptyMessage(3);
				}else{
					Log.i("tttttttttttt", "ttttttttttttttttttt");
					// With nothing cached, page 1 is fetched and message 1 shows it when the reply
					// comes.
					get_home();
				}
		
		re_send_xuqiu.setOnClickListener(this);
		re_geren_fuwu.setOnClickListener(this);
		re_qiye_ruzhu.setOnClickListener(this);

		home_image_skill.setOnClickListener(this);
		imageview_zhaoping.setOnClickListener(this);
		image_junming_ronghe.setOnClickListener(this);

		mPullToRefreshLayout_two.setOnRefreshListener(this);
		find_fuwu.setOnClickListener(this);
		find_qiye.setOnClickListener(this);
		re_find_xiangmu.setOnClickListener(this);
		home_image_news.setOnClickListener(this);
		re_geren_jishu_luntan.setOnClickListener(this);
	    relativelayout_skill_zhaoping.setOnClickListener(this);
	}

	/**
	 * Message codes: 1 after a fetched page 1 is parsed, 2 after a load-more reply, 3 after the
	 * cached response is parsed.
	 */
	private Handler  handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				// jiazai is 2 only right after the view's first successful parse, so later refreshes
				// update the list but keep the existing banner and dots.
				if(jiazai==2){
					initDots();// 初始化圆点指示器
					initViewPager();// 初始化ViewPager
				}
				// Ends the pull indicator, also on a first load where no pull started.
				mPullToRefreshLayout_two.refreshFinish(0);   
				layoutDots.setVisibility(View.VISIBLE);
				// Setting the adapter again makes the list rebind to home_list after parse cleared
				// and refilled it.
				mylistview.setAdapter(mHomeAdapter);
				
				Log.i("22222222", "22222222");
			}
			if(msg.what==2){
				// Load-more only appends to the adapter's list, so a change notice is enough.
				mHomeAdapter.notifyDataSetChanged();
				mPullToRefreshLayout_two.loadmoreFinish(0);
			}
			if(msg.what==3){
				if(jiazai==2){
					initDots();// 初始化圆点指示器
					initViewPager();// 初始化ViewPager
				}
				layoutDots.setVisibility(View.VISIBLE);
				mylistview.setAdapter(mHomeAdapter);
			}
			
		}
	};
	
	/**
	 * 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, int pxValue)
	   {
	      final float scale =context.getResources().getDisplayMetrics().density; 
	      return (int)(pxValue /scale + 0.5f); 
	   }
	
	
	// 初始化圆点指示器
		private void initDots() {
			// With no images no dots are made and mDots keeps its earlier value.
			if(image_list.size()>0){
				mDots = new ImageView[image_list.size()];
				// 循环取得小点图片
				for (int i = 0; i < image_list.size(); i++) {
					ImageView iv = new ImageView(mContext);
					// Each dot is a newWidth square with padding on every side, e.g. 17 px with 9
					// px margins on a 1080-px screen.
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(newWidth,newWidth);
					lp.leftMargin=padding;
					lp.rightMargin=padding;
					lp.topMargin=padding;
					lp.bottomMargin=padding;
					iv.setLayoutParams(lp);
					iv.setImageResource(R.drawable.dot_normal);
					
					layoutDots.addView(iv);
					mDots[i] = iv;
				}
				// Dot 0 starts selected because initViewPager opens at item size * 50, which
				// modulo the image count is 0.
				mDots[0].setImageResource(R.drawable.dot_selected);
			}
			
		}
		
		

		// 初始化ViewPager
		private void initViewPager() {
			// Like initDots, with no banner images there is nothing to page through.
			if(image_list.size()==0){
				return;
			}
			 // Two rows of ImageViews, one view per image in each row, filled the same way; both
			 // rows go to ViewPagerAdapter.
			 mImageViews = new ImageView[2][];
			 mImageViews[0] = new ImageView[image_list.size()];// 每一层的数组大小相同，都是图片的数量
			// 用于初始化第二层的图片
			 mImageViews[1] = new ImageView[image_list.size()];// 第二层的数组大小也是图片数量
			// 初始化两层图片,2层相同
			for (int i = 0; i < mImageViews.length; i++) {
					for (int j = 0; j < mImageViews[i].length; j++) { 
						ImageView iv = new ImageView(mContext);

							iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv.setAdjustViewBounds(true);
						
						// Each view loads image j from Contant.lunbo plus its image path;
						// ImageLoader fetches it asynchronously, so the view starts empty.
						ImageLoader.getInstance().displayImage(
								Contant.lunbo + image_list.get(j).getImage(),
								iv);

						mImageViews[i][j] = iv;

						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				}
			}
			// The adapter gets its own copy: a later refresh refills image_list but keeps these views.
			mViewPagerAdp = new ViewPagerAdapter(mImageViews, new ArrayList<Image_Url>(image_list), getActivity());
			mViewpager.setAdapter(mViewPagerAdp);
			// e.g. 4 images start at item 200, and 200 % 4 = 0 keeps the page in step with dot 0.
			mViewpager.setCurrentItem(image_list.size() * 50); // 使之可以直接向后滚动
			// The AUTO chain keeps itself going until onDestroyView removes pending AUTO messages.
			mHandler.sendEmptyMessageDelayed(0, delay); // 开始轮播效果
		}
		

		/**
		 * Overrides dispatchMessage, so messages are handled here and never reach handleMessage;
		 * each AUTO moves one page and queues the next AUTO after delay, keeping one running chain
		 * per start.
		 */
		Handler mHandler=new Handler(){
	    	public void dispatchMessage(Message msg){
	    		switch (msg.what) {
	    		case AUTO:
	    			int index = mViewpager.getCurrentItem();
	    			// setCurrentItem fires onPageSelected, which moves the dot, so auto-scroll and
	    			// swipes update the dots the same way.
	    			mViewpager.setCurrentItem(index + 1);
	    			mHandler.sendEmptyMessageDelayed(AUTO, delay);
			
	    		default:
	    			break;
	    		}
	    	}
		};
		
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looping position back to a dot, e.g. position 251 with 5 images selects dot
			// 1. It counts the dots, as a refresh may have changed image_list since they were made.
			setCurrentDot(position % mDots.length);
		}

		/**
		 * Marks only the dot at currentPosition as selected and all others normal; an index
		 * outside 0..length-1 leaves every dot normal.
		 */
		private void setCurrentDot(int currentPosition) {
			for (int i = 0; i < mDots.length; i++) {
				if (i == currentPosition) {
					mDots[i].setImageResource(R.drawable.dot_selected);
				} else {
					mDots[i].setImageResource(R.drawable.dot_normal);
				}
			}

		}
		
		/**
		 * Divides through BigDecimal values built from Double.toString, rounding half-up to
		 * retainValue decimals: 720 / 1080 at 6 places gives 0.666667. A picWidth of 0 makes
		 * divide throw ArithmeticException.
		 */
		public double divideWidth(int screenWidth,int picWidth,int retainValue){
	    	BigDecimal  screenBD= new BigDecimal(Double.toString(screenWidth));
	    	
	   	 	BigDecimal  picBD =new BigDecimal(Double.toString(picWidth));
	   	 
	   	  	return  screenBD.divide(picBD,retainValue,BigDecimal.ROUND_HALF_UP).doubleValue();
	    }
		
		@Override
		public void onClick(View v) {
			// Posting a need requires the xianji_denglu login flag; without it the login screen
			// opens.
			if(v.getId()==R.id.re_send_xuqiu){
				if(sp.getBoolean("xianji_denglu", false)){
					mContext.startActivity(new Intent(mContext,Main_Send_XuQiuActivity.class));
					}else{
						mContext.startActivity(new Intent(mContext,Main_LoginActivity.class));
					}
				}else if(v.getId()==R.id.re_geren_fuwu){//个人提供服务
					if(sp.getBoolean("xianji_denglu", false)){
						// Only account types FP and AP may offer a personal service; any other
						// logged-in type just sees a toast.
						if(sp.getString("xianji_type", "").equals("FP")||sp.getString("xianji_type", "").equals("AP")){
							mContext.startActivity(new Intent(mContext,Main_geren_send_fuwuActivity.class));
						}else{
							Toast.makeText(getActivity(), "您是企业用户!此功能是个人用户使用功能", Toast.LENGTH_LONG).show();
						}
						
						}else{
							mContext.startActivity(new Intent(mContext,Main_LoginActivity.class));
						}
			}else if(v.getId()==R.id.re_qiye_ruzhu){
				if(sp.getBoolean("xianji_denglu", false)){
				Log.i("type type typetype", sp.getString("xianji_type", ""));
				// Types FC and AC open the same Main_geren_send_fuwuActivity screen as the
				// personal-service tile.
				if(sp.getString("xianji_type", "").equals("FC")||sp.getString("xianji_type", "").equals("AC")){
					mContext.startActivity(new Intent(mContext,Main_geren_send_fuwuActivity.class));
				}else{//如果此人是登陆的但身份不是企业
					
					// Any other logged-in type sees the qiye_view_child dialog: confirm opens
					// Main_QiYe_RuZhuActivity while leaving the dialog up, and cancel dismisses
					// it.
					dialog = new AlertDialog.Builder(getActivity())
							.create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.qiye_view_child);
					RelativeLayout relative_layout_queding = (RelativeLayout) window
							.findViewById(R.id.relative_layout_queding);
					RelativeLayout relativelayout_quxiao=(RelativeLayout) window
							.findViewById(R.id.relativelayout_quxiao);
					relative_layout_queding
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mContext.startActivity(new Intent(mContext,Main_QiYe_RuZhuActivity.class));
								}
							});
					relativelayout_quxiao
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					}
				}else{
					// Users not logged in go straight to the company-join screen, not to login.
					mContext.startActivity(new Intent(mContext,Main_QiYe_RuZhuActivity.class));
				}
				
			}else if(v.getId()==R.id.homepage_image_skill){
				mContext.startActivity(new Intent(mContext,Main_Skill_Activity.class));
			}
			
			else if(v.getId()==R.id.image_zhaoping){
				mContext.startActivity(new Intent(mContext,Main_ZhaoPing_DaTingActivity.class));
			}
			
			
			else if(v.getId()==R.id.image_junming_ronghe){
				mContext.startActivity(new Intent(mContext,Main_JunMing_RongHeActivity.class));
			}
			
			
			else if(v.getId()==R.id.find_fuwu){
				// Opens no screen here; posts a DianJi_EventBus with flags true, false on the
				// default bus for its subscriber, while re_find_xiangmu below posts false, true.
				EventBus.getDefault().post(new DianJi_EventBus(true, false));

			}else if(v.getId()==R.id.find_qiye){
				mContext.startActivity(new Intent(getActivity(),Main_Find_QiYeActivity.class));
			}else if(v.getId()==R.id.re_find_xiangmu){
				EventBus.getDefault().post(new DianJi_EventBus(false, true));
			}else if(v.getId()==R.id.home_image_news){
				mContext.startActivity(new Intent(getActivity(),Main_newsActivity.class));
			}else if(v.getId()==R.id.re_geren_jishu_luntan){
				// Opens the forum address through ACTION_VIEW, leaving the choice of app to the
				// system.
				Intent intent = new Intent();
		        intent.setAction("android.intent.action.VIEW");
		        Uri content_url = Uri.parse("http://m.bbs.portal.example/");
		        intent.setData(content_url);
		        startActivity(intent);
			}else if(v.getId()==R.id.relativelayout_skill_zhaoping){
				Toast.makeText(getActivity(),"此功能暂时还没有开通!", Toast.LENGTH_SHORT).show();
					
			}
			
	}
		@Override
		public void onRefresh(PullToRefreshLayout_two pullToRefreshLayout) {
			// Back to page 1 so the next load-more asks for page 2; get_home itself always sends
			// page 1.
			page=1;
			get_home();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout) {
			// Advanced before the request; each failure path in get_home_more steps it back.
			page++;
			get_home_more();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The banner stops turning with its view; the next view starts it again in initViewPager.
			mHandler.removeMessages(AUTO);
		}

		@Override
		public void onResume() {
			super.onResume();
			// Closes the company-join dialog left open when its confirm button started another
			// screen.
			if(dialog!=null){
				dialog.dismiss();
			}
			if(mViewpager!=null){
			mViewpager.setFocusable(true);
			mViewpager.setFocusableInTouchMode(true);
			}
		}
		
		//联网获取首页的所有数据
		public void get_home(){
			HttpUtils httpUtils=new HttpUtils();
			RequestParams parms=new RequestParams();
			// Token saved in prefs under xianji_token, sent empty when none is stored.
			parms.addBodyParameter("token", sp.getString("xianji_token", ""));
			parms.addBodyParameter("page", "1");
			httpUtils.send(HttpRequest.HttpMethod.POST, Contant.home, parms, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Ends the pull indicator even on a first load, and runs before the activity
					// check.
					mPullToRefreshLayout_two.refreshFinish(0);   
					// Nothing is shown once the screen has been left.
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// The raw reply is cached before parsing, whatever its status, so the next new
					// view parses it instead of fetching.
					ed.putString("result",arg0.result);
					ed.commit();
					
					parse(arg0.result);
					// Sent even when parse found a status other than 1 or threw, so the refresh
					// always ends and the list is rebound to whatever the lists hold.
					handler.sendEmptyMessage(1);
				}
			});
		}
		
		//解析首页数据
		public void parse(String result ){
			// Expects status 1 with data as an array of two arrays: element 0 holds banner entries
			// with image and url, element 1 holds items with city_name, province_name, title and
			// id. Any other status leaves both lists and jiazai as they were.
			try {
				JSONObject object=new JSONObject(result);
				int status=object.getInt("status");
				if(status==1){
					// jiazai and the clears happen before reading, so a JSONException midway
					// leaves jiazai raised and the lists partly refilled.
					jiazai++;
					home_list.clear();
					image_list.clear();
					JSONArray array=object.getJSONArray("data");
					JSONArray array0=array.getJSONArray(0);
					for(int i=0;i<array0.length();i++){
						JSONObject object0=array0.getJSONObject(i);
						Log.i("dddddd", object0+"");
						Image_Url mImage_Url=new Image_Url();
						mImage_Url.setImage(object0.getString("image"));
						mImage_Url.setUrl(object0.getString("url"));
						image_list.add(mImage_Url);
					}
					JSONArray array1=array.getJSONArray(1);
					for(int i=0;i<array1.length();i++){
						JSONObject  obj=array1.getJSONObject(i);
						Home mHome=new Home();
						mHome.setCity_name(obj.getString("city_name"));
						mHome.setProvince_name(obj.getString("province_name"));
						mHome.setTitle(obj.getString("title"));
						mHome.setId(obj.getString("id"));
						home_list.add(mHome);
					}
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//上拉加载
		public void get_home_more(){
			HttpUtils httpUtils=new HttpUtils();
			RequestParams parms=new RequestParams();
			parms.addBodyParameter("token", sp.getString("xianji_token", ""));
			// Sends the current page, already advanced by onLoadMore.
			parms.addBodyParameter("page", page+"");
			httpUtils.send(HttpRequest.HttpMethod.POST, Contant.home, parms, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The page that failed is asked for again on the next load-more.
					page--;
					mPullToRefreshLayout_two.loadmoreFinish(0);
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.i("ccccc", arg0.result);
					try {
						JSONObject object=new JSONObject(arg0.result);
						int status=object.getInt("status");
						if(status==1){
							// Unlike page 1, later pages carry data as a flat array of items with
							// no banner part, so image_list and the banner stay untouched.
							JSONArray array=object.getJSONArray("data");
							if(array.length()>0){
							for(int i=0;i<array.length();i++){
								JSONObject  obj=array.getJSONObject(i);
								Home mHome=new Home();
								mHome.setCity_name(obj.getString("city_name"));
								mHome.setProvince_name(obj.getString("province_name"));
								mHome.setTitle(obj.getString("title"));
								mHome.setId(obj.getString("id"));
								home_list.add(mHome);
							}
							}else{
								// An empty page leaves page advanced, so the next load-more asks
								// for the page after it.
								Toast.makeText(getActivity(), "没有更多数据哦", Toast.LENGTH_SHORT).show();
							}
							// Sent for empty pages too, so loadmoreFinish runs either way. Other
							// statuses and unreadable replies send it too, and step the page back.
							handler.sendEmptyMessage(2);	
						}else{
							page--;
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						page--;
						handler.sendEmptyMessage(2);
					}
				
				}
			});
		}
}
