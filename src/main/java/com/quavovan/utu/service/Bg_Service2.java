package com.quavovan.utu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service: broadcast.BroadCast_Bg starts it again whenever a broadcast arrives and it
 * is not running (APPUtils.isServiceWork); the system restarts it after a kill.
 */
public class Bg_Service2 extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
