/*
 * Shows a description screen that closes when its return image is tapped.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Member_wallet_walletbalance_Description extends Activity 
{
	private ImageView _return;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The activity is added to YtuApplictaion before its layout is set and removed again in
		// onDestroy, keeping the two calls paired.
		YtuApplictaion.addActivity(this);
		setContentView(R.layout.member_wallet_walletbalance_description);
		
		_return = (ImageView) findViewById(R.id.member_wallet_walletbalance_description_return);
		_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}

}
