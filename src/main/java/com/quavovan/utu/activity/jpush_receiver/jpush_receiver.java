/*
 * Handles JPush broadcasts by switching on the intent action. A custom message registers a custom
 * notification layout under builder id 2, sets one red-dot flag column to "1" in a local SQLite
 * table chosen by the payload's badge_name, and then forwards the message to whichever of two
 * screens is in the foreground. Opening a notification starts LoginActivity with the
 * notification's extra JSON. The registration, notification-received and connection-change
 * branches only read values, and any other action does nothing. A new SqlistOpen helper is created
 * on each broadcast, and the database it opens is closed before the custom-message branch returns.
 */
package com.quavovan.utu.activity.jpush_receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.LoginActivity;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONException;
import org.json.JSONObject;

//消息接收处理
public class jpush_receiver extends BroadcastReceiver {
    /**
     * Reassigned at the start of every onReceive, so it only ever holds the helper for the
     * broadcast being handled.
     */
    private SqlistOpen mySQLite;
	@Override
	public void onReceive(Context context, Intent intent) {
		mySQLite=new SqlistOpen(context);
		Bundle bundle = intent.getExtras();
		// Each branch is chosen by comparing the intent action with a JPush constant; an action
		// not listed falls through and does nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			// The layout is built and registered again on every custom message, with the icon,
			// title and text view ids of customer_notitfication_layout.
			CustomPushNotificationBuilder builder = new
					CustomPushNotificationBuilder(context.getApplicationContext(), R.layout.customer_notitfication_layout,
					R.id.customer_notitfication_layout_icon, R.id.customer_notitfication_layout_title,
					R.id.customer_notitfication_layout_txt);
			builder.statusBarDrawable = R.drawable.wifi;
			builder.layoutIconDrawable = R.drawable.wifi;
			// Notifications sent with builder id 2 use this layout and the wifi drawable for both
			// the status bar and the layout icon.
			JPushInterface.setPushNotificationBuilder(2, builder);

			SQLiteDatabase db = mySQLite.getWritableDatabase();
			ContentValues values = new ContentValues();
			try {
				// The custom message body is parsed as JSON, and optString returns "" when
				// badge_name is missing, so no branch matches and nothing is written.
				JSONObject extra_data = new JSONObject(bundle.getString(JPushInterface.EXTRA_MESSAGE));
				// The first three badge names set a column in vip_reddot and the rest set one in
				// vip_businessmenreddot, always on the row with _id 1. For example,
				// "PushOrderStatusDoneEvent" sets doneevent to "1" in vip_businessmenreddot.
				if (extra_data.optString("badge_name").equals("PushNewOfferCreatedEvent")){ //送单人
					values.put("new", "1");
					db.update("vip_reddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushWithdrawPayWaitEvent")){
					values.put("paywaitevent", "1");
					db.update("vip_reddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushOrderRefundWaitEvent")){
					values.put("waitevent", "1");
					db.update("vip_reddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushNewOrderCreatedEvent")){//企业会员
					values.put("createdevent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushOfferPayRefundWaitEvent")){
					values.put("payrefundwaitevent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushOrderStatusDoneEvent")){
					values.put("doneevent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushPaycashPayDoneEvent")){
					values.put("paycashpaydoneevent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushPaymentPayDoneEvent")){
					values.put("PayDoneEvent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushSellerBankUpdatedEvent")){
					values.put("SellerBankUpdatedEvent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}else if (extra_data.optString("badge_name").equals("PushCheckoutPayWaitEvent")){
					values.put("PayWaitEvent", "1");
					db.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
					db.close();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Closes the database on the paths where no branch closed it: no matching
				// badge_name, or a JSONException.
				if (db.isOpen()) {
					db.close();
				}
			}
			// Runs after the database step whether or not the message parsed as JSON.
			processCustomMessage(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//打开登录页并带上推送内容
			try {
				// If EXTRA_EXTRA is not valid JSON, the exception is printed and no activity is
				// started.
				JSONObject extra_data = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				Intent i = new Intent(context, LoginActivity.class);
				i.putExtra("message", extra_data.toString());
				// NEW_TASK is required because the context belongs to a receiver and not to an
				// activity; CLEAR_TOP brings an existing LoginActivity forward and clears the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		}
	}


	// forward the custom message to the activity in the foreground
	private void processCustomMessage(Context context, Bundle bundle) {
			String messages = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			// userid 1 forwards to the enterprise screen and 2 forwards to HomeActivity. Any other
			// value, or a target that is not in the foreground, sends nothing.
			if (YtuApplictaion.userid==1) {
				if (MemberenterpriseActivity.isForeground) {
					String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
					Intent msgIntent = new Intent("com.quavovan.utu.activity.enterprise_owenr.MESSAGE_RECEIVED_ACTION");
					msgIntent.putExtra("message", messages);
					// "extras" is attached only when the string parses to a JSON object with at
					// least one key. "{}" parses but has length 0, so it is left out, and a parse
					// failure drops only the extras, not the broadcast.
					if (!ExampleUtil.isEmpty(extras)) {
						try {
							JSONObject extraJson = new JSONObject(extras);
							if (extraJson.length() > 0) {
								msgIntent.putExtra("extras", extras);
							}
						} catch (JSONException e) {

						}
					}
					context.sendBroadcast(msgIntent);
				}
			}else if(YtuApplictaion.userid==2) {
				if (HomeActivity.isForeground) {
					String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
					Intent msgIntent = new Intent("com.quavovan.utu.MESSAGE_RECEIVED_ACTION");
					msgIntent.putExtra("message", messages);
					if (!ExampleUtil.isEmpty(extras)) {
						try {
							JSONObject extraJson = new JSONObject(extras);
							if (extraJson.length() > 0) {
								msgIntent.putExtra("extras", extras);
							}
						} catch (JSONException e) {

						}
					}
					context.sendBroadcast(msgIntent);
				}
			}

	}


	private void receivingNotification(Context context, Bundle bundle) {
	}
}
