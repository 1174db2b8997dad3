/*
 * Shows a customer-service screen where the back icon closes the activity, the call button opens
 * the dialer, and the QQ and WeChat buttons open a contact dialog. One inner listener class
 * handles every click by switching on the view id. AlertDialogViewe takes 0 for QQ and any other
 * value for WeChat. It keeps that index for the dialog's copy button and image long-press. The
 * activity is registered with YtuApplictaion in onCreate and removed in onDestroy, so those two
 * calls stay paired.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Imgsave;

import java.io.File;

public class Member_customerservice_report extends Activity {
	private ImageView _return;
	private  ImageButton _advisory;
	private  Button _qq,_wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_customerservice_report);
		YtuApplictaion.addActivity(this);
		inintview();
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout. Each of the four
	 * views gets its own instance of the inner listener, which tells them apart by id.
	 */
	private void inintview() {
		_wx=(Button) findViewById(R.id.member_customerservice_report_wx);
		_qq=(Button) findViewById(R.id.member_customerservice_report_qq);
		_return = (ImageView) findViewById(R.id.member_customerservice_report_return);
		_advisory = (ImageButton) findViewById(R.id.member_customerservice_report_advisory);
		
		_return.setOnClickListener(new setOnClickListener());
		_qq.setOnClickListener(new setOnClickListener());
		_wx.setOnClickListener(new setOnClickListener());
		
		_advisory.setOnClickListener(new setOnClickListener());
		
	}
	/**
	 * Any id not listed falls through to default and does nothing.
	 */
	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_customerservice_report_return:
				finish();
				break;
			case R.id.member_customerservice_report_advisory:
				// ACTION_DIAL only opens the dialer with the number filled in and places no call,
				// so it needs no call permission.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.member_customerservice_report_qq:
				AlertDialogViewe(0);
				break;
			case R.id.member_customerservice_report_wx:
				AlertDialogViewe(1);
				break;
			default:
				break;
			}

		}

	}
	
	/**
	 * Inflates a new dialog layout on every call. Index 0 fills it for QQ and any other value
	 * fills it for WeChat. For example, index 1 sets the WeChat id, the WeChat image and the hint
	 * in _txt2, while index 0 leaves _txt2 as the layout defines it.
	 */
	private void AlertDialogViewe(final int index) {
		AlertDialog.Builder _builder = new AlertDialog.Builder(this);
		LayoutInflater _li = getLayoutInflater();
		View dialtogview = _li.inflate(R.layout.member_customerservice_problem_alertdialog, null);
		_builder.setView(dialtogview);
		Button _btn = (Button) dialtogview.findViewById(R.id.member_customerservice_problem_alertdialog_btn);
		ImageView _img = (ImageView) dialtogview.findViewById(R.id.member_customerservice_problem_alertdialog_img);
		TextView _txt = (TextView) dialtogview.findViewById(R.id.member_customerservice_problem_alertdialog_txt);
		TextView _txt2 = (TextView) dialtogview.findViewById(R.id.member_customerservice_problem_alertdialog_txt2);
		
		if(index==0){
			_txt.setText("QQ 123456789");

			_img.setBackgroundResource(R.mipmap.problem_imgqq);
		}else{
			_txt2.setText("复制微信号或通过保存二维码扫描添加");

			_img.setBackgroundResource(R.mipmap.problem_imgwx);
			_txt.setText("微信 example_service");
		}
		
		
		
		// Index is final so this handler copies the same account the dialog shows: 0 copies the QQ
		// number, anything else copies the WeChat id, and a long toast confirms the copy.
		_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(index==0?"123456789":"example_service");
				Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_LONG).show();
			}
		});
		// On a long press, decodes the same mipmap that is used as the image background and passes
		// it to Imgsave. The returned file is then sent to the media scanner so it gets indexed.
		_img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				getResources().getDrawable(R.drawable.wifi);
				
				Resources res = getResources();
				Bitmap source =index==0? BitmapFactory.decodeResource(res,R.mipmap.problem_imgqq):BitmapFactory.decodeResource(res,R.mipmap.problem_imgwx);
				File appDir = new Imgsave(getApplicationContext(), source).finalImageFile();
				Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri2 = Uri.fromFile(appDir);
				intent2.setData(uri2);
				sendBroadcast(intent2);// 发送广播
				// Returning false marks the long press as not consumed.
				return false;
			}
		});
		_builder.create();
		_builder.show();
	}
	/**
	 * Removes the registration that onCreate made with addActivity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	
}
