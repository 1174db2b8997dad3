/*
 * Shows the splash screen, then routes the user after a 3.3-second delay. onCreate plays an
 * animated image and stores an escaped user-agent string in the static field
 * YtuApplictaion.UserAgent. It also queues message 3 on a handler that holds only a weak reference
 * to the activity. When that message arrives, a first launch clears a stored flag and opens
 * GuideActivity. Later launches pick the next screen from YtuApplictaion.userid. Bg_Service starts
 * in every case. onDestroy drops the pending message, so leaving early skips both the navigation
 * and the service start.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.service.Bg_Service;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class StartActivity extends Activity {
	private ImageView start_img;		//闪屏页图片
	/**
	 * Starts true, but the handler overwrites it from preferences before using it.
	 */
	private boolean isFirstIn=true;		//是不是第一次进入
	/**
	 * Name of the preferences file that holds the boolean "isFirstIn".
	 */
	private String preferences_NAME="bayicar_first_pref";
	private Context mContext;
	/**
	 * Built during construction, so it exists before onCreate queues the delayed message.
	 */
	private MyHandler handler=new MyHandler(this);
	/**
	 * Holds the Bg_Service intent, which is assigned only inside the handler.
	 */
	private Intent it;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		mContext=getApplicationContext();
		start_img=(ImageView)findViewById(R.id.activity_start_startimg);
		// skipMemoryCache keeps the gif out of Glide's memory cache, and onDestroy also clears
		// that cache.
		Glide.with(getApplicationContext()).load(R.drawable.start_gif).asGif().skipMemoryCache(true).into(start_img);
		// Message code 3 is the only one the handler acts on; it fires 3300 ms after creation.
		handler.sendEmptyMessageDelayed(3, 3300);
		YtuApplictaion.UserAgent=getUserAgent();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, not only the first, with request code 122.
		APPUtils.getWriteAndReadPermission(this,122);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the name of the running process whose pid matches this one, or null when the list is
	 * null or nothing matches.
	 */
	private String getProcessName(Context cxt) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == android.os.Process.myPid()) {
				if(procInfo.processName!=null){
					return procInfo.processName;
				}
			}
		}
		return null;
	}

	//获取useragent   开始页使用一次
	private static String getUserAgent() {
		String userAgent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				userAgent = System.getProperty("http.agent");
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		} else {
			userAgent = System.getProperty("http.agent");
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, length = userAgent.length(); i < length; i++) {
			char c = userAgent.charAt(i);
			// Escapes the control range 0x00–0x1F and everything from 0x7F upward.
			if (c <= '\u001f' || c >= '\u007f') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private class MyHandler extends Handler{
		WeakReference<StartActivity> mactivity ;
		public MyHandler(StartActivity activity){
			mactivity=new WeakReference<StartActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==3){		 //根据当前用户的登录信息跳转
				SharedPreferences settings=getSharedPreferences(preferences_NAME, 0);
				isFirstIn=settings.getBoolean("isFirstIn", true);
				if(isFirstIn){			//第一次进入
					// commit() writes synchronously, so the next launch reads false even if the
					// process ends right after.
					SharedPreferences.Editor edit=settings.edit();
					edit.putBoolean("isFirstIn", false);
					edit.commit();
					// On a first launch userid is never checked.
					Intent it2=new Intent(getApplicationContext(),GuideActivity.class);
					startActivity(it2);
					finish();
				}else{	//不是第一次进入
					// userid 1 opens the enterprise screen and 0, 2 or 3 open HomeActivity. Any
					// other value leaves the splash open with no navigation.
					if(YtuApplictaion.userid==1){
						mactivity.get().startActivity(new Intent().setClass(mactivity.get().mContext.getApplicationContext(),MemberenterpriseActivity.class));
						mactivity.get().overridePendingTransition(R.anim.fade,R.anim.hold);
						mactivity.get().finish();
					}else if(YtuApplictaion.userid==2
							||YtuApplictaion.userid==0||
							YtuApplictaion.userid==3){
						// mContext is null only after onDestroy.
						if(mactivity.get().mContext!=null){
							mactivity.get().startActivity(new Intent().setClass(mactivity.get().mContext.getApplicationContext(),HomeActivity.class));
							mactivity.get().overridePendingTransition(R.anim.fade,R.anim.hold);
							mactivity.get().finish();
						}else{
							finish();
						}
					}
				}
				// Runs after every branch above, including the first-launch one.
				it=new Intent(mactivity.get().getApplicationContext(),Bg_Service.class);
				startService(it);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		start_img=null;
		Glide.get(getApplicationContext()).clearMemory();
		mContext=null;
		// A null token removes every pending message, so leaving before 3.3 s cancels the routing.
		handler.removeCallbacksAndMessages(null);
	}
}
