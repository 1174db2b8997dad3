/*
 * Lets the signed-in customer view and set the annual inspection reminder. On create it fetches
 * the saved reminder and expiry dates from the server through OkhttpUtils and shows them in two
 * text fields. Two rows open a DatePickerDialog that shares one listener, which writes the picked
 * date into one field; the save button posts both dates back. The field myboocale records which
 * row opened the picker, so the shared listener knows which field to fill and which to compare
 * against. The placeholder strings in the two fields serve as the "not chosen" state, checked
 * during validation and before saving.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Member_nianjianActivity extends Activity implements View.OnClickListener{
	
	private ImageView _return;
	private RelativeLayout _txtremindview;
	private RelativeLayout _txtmaturityview;
	private Button btnConfirmSave;
	private TextView txtremind;
	private TextView txtmaturity;
	private Button _btnaffaires;
	private SqlistOpen mySQLite;
	private String apis=null;
	/**
	 * Request body shared by the load in isGetstatus and the save in onClick, reassigned before
	 * each request.
	 */
	private JSONObject data=null;
	
	/**
	 * Selector for the shared date listener: 2 means the reminder field and -1 the expiry field;
	 * the initial 0 matches neither branch in updateDate, so a pick then changes no field.
	 */
	private int myboocale=0;
	private Calendar mycalendar;
	/**
	 * Start values for every picker, seeded with today in onCreate and overwritten by each pick,
	 * so the next dialog opens on the last chosen date; month is zero-based as in Calendar.
	 */
	private int year;
	private int month;
	private int day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_nianjian);
		YtuApplictaion.addActivity(this);  //加入销毁队列
		inint();
		// Created here so it exists before onResume runs Reddot_Inquire.
		mySQLite = new SqlistOpen(this);
		isGetstatus();

		mycalendar=Calendar.getInstance();//获取日历
		
		year=mycalendar.get(Calendar.YEAR);//获取年份
		month=mycalendar.get(Calendar.MONTH);//获取月份
		day=mycalendar.get(Calendar.DAY_OF_MONTH);//获取日期

	}
	private void inint() {
		_txtremindview=(RelativeLayout) findViewById(R.id.member_nianjian_txtremindview);
		_txtmaturityview=(RelativeLayout) findViewById(R.id.member_nianjian_txtmaturityview);
		_return=(ImageView) findViewById(R.id.member_nianjian_return);
		btnConfirmSave=(Button) findViewById(R.id.member_nianjian_btnConfirmSave);
		
		txtremind=(TextView) findViewById(R.id.member_nianjian_txtremind);
		txtmaturity=(TextView) findViewById(R.id.member_nianjian_txtmaturity);
		_btnaffaires=(Button) findViewById(R.id.member_nianjian_btnaffaires);
		_txtremindview.setOnClickListener(this);
		_txtmaturityview.setOnClickListener(this);
		_return.setOnClickListener(this);
		btnConfirmSave.setOnClickListener(this);
		_btnaffaires.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case	R.id.member_nianjian_return:
				finish();
				break;
		case	R.id.member_nianjian_txtremindview:
				new DatePickerDialog(this,Datelistener,year,month,day).show();
				// The dialog does not block, so the selector is set after show() but before any
				// pick can reach Datelistener.
				myboocale=2;
				break;
		case	R.id.member_nianjian_txtmaturityview:
				new DatePickerDialog(this,Datelistener,year,month,day).show();
				myboocale=-1;
				break;
		case	R.id.member_nianjian_btnConfirmSave:
				// Either field still showing its placeholder means no date was chosen, so the save
				// is refused.
				if (txtremind.getText().equals("请选择提醒时间")|| txtmaturity.getText().equals("请选择到期时间")) {
					Toast.makeText(this, "请确认选择的日期！", 0).show();
					return;
				}
				// Single-quoted JSON is accepted by org.json; each field's text is sent with "
				// 00:00:00" appended as the time part.
				apis="{'RemindNjSave':{'alarm_date':'"+txtremind.getText()+" 00:00:00',"
						+ "'expire_date':'"+txtmaturity.getText()+" 00:00:00'}}";
				try {
					data=new JSONObject(apis);//转换成json对象
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(data==null){
					Toast.makeText(this, "判断错误请稍后再试！", 0).show();
					return;
				}
				OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(Member_nianjianActivity.this, "链接超时请稍后再试！", 0).show();
					}
					@Override
					public void requestSuccess(String result) {
						//判断界面销毁停止请求
						boolean Destroyed=Ac_destroyedUtils.Destroyed(Member_nianjianActivity.this);
						if (Destroyed) {
							return;
						}
						// Only the boolean from Return_judgment, checked against the RemindNjSave
						// key, decides which toast appears.
						boolean judgment=new Return_judgment(Member_nianjianActivity.this).judgment(result,"RemindNjSave");
						if(!judgment){
							Toast.makeText(Member_nianjianActivity.this, "提交失败请稍后再试！", 0).show();
						}else{
							Toast.makeText(Member_nianjianActivity.this.getApplicationContext(), "设置成功", 0).show();
						}
					}
				});
			break;
		case	R.id.member_nianjian_btnaffaires:
				// Opens the shared service page with a title and service id 10 as extras.
				Intent intent=new Intent(getApplicationContext(), Home_publicActivity.class);
				intent.putExtra("homename", "验车过户");
				intent.putExtra("Service_id", 10);
				startActivity(intent);
				break;
		}
	}
	public void isGetstatus() {
		int id=0;
		// With no customer id the toast asks for a new login, yet the request below still goes out
		// with id 0.
		if(YtuApplictaion.getInstance().customer_id==null){
			Toast.makeText(this, "请重新登陆！", 0).show();
		}else{
			id=Integer.parseInt(YtuApplictaion.getInstance().customer_id);
		}
		apis="{'RemindNjInfo':{'customer_id':'"+id+"'}}";
		try {
			data=new JSONObject(apis);//转换成json对象
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(data==null){
			Toast.makeText(this, "判断错误请稍后再试！", 0).show();
			return;
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_nianjianActivity.this, "链接超时请稍后再试！", 0).show();
			}
			@Override
			public void requestSuccess(String result) {
				//判断界面销毁停止请求
				boolean Destroyed=Ac_destroyedUtils.Destroyed(Member_nianjianActivity.this);
				if (Destroyed) {
					return;
				}
				//JSON解析
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONObject jsonObject2=jsonObject.getJSONObject("RemindNjInfo");
					// A missing or null value becomes an empty string, and the field then shows
					// its placeholder.
					String alarm_date=jsonObject2.isNull("alarm_date")?"":jsonObject2.optString("alarm_date");
					String expire_date=jsonObject2.isNull("expire_date")?"":jsonObject2.optString("expire_date");
					// Server dates carry a time part after a space and split keeps only the date;
					// an empty string splits into one empty element, so split[0] exists and the
					// placeholder is shown.
					String[] split = new String(alarm_date).split(" ");
					String[] split2 = new String(expire_date).split(" ");
					//赋值
					txtremind.setText(split[0].length()==0?"请选择提醒时间":split[0]);
					txtmaturity.setText(split2[0].length()==0?"请选择到期时间":split2[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * 获取日期
	 */
	private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener() {
	
		@Override
		public void onDateSet(DatePicker view, int yearZ, int monthz, int dayz) {
			//传入取得日期
			year=yearZ;
			month=monthz;
			day=dayz;
			updateDate();
		}
		// Formats the date as year-month-day with month+1 and no zero padding, so picker month
		// index 2 and day 5 end in "-3-5". A result of 1 from compare_date_today is treated as a
		// past date: the pick is rejected and the placeholder restored. Otherwise, if the other
		// field holds a date, a result of -1 from compare_date rejects the new pick.
		private void updateDate() {
			if(myboocale==-1){//到期时间
				txtmaturity.setText(year+"-"+(month+1)+"-"+day);
				int compare_date_today = DataUtils.compare_date_today(txtmaturity.getText()+" 00:00:00");
				if (compare_date_today==1) {//比较今天之前
					Toast.makeText(getApplicationContext(), "不能选择今天之前的日期！", 0).show();
					txtmaturity.setText("请选择到期时间");
				}else {
					if (!txtremind.getText().equals("请选择提醒时间")) {//如果另一个有数据
						// Both branches pass the expiry first and the reminder second, so -1 means
						// the same ordering in each branch.
						int compare_date = DataUtils.compare_date(year+"-"+(month+1)+"-"+day+" 00:00:00", txtremind.getText()+" 00:00:00");
						if (compare_date==-1) {
							Toast.makeText(getApplicationContext(), "到期时间小于提醒时间！", 0).show();
							txtmaturity.setText("请选择到期时间");
						}
					}
				}
			}else if(myboocale==2){//提醒时间
				txtremind.setText(year+"-"+(month+1)+"-"+day);
				int compare_date_today = DataUtils.compare_date_today(txtremind.getText()+" 00:00:00");
				if (compare_date_today==1) {//比较今天之前
					Toast.makeText(getApplicationContext(), "不能选择今天之前的日期！", 0).show();
					txtremind.setText("请选择提醒时间");
				}else {
					if (!txtmaturity.getText().equals("请选择到期时间")) {//如果另一个有数据
						int compare_date = DataUtils.compare_date(txtmaturity.getText()+" 00:00:00",year+"-"+(month+1)+"-"+day+" 00:00:00");
						if (compare_date==-1) {
							Toast.makeText(getApplicationContext(), "到期时间小于提醒时间！", 0).show();
							txtremind.setText("请选择提醒时间");
						}
					}
				}
			}
			
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Reddot_Inquire();//清除红点状态
	}
	/**
	 * 改变数据库状态
	 */
	private void Reddot_Inquire() {
		
		// Resets the Annualinspection flag on row _id 1, the flag Member_remindActivity reads for
		// its inspection red dot; because this runs in onResume, the flag is cleared each time
		// this screen is shown.
		SQLiteDatabase db = mySQLite.getWritableDatabase();
     		ContentValues values = new ContentValues();
     		values.put("Annualinspection", "0");
		// 将values中的数据更新到remindservice表中
		db.update("remindservice", values, "_id=?", new String[] { "1" });
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	
}
