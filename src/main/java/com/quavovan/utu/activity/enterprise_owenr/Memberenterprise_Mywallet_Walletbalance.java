/*
 * Shows the shop's bound bank card and, when opened for extraction, also the amount and a withdraw
 * button. onCreate reads the intent extras and picks the mode. onResume calls isSellerInfo, which
 * posts a SellerInfo request, keeps the five card fields in activity fields and writes either the
 * card line or "--" into _bank. The withdraw button reads that text: with "--" it opens the
 * SMS-check screen, otherwise isWithdraw posts the stored card fields under WithdrawToUnipay, so a
 * withdraw depends on a SellerInfo reply having arrived first.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家收款账户 / 提取收益. Without extras (from the wallet's balance row) it shows the bound bank
 * card. With Refunds="Refunds" and money (from the usable-income view) it also shows the amount and
 * a "提取" button that sends WithdrawToUnipay with the bound card. A card that is not bound ("--")
 * leads to the SMS check before the card form.
 */
public class Memberenterprise_Mywallet_Walletbalance extends Activity {
    private ImageView _return;
    private TextView _title;
    private LinearLayout _moneyview;
    private TextView _money;
    private LinearLayout _bankview;
    private TextView _bank;
    private Button _btn;

    /**
     * Mode flag from the intent; only the exact string "Refunds" turns on the extraction view, and
     * any other value, including null, gives the account view.
     */
    private String Refunds;
    private String money;
    /**
     * Set from the SellerInfo reply and sent as they are by isWithdraw; they stay null until the
     * first successful reply.
     */
    private String bank_name = null, bank_user = null, bank_card = null, bank_prov = null, bank_city = null;
    private String apis = null;
    /**
     * Request body shared by both calls; each call builds a new object into it right before
     * posting.
     */
    private JSONObject data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberenterprise_mywallet_walletbalance);
        YtuApplictaion.addActivity(this);
        inintview();
        Intent intent = getIntent();
        Refunds = intent.getStringExtra("Refunds");
        // The income view puts the amount as the TextView's CharSequence.
        CharSequence m = intent.getCharSequenceExtra("money");
        // getCharSequenceExtra returns null when the extra is missing, so the check keeps toString
        // from being called on null.
        money = m == null ? null : m.toString();
        // Refunds is tested for null first so equals is never called on a missing extra.
        if (Refunds != null && Refunds.equals("Refunds")) {
            _title.setText("提取收益");
            _money.setText(money + "元");
        } else {
            _title.setText("收款账户");
            _moneyview.setVisibility(View.GONE);
            _btn.setVisibility(View.GONE);
        }
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.memberenterprise_mywallet_walletbalance_return);
        _title = (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalance_title);
        _moneyview = (LinearLayout) findViewById(R.id.memberenterprise_mywallet_walletbalance_moneyview);
        _money = (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalance_money);
        _bankview = (LinearLayout) findViewById(R.id.memberenterprise_mywallet_walletbalance_bankview);
        _bank = (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalance_bank);
        _btn = (Button) findViewById(R.id.memberenterprise_mywallet_walletbalance_btn);
        // One listener class serves all three views and tells them apart by view id.
        _return.setOnClickListener(new setOnClickListener());
        _bankview.setOnClickListener(new setOnClickListener());
        _btn.setOnClickListener(new setOnClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a card bound in the card form shows on return.
        isSellerInfo();
    }

    /** 获取商家银行卡信息 **/
    private void isSellerInfo() {
        // Written with single quotes, which the org.json parser accepts, so this parses to an
        // object with SellerInfo holding seller_id.
        apis = "{'SellerInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // Returns early when Ac_destroyedUtils.Destroyed reports true for this activity,
                // leaving views and fields untouched.
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Walletbalance.this)) {
                    return;
                }
                if (new Return_judgment(getApplicationContext()).judgment(result, "SellerInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("SellerInfo");
                        bank_name = jsonObject.optString("bank_name");
                        bank_user = jsonObject.optString("bank_user");
                        bank_card = jsonObject.optString("bank_card");
                        bank_prov = jsonObject.optString("bank_prov");
                        bank_city = jsonObject.optString("bank_city");
                        // optString gives "" for a missing key and the text "null" for a JSON
                        // null, so both count as no card and show the "--" placeholder that the
                        // withdraw button checks.
                        if (bank_card.equals("") || bank_card.equals("null")) {
                            _bank.setText("--");
                        } else {
                            // For user U, bank B and card 6222 the line reads "U  B6222": two
                            // spaces after the user, none between bank name and card number.
                            _bank.setText(bank_user + "  " + bank_name + bank_card);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "获取银行卡号失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 提取收益到银行卡 **/
    private void isWithdraw() {
        try {
            // Payload takes the form WithdrawToUnipay holding bank_name, bank_user, bank_card,
            // bank_prov and bank_city, all taken from the fields set by isSellerInfo.
            JSONObject withdraw = new JSONObject();
            withdraw.put("bank_name", bank_name);
            withdraw.put("bank_user", bank_user);
            withdraw.put("bank_card", bank_card);
            withdraw.put("bank_prov", bank_prov);
            withdraw.put("bank_city", bank_city);
            data = new JSONObject().put("WithdrawToUnipay", withdraw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabling the button before posting stops a second tap from sending another withdraw
        // while this one is pending; only the failure callback turns it back on.
        _btn.setEnabled(false);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                _btn.setEnabled(true);
                Toast.makeText(getApplicationContext(), "请检查网络链接,稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Walletbalance.this)) {
                    return;
                }
                if (new Return_judgment(getApplicationContext()).judgment(result, "WithdrawToUnipay")) {
                    Toast.makeText(getApplicationContext(), "提取成功!", Toast.LENGTH_SHORT).show();
                } else {
                    // The text from Return_judgment.refusal becomes the toast, with a generic
                    // failure text when it returns null.
                    String message = Return_judgment.refusal(result, "WithdrawToUnipay");
                    Toast.makeText(getApplicationContext(), message == null ? "提取失败!" : message, Toast.LENGTH_SHORT).show();
                }
                // The screen closes after either outcome, which is why this path does not
                // re-enable the button.
                finish();
            }
        });
    }

    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.memberenterprise_mywallet_walletbalance_return:
                    finish();
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_bankview:
                    // Binding or changing the card goes through the SMS check first.
                    startActivity(new Intent(getApplicationContext(), Activity_memberenterprise_mywallet_walletbalance_release.class));
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_btn:
                    // Compares against the "--" placeholder written by isSellerInfo; any other
                    // text in _bank lets the withdraw go ahead.
                    if (_bank.getText().toString().equals("--")) {
                        Toast.makeText(getApplicationContext(), "请先绑定银行卡!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), Activity_memberenterprise_mywallet_walletbalance_release.class));
                    } else {
                        isWithdraw();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
