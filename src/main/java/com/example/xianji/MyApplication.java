/*
 * Application object that, on start, builds the shared Volley request queue, registers the WeChat
 * API, creates the QQ and Weibo handles and configures ImageLoader, exposing them through static
 * fields and getters. It also keeps four separate activity lists, each on its own lazily made
 * MyApplication object returned by getInstance, getInstance1, getInstance3 or getInstance4; the
 * matching exit method finishes every activity in that list and then ends the process.
 */
package com.example.xianji;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.LinkedList;
import java.util.List;

/*存放网络请求中请求队列后期类的常驻内存*/
public class MyApplication extends Application{
// 常驻类
	public static RequestQueue queues;// 请求队列
	/**
	 * Set by getInstance() to an object made with new, not the instance the system creates, so the
	 * list it holds is separate from this application's own fields.
	 */
	public static  MyApplication exit_instance;
	public static MyApplication exit_instance1;
	public static MyApplication exit_instance3;
	public static MyApplication exit_instance4;
	public  List<Activity> activityList = new LinkedList<Activity>();
	public  List<Activity> activityList1 = new LinkedList<Activity>();
	public  List<Activity> activityList3 = new LinkedList<Activity>();
	public  List<Activity> activityList4 = new LinkedList<Activity>();
	public static IWXAPI api;
	private static Tencent mTencent;
	// 新浪微博需要注册
		public static AuthInfo mAuthInfo;
    /***
	 * 覆写这个函数保证整个应用在开启的时候就只有一个请求队列对象，
	 * 也就是调用getApplicationContext()这个方法是就只有一个实例的对象*/
	@Override
	public void onCreate() {
		super.onCreate();
		// Built once here; getHttpQueues() returns null until onCreate has run.
		queues=Volley.newRequestQueue(getApplicationContext());
		api = WXAPIFactory.createWXAPI(this.getApplicationContext(),"YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		mAuthInfo = new AuthInfo(this.getApplicationContext(), "YOUR_WEIBO_APP_KEY",//appkey
				"http://bbs.example/",//回调地址
				"email," + "direct_messages_read," + "direct_messages_write,"
						+ "friendships_groups_read," + "friendships_groups_write,"
						+ "statuses_to_me_read," + "follow_app_official_microblog,"
						+ "invitation_write");// scope
		BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		// Images are cached in memory and on disk, decoded as RGB_565, and the touxiang drawable
		// stands in while loading, for empty URIs and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565 ).showImageOnLoading(R.drawable.touxiang).showImageForEmptyUri(R.drawable.touxiang).showImageOnFail(R.drawable.touxiang).decodingOptions(decodingOptions).build();
		// Disk files get MD5-hashed names, tasks run first in first out on three threads, and the
		// memory cache holds weak references.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.memoryCache(new WeakMemoryCache())
		.threadPoolSize(3).threadPriority(3)
		.defaultDisplayImageOptions(options)
		.writeDebugLogs()
		.build();
		// Must run before any displayImage call, such as the one in Main_ZiZhiActivity.
		ImageLoader.getInstance().init(config);//ImageLoader必须在此配置一遍才能使用，不单独配置
	}

	public static RequestQueue getHttpQueues(){  
		 return queues;  
		 }
	/* 调用这个实例方法就可以获取到一个exit_instance实例对象*/
	public static MyApplication getInstance(){ 
		if (null == exit_instance)
		{ 
			exit_instance = new MyApplication(); 
		} 
		return exit_instance; 
	}
	/*把Activity装进activityList这个集合里*/
	public  void addActivity(Activity activity){ 
		// Entries are never removed, so a finished activity stays referenced until exit() runs.
		activityList.add(activity); 
	}
	/**
	 * 遍历集合里的所有Activity并关闭，然后结束程序*/ 
	public  void exit(){  
		for (Activity activity : activityList){ 
			activity.finish();
			}
		// Ends the process right after asking each activity to finish.
		System.exit(0); 
	}

	/**
	 * getInstance1, getInstance3 and getInstance4 repeat the same pattern, each with its own
	 * object and list, so exit1 finishes only activities added with addActivity1.
	 */
	public static MyApplication getInstance1(){ 
		if (null == exit_instance1)
		{ 
			exit_instance1 = new MyApplication(); 
		} 
		return exit_instance1; 
	}
	public  void addActivity1(Activity activity1){ 
		activityList1.add(activity1); 
	}
	public  void exit1(){  
		for (Activity activity1 : activityList1){ 
			activity1.finish();
			}
		System.exit(0); 
	}

	public static MyApplication getInstance3(){ 
		if (null == exit_instance3)
		{ 
			exit_instance3 = new MyApplication(); 
		} 
		return exit_instance3; 
	}
	public  void addActivity3(Activity activity3){ 
		activityList3.add(activity3); 
	}
	public  void exit3(){  
		for (Activity activity3 : activityList3){ 
			activity3.finish();
			}
		System.exit(0); 
	}
	public static MyApplication getInstance4(){ 
		if (null == exit_instance4)
		{ 
			exit_instance4 = new MyApplication(); 
		} 
		return exit_instance4; 
	}
	public  void addActivity4(Activity activity4){ 
		activityList4.add(activity4); 
	}
	public  void exit4(){  
		for (Activity activity4 : activityList4){ 
			activity4.finish();
			}
		System.exit(0); 
	}
	
	
	/**
	 * Both getters return null before onCreate has set the fields.
	 */
	public static IWXAPI getApi() {  
		return api;  
		}   
	  public static Tencent getTencent(){
		  return mTencent;
	  }
}
