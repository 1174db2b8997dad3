/*
 * Emergency help screen with four action buttons and a location line. inintview binds the views
 * and gives every button a listener of the same inner class, which switches on the view id. It
 * then starts one Baidu location request for _myposition. Two buttons open the phone dialer with a
 * fixed number. The other two open in-app screens with extras that select the service or problem
 * shown.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.BaiduLocationHelper;

/**
* 类说明：我的——一键救援
*/
public class SOS_Rescue extends Activity {
	private ImageView _advisory;
	private Button _riskphone, _policephone, _positionsend;
	/**
	 * Reused by every click; each case overwrites it before starting the activity.
	 */
	private Intent intent;
	private TextView _myposition;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_rescue);
		YtuApplictaion.addActivity(this);
		inintview();
	}

	private void inintview() {
		_advisory = (ImageView) findViewById(R.id.sos_rescue_advisory);
		_riskphone = (Button) findViewById(R.id.sos_rescue_riskphone);
		_policephone = (Button) findViewById(R.id.sos_rescue_policephone);
		_positionsend = (Button) findViewById(R.id.sos_rescue_positionsend);
		_myposition = (TextView) findViewById(R.id.sos_rescue_myposition);
		_advisory.setOnClickListener(new setOnClickListener());
		_riskphone.setOnClickListener(new setOnClickListener());
		_policephone.setOnClickListener(new setOnClickListener());
		_positionsend.setOnClickListener(new setOnClickListener());

		/*
		 * 百度定位
		 */
		BaiduLocationHelper baiduLocationHelper = new BaiduLocationHelper();
		// Location is requested once, while the views are being set up. The helper receives this
		// activity, a prompt string and the TextView for the position.
		baiduLocationHelper.startLocation(this, "通过GPS定位我当前的位置", _myposition);

	}

	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 客服代表
				case R.id.sos_rescue_advisory:
					// ACTION_DIAL only fills in the number in the dialer, and the user still
					// places the call. It therefore needs no call permission.
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				// 风控专员
				case R.id.sos_rescue_riskphone:
					// Opens the shared service screen titled for vehicle insurance, with
					// Service_id 6 selecting which service it loads.
					intent = new Intent(getApplicationContext(), Home_publicActivity.class);
					intent.putExtra("homename", "车辆保险");
					intent.putExtra("Service_id", 6);
					startActivity(intent);
					break;
				// 出警拨打电话
				case R.id.sos_rescue_policephone:
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:122"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				// 现场定位发送
				case R.id.sos_rescue_positionsend:
					// Opens the customer-service problem screen with problem 6 so it starts on
					// that problem type.
					intent = new Intent(getApplicationContext(), Member_customerservice_problem.class);
					intent.putExtra("problem", 6);
					startActivity(intent);
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
