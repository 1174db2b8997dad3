/*
 * Shows the customer's paid deposit records with their count and summed amount, loaded by two
 * chained asynchronous requests. onCreate binds the views and creates returnJudgment before the
 * first request, since both callbacks use them. The first request (pageSize 8) is used only for
 * its totalCount. When totalCount is above zero, a second request asks for that many records in
 * one page with pay_done 1. Its callback turns each paid entry into a row map and builds a new
 * adapter over the shared list.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Member_wallet_walletbalance_recharge_recycleAdapter;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.quavovan.utu.view.RefreshRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 类说明：我的——钱包——钱包余额（充值列表）
*/
public class Member_wallet_walletbalance_recharge extends Activity {
	private String apis = null;
	private JSONObject data = null;
	private String month = null, datetime = null, to_whom = null, do_what = null, money = null;
	/**
	 * Holds the pay_done of the last paid entry parsed, copied into each row map; -3 is only its
	 * value before any parsing.
	 */
	private int pay_done = -3;
	/**
	 * Running sum of every paid entry's money. As a field it keeps growing for the life of the
	 * activity rather than being reset per request.
	 */
	private double mmoney = 0.0;
	/**
	 * Row data handed to the recycler adapter; each map carries month, datetime, money, to_whom,
	 * do_what, pay_done and buy_rate as strings.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private ImageView _return;
	private TextView _notxt, _total, _totalCount;
	private RefreshRecyclerView _rv;
	private Member_wallet_walletbalance_recharge_recycleAdapter recycleAdapter;
	private CustomDialog dialog;
	private int frequency = 0;
	private boolean totalCountboolena = true;
	private Return_judgment returnJudgment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_wallet_walletbalance_recharge);
		YtuApplictaion.addActivity(this);
		// Views must be bound before the request starts, because the callbacks write to _notxt,
		// _total, _totalCount and _rv.
		inintview();
		returnJudgment = new Return_judgment(this);
		dialog = new CustomDialog(this);// 初始化
		isDepositListForCustomer();
	}

	private void inintview() {
		_return = (ImageView) findViewById(R.id.activity_member_wallet_walletbalance_recharge_return);
		_rv = (RefreshRecyclerView) findViewById(R.id.activity_member_wallet_walletbalance_recharge_rv);
		_notxt = (TextView) findViewById(R.id.activity_member_wallet_walletbalance_recharge_notxt);
		_total = (TextView) findViewById(R.id.activity_member_wallet_walletbalance_recharge_ParentBottom_total);
		_totalCount = (TextView) findViewById(R.id.activity_member_wallet_walletbalance_recharge_ParentBottom_totalCount);
		_rv.setLayoutManager(new LinearLayoutManager(this));
		_return.setOnClickListener(new setOnClickListener());
	}

	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 返回按钮
				case R.id.activity_member_wallet_walletbalance_recharge_return:
					finish();
					break;
			}
		}
	}

	// 判断传什么api参数
	private void isDepositListForCustomer() {
		// org.json accepts this single-quoted text. pageSize 8 only probes the server for
		// totalCount; the rows come from the second request.
		apis = "{'DepositListForCustomer':{'page':' 1 ','pageSize':'8'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/**
		 * 回调
		 */
		OkhttpUtils.getInstance().postAsync2(Member_wallet_walletbalance_recharge.this, data, new OkhttpUtils.DataCallBack() {
			public void requestSuccess(String result) {
				Log.e("eee", "requestSuccess: " + result);
				// Only a reply that Return_judgment accepts for the DepositListForCustomer key is
				// parsed; other replies leave the screen unchanged.
				if (returnJudgment.judgment(result, "DepositListForCustomer")) {
					try {
						JSONObject JSONObject = new JSONObject(result).getJSONObject("DepositListForCustomer");
						int totalCount = JSONObject.getInt("totalCount");
						frequency++;
						// A totalCount of 0 shows the empty-state text and skips the second
						// request entirely.
						if (totalCount > 0) {
							_notxt.setVisibility(View.GONE);
							isDepositListForCustomer_all(totalCount);
						} else {
							_notxt.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "链接超时,请检查网络或稍后再试!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void isDepositListForCustomer_all(int arg) throws JSONException {
		// 传参
		apis = "{'DepositListForCustomer':{ 'page':' 1 ','pageSize':'" + arg + "','pay_done':'1'}}";
		data = new JSONObject(apis);
		// 回调
		OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
			public void requestSuccess(String result) {
				// The reply can arrive after the user has left, so a destroyed activity is not
				// touched.
				if (Ac_destroyedUtils.Destroyed(Member_wallet_walletbalance_recharge.this)) {
					return;
				} else {
					if (returnJudgment.judgment(result, "DepositListForCustomer")) {
						try {
							JSONObject JSONObject = new JSONObject(result).getJSONObject("DepositListForCustomer");
							int totalCount = JSONObject.getInt("totalCount");
							JSONArray jsonMArray = JSONObject.getJSONArray("LIST");
							for (int i = 0; i < jsonMArray.length(); i++) {
								JSONObject jsonMmessage = (JSONObject) jsonMArray.get(i);
								// Paid status is checked again on the client; entries with any
								// other pay_done are skipped and add nothing to the sum.
								if (jsonMmessage.getInt("pay_done") == 1) {
									mmoney += Double.valueOf(jsonMmessage.getString("money"));
									// 时间
									String DateTime = jsonMmessage.getString("datetime");
									// The date part is taken before the first space and split on
									// '-'. A value shaped like A-B-C plus a time yields datetime
									// A-B-C and month B. A missing '-' would make monthcalendar[1]
									// throw, which the JSONException catch does not cover.
									String[] Nodatetime = DateTime.split(" ");// 空格分割时间
									String[] monthcalendar = Nodatetime[0].split("-");// 拆分日历
									// 赋值数据
									month = monthcalendar[1];
									datetime = Nodatetime[0];
									money = jsonMmessage.getString("money");
									// optJSONObject returns null when Seller is absent or not an
									// object; such deposits get the all-shops label instead of a
									// seller name.
									if (jsonMmessage.optJSONObject("Seller") == null) {
										to_whom = "全网店铺";
									} else {
										to_whom = jsonMmessage.getJSONObject("Seller").getString("name");
									}
									do_what = jsonMmessage.getString("do_what");
									pay_done = jsonMmessage.getInt("pay_done");
									// 添加数据
									Map<String, String> map = new HashMap<String, String>();
									map.put("month", month);
									map.put("datetime", datetime);
									map.put("money", money);
									map.put("to_whom", to_whom);
									map.put("do_what", do_what);
									map.put("pay_done", String.valueOf(pay_done));
									map.put("buy_rate", jsonMmessage.getString("buy_rate"));
									list.add(map);
								} else {
									continue;
								}
							}
							// The count shown is the server's totalCount, not the number of paid
							// rows actually added.
							_totalCount.setText(String.valueOf(totalCount));
							// The sum is shown as a float, so 10.5 plus 20 displays as 30.5.
							_total.setText(String.valueOf((float) mmoney));
							// A new adapter is built over the same list object on each successful
							// reply rather than updating the existing one.
							recycleAdapter = new Member_wallet_walletbalance_recharge_recycleAdapter(Member_wallet_walletbalance_recharge.this, list);
							_rv.setAdapter(recycleAdapter);
							_rv.notifyData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
