/*
 * Detail screen for one notice, set up entirely from intent extras read in onCreate.
 * "vip_messageshow" picks the audience (1 member, 2 enterprise, 3 a help panel). "Local" chooses
 * between a built-in panel for that audience and the HTML passed in the "Notice" extra, which is
 * rendered in a WebView. Tapping the phone text opens the dialer.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Member_safety_remind_vip_messageShow extends Activity implements View.OnClickListener {
	private LinearLayoutCompat _member_owner,_enterprise_owenr,_Helppay;
	private TextView _phone;
	private WebView _Notice;
	private String Notice=null;
	/**
	 * Both default to 0 when the extra is missing, so a missing "Local" is treated as a server
	 * notice and shown as HTML.
	 */
	private int vip_message=0,Local=0;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YtuApplictaion.addActivity(this);
		setContentView(R.layout.member_safety_remind_vip_messageshow);
		vip_message=getIntent().getIntExtra("vip_messageshow", 0);
		Local=getIntent().getIntExtra("Local", 0);
		Notice=getIntent().getStringExtra("Notice");
		inintview();
		if(vip_message==1){
			if(Local==0){
				_Notice.setVisibility(View.VISIBLE);
				// The HTML string is loaded directly with an about:blank base URL, so relative
				// links inside it have no site to resolve against.
				_Notice.loadDataWithBaseURL("about:blank", Notice, "text/html", "utf-8", null);
				_member_owner.setVisibility(View.GONE);
				_enterprise_owenr.setVisibility(View.GONE);
			}else{
				_member_owner.setVisibility(View.VISIBLE);
				_enterprise_owenr.setVisibility(View.GONE);
			}
		}else if(vip_message==2){
			if(Local==0){
				_Notice.setVisibility(View.VISIBLE);
				_Notice.loadDataWithBaseURL("about:blank", Notice, "text/html", "utf-8", null);
				_member_owner.setVisibility(View.GONE);
				_enterprise_owenr.setVisibility(View.GONE);
			}else{
				_member_owner.setVisibility(View.GONE);
				_enterprise_owenr.setVisibility(View.VISIBLE);
			}
		}else if(vip_message==3){
			// Value 3 ignores Local and Notice and shows only the help panel.
			_member_owner.setVisibility(View.GONE);
			_enterprise_owenr.setVisibility(View.GONE);
			_Helppay.setVisibility(View.VISIBLE);
		}
	}
	
	private void inintview(){
		_member_owner=(LinearLayoutCompat) findViewById(R.id.member_safety_remind_vip_messageshow_member_owner);
		_enterprise_owenr=(LinearLayoutCompat) findViewById(R.id.member_safety_remind_vip_messageshow_enterprise_owenr);
		_Helppay=(LinearLayoutCompat) findViewById(R.id.member_safety_remind_vip_messageshow_Helppay);
		_Notice=(WebView) findViewById(R.id.member_safety_remind_vip_messageshow_Notice);
		_phone=(TextView) findViewById(R.id.member_safety_remind_vip_messageshow_phone);
		_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_safety_remind_vip_messageshow_phone:
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent mmIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + "4000000000"));
			mmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mmIntent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		// The WebView's child views are removed and the WebView is destroyed here so it does not
		// outlive the activity.
		this._Notice.removeAllViews();
		this._Notice.destroy();
	}
}
