/*
 * Lets the customer request a refund for one paid offer passed in as the LIST extra. onCreate
 * shows the seller name and price and wires the reason checkboxes. The shop and other boxes
 * exclude each other, and other reveals a free-text field. The submit button validates the choices
 * and then calls ispost. ispost posts an OfferPayRefundForCustomer request and, on an accepted
 * reply, moves to the work-order screen and closes the related pay-pending screen.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 类说明：我的—我的钱包—订单支付—申请退款
*/
public class Public_requestarefundActivity extends Activity {
	private Button btn;
	private CheckBox refund, shop, other;
	private TextView name, price;
	private EditText edt;
	private String apis = null;
	private JSONObject data = null;
	/**
	 * The serialized order from the launching intent. ispost reads its offer id, so submitting
	 * expects this extra to have been supplied.
	 */
	private LIST mLIST = null;

	private void inint() {
		name = (TextView) findViewById(R.id.public_requestarefund_name);
		price = (TextView) findViewById(R.id.public_requestarefund_price);
		refund = (CheckBox) findViewById(R.id.public_requestarefund_refund);
		shop = (CheckBox) findViewById(R.id.public_requestarefund_shop);
		other = (CheckBox) findViewById(R.id.public_requestarefund_other);
		edt = (EditText) findViewById(R.id.public_requestarefund_edt);
		btn = (Button) findViewById(R.id.public_requestarefund_btn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_public_requestarefund);
		YtuApplictaion.addActivity(this);
		inint();
		mLIST = (LIST) getIntent().getSerializableExtra("LIST");
		// Without the extra, the name and price keep their layout text.
		if (mLIST != null) {
			name.setText(mLIST.getSeller().getName());
			price.setText(mLIST.getPrice());
		}

		shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// Checking shop clears other, which in turn hides the text field through
					// other's listener.
					other.setChecked(false);
				}
			}
		});
		other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// Only the other reason needs typed text, so the field is visible just while
					// other is checked.
					edt.setVisibility(View.VISIBLE);
					shop.setChecked(false);
				} else {
					edt.setVisibility(View.GONE);
				}
			}
		});

		btn.setOnClickListener(new setOnClickListener());
	}

	private class setOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.public_requestarefund_btn:
					// The refund checkbox acts as a required confirmation; nothing is sent until
					// it is checked.
					if (refund.isChecked()) {
						// Either the shop reason or any typed text counts as a valid reason; the
						// text length is read even when the field is hidden.
						if (shop.isChecked() || edt.getText().length() != 0) {
							// Disabled before the request so a second tap cannot send another
							// refund request; only a failed request enables it again.
							btn.setEnabled(false);
							other.setChecked(false);
							edt.setVisibility(View.GONE);
							ispost();
						} else if (other.isChecked()) {
							// Reached when other is checked but the field is empty, so the user is
							// asked to type a reason.
							if (edt.getText().length() == 0) {
								Toast.makeText(Public_requestarefundActivity.this, "请写入原因回！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Public_requestarefundActivity.this, "请选择其他原因！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Public_requestarefundActivity.this, "请确认原路返回！", Toast.LENGTH_SHORT).show();
					}
					break;
			}

		}

	}

	/**
	 * ispost(提交退款申请)
	 */
	private void ispost() {
		// 传参
		apis = "{'OfferPayRefundForCustomer':{'offer_id':'" + mLIST.getOffer_id() + "'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 回调
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Public_requestarefundActivity.this)) {
					return;
				} else {
					// On acceptance, the work-order screen opens with message WaitEvent. The named
					// pay-pending activity is closed through the application's activity registry.
					// This screen then finishes, so back navigation does not return to the
					// finished flow.
					if (new Return_judgment(Public_requestarefundActivity.this.getApplicationContext()).judgment(result, "OfferPayRefundForCustomer")) {
						Toast.makeText(Public_requestarefundActivity.this, "提出申请退款", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(Public_requestarefundActivity.this.getApplicationContext(), Member_workorderActivity.class);
						i.putExtra("message", "WaitEvent");
						startActivity(i);
						YtuApplictaion.Specify_finish("activity.member_owner.Public_tobefinishActivity");
						finish();
					} else {
						// A rejected reply leaves the button disabled; only a network failure
						// enables it again.
						Toast.makeText(Public_requestarefundActivity.this, "提出申请退款失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				if (Ac_destroyedUtils.Destroyed(Public_requestarefundActivity.this)) {
					return;
				}
				Toast.makeText(Public_requestarefundActivity.this, "提出申请退款失败", Toast.LENGTH_SHORT).show();
				btn.setEnabled(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
