// Stand-in for the app's Alipay helper (the Alipay SDK is not part of this build). Billing stand-in:
// the Alipay app is not installed, so payV2 only says so in a Toast; nothing is paid and no success is
// reported. The order stays unpaid on the server, and the screens find that out when they poll it.
package com.quavovan.utu.alipay;

import android.app.Activity;
import android.widget.Toast;

public class PayUitls {

	private final Activity mActivity;

	public PayUitls(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Would start Alipay with the server-signed order string sdkQuery. The other arguments (seller
	 * name and id, the two amounts, the raw pre-pay reply and the journal subject) described the payment
	 * for the journal.
	 */
	public void payV2(String sdkQuery, String summary, String sellerId, String bidPrice, String dealPrice,
			String prepaid, String subject) {
		Toast.makeText(mActivity.getApplicationContext(), "支付宝未安装", Toast.LENGTH_SHORT).show();
	}
}
