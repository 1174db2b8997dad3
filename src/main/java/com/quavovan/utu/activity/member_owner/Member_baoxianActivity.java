/*
 * Lets the user view and set two insurance dates, a reminder date and an expiry date, and keeps
 * them on the server. onCreate posts a RemindBxInfo request and writes the returned dates into the
 * two TextViews. Tapping either row opens a DatePickerDialog that shares one listener. The
 * listener uses myboocale to pick the field to fill, and it rejects dates before today or an
 * expiry earlier than the reminder. The save button posts both dates as RemindBxSave, and each
 * onResume writes Insurance=0 into row 1 of the remindservice table.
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

public class Member_baoxianActivity extends Activity {

	private RelativeLayout _txtremindview;// 保险提醒时间
	private RelativeLayout _txtmaturityview;// 保险到期时间
	private ImageView _return;// 返回
	private Button _btnbuyInsurance;// 购买保险
	private TextView txtremind;// 保险提醒时间
	private TextView txtmaturity;// 保险到期时间
	/**
	 * year, month and day hold the last picked date and seed every new picker; month is zero-based
	 * as in Calendar.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar mycalendar;
	private SqlistOpen mySQLite;
	private Button btnConfirmSave;
	private String apis = null;
	/**
	 * Shared by the load request and the save request; each one rebuilds it before posting.
	 */
	private JSONObject data = null;
	/**
	 * The click handler sets this right after show(); the dialog does not block, so the value is
	 * in place before the user can pick a date.
	 */
	private int myboocale = 0;// -1 选择到期时间，2 选择提醒时间

	/** 初始化View控件 */
	private void inint() {
		_btnbuyInsurance = (Button) findViewById(R.id.member_baoxian_btnbuyInsurance);
		_txtremindview = (RelativeLayout) findViewById(R.id.member_baoxian_txtremindview);
		_txtremindview = (RelativeLayout) findViewById(R.id.member_baoxian_txtremindview);
		_txtmaturityview = (RelativeLayout) findViewById(R.id.member_baoxian_txtmaturityview);
		_return = (ImageView) findViewById(R.id.member_baoxian_return);
		btnConfirmSave = (Button) findViewById(R.id.member_baoxian_btnConfirmSave);// 确认保存
		txtremind = (TextView) findViewById(R.id.member_baoxian_txtremind);
		txtmaturity = (TextView) findViewById(R.id.member_baoxian_txtmaturity);
		_return.setOnClickListener(new setOnClickListener());
		_txtmaturityview.setOnClickListener(new setOnClickListener());
		_txtremindview.setOnClickListener(new setOnClickListener());
		btnConfirmSave.setOnClickListener(new setOnClickListener());
		_btnbuyInsurance.setOnClickListener(new setOnClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_baoxian);
		YtuApplictaion.addActivity(this);
		inint();// 初始化View控件
		// The helper must exist before onResume, which runs after onCreate and opens the database
		// through it.
		mySQLite = new SqlistOpen(this);
		isGetstatus();
		mycalendar = Calendar.getInstance();
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);// 0--11
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 1--31
	}

	/** http请求 */
	public void isGetstatus() {
		// When no customer_id is stored, the toast is shown but the request still goes out with
		// customer_id 0.
		int customer_id = 0;
		if (YtuApplictaion.getInstance().customer_id == null) {
			Toast.makeText(this, "请重新登陆！", Toast.LENGTH_SHORT).show();
		} else {
			customer_id = Integer
					.parseInt(YtuApplictaion.getInstance().customer_id);
		}
		// For customer_id 42 this builds {'RemindBxInfo':{'customer_id':'42'}}, which org.json
		// accepts despite the single quotes.
		apis = "{'RemindBxInfo':" + "{'customer_id':'" + customer_id + "'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing failed, data stays null and a toast replaces the request.
		if (data == null) {
			Toast.makeText(Member_baoxianActivity.this, "判断错误请稍后再试！",
					Toast.LENGTH_SHORT).show();
		} else {
			OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

				@Override
				public void requestFailure(Request request, IOException e) {
					Toast.makeText(Member_baoxianActivity.this, "链接失败请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void requestSuccess(String result) {
					// Responses that arrive after the activity is destroyed are dropped, so the
					// TextViews are never touched then.
					if (Ac_destroyedUtils.Destroyed(Member_baoxianActivity.this)) {
						return;
					}
					Return_judgment return_judgment = new Return_judgment(
							getApplicationContext());
					// Return_judgment decides whether the response for the "RemindBxInfo" key
					// counts as success; only then are the dates read.
					boolean isSucess = return_judgment.judgment(result,
							"RemindBxInfo");
					if (isSucess) {
						JSONObject data = null;
						try {
							data = new JSONObject(result);
							JSONObject RemindBxInfo = data
									.getJSONObject("RemindBxInfo");
							String alarm_date = "" + RemindBxInfo.opt("alarm_date");
							// Only the part before the first space is shown, so a "date time"
							// value displays as the date. A missing or null key gives the text
							// "null" through string concatenation and leaves the placeholder.
							String alarm_date1[] = new String(alarm_date).split(" ");
							String expire_date = "" + RemindBxInfo.opt("expire_date");
							String expire_date1[] = new String(expire_date).split(" ");
							if (!alarm_date.equals("null")) txtremind.setText(alarm_date1[0]);
							if (!expire_date.equals("null")) txtmaturity.setText(expire_date1[0]);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						if (txtremind.getText().length() == 0
								|| txtmaturity.getText().length() == 0) {
							
						}
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Reddot_Inquire();//修改数据库数据间接去掉红点
	}
	/** 修改数据库值 保险设置完成后去掉红点 */
	private void Reddot_Inquire(){
		// Runs on every resume; the update changes only a row with _id 1, and if no such row
		// exists nothing is written.
		SQLiteDatabase db = mySQLite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Insurance", "0");
		db.update("remindservice", values, "_id=?", new String[] { "1" });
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
	}
	/** 监听类 */
	private class setOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_baoxian_btnbuyInsurance:// 去购买保险
				startActivity(new Intent(Member_baoxianActivity.this,
						Home_gdan_baoxian.class));
				// The activity finishes after starting the purchase screen, so Back from there
				// skips this screen.
				finish();
				break;
			case R.id.member_baoxian_txtremindview:// 提醒时间
				new DatePickerDialog(Member_baoxianActivity.this, Datelistener,
						year, month, day).show();
				myboocale = 2;
				break;
			case R.id.member_baoxian_txtmaturityview:// 到期时间
				new DatePickerDialog(Member_baoxianActivity.this, Datelistener,
						year, month, day).show();
				myboocale = -1;
				break;
			case R.id.member_baoxian_return:// 返回
				finish();
				break;
			case R.id.member_baoxian_btnConfirmSave:// 确认保存
				// Saving goes ahead only when neither field still shows the placeholder text that
				// updateDate also restores on bad picks.
				if (txtremind.getText().equals("请选择提醒时间")
						|| txtmaturity.getText().equals("请选择到期时间")) {
					Toast.makeText(Member_baoxianActivity.this,
							"请确认选着的日期！", Toast.LENGTH_SHORT).show();
				} else {
					// Each field text gets a midnight time appended, so a picked day becomes
					// "Y-M-D 00:00:00" with the month and day not zero-padded.
					apis = "{'RemindBxSave':" + "{'alarm_date':'"
							+ txtremind.getText() + " 00:00:00"
							+ "','expire_date':'" + txtmaturity.getText()
							+ " 00:00:00" + "'}}}";
					try {
						data = new JSONObject(apis);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (data == null) {
						Toast.makeText(Member_baoxianActivity.this,
								"判断错误请稍后再试！", Toast.LENGTH_SHORT).show();
					} else {
						OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

							@Override
							public void requestFailure(Request request,
									IOException e) {
								Toast.makeText(Member_baoxianActivity.this,
										"链接失败请稍后再试！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void requestSuccess(String result) {
								// As in the load request, a result that arrives after the activity
								// is destroyed is ignored.
								if (Ac_destroyedUtils.Destroyed(Member_baoxianActivity.this)) {
									return;
								}
								Return_judgment return_judgment = new Return_judgment(
										getApplicationContext());
								boolean isSucess = return_judgment.judgment(
										result, "RemindBxSave");
								if (isSucess) {
									Toast.makeText(Member_baoxianActivity.this,
											"设置成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"提交失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
				break;
			}
		}
	};

	/** 日历拾取框 **/
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		// The picked values are stored in the fields so that the next dialog opens on this date.
		public void onDateSet(DatePicker view, int get_year, int get_month,
				int day_of_month) {
			year = get_year;
			month = get_month;
			day = day_of_month;
			updateDate();
		}

		private void updateDate() {
			
			if (myboocale == -1) {
				// The picker month is zero-based, so 1 is added; month index 0 shows as 1.
				txtmaturity.setText(year + "-" + (month + 1) + "-" + day);
				// A result of 1 from compare_date_today sends the field back to its placeholder
				// with a toast, matching the message about days before today.
				if (DataUtils.compare_date_today(txtmaturity.getText()+" 00:00:00") == 1) {
					Toast.makeText(Member_baoxianActivity.this, "不能选择今天之前的日期！",
							Toast.LENGTH_SHORT).show();
					txtmaturity.setText("请选择到期时间");
				} else if (!txtremind.getText().equals("请选择提醒时间")) {
					// The new expiry comes first and the stored reminder second; a result of -1
					// clears the expiry.
					int timecompare = DataUtils.compare_date(year + "-"
							+ (month + 1) + "-" + day + " 00:00:00",
							txtremind.getText() + " 00:00:00");
					if (timecompare == -1) {
						Toast.makeText(Member_baoxianActivity.this, "到期时间小于提醒时间！",
								Toast.LENGTH_SHORT).show();
						txtmaturity.setText("请选择到期时间");
					}
				}
			} else if (myboocale == 2) {
				txtremind.setText(year + "-" + (month + 1) + "-" + day);
				if (DataUtils.compare_date_today(txtremind.getText()+" 00:00:00") == 1) {
					Toast.makeText(Member_baoxianActivity.this, "不能选择今天之前的日期！",
							Toast.LENGTH_SHORT).show();
					txtremind.setText("请选择提醒时间");
				} else if (!txtmaturity.getText().equals("请选择到期时间")) {
					// When a new reminder conflicts with the stored expiry, the expiry field is
					// cleared and the new reminder is kept.
					int timecompare = DataUtils.compare_date(
							txtmaturity.getText() + " 00:00:00", year + "-"
									+ (month + 1) + "-" + day + " 00:00:00");
					if (timecompare == -1) {
						Toast.makeText(Member_baoxianActivity.this, "到期时间小于提醒时间！",
								Toast.LENGTH_SHORT).show();
						txtmaturity.setText("请选择到期时间");
					}
				}
			}
		}
	};
}
