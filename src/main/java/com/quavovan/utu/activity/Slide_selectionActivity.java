/*
 * Shows a two-entry scroll picker and returns the chosen unit text to the caller. The
 * "Hourly_month" extra picks the entries ("时天" gives hour/day, "月天" gives month/year), the initial
 * answer and the result code. Each scroll selection overwrites Obtain, and the confirm button
 * sends it back as "date".
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.Pickers;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

public class Slide_selectionActivity extends Activity {
	/**
	 * Result codes tell the caller which mode answered: 9 for "时天" and 10 for "月天".
	 */
	public static final int RESULTLADE = 9;//小时
	public static final int RESULTLADE2 = 10;
	private List<Pickers> list;
	private String[] id;
	private String[] name;
	private LinearLayout _picker_rel;
	private PickerScrollView _pickerscrlllview;//滑动选项
	private Button _cancel;
	private Button _determine;
	private Button _bkg;
	private String Hourly_month=null;
	/**
	 * Holds the text returned as "date"; it starts as "小时" or "月" and is replaced by each picker
	 * selection.
	 */
	private String Obtain=null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_selection);
		YtuApplictaion.addActivity(this);
		inintview();
		Hourly_month=getIntent().getStringExtra("Hourly_month");
		if(Hourly_month.equals("时天")){
			initData(1);
			Obtain="小时";
		}else if(Hourly_month.equals("月天")){
			initData(2);
			Obtain="月";
		}
	}
	/**
	 * 初始化控件
	 */
	private void inintview(){
		_bkg=(Button) findViewById(R.id.slide_selection_bkg);
	    _pickerscrlllview=(PickerScrollView) findViewById(R.id.slide_selection_selection);
	    _picker_rel=(LinearLayout) findViewById(R.id.slide_selection_picker_rel);
	    _cancel=(Button) findViewById(R.id.slide_selection_cancel);
	    _determine=(Button) findViewById(R.id.slide_selection_determine);
	    _bkg.setOnClickListener(new setOnClickListener());
	    _cancel.setOnClickListener(new setOnClickListener());
	    _determine.setOnClickListener(new setOnClickListener());
	    _pickerscrlllview.setOnSelectListener(pickerListener);
	}
	/**
	 * 初始化数据
	 */
	private void initData(int type){
		list = new ArrayList<Pickers>();
		// Any type other than 1 or 2 falls back to the hour/day entries.
		if(type==1){
			id=new String[]{"1","2"};
			name=new String[]{"小时","天"};
		}else if(type==2){
			id=new String[]{"1","2"};
			name=new String[]{"个月","年"};
		}else {
			id=new String[]{"1","2"};
			name=new String[]{"小时","天"};
		}
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i],id[i]));
		}
		_pickerscrlllview.setData(list);
		// The first entry is selected at start, but Obtain keeps its preset text until the user
		// scrolls.
		_pickerscrlllview.setSelected(0);
	}
	/**
	 * 滑动选择监听事件 
	 */
	PickerScrollView.onSelectListener pickerListener=new PickerScrollView.onSelectListener() {
		@Override
		public void onSelect(Pickers pickers) {
			Obtain=pickers.getShowConetnt();
		}
	};
	
	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.slide_selection_bkg:
				// Closing through the background or the cancel button sets no result, so the
				// caller receives RESULT_CANCELED and no "date".
				finish();
				break;
			case R.id.slide_selection_cancel:
				finish();	
				break;
			case R.id.slide_selection_determine:
				Intent intent = new Intent();
				intent.putExtra("date", Obtain);
				// If the mode is neither known string, setResult is not called and the caller gets
				// RESULT_CANCELED.
				if(Hourly_month.equals("时天")){
					setResult(RESULTLADE, intent);
				}else if(Hourly_month.equals("月天")){
					setResult(RESULTLADE2, intent);
				}
				finish();		
				break;
			}
		}
	}
	//系统关闭
		@Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	YtuApplictaion.removeActivity(this);
		
	}
	
	
}
