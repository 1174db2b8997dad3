/*
 * Invisible Activity that hands navigation between two points, read from intent extras, to another
 * app or to a web page, then finishes. onCreate converts the start point, and the end point unless
 * the home extra is nonzero, from COMMON into Baidu coordinates, then derives gcj02 copies with
 * bd09_To_Gcj02. It prefers the Baidu Maps app, falls back to the app with package
 * com.autonavi.minimap given the gcj02 destination, and otherwise opens a web navigation page with
 * both gcj02 points. isAvilible decides by scanning the installed package list, and the activity
 * registers with YtuApplictaion on create and removes itself on destroy.
 */
package com.quavovan.utu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.quavovan.utu.system.YtuApplictaion;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BaiduinitNavi extends Activity {
    //X_PI：圆周率转换值
    public static double pi = 52.35987755982988;
    /**
     * Scale applied to x and y inside the sine and cosine correction terms of bd09_To_Gcj02.
     */
    public static double x_pi = 52.35987755982988;
    int index = 0;
    /**
     * Converted start and end coordinates, filled in onCreate before a route is chosen.
     */
    private double slongitude = 0;
    private double slatitude = 0;
    private double elongitude = 0;
    private double elatitude = 0;
    /**
     * 判断应用是否已安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Collects every installed package name and then tests membership; a null package list
            // leaves the names empty and gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    private void autonavi(LatLng end) {
        if (isAvilible(getApplication(), "com.autonavi.minimap")) {
            Intent intent = null;
            try {
                // Builds an intent from the app's URI scheme using the destination latitude and
                // longitude; if parsing fails, intent stays null.
                intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        "示例应用" + "&poiname=目的地&lat="
                        + end.latitude + "&lon="
                        + end.longitude + "&dev=0");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
            finish();

        } else {
            Toast.makeText(getApplicationContext(), "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void baidunavi(LatLng startPt, LatLng endPt) {
        if (isAvilible(getApplication(), "com.baidu.BaiduMap")) {
            //传入起终点坐标
            NaviParaOption para = new NaviParaOption().startPoint(startPt).endPoint(endPt);
            //设置起点
            para.startName("从这里开始");
            //设置终点
            para.endName("到这里结束");
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, getApplication());
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "您尚未安装百度地图或地图版本过低", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "您尚未安装百度地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void Web_page(LatLng start, LatLng end) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Each point is written longitude first, the reverse of the LatLng constructor order.
        intent.setData(Uri.parse("http://uri.amap.com/navigation?from=" + start.longitude + "," + start.latitude + "&to=" + end.longitude + "," + end.latitude + "&mode=car&src=nyx_super"));
        startActivity(intent);
        finish();
    }

    /**
     * 百度坐标系 (bd09)转火星坐标系 (gcj02)
     *
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // The fixed offsets come off first, then the point goes to polar radius z and angle theta,
        // small sine and cosine corrections are subtracted, and it is converted back.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // Latitude is index 0 and longitude index 1, matching how onCreate feeds them to LatLng.
        return new double[]{gg_lat, gg_lon};
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YtuApplictaion.addActivity(this);
        TextView textView = new TextView(this);
        textView.setText("");
        setContentView(textView);
        Intent intent0 = getIntent();
        LatLng startPt = null;
        LatLng endPt = null;
        // Missing extras default to 0.0.
        double startlat0 = intent0.getDoubleExtra("slatitude", 0);
        double startlon0 = intent0.getDoubleExtra("slongitude", 0);

        double endlat0 = intent0.getDoubleExtra("elatitude", 0);
        double endlon0 = intent0.getDoubleExtra("elongitude", 0);

        //使用百度地图api提供的坐标系转换类进行转换
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new LatLng(startlat0,startlon0));
        LatLng startPt0 = converter.convert();

        int home = intent0.getIntExtra("home", 0);
        // 0, also the default when the extra is missing, means the end point is in COMMON
        // coordinates and is converted; any other value uses it unchanged as a Baidu point.
        if (home == 0) {
            CoordinateConverter converter1 = new CoordinateConverter();
            converter1.from(CoordinateConverter.CoordType.COMMON);
            converter1.coord(new LatLng(endlat0,endlon0));
            LatLng endPt0 = converter1.convert();
            endlon0 = endPt0.longitude;
            endlat0 = endPt0.latitude;
        }
        slongitude = startPt0.longitude;
        slatitude = startPt0.latitude;

        elongitude = endlon0;
        elatitude = endlat0;

        startPt = new LatLng(slatitude, slongitude);
        endPt = new LatLng(elatitude, elongitude);
        // Each point is converted twice, once per array element; both calls return the same
        // values.
        LatLng Webstart = new LatLng(bd09_To_Gcj02(startPt.latitude,startPt.longitude)[0],bd09_To_Gcj02(startPt.latitude,startPt.longitude)[1]);
        LatLng Webend = new LatLng(bd09_To_Gcj02(endPt.latitude,endPt.longitude)[0],bd09_To_Gcj02(endPt.latitude,endPt.longitude)[1]);
        // baidunavi and autonavi check the package again themselves, so this order only decides
        // which route is attempted first.
        if (isAvilible(getApplication(), "com.baidu.BaiduMap")) {
            baidunavi(startPt, endPt);
        } else if (isAvilible(getApplication(), "com.autonavi.minimap")) {
            autonavi(Webend);
        } else {
            Web_page(Webstart, Webend);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
