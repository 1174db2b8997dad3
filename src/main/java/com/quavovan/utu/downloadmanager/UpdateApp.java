/*
 * Checks for a newer app version on a background thread by sending the hard-coded current version
 * to a lookup endpoint. If the returned version is newer and Silent is false, it writes the force
 * flag, APK URL and size into YtuApplictaion statics and then opens DownloadManagerApp, which
 * reads them. The check runs when getWriteAndReadPermission is called.
 */
package com.quavovan.utu.downloadmanager;

import android.content.Context;
import android.content.Intent;

import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.permissionsUtils;

import org.json.JSONObject;

public class UpdateApp {
	private Context mcontext;
	boolean mboolean = true;

	public UpdateApp(Context context) {
		mcontext = context;
		try {
			mboolean = permissionsUtils.open_permissions(mcontext.getApplicationContext());
		} catch (Exception e) {
		}
	}

	public void getWriteAndReadPermission() {
		initVersion(getVersionCodes(mcontext));
	}

	private void initVersion(final String Codes) {
		// The request and the JSON parsing run off the calling thread. Any failure, such as a
		// network error, a missing key or a non-numeric apk_size, is printed and drops the check
		// without a prompt.
		new Thread(new Runnable() {

			public void run() {
				try {
					JSONObject json = new JSONObject(OkhttpUtils.getInstance().getString(
							"https://api.update.example/app/lookup?platform=android&version=" + Codes));
					JSONObject jsonObject = json.getJSONObject("android");
					// A negative result means the server version is newer.
					if (compareVersion(Codes, jsonObject.getString("version")) < 0) {
						if (!YtuApplictaion.Silent) {
							YtuApplictaion.Forcedupdate = jsonObject.getInt("force_update");
							YtuApplictaion.whetherUpdate = true;
							YtuApplictaion.DOWN_APK_URL = jsonObject.getString("apk_url");
                            // The statics are filled before the activity starts, because its
                            // onResume reads them.
                            YtuApplictaion.apk_size = Double.valueOf(jsonObject.getString("apk_size"));
							mcontext.startActivity(new Intent(mcontext.getApplicationContext(), DownloadManagerApp.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Compares versions dot-segment by dot-segment. A longer segment counts as larger, so "10"
	 * beats "9"; segments of equal length compare as strings. When all shared segments match, the
	 * version with more segments is larger. For example "2.1.6" against "2.1.10" returns -1 from
	 * the length step, and "2.1" against "2.1.0" returns -1. The sign matters, not the magnitude.
	 */
	public int compareVersion(String version1, String version2) throws Exception {
		if (version1 == null || version2 == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		String[] versionIndex1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
		String[] versionIndex2 = version2.split("\\.");
		int minIndex = Math.min(versionIndex1.length, versionIndex2.length);
		int diff = 0;
		for (int i = 0; i < minIndex; i++) {
			diff = versionIndex1[i].length() - versionIndex2[i].length();
			if (diff != 0) {
				break;
			}
			diff = versionIndex1[i].compareTo(versionIndex2[i]);
			if (diff != 0) {
				break;
			}
		}
		diff = (diff != 0) ? diff : versionIndex1.length - versionIndex2.length;
		return diff;
	}

	/**
	 * The version is a fixed string rather than one read from the package info.
	 */
	private String getVersionCodes(Context c) {
		//发布的时候记得改一下
		return "2.1.6";
	}
}
