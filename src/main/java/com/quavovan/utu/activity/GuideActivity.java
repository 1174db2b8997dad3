package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**
 * 首次启动引导页: one page with a title, a short text and an "进入" button that opens the home
 * screen and closes the guide. StartActivity opens it once, on the first launch.
 */
public class GuideActivity extends Activity {
	private Button _enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideactivity);
		YtuApplictaion.addActivity(this);
		_enter = (Button) findViewById(R.id.guideactivity_enter);
		_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HomeActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
