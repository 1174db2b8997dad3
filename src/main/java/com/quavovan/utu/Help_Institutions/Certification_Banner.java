/*
 * Shows a single sponsor ad in an auto-playing banner. Tapping the ad opens Certification and
 * closes the banner, and the close button just finishes. onResume reads a "Banner" count (default
 * 1) from preferences and closes at once when it is 3 or more; nothing in this class writes that
 * count.
 */
package com.quavovan.utu.Help_Institutions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;

public class Certification_Banner extends Activity{
	
	private XBanner certification_banner;
	
	private ImageButton certification_banner_imgbtn;
	
	/**
	 * Parallel to arritiele: one image per title, and loadBanner indexes it by position.
	 */
	private ArrayList<Integer> arrimages=new ArrayList<>();
	
	private ArrayList<String> arritiele=new ArrayList<>();
	
	private ArrayList<Integer> arrilink=new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_banner);
		inint();
	}
	
	private void inint() {
		certification_banner=findViewById(R.id.certification_banner);
		certification_banner_imgbtn=findViewById(R.id.certification_banner_imgbtn);
		
		certification_banner_imgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		certification_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			
			@Override
			public void onItemClick(XBanner banner, int position) {
				//广告点击 跳转农行资助界面
				   
					startActivity(new Intent(getApplicationContext(),Certification.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					// The start above uses the application context, which needs
					// FLAG_ACTIVITY_NEW_TASK; finishing keeps back navigation from returning to
					// the banner.
					finish();
			}
		});
		
		arrimages.add(R.mipmap.banner_abc);
		arritiele.add("中国农业银行信用卡");
		certification_banner.setData(arrimages,arritiele);
		certification_banner.setmAdapter(new XBanner.XBannerAdapter() {

			@Override
			public void loadBanner(XBanner banner, View view, int position) {
				 Glide.with(getApplication()).load(arrimages.get(position)).thumbnail(0.4f).into((ImageView)view);
			}
		});
		
		certification_banner.setPageTransformer(Transformer.Default);
		
		// Each page change animates over 800 ms.
		certification_banner.setPageChangeDuration(800);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Autoplay runs only while visible and is stopped again in onStop.
		certification_banner.startAutoPlay();
		SharedPreferences sharedPreferences=getSharedPreferences("Certification_Banner", Context.MODE_PRIVATE);
		int index=sharedPreferences.getInt("Banner", 1);
		if(index>=3){
		  finish();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		certification_banner.stopAutoPlay();
	}
	
}
