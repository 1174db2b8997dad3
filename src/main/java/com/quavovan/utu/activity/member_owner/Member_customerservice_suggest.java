/*
 * Shows the suggestion screen of customer service, with the same controls as the report screen:
 * back, a dial button, and QQ and WeChat buttons that open a contact dialog. Clicks go through one
 * inner listener class that switches on the view id. AlertDialogViewe builds the dialog, and its
 * index argument (0 for QQ, anything else for WeChat) is captured by the copy and long-press
 * handlers. YtuApplictaion.addActivity in onCreate is paired with removeActivity in onDestroy.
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

public class Member_customerservice_suggest extends Activity {
	private ImageView _return;
	private  ImageButton _advisory;
	private  Button _qq,_wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_customerservice_suggest);
		YtuApplictaion.addActivity(this);
		inintview();
	}

	/**
	 * Depends on the layout set in onCreate. A separate listener instance is attached to each of
	 * the four views, and all of them share the same switch logic.
	 */
	private void inintview() {
		_return = (ImageView) findViewById(R.id.member_customerservice_suggest_return);
		_qq=(Button) findViewById(R.id.member_customerservice_suggest_qq);
		_wx=(Button) findViewById(R.id.member_customerservice_suggest_wx);
		_advisory=(ImageButton) findViewById(R.id.member_customerservice_suggest_advisory);
		_qq.setOnClickListener(new setOnClickListener());
		_wx.setOnClickListener(new setOnClickListener());
		_return.setOnClickListener(new setOnClickListener());
		_advisory.setOnClickListener(new setOnClickListener());
	}
	/**
	 * Routes clicks by view id, and unknown ids do nothing.
	 */
	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_customerservice_suggest_return:
				finish();
				break;
			case R.id.member_customerservice_suggest_advisory:
				Intent intent = new Intent();
				// Opens the dialer with the number filled in but does not call.
				// FLAG_ACTIVITY_NEW_TASK starts it as a new task.
				intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.member_customerservice_suggest_qq:
				AlertDialogViewe(0);
				break;
			case R.id.member_customerservice_suggest_wx:
				AlertDialogViewe(1);
				break;
			default:
				break;
			}

		}

	}
	
	/**
	 * Builds and shows a new dialog each time it is called. With index 0 it shows the QQ number
	 * and image. With index 1 or any other value it shows the WeChat id and image, and also the
	 * save-or-copy hint in _txt2.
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
		
		
		
		// Copies the account that matches index, the QQ number for 0 and the WeChat id otherwise,
		// to the clipboard and confirms with a long toast.
		_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(index==0?"123456789":"example_service");
				Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_LONG).show();
			}
		});
		// Decodes the mipmap that matches index, the same one shown as the background, and passes
		// the bitmap to Imgsave. The file it returns is broadcast to the media scanner for
		// indexing.
		_img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Resources res = getResources();
				Bitmap source =index==0? BitmapFactory.decodeResource(res,R.mipmap.problem_imgqq):BitmapFactory.decodeResource(res,R.mipmap.problem_imgwx);
				File appDir = new Imgsave(getApplicationContext(), source).finalImageFile();
				Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri2 = Uri.fromFile(appDir);
				intent2.setData(uri2);
				sendBroadcast(intent2);// 发送广播
				// The long press is reported as not consumed.
				return false;
			}
		});
		_builder.create();
		_builder.show();
	}
	/**
	 * Balances the addActivity call made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	
}
