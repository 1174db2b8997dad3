/*
 * Does all of its work from onCreate. It cancels the download whose id was stored by SPUtils on
 * the previous run, queues a DownloadManager request for YtuApplictaion.DOWN_APK_URL into a fixed
 * public folder and file name, saves the new id, and registers DownloadFinish for
 * download-complete broadcasts. When the broadcast carries the saved id, install checks that the
 * file's package name and signatures match the running app before it launches the system
 * installer, then stops the service; onDestroy unregisters the receiver. YtuApplictaion.Silent is
 * set while a download is queued and cleared on any completion broadcast.
 */
package com.quavovan.utu.downloadmanager;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.SPUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DownloadManagerService extends Service {
	private DownloadManager downloadManager;
	//标识唯一下载文件
	private long downloadId;
	//文件夹名称
	public static final String DOWNLOAD_FOLDER_NAME = "com.utu.file/download/";
	//文件名
	public static final String DOWNLOAD_FILE_NAME = "bayiyangche.apk";
	//写权限 申请区分标识
	public static final int WRITEANDREADPERMISSIONCODE = 122;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is used only through startService, so binding is rejected.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The default is 0L, so on a first run nothing is removed; any other value is the id saved
		// at the end of initData.
		long download_ID = (long) SPUtils.get(this, "download_ID", 0L);//上一次的唯一下载文件
		if (download_ID != 0) {
			// DownloadManager.remove cancels that download and deletes its file, which clears the
			// fixed target file name before the new request uses it.
			downloadManager.remove(download_ID);
		}
		// initData assigns downloadId before the receiver is registered, so DownloadFinish always
		// compares against the new id.
		initData();
		downloadFinish = new DownloadFinish();
		//完成下载 广播
		registerReceiver(downloadFinish, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void initData() {
		//再创建执行的文件夹，一定要调用mkdirs()方法
		File path1 = new File(DOWNLOAD_FOLDER_NAME);
		if (!path1.exists() || !path1.isDirectory()) {
			path1.mkdirs();
		}
		// If the URL is null or empty, nothing is queued and downloadId stays 0.
		String downloadUrl = YtuApplictaion.DOWN_APK_URL;
		/* 1 参数下载路径*/
		if (downloadUrl != null && !downloadUrl.equals("")) {
			// Blocks UpdateApp from prompting again while this download runs; DownloadFinish
			// clears it.
			YtuApplictaion.Silent = true;
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
			/* 2 要在下载目录创建一个文件夹*/
			request.setDestinationInExternalPublicDir(
					DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
			/* 3 设置网络状态 包括流量和wifi*/
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			/* 4 下载的标题*/
			request.setTitle("八一养车更新安装包");
			/* 5 设置下载的描述*/
			request.setDescription("正在下载...");

			// When wifi_download_switch is true, the notification appears only on completion;
			// otherwise it shows during the download and after it finishes.
			if ((boolean) SPUtils.get(this, "wifi_download_switch", false)) {
				//后台拉起，只在完成时通知
				request.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
			} else {
				/* 6 设置通知栏的可见效果*/
				request.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			/* 7 系统下载管理界面中是否可见*/
			request.setVisibleInDownloadsUi(false);
			//下载apk
			request.setMimeType("application/vnd.android.package-archive");
			//下载请求加入队列
			downloadId = downloadManager.enqueue(request);
			//将下载ID存入SharedPreferences
			SPUtils.put(this, "download_ID", downloadId);
		}
	}

	/**
	 * 安装下载好的apk
	 */
	private void install(Context context, File downloadFilePath) {
		// Any refusal path stops the service, which in turn unregisters the receiver in onDestroy.
		if (downloadFilePath == null || context == null) {
			stopSelf();
			return;
		}
		// Nothing is launched unless the archive carries the same package name and signatures as
		// the installed app.
		if (!isSignedAsCurrentApp(context, downloadFilePath)) {
			stopSelf();
			return;
		}
		Intent newIntent;
		try {
			newIntent = new Intent(Intent.ACTION_VIEW);
			//0x10 000 00===FLAG_ACTIVITY_NEW_TASK
			//打开新的task，使activity在单独的activity里
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri contentUri = FileProvider.getUriForFile(context, "com.quavovan.utu.fileprovider",
						downloadFilePath);
				// Lets the installer read the content URI without having storage permission
				// itself.
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				//把apk文件包装到uri中
				newIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Without install permission, the user is sent to Settings and the installer
					// is not started.
					if (!context.getPackageManager().canRequestPackageInstalls()) {
						Toast.makeText(YtuApplictaion.mContext, "请打开未知来源应用权限", Toast.LENGTH_SHORT).show();
						startInstallPermissionSettingActivity();
						return;
					}
				}
			} else {
				newIntent.setDataAndType(Uri.fromFile(downloadFilePath), "application/vnd.android.package-archive");
			}
			List<ResolveInfo> resInfoList = context.getPackageManager().
					queryIntentActivities(newIntent, 0);
			if (resInfoList.size() > 0) {
				context.startActivity(newIntent);
			} else {
				context.startActivity(newIntent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached after the installer starts or after a caught failure, which ends this download
		// cycle.
		stopSelf();//关闭服务
	}

	/**
	 * 下载的apk须与当前应用包名及签名一致
	 */
	private boolean isSignedAsCurrentApp(Context context, File apkFile) {
		// GET_SIGNATURES is read for both the archive and the installed app. Arrays.equals
		// requires the same count and order, and each Signature is compared by its bytes. Any
		// exception, or any missing piece, gives false.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| current == null || current.signatures == null) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return Arrays.equals(archive.signatures, current.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	///发现在O上弹出安装对话框的方法不一样
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		// The flag is needed because the intent is started from a service, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//跳转到设置-允许安装未知来源-页面
		startActivity(intent);
	}

	private DownloadFinish downloadFinish;

	class DownloadFinish extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reset on every completion broadcast, including ones for other downloads.
			YtuApplictaion.Silent = false;
			// -1 is the fallback when the extra is missing; it never equals the stored id, which
			// is either 0 or an id from enqueue.
			long downloadId1 = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (downloadId == downloadId1) {
				//下载全流程完成
				File downloadFile = new File(Environment.getExternalStoragePublicDirectory(
						DOWNLOAD_FOLDER_NAME), DOWNLOAD_FILE_NAME);
				install(context, downloadFile);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadFinish != null) {
			unregisterReceiver(downloadFinish);
		}
	}

}
