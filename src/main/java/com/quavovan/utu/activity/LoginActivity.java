/*
 * Routes a push payload, the "message" extra, to the screen it concerns; the activity sets no
 * layout of its own. When YtuApplictaion.userid is 0, the payload goes unchanged to StartActivity.
 * Otherwise Analysis parses it as JSON and maps its badge_name to a target activity and a message
 * extra. Each path through Analysis ends with finish(); a JSON parse error is only printed.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavovan.utu.activity.enterprise_owenr.Enterprise_workorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Memberenterprise_Mywallet;
import com.quavovan.utu.activity.member_owner.Member_walletActivity;
import com.quavovan.utu.activity.member_owner.Member_workorderActivity;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONException;
import org.json.JSONObject;

/*登录界面*/
public class LoginActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		YtuApplictaion.addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			
			String message=intent.getStringExtra("message");
			
			//判断是否处于登录状态
			if (YtuApplictaion.userid!=0){
				try {
					// A malformed message throws here; the error is printed and this activity
					// stays open with no content view.
					Analysis(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Intent intent3=new Intent(getApplicationContext(), StartActivity.class);
				intent3.putExtra("message", message);
				startActivity(intent3);
				finish();
			}
		}
	}
		//解析
		private void Analysis(String message)throws JSONException {
			JSONObject obj=new JSONObject(message);
			// optString returns "" for a missing key, so a payload without badge_name falls
			// through to the final else. Member_workorderActivity gets "new" or "WaitEvent";
			// Member_walletActivity gets "PayWaitEvent"; Enterprise_workorderActivity gets
			// CreatedEvent, PayRefundWaitEvent, PayDoneEvent or DoneEvent.
			if (obj.optString("badge_name").equals("PushNewOfferCreatedEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Member_workorderActivity.class);
				intent3.putExtra("message", "new");
				startActivity(intent3);
				finish();
			} else if (obj.optString("badge_name").equals("PushWithdrawPayWaitEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Member_walletActivity.class);
				intent3.putExtra("message", "PayWaitEvent");
				startActivity(intent3);
				finish();
			} else if (obj.optString("badge_name").equals("PushOrderRefundWaitEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Member_workorderActivity.class);
				intent3.putExtra("message", "WaitEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushNewOrderCreatedEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Enterprise_workorderActivity.class);
				intent3.putExtra("message", "CreatedEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushOfferPayRefundWaitEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Enterprise_workorderActivity.class);
				intent3.putExtra("message", "PayRefundWaitEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushPaymentPayDoneEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Enterprise_workorderActivity.class);
				intent3.putExtra("message", "PayDoneEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushOrderStatusDoneEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Enterprise_workorderActivity.class);
				intent3.putExtra("message", "DoneEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushPaycashPayDoneEvent")) {
				// Memberenterprise_Mywallet receives PaycashPayDoneEvent, SellerBankUpdatedEvent,
				// or PayWaitEvent from the checkout badge; that last value is also sent to
				// Member_walletActivity, and only the target class tells the two apart.
				Intent intent3=new Intent(getApplicationContext(), Memberenterprise_Mywallet.class);
				intent3.putExtra("message", "PaycashPayDoneEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushSellerBankUpdatedEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Memberenterprise_Mywallet.class);
				intent3.putExtra("message", "SellerBankUpdatedEvent");
				startActivity(intent3);
				finish();
			}else if (obj.optString("badge_name").equals("PushCheckoutPayWaitEvent")) {
				Intent intent3=new Intent(getApplicationContext(), Memberenterprise_Mywallet.class);
				intent3.putExtra("message", "PayWaitEvent");
				startActivity(intent3);
				finish();
			} else {
				// An unknown badge closes the activity without opening another screen.
				finish();
			}
			
			
			
			
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	
}
