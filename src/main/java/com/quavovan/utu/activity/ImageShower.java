/*
 * Full-screen, zoomable viewer for one image that Glide loads from the "dizhi" extra; either
 * button or a tap on the photo closes it. When the caller passes a non-negative "ForResult" index,
 * a trash icon appears, and tapping it returns that index as "delete" with result code 9. A
 * missing path closes the screen at once, while a missing network only raises a toast and loading
 * is still tried.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Analyzing_Network;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageShower extends Activity {

	private PhotoView img;
	private Button btn1;
	private Button btn2;
	private ImageView _trash_cans;
	
	private int ForResult = 0;
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		YtuApplictaion.addActivity(this);
		inintview();
		
		Intent intent = getIntent();
		String Img_path = intent.getStringExtra("dizhi");
		// -1 when the extra is absent, which keeps the trash icon hidden.
		ForResult= intent.getIntExtra("ForResult", -1);
    	
        // The network check only warns; the image load below runs regardless.
        if (Analyzing_Network.getNetWorkState(ImageShower.this) == -1) {
			Toast.makeText(getApplicationContext(), "没有网络请打开网络", Toast.LENGTH_SHORT).show();
		}
		
        // finish() does not end onCreate early, so the trash icon check below still runs.
        if (Img_path==null) {
			finish();
		}else {
			// The placeholder shows while loading, and the error image replaces it if the load
			// fails.
			Glide.with(ImageShower.this).load(Img_path).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(img);
		}
        
        //带有删除位置时显示垃圾桶
        if (ForResult >= 0) {
        	_trash_cans.setVisibility(View.VISIBLE);
		}
        
	}
	private void inintview() {
		btn1 = (Button)findViewById(R.id.imageshower_btn1);
		btn2 = (Button)findViewById(R.id.imageshower_btn2);
		img = (PhotoView) findViewById(R.id.imageshower_img);
		
		_trash_cans = (ImageView)findViewById(R.id.imageshower_trash_cans);
		
		btn1.setOnClickListener(new setOnClickListener());
		btn2.setOnClickListener(new setOnClickListener());
		_trash_cans.setOnClickListener(new setOnClickListener());
		
		img.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            	//关闭自身
            	finish();
            }
        });
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	
	/**监听类**/
	private class setOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			//获取每个按钮的id
			switch (v.getId()) {
			case R.id.imageshower_btn1:			
				finish();
				break;
				
			case R.id.imageshower_btn2:
				finish();
				break;
				
			case R.id.imageshower_trash_cans:
				Intent data = new Intent();
				// Sends back the index received in "ForResult", not a value chosen here.
				data.putExtra("delete", ForResult); 
				setResult(9, data); 
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
				break;
			}
		}
		
	}
	
	
}
