/*
 * Lets a member view and edit a vehicle maintenance reminder: a reminder date, an expiry date, the
 * current mileage and the mileage due at the next service. On creation it binds the views and
 * posts a RemindByInfo request whose reply fills those fields. Tapping a date row opens a
 * DatePickerDialog; its shared listener writes the picked date into the row named by the myboocale
 * flag, then checks it against today and against the other date. The save button validates all
 * four fields and posts RemindBySave. Each resume clears the maintenance mark in the local
 * remindservice table.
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
import android.widget.EditText;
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

/*保养设置*/
public class Member_baoyangActivity extends Activity{
	private ImageView _return;/*返回*/
	private Button _btnby;/*保养点击*/
	private RelativeLayout _txtremindview;/*设置提醒时间*/
	private RelativeLayout _txtmaturityview;/*设置到期时间*/
	private EditText nextkilometersedt;/*下次保养时该汽车的公里数*/
	private EditText kilometersedt;/*当前该汽车的公里数*/
	private Button btnConfirmSave;/*确认保存*/
	private TextView txtremind;/*保养提醒时间*/
	private TextView txtmaturity;/*保养到期时间*/
	private Calendar mycalendar;/*获取日历实例*/
	/**
	 * These start as today's date in onCreate and are overwritten by each picked date, so a
	 * reopened picker starts on the last choice; month is 0-based, as Calendar and DatePicker give
	 * it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * The load request and the save request both use these two fields: each builds apis as text
	 * and then parses it into data.
	 */
	private String apis = null; // 请求参数字符串
	private JSONObject data = null; // 请求的JSON数据
	private int myboocale = 0;// 当前选择的日期类型：-1到期时间，2提醒时间
	private SqlistOpen mySQLite;/*数据库*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_baoyang);
		YtuApplictaion.addActivity(this);
		inint();
		// The helper has to exist before onResume runs Reddot_Inquire, which happens after
		// onCreate.
		mySQLite = new SqlistOpen(this);
		isGetstatus();/*获取当前会员是否有保养设置*/
		mycalendar=Calendar.getInstance(); /*获取当前日期*/
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
	}
	/*获取当前会员是否有保养设置*/
	public void isGetstatus(){
		// If there is no logged-in customer_id, a re-login prompt is shown and the query is still
		// sent with customer_id 0.
		int customer_id = 0;
		if(YtuApplictaion.getInstance().customer_id == null){
			Toast.makeText(Member_baoyangActivity.this, "请重新登陆！", Toast.LENGTH_SHORT).show();
		}else{
			customer_id = Integer.parseInt(YtuApplictaion.getInstance().customer_id);
		}
		apis = "{'RemindByInfo':{'customer_id':'"+customer_id+"'}}";
			/*API请求到期时间等接口*/
			try {
				data = new JSONObject(apis);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			if (data==null){
				Toast.makeText(Member_baoyangActivity.this, "判断错误请稍后再试！", Toast.LENGTH_SHORT).show();
				return;
			}
		// 发送请求
		OkhttpUtils.postAsync(data, new  OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_baoyangActivity.this, "链接超时请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void requestSuccess(String result) {
				// Drops the reply when Ac_destroyedUtils reports this activity destroyed, so the
				// view updates below are not run on a closed screen.
				if (Ac_destroyedUtils.Destroyed(Member_baoyangActivity.this)) {
					return;
				}
				// A refusal (no reminder saved yet) leaves the placeholders in place.
				if (!new Return_judgment(Member_baoyangActivity.this).judgment(result, "RemindByInfo")) {
					return;
				}
				// Concatenating with "" turns both the null that opt returns for a missing key and
				// JSONObject.NULL into the text "null".
				String date = "";
				String remindTime = "";
				String now_mileage = "";
				String next_mileage = "";
				try {
					// 解析返回的JSON数据
					date = ""
							+ new org.json.JSONObject(result)
							.getJSONObject("RemindByInfo").opt(
									"alarm_date");
					/*到期时间*/
					remindTime = ""+new org.json.JSONObject(result)
							.getJSONObject("RemindByInfo").opt("expire_date");
					/*当前公里数*/
					now_mileage =  ""+new org.json.JSONObject(result)
							.getJSONObject("RemindByInfo").opt("now_mileage");
					/*下次公里数*/
					next_mileage =  ""+new org.json.JSONObject(result)
							.getJSONObject("RemindByInfo").opt("next_mileage");

					// Only the part before the first space is kept, so a value like "yyyy-MM-dd
					// HH:mm:ss" shows as "yyyy-MM-dd". alarm_date fills the reminder view and
					// expire_date the expiry view, as the save request sends them. A missing or
					// null field ("null" here) leaves its placeholder.
					String[] str = new String(date).split(" ");
					String[] times = new String(remindTime).split(" ");
					/*提醒时间*/
					if (!date.equals("null")) txtremind.setText(str[0]);
					/*到期时间*/
					if (!remindTime.equals("null")) txtmaturity.setText(times[0]);
					/*当前保养里程*/
					if (!now_mileage.equals("null")) kilometersedt.setText(now_mileage);
					/*下次保养里程*/
					if (!next_mileage.equals("null")) nextkilometersedt.setText(next_mileage);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so the maintenance mark is cleared each time
		// the page is shown, not only when it first opens.
		Reddot_Inquire();
	}

	/*清除保养提醒标记*/
	private void Reddot_Inquire(){
		// Writes "0" only to the maintenance column of the row whose _id is 1; if that row does
		// not exist, update changes zero rows and nothing is inserted.
		SQLiteDatabase db = mySQLite.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("maintenance", "0");
		db.update("remindservice", cv, "_id=?",
				new String[] { "1" });
		db.close();
	}
	private void inint(){
		_return = (ImageView)findViewById(R.id.member_baoyang_return);
		_btnby = (Button)findViewById(R.id.member_baoyang_btnby);
		_txtremindview = (RelativeLayout)findViewById(R.id.member_baoyang_txtremindview);
		_txtmaturityview = (RelativeLayout)findViewById(R.id.member_baoyang_txtmaturityview);
		nextkilometersedt = (EditText)findViewById(R.id.member_baoyang_nextkilometersedt);
		kilometersedt = (EditText)findViewById(R.id.member_baoyang_kilometersedt);
		btnConfirmSave = (Button)findViewById(R.id.member_baoyang_btnConfirmSave);
		txtremind = (TextView)findViewById(R.id.member_baoyang_txtremind);
		txtmaturity = (TextView)findViewById(R.id.member_baoyang_txtmaturity);
		/*监听返回*/
		_return.setOnClickListener(new setOnClickListener());
		/*监听进入维修保养*/
		_btnby.setOnClickListener(new setOnClickListener());
		/*监听保存当前的数据*/
		btnConfirmSave.setOnClickListener(new setOnClickListener());
		/*监听到期时间按钮*/
		_txtmaturityview.setOnClickListener(new setOnClickListener());
		/*监听提醒时间按钮*/
		_txtremindview.setOnClickListener(new setOnClickListener());
		/*下次公里数获取焦点*/
		nextkilometersedt.requestFocus();
		nextkilometersedt.requestFocusFromTouch();
		/*当前公里数获取焦点*/
		kilometersedt.requestFocus();
		// Focus is requested on the next-mileage field first and the current-mileage field second,
		// so the current-mileage field ends up focused.
		kilometersedt.requestFocusFromTouch();
	}
	/**
	 * One listener class serves all five clickable views and dispatches on the view id; a separate
	 * instance is attached to each view.
	 */
	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_baoyang_return:
				/*返回*/
				Member_baoyangActivity.this.finish();
				break;
			case R.id.member_baoyang_btnby:
				/*进入维修保养*/
				startActivity(new Intent(Member_baoyangActivity.this,
						Home_gdan_weixiubaoyang.class));
				// Closes this screen after starting the maintenance screen, so going back from
				// there does not return here.
				Member_baoyangActivity.this.finish();
				break;
			case R.id.member_baoyang_txtmaturityview:
				/*到期时间*/
				new DatePickerDialog(Member_baoyangActivity.this, Datelistener, year, month, day).show();
				// The dialog does not block, so the flag is set before the user can pick a date;
				// Datelistener reads it to decide which row to fill.
				myboocale = -1;
				break;
			case R.id.member_baoyang_txtremindview:
				/*提醒时间*/
				new DatePickerDialog(Member_baoyangActivity.this, Datelistener, year, month, day).show();
				myboocale = 2;
				break;
			case R.id.member_baoyang_btnConfirmSave:
				/*保存设置*/
				if(!txtremind.getText().equals("请选择提醒时间") && !txtmaturity.getText().equals("请选择到期时间") && kilometersedt.getText().length() != 0 && nextkilometersedt.getText().length() != 0){
					Float anbo = Float.valueOf(kilometersedt.getText().toString());
					Float xiabo = Float.valueOf(nextkilometersedt.getText().toString());
					// Equal values pass: current 12000 with next 10000 is refused, while 10000
					// with 10000 is sent.
					if(anbo > xiabo){
						Toast.makeText(getApplicationContext(), "当前公里数不能大于下次保养公里数！", Toast.LENGTH_SHORT).show();
					}else{
						/*请求保养设置接口*/
						apis = "{'RemindBySave':{'alarm_date':'"+txtremind.getText()+" 00:00:00','expire_date':'"+txtmaturity.getText()+" 00:00:00','now_mileage':'"+kilometersedt.getText()+"','next_mileage':'"+nextkilometersedt.getText()+"'}}}";
						try {
							data = new JSONObject(apis);
						} catch (JSONException e) {

							e.printStackTrace();
						}
						if (data==null){
							Toast.makeText(Member_baoyangActivity.this, "判断错误请稍后再试！", Toast.LENGTH_SHORT).show();
							return;
						}
						// 发送请求
						OkhttpUtils.postAsync(data, new  OkhttpUtils.DataCallBack() {
							@Override
							public void requestFailure(Request request, IOException e) {
								Toast.makeText(Member_baoyangActivity.this, "链接失败请稍后再试！", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void requestSuccess(String result) {
								if (Ac_destroyedUtils.Destroyed(Member_baoyangActivity.this)) {
									return;
								}
								Return_judgment Judgment = new Return_judgment(Member_baoyangActivity.this);
								if(!Judgment.judgment(result,"RemindBySave")){
									// Unlike the load reply, a rejected save reply shows its own
									// failure toast here.
									Toast.makeText(Member_baoyangActivity.this, "提交失败请稍后再试！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
								}


							}

						});
					}
				}else{
					Toast.makeText(getApplicationContext(), "请确认选择的日期和公里数！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	/*日历选择事例*/
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int myear, int monthOfYear,
				int dayOfMonth) {
			year = myear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}
		/* 更新日期显示 */
		private void updateDate() {
			if(myboocale == -1){/*到期日期*/
				// The month is shown 1-based and without zero padding, so picker month index 0
				// with day 5 yields the year followed by "-1-5".
				txtmaturity.setText(year + "-" +
						(month + 1)  + "-" + day);
				// A result of 1 from compare_date_today rejects the date as earlier than today and
				// restores the placeholder text.
				if(DataUtils.compare_date_today(txtmaturity.getText() + " 00:00:00") == 1){
					Toast.makeText(getApplicationContext(), "不能选择今天之前的日期！", Toast.LENGTH_SHORT).show();
					txtmaturity.setText("请选择到期时间");
				}else if(txtremind.getText().equals("请选择提醒时间") == false){
					// Checked only once a reminder date is set: a result of -1 means the new
					// expiry is earlier than the reminder, and the expiry row is reset.
					if(DataUtils.compare_date(year + "-"+(month+1)+"-"+day + " 00:00:00", txtremind.getText() + " 00:00:00") == -1){
						Toast.makeText(getApplicationContext(), "到期时间小于提醒时间！", Toast.LENGTH_SHORT).show();
						txtmaturity.setText("请选择到期时间");
					}

				}
			}else if(myboocale == 2){/*提醒日期*/
				txtremind.setText(year + "-" +
						(month + 1) + "-" + day);
				if(DataUtils.compare_date_today(txtremind.getText() + " 00:00:00") == 1){
					Toast.makeText(getApplicationContext(), "不能选择今天之前的日期！", Toast.LENGTH_SHORT).show();
					txtremind.setText("请选择提醒时间");
				}else if(txtmaturity.getText().equals("请选择到期时间") == false){
					// Here too the arguments are the expiry first and then the reminder, and a
					// conflict resets the expiry row rather than the reminder just picked.
					if(DataUtils.compare_date(txtmaturity.getText() + " 00:00:00", year + "-"+(month+1)+"-"+day + " 00:00:00") == -1){
						Toast.makeText(getApplicationContext(), "到期时间小于提醒时间！", Toast.LENGTH_SHORT).show();
						txtmaturity.setText("请选择到期时间");
					}

				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		/*销毁该activity*/
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application's list of open activities no
		// longer holds this screen.
		YtuApplictaion.removeActivity(this);
	}
}
