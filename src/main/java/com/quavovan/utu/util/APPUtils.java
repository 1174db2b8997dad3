/*
 * Stateless Android helpers: keyboard toggling, half-up rounding, code-to-label and code-to-icon
 * lookups, regex phone checks and character stripping, PermissionGen permission requests, package
 * version lookup, free space in megabytes, running-service checks and width-weighted character
 * counts. No method depends on another or on shared state, so any call order works.
 * getVersionCodes and getSDFreeSize are instance methods; all the others are static.
 */
package com.quavovan.utu.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavovan.utu.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import kr.co.namee.permissiongen.PermissionGen;

public class APPUtils {




	public static boolean isSHowKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the hide request reports success, the keyboard is immediately requested again for
		// the same view and true is returned; otherwise nothing is shown and the result is false.
		if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
			imm.showSoftInput(view, 0);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 保留两位小数(四舍五入)
	 * @param keepTwo
	 * @return
	 */
	public static double keepTwoDecimalPlaces(double keepTwo) {

		// The BigDecimal takes the shortest decimal string of the double, so 2.675 rounds to 2.68 and
		// 1.005 rounds to 1.01.
		BigDecimal bd = BigDecimal.valueOf(keepTwo);
		// Halves round away from zero, so 3.14159 gives 3.14 and -1.005 gives -1.01.
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
	/**
	 * 维修商等级查询
	 */
	public static String QureySellergrade(String string) {
		String getSellergrade = "";
		// Only "1", "2" and "3" have grade labels; any other text, including an empty string, gets
		// the non-repair label, and a null argument throws NullPointerException from the String
		// switch.
		switch (string) {
			case "1":
				getSellergrade = "一类维修";
				break;
			case "2":
				getSellergrade = "二类维修";
				break;
			case "3":
				getSellergrade = "三类维修";
				break;
			default:
				getSellergrade = "非维修类";
				break;
		}
		return getSellergrade;
	}



	/**
	 * 11位手机号判断
	 *
	 * @param
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {//判断手机号
		// Exactly 11 digits: 13, 14, 17 or 18 followed by any digit, or 15 followed by a digit
		// other than 4, then 8 more; the anchors make find() a full match, so 13812345678 passes
		// and 15412345678 fails.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		boolean find = m.find();
		System.out.println(find + "---");
		return find;
	}
	/**
	 * 检查相机文件系统读写权限
	 */
	public static void getWriteAndReadPermission(Context con, int requeCode) {
		// 读写权限
		String[] permissions = null;
		// From API 23 the request also asks for coarse location; older versions ask only for
		// storage and camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,};
		} else {
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,};
		}
		if (permissions != null) {
			// The Context is cast to Activity, so any other kind of Context throws
			// ClassCastException.
			PermissionGen.needPermission((Activity) con, requeCode, permissions);
		}
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static String getVersionName(Context ct) {
		try {
			PackageInfo info = ct.getPackageManager().getPackageInfo(
					ct.getPackageName(), 0);
			// A failed lookup is logged and null is returned, so callers must accept null.
			return info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}



	public int getVersionCodes(Context ctx) {

		PackageManager manager = ctx.getPackageManager();
		PackageInfo info = null;
		int versionCode = 0;
		try {
			// Same lookup as getVersionName; if it fails, the default 0 is returned.
			info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}


	/**
	 * 去除字符串特殊字符
	 * @param src
	 * @param stringFilter
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String src, String stringFilter) throws PatternSyntaxException {
		// Every character of stringFilter goes raw into one character class, so "a,b;c" filtered
		// with ",;" becomes "abc"; a ']' or '\\' in stringFilter is read as regex syntax and may
		// throw PatternSyntaxException.
		Pattern p = Pattern.compile("[" + stringFilter + "]");
		Matcher m = p.matcher(src);
		String m2 = m.replaceAll("").trim();
		return m2;

	}



	public static String change_kaizhou(String city_get,String District_get){
		String District_change="";
		// A null city or district yields "" rather than null; otherwise the district passes
		// through unchanged except for the single 重庆市/开县 pair.
		if (city_get!=null&&District_get!=null){
			if (city_get.equals("重庆市")&&District_get.equals("开县")){
				District_change="开州区";
			}else {
				District_change=District_get;
			}
		}else {
			District_change="";
		}

		return District_change;
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 *
	 * @return true | false
	 */
	public static boolean ExistSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

	}

	/**
	 * 得到SDCard剩余存储空间
	 *
	 * @return 剩余空间（M）
	 */
	public long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize(); // 获取区块大小
		long freeBlocks = sf.getAvailableBlocks(); // 返回区块个数
		// Free bytes are block size times available blocks, truncated to whole megabytes:
		// 4096-byte blocks × 262144 free = 1073741824 bytes = 1024.
		return (blockSize * freeBlocks) / 1024 / 1024;

	}

	/**
	 * 得到系统分区剩余存储空间
	 *
	 * @return 剩余空间（M）
	 */
	public static long getreadSystem() {


		File path1 = Environment.getRootDirectory();//获得系统分区路径
		StatFs rootstatFs=new StatFs(path1.getPath());
		long rootblocksize=rootstatFs.getBlockSize();
		long rootfreeB=rootstatFs.getAvailableBlocks();
		// Integer division drops any partial megabyte, so 1500000 free bytes gives 1.
		long rootsize=rootfreeB*rootblocksize/1024/1024;

		return rootsize;

	}

	/**
	 * 检查Service是否在运行
	 *
	 * @param context     上下文
	 * @param ServiceName service路径
	 * @return true | false
	 */
	public static boolean isServiceWork(Context context, String ServiceName) {
		// Empty and null names both return false before the service lookup runs.
		if ("".equals(ServiceName) || ServiceName == null) {
			return false;
		}
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(ServiceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取文字个数（中文算2 英文算1）
	 *
	 * @param str
	 * @return
	 */
	public static int getWordCount(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each char index is visited; code points 0x00–0xFF add 1 and any other adds 2, so
			// "ab中" gives 4.
			int codePoint = Character.codePointAt(str, i);
			if (codePoint >= 0x0 && codePoint <= 0xFF) {
				len++;
			} else {
				len += 2;
			}
		}
		return len;
	}

	/**
	 * 统计英文和汉字的字数（汉字算两个字符）
	 *
	 * @param str
	 * @return int
	 */
	public static int getWordCountRegex(String str) {
		// Each code point above 0xFF becomes "**", so "ab中" turns into "ab**" and the result is 4.
		str = str.replaceAll("[^\\x00-\\xff]", "**");
		int length = str.length();
		return length;
	}

	/**
	 * 按指定编码统计字节数
	 *
	 * @param str
	 * @return
	 */
	public static int getWordCountCode(String str, String code)
			throws UnsupportedEncodingException {
		// Byte length in the named charset: "中a" is 4 bytes in UTF-8 and 3 in GBK; an unknown
		// charset name throws UnsupportedEncodingException.
		return str.getBytes(code).length;
	}


	/**
	 * 获得当前清单状态
	 *
	 * @param state_jdcb
	 * @return
	 */
	public static String OrderOfBusStates(int state_jdcb) {
		String Condition = "";
		// Codes 1–13 have category labels and 14–16 give a single space; any other code returns
		// "".
		switch (state_jdcb) {
			case 1:
				Condition = "汽车保养";
				break;
			case 2:
				Condition = "洗车";
				break;
			case 3:
				Condition = "钣金喷漆";
				break;
			case 4:
				Condition = "轮胎";
				break;
			case 5:
				Condition = "贴膜";
				break;
			case 6:
				Condition = "保险";
				break;
			case 7:
				Condition = "救援";
				break;
			case 8:
				Condition = "咨询";
				break;
			case 9:
				Condition = "违章";
				break;
			case 10:
				Condition = "过户";
				break;
			case 11:
				Condition = "评估";
				break;
			case 12:
				Condition = "综合维修";
				break;
			case 13:
				Condition = "停车";
				break;
			case 14:
				Condition = " ";
				break;
			case 15:
				Condition = " ";
				break;
			case 16:
				Condition = " ";
				break;
		}
		return Condition;
	}

	/**
	 * 获得当前商品图片
	 *
	 * @return
	 */
	public static int OrderOfBusStatesimg(int state_jdcb) {
		int states = R.mipmap.oil_maintenance_icon3;
		// The default icon is kept for every code except 3, 4, 5 and 12.
		switch (state_jdcb) {
			case 3:
				states = R.mipmap.oil_maintenance_iconbj;
				break;
			case 4:
				states = R.mipmap.oil_maintenance_iconlt;
				break;
			case 5:
				states = R.mipmap.oil_maintenance_icontm;
				break;
			case 12:
				states = R.mipmap.oil_maintenance_iconzh;
				break;
		}
		return states;
	}


	/*
     * 获取维修商等级
     * */
	public static int Qureygradeimg(int grade) {
		int png = R.mipmap.oil_maintenance;
		// Grades 1, 2 and any unlisted value give the default image; 3, 4 and 5 reuse the category
		// icons with the same numbers.
		switch (grade) {
			case 1:
				png = R.mipmap.oil_maintenance;
				break;
			case 3:
				png = R.mipmap.oil_maintenance_iconbj;
				break;
			case 4:
				png = R.mipmap.oil_maintenance_iconlt;
				break;
			case 5:
				png = R.mipmap.oil_maintenance_icontm;
				break;
		}
		return png;
	}


}
