/*
 * Shows a seller's discount offer, a countdown to its end, and a way to publish a new one. Each
 * onResume posts a SellerDiscountInfo query for the current seller_id. The async reply fills the
 * service, discount and note fields and picks one of two views: a day/hour/minute countdown, or an
 * expired label plus a dialog. The reply also sets time_term. Both release paths read time_term
 * and the expired label to decide whether to open the release screen.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠信息
 */
public class Memberenterprise_Publicitymanagement_Specialoffer extends Activity {

	private ImageView _return;//返回
	private ImageView _release;//发布
	private TextView _service;// 服务项目
	private TextView _discount;// 优惠折扣
	private TextView _note;// 描述
	private TextView _dayend;// 截止时间
	private TextView _day;// 天
	private TextView _hour;// 时
	private TextView _min;// 分
	private LinearLayout _dayshow;// 时间显示的布局

	private String apis = null;
	private JSONObject data = null;
	private String start_date = null;// 开始时间
	private String services = null;// 项目
	private ViewHolder holder = null;

	/**
	 * Set on each query reply; while true, release stays open.
	 */
	private boolean time_term = false;// 判断有效期是否结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberenterprise_publicitymanagement_specialoffer);
		// Paired with removeActivity in onDestroy, so the activity is registered for exactly its
		// lifetime.
		YtuApplictaion.addActivity(this);
		inintview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The query runs on every resume, not once in onCreate, so coming back from the release
		// screen refreshes the shown offer.
		isSellerDiscountInfo();
	}

	private void inintview() {
		_return = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_return);
		_release = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_release);
		_service = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_service);
		_discount = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_discount);
		_note = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_note);
		_dayshow = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_dayshow);
		_dayend = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_dayend);
		_day = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_day);
		_hour = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_hour);
		_min = findViewById(R.id.memberenterprise_publicitymanagement_specialoffer_min);
		_release.setOnClickListener(new setOnClickListener());
		_return.setOnClickListener(new setOnClickListener());
	}

	/**
	 * 查询店铺特惠信息
	 */
	private void isSellerDiscountInfo() {
		// org.json accepts the single-quoted keys and values, giving
		// {"SellerDiscountInfo":{"seller_id":...}}.
		apis = "{'SellerDiscountInfo':{" +
				"'seller_id':'" + YtuApplictaion.getInstance().seller_id +
				"'}" +
				"}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				// The reply can arrive after the activity has finished; this check skips all view
				// updates in that case.
				if (!Ac_destroyedUtils.Destroyed(Memberenterprise_Publicitymanagement_Specialoffer.this)) {
					if (new Return_judgment(getApplicationContext())
							.judgment(result,"SellerDiscountInfo")) {
						try {
							JSONObject data = new JSONObject(result).getJSONObject("SellerDiscountInfo");
							start_date = data.getString("start_date");
							JSONArray length = data.getJSONArray("services");
							// Builds a comma-joined label string, e.g. services [1,2] gives
							// "保养,洗车". The first element overwrites the previous value; with an
							// empty array, services keeps whatever it held before, null the first
							// time.
							for (int i = 0; i < length.length(); i++) {
								if (i == 0) {
									services = service_Conversion("" + length.get(i));
								} else {
									services = services + "," + service_Conversion("" + length.get(i));
								}
							}
							// Only a result of exactly 1 takes the expired branch; any other value
							// shows the countdown.
							if (1 != DataUtils.Datecomparative2(data.getString("end_date"))) {
								_dayshow.setVisibility(View.VISIBLE);
								_dayend.setVisibility(View.GONE);
								_dayend.setText("");
								time_term = false;
								// Index 0, 1 and 2 of the returned array fill the day, hour and
								// minute fields, so the difference is computed three times.
								_day.setText(DataUtils.Timedifference3(data.getString("end_date"))[0]);
								_hour.setText(DataUtils.Timedifference3(data.getString("end_date"))[1]);
								_min.setText(DataUtils.Timedifference3(data.getString("end_date"))[2]);
								_service.setText(services);
								_discount.setText(data.getString("rate") + "折");
								_note.setText(data.getString("note"));
								// Even while the offer is running, release is enabled when the day
								// count from start_date is -1 or lower.
								if (Integer.valueOf(DataUtils.Timedifference3(start_date)[0]) <= -1) {
									time_term = true;
								}
							} else {
								Expired_hints();
								_dayshow.setVisibility(View.GONE);
								_dayend.setVisibility(View.VISIBLE);
								_dayend.setText("有效期结束");
								time_term = true;
							}
						} catch (JSONException | ParseException e) {
							e.printStackTrace();
						}
					} else {
						// A reply that fails the judgment still enables release.
						time_term = true;
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
			}
		});
	}

	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.memberenterprise_publicitymanagement_specialoffer_return:
					finish();
					break;
				case R.id.memberenterprise_publicitymanagement_specialoffer_release:
					// The single | evaluates both sides. Release opens when the expired label is
					// shown or time_term is true.
					if (_dayend.getText().equals("有效期结束") | time_term) {
						startActivity(new Intent(getApplicationContext(), Memberenterprise_publicitymanagement_specialoffer_release.class));
					}
					break;
			}
		}
	}

	/**
	 * 服务项目转换
	 */
	private String service_Conversion(String type) {
		String ids;
		if (type.equals("1")) {    //保养*   *1*
			ids = "保养";
		} else if (type.equals("2")) {
			//洗车*   *2*
			ids = "洗车";
		} else if (type.equals("3")) {
			//喷漆*    *3*
			ids = "喷漆";
		} else if (type.equals("4")) {
			//轮胎*    *4*
			ids = "轮胎";
		} else if (type.equals("5")) {
			//贴膜     *5*
			ids = "贴膜";
		} else if (type.equals("10")) {
			//过户    *10*
			ids = "过户";
		} else if (type.equals("12")) {
			//综合维修  *12*
			ids = "综合维修";
		} else {
			ids = null;
		}
		return ids;
	}

	/**
	 * 特惠信息过期提示
	 */
	private void Expired_hints() {
		// A fresh holder and dialog are created on each expired reply, so every resume with an
		// expired offer shows a new dialog.
		holder = new ViewHolder();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
		holder.cancel = view.findViewById(R.id.item_public_window_cancel);
		holder.determine = view.findViewById(R.id.item_public_window_determine);
		holder.title = view.findViewById(R.id.item_public_window_title);
		holder.content = view.findViewById(R.id.item_public_window_content);
		holder.title.setText("亲，您的特惠消息已过期");
		holder.content.setText(" ");
		holder.determine.setText("重新发布");
		final AlertDialog myDialog = builder.create();
		myDialog.setView(view);
		myDialog.show();

		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		holder.determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Republishing is allowed only when the page is currently in its expired state,
				// checked at click time rather than when the dialog opened.
				if (_dayend.getText().equals("有效期结束") && _dayend.getVisibility() == View.VISIBLE) {
					myDialog.dismiss();
					startActivity(new Intent(getApplicationContext(), Memberenterprise_publicitymanagement_specialoffer_release.class));
				}
			}
		});
	}

	/**
	 * Holds the four views of the inflated dialog layout so the listeners below can reach them.
	 */
	private class ViewHolder {
		private Button cancel;
		private Button determine;
		private TextView title;
		private TextView content;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
