/*
 * Scans a QR code with the camera and acts on the decoded text. After camera permission is held,
 * the activity starts the zxing CaptureActivity. It routes the result by substring and
 * slash-separated fields, either to Offer_Pay with the fourth field as payment id or, in a
 * customer session, to a server request attaching a sponsor. Session state is read from and
 * written to YtuApplictaion, with which the activity registers itself while scanning. A resume
 * counter closes the blank host screen once the scanner returns. A ciphertext login request whose
 * body key follows LoginByCiphertext, settable from a two-button dialog, is also held here.
 */
package com.quavovan.utu.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.quick_payment.Offer_Pay;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Zxing_scanning extends Activity {

	private AlertDialog myDialog;
	private TextView tv;
	/**
	 * Counts resumes; onResume finishes the activity on the second, which is the return from the
	 * scanner.
	 */
	private int i = 0;
	private final boolean mimi = true;
	/**
	 * Used both for the camera permission request and for the scanner result, so doNext and
	 * onActivityResult check the same code.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * 创建JSONObject对象
	 */
	private JSONObject date = null;
	private ViewHolder holder = null;

	private Return_judgment returnJudgment;

	/**
	 * Chooses both the request key and the reply branch in SellerLoginByCiphertext; starts as the
	 * seller variant.
	 */
	private String LoginByCiphertext = "SellerLoginByCiphertext";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv = new TextView(this);
		tv.setText(" ");
		setContentView(tv);

		returnJudgment = new Return_judgment(getApplicationContext());

		zxingscanning();
	}

	/**
	 * Starts the scanner directly when permission is held; otherwise the answer arrives through
	 * onRequestPermissionsResult and doNext.
	 */
	private void zxingscanning() {
		// 判断权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// 申请相机权限
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CODE);
		} else {
			inint();
		}
	}

	private void inint() {
		ZXingLibrary.initDisplayOpinion(this);
		// Registered with the application's activity list here and removed again in onDestroy.
		YtuApplictaion.addActivity(this);
		startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == REQUEST_CODE) {
			// An empty result array, as for an interrupted request, does nothing and leaves the
			// blank activity open.
			if (grantResults != null && grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 用户同意使用camera
					this.i = 0;
					// The counter was reset just before, so the resume count starts fresh for this
					// scanner launch.
					inint();
				} else {
					Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// Only a successful decode is routed; a null bundle returns early.
				if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
					String result = bundle.getString(CodeUtils.RESULT_STRING);
					// The default {"0"} keeps arr non-null if result is null and split throws; the
					// null checks below then skip both routes.
					String [] arr={"0"};
					try{ arr = result.split("/");}catch(Exception ex){}
					
					// Example: "x/y/seller/42" contains "eller" and splits into 4 parts, so
					// Offer_Pay opens with paycash_id "42"; text with 3 or 5 parts gets the
					// wrong-code toast instead.
					if (result != null && result.indexOf("eller") != -1) {
						if (arr.length==4&&arr.length!=1) {
							Intent i = new Intent(this, Offer_Pay.class);
							i.putExtra("paycash_id", arr[3]);
							i.putExtra("camera_id", -1);
							startActivity(i);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "请扫描正确的二维码!", Toast.LENGTH_LONG).show();
							finish();
						}
					} else if (result != null && result.indexOf("ponser") != -1 && YtuApplictaion.userid == 2) {

						// Sponsor codes are handled only in a customer session (userid 2) and also
						// need exactly 4 parts, the fourth being the sponsor id. Text matching
						// neither route does nothing here.
						if (arr.length==4&&arr.length!=1) {
							isCustomerAttachSponser(arr[3]);
						} else {
							Toast.makeText(getApplicationContext(), "请扫描正确的二维码!", Toast.LENGTH_LONG).show();
							finish();
						}
					}

				} else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
					Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
					finish();
				}
			}

		}
	}

	/**
	 * Posts {"CustomerAttachSponser":{customer_id, sponser_id}} with the current customer id. Any
	 * success reply opens MemberActivity without inspecting the result, while a failure only
	 * toasts and leaves this activity open.
	 */
	private void isCustomerAttachSponser(String sponser_id) {
		try {
			JSONObject attach = new JSONObject();
			attach.put("customer_id", String.valueOf(YtuApplictaion.getInstance().customer_id));
			attach.put("sponser_id", String.valueOf(sponser_id));
			JSONObject body = new JSONObject();
			body.put("CustomerAttachSponser", attach);
			date = body;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.getInstance().postAsync2(this, date, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplication(), "请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				Intent intent = new Intent(Zxing_scanning.this, MemberActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		this.i++;
		// The first resume happens at launch (i = 1); the one after returning from CaptureActivity
		// reaches 2 and closes this screen, even when the result led nowhere.
		if (this.i >= 2) {
			finish();
		}
	}

	/**
	 * The left button selects the customer key and the right the seller key; either one dismisses
	 * the dialog and restarts the permission check and scan.
	 */
	private void special_zxingscanning() {
		holder = new ViewHolder();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.item_public_window, null);
		holder.cancel = (Button) dialogView.findViewById(R.id.item_public_window_cancel);
		holder.determine = (Button) dialogView.findViewById(R.id.item_public_window_determine);
		holder.title = (TextView) dialogView.findViewById(R.id.item_public_window_title);
		holder.content = (TextView) dialogView.findViewById(R.id.item_public_window_content);
		holder.title.setText("密文认证登录");
		holder.content.setText("请选择你要登录的类型");
		holder.cancel.setText("车主");
		holder.determine.setText("商家");
		myDialog = builder.create();
		myDialog.setView(dialogView);
		myDialog.show();

		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginByCiphertext = "CustomerLoginByCiphertext";
				myDialog.dismiss();
				zxingscanning();
			}
		});

		holder.determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginByCiphertext = "SellerLoginByCiphertext";
				myDialog.dismiss();
				zxingscanning();
			}
		});
	}

	/**
	 * Sends {key:{ciphertext}} with the key taken from LoginByCiphertext, and reads the reply
	 * under that same key. Return_judgment.judgment gates each branch, and a network failure only
	 * shows a toast.
	 */
	private void SellerLoginByCiphertext(String ciphertext) {
		try {
			JSONObject login = new JSONObject();
			login.put("ciphertext", String.valueOf(ciphertext));
			JSONObject body = new JSONObject();
			body.put(String.valueOf(LoginByCiphertext), login);
			date = body;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkhttpUtils.getInstance().postAsync2(this, date, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (LoginByCiphertext.equals("SellerLoginByCiphertext")) {
					if (returnJudgment.judgment(result, "SellerLoginByCiphertext")) {
						// userid 1 is the seller side; the opt getters below yield 0 or an empty
						// string for absent keys rather than throwing, and the seller home opens
						// afterwards.
						YtuApplictaion.userid = 1;    // 商家端
						JSONObject json = null;
						try {
							json = new JSONObject(result);
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
						JSONObject jo = json.optJSONObject("SellerLoginByCiphertext");
						YtuApplictaion.getInstance().seller_id = jo.optInt("seller_id");  // 商家ID
						YtuApplictaion.getInstance().seller_id_code = jo.optString("id_code");  // 商家ID编码
						YtuApplictaion.getInstance().seller_datetime = jo.optString("datetime");// 商家入驻时间
						YtuApplictaion.getInstance().seller_name = jo.optString("name");// 商家名称
						YtuApplictaion.getInstance().seller_address = jo.optString("address");// 商家位置
						YtuApplictaion.getInstance().seller_map_lat = jo.optString("map_lat");// 纬度
						YtuApplictaion.getInstance().seller_map_lng = jo.optString("map_lat");
						YtuApplictaion.getInstance().seller_phone = jo.optString("phone");// 电话
						YtuApplictaion.getInstance().seller_grade = jo.optString("grade");// 等级
						YtuApplictaion.getInstance().seller_license = jo.optString("license");// 执照
						YtuApplictaion.getInstance().seller_image = jo.optString("image");// 图片
						YtuApplictaion.getInstance().seller_qrcode = jo.optString("qrcode");// 二维码

						startActivity(new Intent(getApplicationContext(), MemberenterpriseActivity.class));
					}
				} else if (LoginByCiphertext.equals("CustomerLoginByCiphertext")) {
					if (returnJudgment.judgment(result, "CustomerLoginByCiphertext")) {
						try {
							// The customer branch uses strict getters, so a missing key throws
							// JSONException and leaves the later fields as they were; no screen is
							// opened here.
							JSONObject json = new JSONObject(result);
							JSONObject jo = json.getJSONObject("CustomerLoginByCiphertext");

							YtuApplictaion.userid = 2;        //车主端
							YtuApplictaion.getInstance().customer_id = "" + jo.getInt("customer_id");
							YtuApplictaion.getInstance().id_code = jo.getString("id_code");
							YtuApplictaion.getInstance().autocar_id = "" + jo.getInt("autocar_id");
							YtuApplictaion.getInstance().datetime = jo.getString("datetime");
							YtuApplictaion.getInstance().login_way = "alipay";
							YtuApplictaion.avatar = jo.getString("avatar");

							YtuApplictaion.getInstance().car_name = jo.getString("car_name");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}

	/**
	 * Holds the dialog views that special_zxingscanning looks up and labels.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView content;
		private Button cancel;
		private Button determine;
	}

}
