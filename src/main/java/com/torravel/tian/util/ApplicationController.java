/*
 * Application subclass that, in onCreate, stores itself and its context in statics and starts the
 * chat helper, JPush, the default EventBus and a Baidu LocationClient. Until onCreate has run,
 * getInstance, getAppContext and locationClient all return null. Network requests go through one
 * Volley RequestQueue that is created on first use. A greenDAO session on "localcity-db" is also
 * opened only on first use.
 */
package com.torravel.tian.util;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.torravel.tian.ease.DemoHelper;

import org.greenrobot.eventbus.EventBus;

import tian.kingnew.greendao.DaoMaster;
import tian.kingnew.greendao.DaoSession;

/**
 * 文件名：ApplicationController 描述：整个应用程序的上下文提供。使用volley
 * 的中的RequestQueue来与网络层交互
 */
public class ApplicationController extends Application {

	public static String currentUsername = "";
	public static String emptyText = "";
	public final String usernameKey = "username";
	private RequestQueue requestQueue;
	private DaoSession daoSession;
	private static ApplicationController instance;
	private static Context appContext;
	public LocationClient locationClient;

	/**
	 * 获取当前应用程序上下文
	 */
	public static Context getAppContext() {
		return appContext;
	}

	public static synchronized ApplicationController getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Every request gets the same tag, so RequestQueue.cancelAll("VolleyPatterns") would
		// cancel all requests sent through here at once.
		req.setTag("VolleyPatterns");
		getRequestQueue().add(req);
	}

	public <T> void addRequest(Request<T> req) {
		addToRequestQueue(req);
	}

	public <T> void cancelRequests(Request<T> req) {
		// A null request is ignored rather than cancelled.
		if (req != null) req.cancel();
	}

	/** 城市库（greenDAO），第一次使用时打开 */
	public synchronized DaoSession getDaoSession() {
		// Locking on the instance means two threads asking at the same time share one session
		// instead of opening the database twice.
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "localcity-db", null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	// 利用双重检查保证获取到的实例为同一个
	public RequestQueue getRequestQueue() {
		// The outer check skips the lock once the queue exists; the inner check stops a second
		// queue being built by a thread that waited on the lock.
		if (requestQueue == null) {
			synchronized (ApplicationController.class) {
				if (requestQueue == null) {
					requestQueue = Volley
							.newRequestQueue(getApplicationContext());
				}
			}
		}
		return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set before any helper starts, so code run by those inits can already
		// call getInstance or getAppContext.
		instance = this;
		appContext = this;

		DemoHelper.getInstance().init(appContext);
		
		// 设置true打开调试模式，生成环境下应关闭
		JPushInterface.setDebugMode(false); // 设置是否打开debug模式
		JPushInterface.init(this); // 初始化
		// eventBus初始化 订阅者的异常不再抛出
		EventBus.builder().throwSubscriberException(false).installDefaultEventBus();
		locationClient = new LocationClient(getApplicationContext());
	}
}
