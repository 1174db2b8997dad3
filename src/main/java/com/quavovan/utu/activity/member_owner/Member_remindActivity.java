/*
 * Shows a reminder menu of four entries that each open their own activity, each with a red dot
 * driven by a flag column in the local remindservice table. The flags are re-read on every
 * onResume. Returning from Member_nianjianActivity, which sets its Annualinspection flag to "0",
 * therefore hides that dot. onDestroy swaps in an empty layout and drops the view references.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.system.YtuApplictaion;

public class Member_remindActivity extends Activity {
	private ImageView _return;
	private FrameLayout baoxian;
	private FrameLayout		nianjian;
	private FrameLayout		baoyang;
	private FrameLayout		jiancha;
	private ImageView baoxian_red;
	private ImageView nianjian_red;
	private ImageView baoyang_red;
	private ImageView jiancha_red;
	private SqlistOpen mySQLite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_remind);
		YtuApplictaion.addActivity(this);  //加入销毁队列
		inint();
		mySQLite = new SqlistOpen(this);
	}
	
	private void inint() {
		_return=(ImageView) findViewById(R.id.member_remind_return);
		baoxian=(FrameLayout) findViewById(R.id.member_remind_baoxian);
		baoxian_red=(ImageView) findViewById(R.id.member_remind_baoxian_red);
		nianjian=(FrameLayout) findViewById(R.id.member_remind_nianjian);
		nianjian_red=(ImageView) findViewById(R.id.member_remind_nianjian_red);
		baoyang=(FrameLayout) findViewById(R.id.member_remind_baoyang);
		baoyang_red=(ImageView) findViewById(R.id.member_remind_baoyang_red);
		jiancha=(FrameLayout)findViewById(R.id.member_remind_jiancha);
		jiancha_red=(ImageView)findViewById(R.id.member_remind_jiancha_red);
		
		// Each view gets a separate instance of the stateless inner listener; the clicked view's
		// id alone decides the action.
		_return.setOnClickListener(new OnClickListener());
		baoxian.setOnClickListener(new OnClickListener());
		nianjian.setOnClickListener(new OnClickListener());
		baoyang.setOnClickListener(new OnClickListener());
		jiancha.setOnClickListener(new OnClickListener());
		
	}

	/**
	 * Inside this activity the unqualified name OnClickListener resolves to this inner class, not
	 * View.OnClickListener.
	 */
	private class OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case	R.id.member_remind_return:
					finish();
					break;
			case	R.id.member_remind_baoxian:
					Member_remindActivity.this.startActivity(new Intent(Member_remindActivity.this,Member_baoxianActivity.class));
					break;
			case	R.id.member_remind_nianjian:
					Member_remindActivity.this.startActivity(new Intent(Member_remindActivity.this,Member_nianjianActivity.class));
					break;
			case	R.id.member_remind_baoyang:
					Member_remindActivity.this.startActivity(new Intent(Member_remindActivity.this,Member_baoyangActivity.class));
					break;
			case	R.id.member_remind_jiancha:
					Member_remindActivity.this.startActivity(new Intent(Member_remindActivity.this,Member_jianchaActivity.class));
					break;
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Reddot_Inquire();//查询红点
	}
	/**
	 * 查询红点状态
	 */
	private void Reddot_Inquire() {
		
		SQLiteDatabase db = mySQLite.getWritableDatabase();
     		// Reads every row and column; each row overwrites all four dot visibilities, so with
     		// several rows the last one decides.
     		Cursor mycursor = db.query("remindservice", null, null, null, null, null, null);
     		if (mycursor.getCount()!=0) {//如果有数据
     			while (mycursor.moveToNext()) {
     				String insurance = mycursor.getString(mycursor.getColumnIndex("Insurance"));
     				// Only "1" and "0" change a dot, and any other value leaves the visibility
     				// from the layout or the previous resume.
     				if (insurance.equals("1")) {
     					baoxian_red.setVisibility(View.VISIBLE);
     				}else if (insurance.equals("0")) {
     					baoxian_red.setVisibility(View.GONE);
     				}
     				String Annualinspection = mycursor.getString(mycursor.getColumnIndex("Annualinspection"));
     				if (Annualinspection.equals("1")) {
     					nianjian_red.setVisibility(View.VISIBLE);
     				}else if (Annualinspection.equals("0")) {
     					nianjian_red.setVisibility(View.GONE);
     				}
     				String maintenance = mycursor.getString(mycursor.getColumnIndex("maintenance"));
     				if (maintenance.equals("1")) {
     					baoyang_red.setVisibility(View.VISIBLE);
     				}else if (maintenance.equals("0")) {
     					baoyang_red.setVisibility(View.GONE);
     				}
     				String examination = mycursor.getString(mycursor.getColumnIndex("examination"));
     				if (examination.equals("1")) {
     					jiancha_red.setVisibility(View.VISIBLE);
     				}else if (examination.equals("0")) {
     					jiancha_red.setVisibility(View.GONE);
     				}
     				
     			}
     		}
		// The cursor and database are closed on every call because each resume opens them again.
		mycursor.close();
		db.close();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		//置空并回收
		setContentView(R.layout.empty_view_null);
		_return.setBackgroundResource(0);
		
		_return=null;
		baoxian=null;
		nianjian=null;
		baoyang=null;
		jiancha=null;
		System.gc();
	}
}
