/*
 * Update screen that either shows download progress or offers Cancel and Update buttons, based on
 * static fields that UpdateApp fills in YtuApplictaion. Each onResume first checks that the system
 * download provider is enabled and, on Android O and later, that the app may install packages; if
 * either check fails it sends the user to Settings. When Forcedupdate is 1 it starts
 * DownloadManagerService at once and runs a polling thread. Every second that thread posts a
 * message to the handler, which sums the bytes in the download folder and turns them into a
 * percentage of apk_size. The back and menu keys are swallowed, so the screen closes only through
 * the buttons.
 */
package com.quavovan.utu.downloadmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;

import java.io.File;
import java.text.DecimalFormat;

//Activity生命周期为 创建销毁  onCreate  onDestroy
//				暂停恢复  onPause  onResume
public class DownloadManagerApp extends Activity {

	private ProgressBar proBar;
	private TextView text; //显示百分比的地方

	private LinearLayout _Belowview;
	private Button _Belowcancel;
	private Button _BelowUpdate;

    /**
     * Message codes sent from the polling thread to handler.
     */
    private final int isok = 1;
    private final int notok = 2;
	public final String DOWNLOAD_FOLDER_NAME = "/storage/emulated/0/com.utu.file/download/";
	public final String DOWNLOAD_FILE_NAME = "com.utu.file/download/";
	private final String packageName = "com.android.providers.downloads";
	/**
	 * Holds the last progress percentage; it is raised to apk_size + 100 once 100% is reached,
	 * which ends the polling loop.
	 */
	private int continued = 0;
	/**
	 * The public download folder whose total size is read for progress.
	 */
	public File file;
	/**
	 * Stays null until the first forced-update pass, so repeated onResume calls start the service
	 * and the poller only once per activity instance.
	 */
	private Thread pollThread;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadmanagerapp);
		YtuApplictaion.addActivity(this);
		inintview();
		// Uses the service's folder constant, so the size being measured is that of the folder the
		// service downloads into.
		file = android.os.Environment.getExternalStoragePublicDirectory(DownloadManagerService.DOWNLOAD_FOLDER_NAME);
		// Request code 122 matches DownloadManagerService.WRITEANDREADPERMISSIONCODE.
		APPUtils.getWriteAndReadPermission(this, 122);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PackageManager packageManager = getPackageManager();
		// Only the three disabled states lead to the dialog; default and enabled both let the
		// update flow go on.
		int statue = packageManager.getApplicationEnabledSetting(packageName);
		if (statue != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				&& statue != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
				&& statue != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
				) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
					!getPackageManager().canRequestPackageInstalls()) {
				Toast.makeText(YtuApplictaion.mContext, "请打开未知来源应用权限", Toast.LENGTH_SHORT).show();
				startInstallPermissionSettingActivity();
				// Returns before any download starts; onResume runs again when the user comes back
				// from Settings, so the check repeats.
				return;
			}
			if (YtuApplictaion.Forcedupdate == 1) {
				if (pollThread == null) {
					startService(new Intent(getApplicationContext(), DownloadManagerService.class));
				}
				_Belowview.setVisibility(View.GONE);
				// apk_size holds bytes here; for example 10485760 divided by 1024 twice gives 10
				// before keepTwoDecimalPlaces formats it. A size of 0 shows a fixed message
				// instead of a size.
				if (YtuApplictaion.apk_size != 0) {
					text.setText(APPUtils.keepTwoDecimalPlaces(YtuApplictaion.apk_size / 1024 / 1024) + "M");
				} else {
					text.setText("重大升级更新，优化体验...");
				}
				if (pollThread == null) {
					initRemoteView();
				}
			} else {
				// A non-forced update hides the progress bar and leaves both buttons for the user
				// to choose.
				proBar.setVisibility(View.GONE);
				text.setText("有新版本请选择更新                       ");
			}
		} else {
			//弹框提示开启
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("系统下载管理器被禁止，需手动打开")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//到应用程序信息界面，由用户手动的打开系统的下载管理器
							try {
								// Opens the app details page of the download provider so the user
								// can enable it; if no activity handles that, the catch opens the
								// general app list instead.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + packageName));
								startActivity(intent);
							} catch (ActivityNotFoundException e) { //抛出异常就直接打开设置页面
								Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
								startActivity(intent);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Clears Silent so that UpdateApp can prompt again on a later check.
					YtuApplictaion.Silent = false;
				}
			}).create().show();
		}
	}

	private void inintview() {
		proBar = (ProgressBar) findViewById(R.id.downloadmanagerapp_proBar);
		text = (TextView) findViewById(R.id.downloadmanagerapp_text);

		_Belowview = (LinearLayout) findViewById(R.id.downloadmanagerapp_Belowview);
		_Belowcancel = (Button) findViewById(R.id.downloadmanagerapp_Belowcancel);
		_BelowUpdate = (Button) findViewById(R.id.downloadmanagerapp_BelowUpdate);

		// One listener instance type serves both buttons and tells them apart by view id.
		_Belowcancel.setOnClickListener(new setOnClickListener());
		_BelowUpdate.setOnClickListener(new setOnClickListener());
	}

	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.downloadmanagerapp_Belowcancel: {//取消
					// While Silent is true, UpdateApp skips its prompt, so cancelling stops
					// further prompts until Silent is cleared.
					YtuApplictaion.Silent = true;
					finish();
				}
				break;
				case R.id.downloadmanagerapp_BelowUpdate: {//更新
					// The service does the whole download and install by itself, so the activity
					// can finish straight away.
					startService(new Intent(getApplicationContext(), DownloadManagerService.class));
					finish();
				}
				break;
			}
		}
	}

	///发现在O上弹出安装对话框的方法不一样
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		// NEW_TASK flag lets the Settings screen open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//跳转到设置-允许安装未知来源-页面
		startActivity(intent);
	}

	/**
	 * Built with no arguments, the handler binds to the looper of the thread that creates the
	 * activity, so handleMessage runs there and can update the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent once continued is within 100 of apk_size; this case changes no view.
				case isok:
					//清除当前线程的中断标记
                    Thread.currentThread().interrupted();
					break;

				case notok:
					if (file != null) {
						long size = 0;
						try {
							// getFileSize throws if the folder is missing, and the catch then
							// leaves size at 0, so progress shows 0%.
							size = getFileSize(file);//文件大小
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Folder bytes are converted to megabytes with two decimals and divided by
						// apk_size in megabytes. For example 3145728 bytes (3.00) against 6291456
						// bytes (6.0) gives 50.
						continued = (int) ((FormetFileSize(size)
								/ (YtuApplictaion.apk_size / 1024.0 / 1024.0)) * 100);
						proBar.setProgress(continued);
						text.setText(continued + "%/" + APPUtils.keepTwoDecimalPlaces(YtuApplictaion.apk_size / 1024.0 / 1024.0) + "M");
						// Raising continued above apk_size makes the loop condition in
						// initRemoteView false, so the thread stops after this pass.
						if (continued >= 100) {
							continued = (int) (YtuApplictaion.apk_size + 100);
						}
					}
					break;

				default:
					break;
			}
		}

	};


	private void initRemoteView() {
		// While continued holds a percentage below apk_size, the loop keeps polling once a second.
		// If apk_size is 0 the condition is false at once and no message is ever sent.
		pollThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (continued < (YtuApplictaion.apk_size)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}

					if (continued >= (YtuApplictaion.apk_size - 100.00)) {
						Message msg = new Message();
						msg.what = isok;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = notok;
						handler.sendMessage(msg);
					}
				}
			}
		});
		pollThread.start();
	}

	//删除文件夹
	static void deleteAllFiles(File root) {
		// Empties root recursively but never deletes root itself. Directories are emptied before
		// their own delete because File.delete fails on a non-empty directory. For a plain file,
		// the inner call finds that listFiles returns null and does nothing.
		if (root != null) {
			File files[] = root.listFiles();
			if (files != null)
				for (File f : files) {
					if (f.isDirectory()) { // 判断是否为文件夹
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					} else {
						if (f.exists()) { // 判断是否存在
							deleteAllFiles(f);
							try {
								f.delete();
							} catch (Exception e) {
							}
						}
					}
				}
		}
	}

	/**
	 * 取得文件夹大小
	 */
	private long getFileSize(File f) throws Exception {
		// Sums file lengths recursively through subfolders. listFiles returns null for a missing
		// path or a plain file, and reading flist.length then throws, which the caller catches.
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	private static double FormetFileSize(long fileS) {// 字节换算成MB
		// Pattern #.00 keeps two decimals, so 1572864 bytes gives "1.50", which parses to 1.5. A
		// value below 1 MB formats as, for example, ".50", which still parses.
		DecimalFormat df = new DecimalFormat("#.00");
		return Double.valueOf(df.format((double) fileS / 1048576));
	}

	/**
	 * 监听 返回和菜单键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the user cannot back out of the update screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 监控/拦截菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 当前类注销时执行的方法
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pollThread != null) {
			// Interrupting wakes the poller out of its sleep so that it returns instead of posting
			// to a finished activity.
			pollThread.interrupt();
		}
		YtuApplictaion.removeActivity(this);
	}

}
