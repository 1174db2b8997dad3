/*
 * Receives the result of a WeChat Pay request and records it through isQuick_payment.Water. The
 * payment context (summary, money, omoney, seller_id, Prepaid and the caller tag success) lives in
 * public static fields, and onCreate closes at once if summary or money is null. Otherwise the
 * intent is dispatched so that onResp can set the outcome code i. status then records that
 * outcome, clears summary, money and success, and finishes.
 */
package com.quavovan.utu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.util.isQuick_payment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Outcome code read by status: 0 none, 1 non-payment reply, 2 paid, 3 payment failed.
	 */
	private int i = 0;

	private isQuick_payment quickPayment;
	public static String summary = null;
	public static String money = null;
	public static String seller_id;
	public static String Prepaid;
	public static String omoney;
	/**
	 * Names the screen that started the payment; onResp compares it on success, so it must be
	 * non-null then.
	 */
	public static String success = null;

	/**
	 * Builds the record text from the static context. Clearing summary and money means a later
	 * launch without new context finishes immediately in onCreate.
	 */
	private void status(int i) {
		switch (i) {
		case 1:
			quickPayment.Water("支付错误",
					"微信支付错误-目标:" + summary + " ID=" + seller_id + " 预支付信息:" + Prepaid, omoney, money);
			break;
		case 2:
			quickPayment.Water("支付成功",
					"微信支付成功-目标:" + summary + " ID=" + seller_id + " 预支付信息:" + Prepaid, omoney, money);
			break;
		case 3:
			quickPayment.Water("支付失败",
					"微信支付失败-目标:" + summary + " ID=" + seller_id + " 预支付信息:" + Prepaid, omoney, money);
			break;
		default:
			quickPayment.Water("支付错误", "微信支付错误-目标:" + summary, money, money);
			finish();
			break;
		}
		summary = null;
		money = null;
		success = null;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView t = new TextView(this);
		t.setText("  ");
		setContentView(t);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// This runs before status is called below, so the reply can set i first; if none does, i
		// stays 0 and the default branch is recorded.
		api.handleIntent(getIntent(), this);

		quickPayment = new isQuick_payment(this);
		if (summary == null || money == null)
			finish();
		else
			status(i);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if (resp.getType() == 5) {
			// errCode 0 is success; any other code counts as a failed payment.
			if (resp.errCode == 0) {
				i = 2;
				// Of these caller tags, only Certification has an effect: it stores a
				// Certification flag in the preferences of the same name.
				if (success.equals("Public_paymentofferActivity")) {

				} else if (success.equals("Offer_Pay")) {

				} else if (success.equals("Home_public_businessdetailedActiviyt")) {

				} else if (success.equals("Member_wallet_walletbalanceActivity")) {

				} else if (success.equals("Certification")) {
					SharedPreferences sp2 = getSharedPreferences("Certification", MODE_APPEND);
					SharedPreferences.Editor editor2 = sp2.edit();
					editor2.putString("Certification", "Certification");
					editor2.commit();
				}
				Toast.makeText(this, "微信支付成功！", Toast.LENGTH_SHORT).show();
			} else {
				i = 3;
				Toast.makeText(this, "微信支付失败!", Toast.LENGTH_SHORT).show();
			}
		} else {
			i = 1;
			Toast.makeText(this, "微信支付出现错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
