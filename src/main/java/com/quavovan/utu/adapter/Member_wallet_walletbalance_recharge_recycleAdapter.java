/*
 * Shows wallet recharge and payment records from string maps in a RecyclerView, grouping rows
 * under a month header and describing each record by its "do_what" value. Most text comes straight
 * from the map, but two labels are fetched lazily through OkhttpUtils. A quick-pay row asks a
 * PaycashInfo request for its bank text, and any other record asks an OrderInfo request for its
 * service type. Replies are cached per position in mBank and mapstr so rebinding does not repeat a
 * request. Each target TextView is tagged with its position, so a late reply only writes into a
 * view still showing that row.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Member_wallet_walletbalance_recharge_recycleAdapter extends RecyclerView.Adapter<Member_wallet_walletbalance_recharge_recycleAdapter.MyViewHolder> {
	/**
	 * Row currently being bound; it is reassigned at the start of every onBindViewHolder.
	 */
	private Map<String, String> map;
	private Return_judgment returnJudgment;
	private LayoutInflater inflater;
	private List<Map<String, String>> list;
	/**
	 * Request body, rebuilt by isOrderInfo or ismBank immediately before each post.
	 */
	private JSONObject data;
	/**
	 * The row's "buy_rate" as a number; only its integer part is shown in the discount text.
	 */
	private Double mDouble;
	/**
	 * Service-type labels keyed by position as a string, filled from OrderInfo replies and read
	 * before any new request is made.
	 */
	private Map<String, String> mapstr;
	/**
	 * Bank text keyed by position as a string. The literal "null" marks a row whose reply had
	 * another debt_type, so it is shown blank without a new request.
	 */
	private Map<String, String> mBank;

	public Member_wallet_walletbalance_recharge_recycleAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		returnJudgment = new Return_judgment(context.getApplicationContext());
		mapstr = new HashMap<>();
		mBank = new HashMap<>();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.activity_member_wallet_walletbalance_recharge_item, parent, false);
		MyViewHolder holder = new MyViewHolder(inflate);
		holder._month = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_monthtxt);
		holder._to_whom = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_to_whom);
		holder._money = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_money);
		holder._do_what = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_do_what);
		holder._datetime = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_datetime);
		holder._monthview = (LinearLayout) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_month);
		holder._originalmoney = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_originalmoney);
		holder._Bank = (TextView) inflate.findViewById(R.id.activity_member_wallet_walletbalance_recharge_item_Bank);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		map = list.get(position);
		// The header shows on the first row and wherever the month differs from the previous row.
		// For months "03", "03", "04", it is shown at 0, hidden at 1 and shown at 2. A null month
		// always shows it.
		if (position == 0) {
			holder._monthview.setVisibility(View.VISIBLE);
			holder._month.setText(map.get("month"));
		} else {
			holder._monthview.setVisibility(View.GONE);
			if (map.get("month") != null && map.get("month").equals(list.get(position - 1).get("month"))) {
				holder._monthview.setVisibility(View.GONE);
			} else {
				holder._monthview.setVisibility(View.VISIBLE);
				holder._month.setText(map.get("month"));
			}
		}
		// The value "center" is replaced by a fixed label; any other value is shown as it is.
		if (map.get("to_whom") != null && map.get("to_whom").equals("center")) {
			holder._to_whom.setText("全网店铺 • 充值");
		} else {
			holder._to_whom.setText(map.get("to_whom"));
		}
		// The original price appears only when "Expand" is "true" and is cleared otherwise, so a
		// recycled row does not keep it.
		if (map.get("Expand") != null && map.get("Expand").equals("true")) {
			holder._originalmoney.setText("原价:" + map.get("bid_price"));
		} else {
			holder._originalmoney.setText("");
		}
		// A missing rate defaults to "0.00"; a present value must parse as a double.
		mDouble = Double.valueOf(null == map.get("buy_rate") ? "0.00" : map.get("buy_rate"));
		holder._Bank.setText("");
		// The tags record which position owns these views, and the async callbacks compare against
		// them before writing.
		holder._Bank.setTag(position);
		holder._do_what.setTag(position);
		if (map.get("do_what") != null && map.get("do_what").equals("wash")) {
			// intValue truncates the rate, so a "buy_rate" of "8.5" is shown as 8.
			holder._do_what.setText("洗车项目 • 充值 • " + new Double(mDouble).intValue() + "折优惠");

		} else if (map.get("do_what") != null && map.get("do_what").equals("keep")) {
			holder._do_what.setText("全项目类 • 充值 • " + new Double(mDouble).intValue() + "折优惠");
		} else if (map.get("do_what") != null && map.get("do_what").equals("paycash")) {
			holder._do_what.setText("快捷支付");
			// A quick-pay row with a usable paycash_id shows cached bank text, stays blank for a
			// cached "null", and otherwise starts a PaycashInfo request.
			if (map.get("paycash_id") != null && map.get("paycash_id") != null && !map.get("paycash_id").equals("null")) {
				holder._Bank.setTextColor(Color.parseColor("#fb8819"));
				if (mBank != null && mBank.get(position + "") != null && !mBank.get(position + "").equals("null")) {
					holder._Bank.setText(mBank.get(position + ""));
				} else if (mBank != null && mBank.get(position + "") != null && mBank.get(position + "").equals("null")) {
					holder._Bank.setText("");
				} else {
					ismBank(map.get("paycash_id"), holder._Bank, position);
				}
			} else {
				holder._Bank.setText("");
			}
		} else if (mapstr != null && mapstr.get(position + "") != null) {
			holder._do_what.setText(mapstr.get(position + ""));
		} else {
			holder._do_what.setText("");
			isOrderInfo(map.get("do_what"), holder._do_what, position);
		}

		holder._money.setText(map.get("money"));
		holder._datetime.setText(map.get("datetime"));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	/**
	 * 定义ViewHolder
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		TextView _month;
		TextView _to_whom;
		TextView _money;
		TextView _originalmoney;
		TextView _Bank;
		TextView _do_what;
		TextView _datetime;
		LinearLayout _monthview;

		public MyViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Posts {"OrderInfo":{"order_id":id}} and, on a reply that returnJudgment accepts, maps its
	 * service_id to a label with isTypesof. The label is cached in mapstr whether or not the view
	 * is still showing this row. A failed or rejected request caches nothing, so the next bind for
	 * the position asks again.
	 */
	private void isOrderInfo(String id, TextView do_whattxt, int position) {//orderid
		if (id != null) {
			try {
				data = new JSONObject().put("OrderInfo", new JSONObject().put("order_id", id));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
				@Override
				public void requestSuccess(String result) {
					if (returnJudgment.judgment(result, "OrderInfo")) {//判断是否成功返回
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject OrderInfo = jsonObject.getJSONObject("OrderInfo");
							// The holder may have been recycled to another row while the request
							// was in flight; the text is written only if the tag still equals this
							// position.
							if (Integer.valueOf(position).equals(do_whattxt.getTag())) {
								do_whattxt.setText(isTypesof(OrderInfo.getInt("service_id")));
							}
							mapstr.put(position + "", isTypesof(OrderInfo.getInt("service_id")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void requestFailure(Request request, IOException e) {
				}
			});
		}
	}

	/**
	 * Posts {"PaycashInfo":{"paycash_id":id}} and, on an accepted reply, caches and shows
	 * debt_type_ext only for the "资助买单" debt type. Every other debt type caches "null", which
	 * blanks the view on later binds without a new request.
	 */
	private void ismBank(String id, TextView _bank, int position) {
		if (id != null) {
			try {
				data = new JSONObject().put("PaycashInfo", new JSONObject().put("paycash_id", id));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
				@Override
				public void requestSuccess(String result) {
					if (returnJudgment.judgment(result, "PaycashInfo")) {//判断是否成功返回
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject PaycashInfo = jsonObject.getJSONObject("PaycashInfo");
							if (PaycashInfo.getString("debt_type").equals("资助买单")) {
								if (Integer.valueOf(position).equals(_bank.getTag())) {
									_bank.setText(PaycashInfo.getString("debt_type_ext"));
								}
								mBank.put(position + "", PaycashInfo.getString("debt_type_ext"));
							} else {
								mBank.put(position + "", "null");
								if (Integer.valueOf(position).equals(_bank.getTag())) {
									_bank.setText("");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (Integer.valueOf(position).equals(_bank.getTag())) {
						_bank.setText("");
					}
				}

				@Override
				public void requestFailure(Request request, IOException e) {
				}
			});
		}
	}

	/**
	 * Maps a service_id to its fixed label. An id with no case, e.g. 7 or 11, yields an empty
	 * string.
	 */
	private String isTypesof(int num) {
		String s = "";
		switch (num) {
			case 1:
				s = "汽车保养";
				break;
			case 2:
				s = "洗车";
				break;
			case 3:
				s = "钣金喷漆";
				break;
			case 4:
				s = "轮胎更换";
				break;
			case 5:
				s = "汽车贴膜";
				break;
			case 6:
				s = "保险";
				break;
			case 10:
				s = "车辆过户";
				break;
			case 12:
				s = "综合维修";
				break;
		}
		return s;
	}
}
