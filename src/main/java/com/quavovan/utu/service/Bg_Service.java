package com.quavovan.utu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The background service StartActivity starts at every launch; it keeps the process alive. */
public class Bg_Service extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
