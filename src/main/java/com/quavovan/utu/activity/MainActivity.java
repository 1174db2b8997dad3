/*
 * Turns the back key into a double-press exit. The first press sets a static flag and shows a
 * toast; a second press within three seconds calls YtuApplictaion.exitApplication(). The menu key
 * is swallowed.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quavovan.utu.system.YtuApplictaion;

public class MainActivity extends Activity{

	private static boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			exit();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 监控/拦截菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			YtuApplictaion.exitApplication();
		}
	}
	/**
	 * This static handler clears isExit when the 3000 ms delayed message arrives; because both are
	 * static, the window is shared by every instance.
	 */
	protected static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
}
