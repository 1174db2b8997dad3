/*
 * Gets one location fix from the Baidu location client, centres the map on it and keeps the fix's
 * address, coordinates, city and district in fields. The confirm button does nothing but warn
 * until a fix has set latitude; after that, sellerUpdate posts the kept values and closes the
 * screen only when the reply succeeds. The activity passes its resume, pause and destroy calls on
 * to the map view. onDestroy clears mMapView, and the location callback checks it, so a fix that
 * arrives after teardown is dropped.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;

/**
 * 地图精准选择 (from Enterprise_AccountmanagementActivity, started without a result): the map centred on the
 * current location; 确定 saves that place as the shop's location with SellerUpdate
 * {address, map_lng, map_lat, range_mid (district), range_max (city)}. The account screen re-reads SellerInfo
 * when it resumes.
 */
public class OnlineSuggest_Map extends Activity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView addressView;
    private LocationClient mLocationClient;
    /**
     * Set together by the first accepted fix; latitude stays null until then and acts as the flag
     * the confirm button checks.
     */
    private String address, latitude, longitude, city, district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_suggest_map);
        // Registered so that YtuApplictaion's finish helpers can close it; onDestroy removes it
        // again.
        YtuApplictaion.addActivity(this);
        mMapView = (MapView) findViewById(R.id.online_suggest_map_view);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        addressView = (TextView) findViewById(R.id.online_suggest_map_address);
        Button confirm = (Button) findViewById(R.id.online_suggest_map_confirm);
        findViewById(R.id.online_suggest_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an accepted fix sets latitude, so null means no fix yet or a failed one,
                // and nothing with empty coordinates is posted.
                if (latitude == null) {
                    Toast.makeText(getApplicationContext(), "正在定位,请稍候", Toast.LENGTH_SHORT).show();
                    return;
                }
                sellerUpdate();
            }
        });
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // Scan span 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        // The callback reads the address, city and district, which need this option.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped on the first callback whatever its outcome; start is only called in
                // onCreate, so a failed fix is not retried while this screen stays open.
                mLocationClient.stop();
                if (mMapView == null) {
                    return;
                }
                // A null location becomes 0, which matches none of the accepted types, so it takes
                // the failure branch and latitude stays null.
                int locType = location == null ? 0 : location.getLocType();
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation) {
                    Toast.makeText(getApplicationContext(), "定位失败,请检查定位权限或网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18));
                address = location.getAddress().address;
                // Stored as the decimal text of the doubles, in the gcj02 system chosen above, and
                // sent in that form.
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                city = location.getCity();
                district = location.getDistrict();
                addressView.setText(address);
            }
        });
        mLocationClient.start();
    }

    /**
     * Wraps the kept fields as {"SellerUpdate": {...}} and posts them with OkhttpUtils.postAsync;
     * Return_judgment2.judgment checks the reply under the same key, and only a success finishes
     * the screen, so after a failure the user can tap again with the same fix.
     */
    private void sellerUpdate() {
        JSONObject body = new JSONObject();
        try {
            JSONObject fields = new JSONObject();
            // JSONObject.put removes a key whose value is null, so a fix without an address, city
            // or district sends the request without those keys.
            fields.put("address", address);
            fields.put("map_lng", longitude);
            fields.put("map_lat", latitude);
            fields.put("range_mid", district);
            fields.put("range_max", city);
            body.put("SellerUpdate", fields);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing is posted if building the body fails.
            return;
        }
        OkhttpUtils.postAsync(body, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Return_judgment2.judgment(result, "SellerUpdate")) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls passed on to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client in case no fix has arrived yet, then clears mMapView so that a late
        // callback returns early.
        mLocationClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        YtuApplictaion.removeActivity(this);
    }
}
