/*
 * Runs a single location fix through the Baidu location SDK and publishes the result.
 * startLocation warns by toast when GPS is off, then builds a client requesting high accuracy,
 * gcj02 coordinates, an address and a place description, and starts it. The inner listener stamps
 * the end time, dismisses any wait dialog and hands the fix to doLocationResult. That method
 * writes a failure message or the street address to the given TextView and, on success, copies
 * city, district, coordinates and a filtered description into static fields of YtuApplictaion
 * before stopping the client.
 */
package com.quavovan.utu.util;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BaiduLocationHelper {
	// 百度地图定位类
	private LocationClient mLocationClient;
	private Dialog dlgWait;
	/**
	 * Start and end stamps of one request: startLocation sets the start, the listener sets the
	 * end, and doLocationResult reads both.
	 */
	private Date locationStartDate = null;
	private Date locationEndDate = null;


	public void setLocationCallBack(MyLocationResultI result) {
		myLocationResultI = result;
	}

	/**
	 * 开始百度地图定位
	 */
	public void startLocation(Context context, String procName, TextView Addersess) {
		boolean isOpen = gPSIsOPen(context);
		if (isOpen == false) {
			String msg = " ";
			msg = "没有打开gps可能定位不准！";
			Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
		// Each call creates a new client and replaces the field, so doLocationResult stops
		// whichever client was started last.
		mLocationClient = new LocationClient(context);
		MyLocationListenner listener = new MyLocationListenner(Addersess);
		mLocationClient.registerLocationListener(listener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式为高精度
		option.setOpenGps(true); // 设置使用gps
		option.setCoorType("gcj02"); // 设置返回的定位结果坐标系
		// A span of 0 requests a single fix rather than periodic updates.
		option.setScanSpan(0); // 设置发起定位请求的间隔
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setProdName(procName);
		mLocationClient.setLocOption(option);
		locationStartDate = new Date();
		mLocationClient.start();
	}


	public class MyLocationListenner implements BDLocationListener {
		private TextView Address;
		public MyLocationListenner(TextView Address2) {
			this.Address = Address2;
		}
		@Override
		public void onReceiveLocation(BDLocation location) {

			locationEndDate = new Date();

			if (dlgWait != null) {
				if (dlgWait.isShowing())
					dlgWait.dismiss();
			}
			doLocationResult(location,Address);
		}
	}

	/**
	 * 定位结果
	 */
	MyLocationResultI myLocationResultI = null;
	public void doLocationResult(BDLocation address, TextView Addersess) {
		boolean isLocationSuccess = false;
		// Only GPS, offline and network fixes count as success; every other type, server and
		// network errors included, takes the failure branch.
		if (address.getLocType() == BDLocation.TypeGpsLocation || address.getLocType() == BDLocation.TypeOffLineLocation
				|| address.getLocType() == BDLocation.TypeNetWorkLocation) {
			isLocationSuccess = true;
		} else if (address.getLocType() != BDLocation.TypeServerError
				&& address.getLocType() != BDLocation.TypeNetWorkException) {
			address.getLocType();
		}

		HashMap map = new HashMap();
		if (!isLocationSuccess) {
			map.put("LocationResult", false);
			if (Addersess != null) {
				Addersess.setText("定位失败,请手动定位");
			}
		} else {
			map.put("LocationResult", true);
			if (address.hasAddr() == false) {
				map.put("IncludeAddr", false);
			} else {
				map.put("IncludeAddr", true);
			}
			long lDiff = locationEndDate.getTime() - locationStartDate.getTime();

			if (Addersess!=null) {
				Addersess.setText(address.getAddress().address+"");
			}
			YtuApplictaion.map_range_max = address.getCity();
			YtuApplictaion.map_range_mid = address.getDistrict();
			YtuApplictaion.map_lng = String.valueOf(address.getLongitude());
			YtuApplictaion.map_lat = String.valueOf(address.getLatitude());
			YtuApplictaion.codingCity = address.getCity();
			YtuApplictaion.District = address.getDistrict();
			// A null description gives ""; otherwise StringFilter strips its characters before it
			// is stored.
			YtuApplictaion.map_address = "" + (address.getLocationDescribe() == null ? "" : StringFilter(address.getLocationDescribe()));
			// The client is stopped only in the success branch.
			mLocationClient.stop();
		}
	}


    public String StringFilter(String str) throws PatternSyntaxException {
        // A character class, so each of 在, 附 and 近 is removed wherever it appears: 在商场附近 becomes
        // 商场.
        String regEx = "[在附近]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String m2 = m.replaceAll("").trim();
        return m2;

    }


	public interface MyLocationResultI {
		void doLocationResult(HashMap map);

	}
	//判断gps是否打开

	public static final boolean gPSIsOPen(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; enabled network location does not make this true.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(gps){//判断GPS模块是否开启
			return true;
		}
		return  false;
	}


}
