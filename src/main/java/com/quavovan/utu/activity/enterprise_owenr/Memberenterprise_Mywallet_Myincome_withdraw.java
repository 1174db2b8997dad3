/*
 * Shows the seller withdrawal layout and does nothing else beyond registering with YtuApplictaion
 * via addActivity, which removeActivity in onDestroy undoes.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

//商户提现界面
public class Memberenterprise_Mywallet_Myincome_withdraw extends Activity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberenterprise_mywallet_myincome_withdraw);
		YtuApplictaion.addActivity(this);
	}
protected void onDestroy() {
	super.onDestroy();
	YtuApplictaion.removeActivity(this);
}
}
