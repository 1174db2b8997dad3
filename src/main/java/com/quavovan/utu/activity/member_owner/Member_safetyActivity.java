/*
 * Shows the signed-in customer's account page: user name or nickname, car brand, a round avatar
 * and a red dot for unread notices. From it the user can change the avatar, open the car-brand and
 * notice screens, or log out. Each onResume starts three loads. A CustomerInfo request fills the
 * text fields and the avatar. The local vip_message table, followed by a NoticeListForCustomer
 * request, sets the red dot. A second notice request copies an unread title. An avatar change runs
 * takeSuccess, then Luban compression, the image upload, a CustomerUpdate request and handler
 * message 3, which reloads the image from YtuApplictaion.avatar.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.bean.CustomerUpdateRoot;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.GlideCircleTransform;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 会员安全
 *
 */
public class Member_safetyActivity extends AnotherActivity {
	private ImageView _return;
	private ImageView _img;
	private RelativeLayout _phoneview;
	private TextView _phonetitle;
	private TextView _phone;
	private RelativeLayout _carview;
	private TextView _car;
	private RelativeLayout _remindview;
	private TextView _remindtxt;
	private ImageView _remind;
	private RelativeLayout member_safety_avatar;
	private Button Backlogin;
	/**
	 * The camera button passes IMAGE + 2, which is 3, to getData; the album button passes 4.
	 */
	private final int IMAGE = 1;
	private String imagePath;
	private SqlistOpen mySQLite;
	private String strbyte = null;
	private String avatar = null;
	private String apis = null;
	/**
	 * Request body shared by every request method; each one reassigns it just before its own
	 * postAsync call on the main thread.
	 */
	public JSONObject data;
	/**
	 * Created in onCreate and dismissed when an upload or avatar update finishes and in onPause;
	 * on API 17 and up isValidContext is checked first.
	 */
	public CustomDialog dialog;
	private String phone;
	private String car;
	private String avatar2;
	public Return_judgment re;
	private boolean isClickCamera;
	/**
	 * Posts back to the main thread after the avatar update succeeds; its queued messages are
	 * cleared in onDestroy.
	 */
	MyHandler handler = new MyHandler(this);

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a
	 * finished activity reachable.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Member_safetyActivity> mactivity;

		public MyHandler(Member_safetyActivity activity) {
			mactivity = new WeakReference<>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			// Message 3 is sent by ispostCustomerUpdate right after it stores the new avatar URL
			// in YtuApplictaion.avatar, so this reloads that URL into the image view.
			if (msg.what == 3) {
				mactivity.get().isCustomerInfopost(YtuApplictaion.avatar);

			}
		}
	}

	/**
	 * Dispatches every click on the page by view id; it holds no state, so the separate instances
	 * created in inint behave the same.
	 */
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.activity_member_safety_return:
					finish();
					break;
				case R.id.member_safety_avatar:
					// The avatar picker opens only when login_way is null or "register"; any other
					// login way leaves the switch here without a dialog.
					if (YtuApplictaion.getInstance().login_way != null && !YtuApplictaion.getInstance().login_way.equals("register")) {
						break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Member_safetyActivity.this);
					LayoutInflater factory = getLayoutInflater();// 获取Layout对象
					final View albumView = factory.inflate(
							R.layout.camera_phone, null);
					final Button Takepictures = (Button) albumView
							.findViewById(R.id.camera_phone_Takepictures);
					final Button Album = (Button) albumView
							.findViewById(R.id.camera_phone_Album);
					builder.setView(albumView);
					builder.create();
					// show() returns the displayed dialog, kept as dlg so that either choice
					// button can close it after starting its action.
					final AlertDialog dlg = builder.show();
					Album.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//调用相册
							getData(4);
							isClickCamera = false;
							dlg.cancel();
						}
					});
					Takepictures.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 调用照相机
							getData(IMAGE + 2);
							isClickCamera = true;
							dlg.cancel();

						}
					});
					break;
				case R.id.member_safety_phoneview://名称  修改名称
					// 判断是否是注册登录
					if (YtuApplictaion.getInstance().login_way != null && !YtuApplictaion.getInstance().login_way.equals("register")) {
					}
					break;
				case R.id.member_safety_carview:
					// The car text updates after a brand is chosen because onResume requests
					// CustomerInfo again when this screen returns.
					startActivity(new Intent(Member_safetyActivity.this.getApplicationContext(), Index_selectionActivity.class));
					break;
				case R.id.member_safety_remindview:
					Intent intent_remind = new Intent(Member_safetyActivity.this.getApplicationContext(),
							Member_safety_remind_vip_message.class);
					// Passes vip_message = 1 to the notice screen.
					intent_remind.putExtra("vip_message", 1);
					startActivity(intent_remind);
					break;
				case R.id.member_safety_Backlogin:
					AlertDialog.Builder builder_Backlogin = new AlertDialog.Builder(
							Member_safetyActivity.this);
					builder_Backlogin.setTitle("确认退出登录吗?");
					builder_Backlogin.setMessage("退出后将无法为你提供更好服务");

					// The logout action sits in the negative slot and cancel in the positive slot;
					// the empty cancel handler just lets the dialog close.
					builder_Backlogin.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Stored credentials are removed with a synchronous commit
									// before the server is asked, so they stay cleared even if the
									// logout request fails.
									SharedPreferences.Editor sp = getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit();
									sp.remove("username");
									sp.remove("userpassword");
									sp.remove("type");
									sp.commit();
									// org.json accepts single-quoted keys and strings, so this
									// builds {"CustomerLogout": ""}.
									apis = "{'CustomerLogout':''}";
									try {
										data = new JSONObject(apis);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

										@Override
										public void requestFailure(Request request, IOException e) {
											Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "链接失败请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void requestSuccess(String result) {
											// Every response callback first checks whether the
											// activity is destroyed and drops the result if so,
											// before touching views or starting activities.
											if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
												return;
											}
											if (new Return_judgment(Member_safetyActivity.this.getApplicationContext()).judgment(result, "CustomerLogout")) {
												Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "退出成功!", Toast.LENGTH_SHORT).show();
												new isGetFalse().isfalse(2, Member_safetyActivity.this.getApplicationContext());
												startActivity(new Intent(Member_safetyActivity.this, HomeActivity.class));
											} else {
												Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "退出失败!", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});

					builder_Backlogin.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

					builder_Backlogin.create();
					builder_Backlogin.show();
					break;
			}
		}
	}

	/**
	 * inint runs before the dialog is built, so views and the SQLite helper exist before onResume
	 * uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_safety);
		// Registered with the application here and removed again in onDestroy.
		YtuApplictaion.addActivity(this);
		inint();
		dialog = new CustomDialog(Member_safetyActivity.this);
	}

	private void inint() {
		_return = (ImageView) findViewById(R.id.activity_member_safety_return);
		_img = (ImageView) findViewById(R.id.member_safety_avatar_img);
		_phoneview = (RelativeLayout) findViewById(R.id.member_safety_phoneview);
		_phonetitle = (TextView) findViewById(R.id.member_safety_phonetitle);
		_phone = (TextView) findViewById(R.id.member_safety_phone);
		_carview = (RelativeLayout) findViewById(R.id.member_safety_carview);
		_car = (TextView) findViewById(R.id.member_safety_car);
		_remindview = (RelativeLayout) findViewById(R.id.member_safety_remindview);
		_remindtxt = (TextView) findViewById(R.id.member_safety_remindtxt);
		_remind = (ImageView) findViewById(R.id.member_safety_remind);
		Backlogin = (Button) findViewById(R.id.member_safety_Backlogin);
		member_safety_avatar = (RelativeLayout) findViewById(R.id.member_safety_avatar);
		_return.setOnClickListener(new OnClickListener());
		_phoneview.setOnClickListener(new OnClickListener());
		_carview.setOnClickListener(new OnClickListener());
		_remindview.setOnClickListener(new OnClickListener());
		member_safety_avatar.setOnClickListener(new OnClickListener());
		Backlogin.setOnClickListener(new OnClickListener());
		// Opened again for a read on every onResume in Inquirevip_message.
		mySQLite = new SqlistOpen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The three loads run asynchronously, and their callbacks may arrive in any order.
		isCustomerInfo();
		Inquirevip_message();
		Membershipmessage();
		// 判断是否是注册登录
		if (YtuApplictaion.getInstance().login_way != null && !YtuApplictaion.getInstance().login_way.equals("register")) {
			// For non-register logins, _phone shows the nickname, so its label becomes "名称"
			// instead of the phone title.
			_phonetitle.setText("名称");
		}
	}

	/**
	 * Asks for page 1 of up to 999 required notices. For each unread one it writes the title into
	 * _remindtxt, so the last unread entry wins. For example, [A unread, B read, C unread] shows
	 * C. With none unread the text is left as it was, and network failures are ignored.
	 */
	private void Membershipmessage() {
		try {
			data = new JSONObject("{'NoticeListForCustomer':{'page':1,'is_required':1,'pageSize':999}}");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				if (new Return_judgment(Member_safetyActivity.this.getApplicationContext()).judgment(result, "NoticeListForCustomer")) {
					try {
						JSONObject obj = new JSONObject(result);
						JSONArray jsonArray = obj.getJSONObject("NoticeListForCustomer").getJSONArray("LIST");
						for (int i = 0; i < jsonArray.length(); i++) {
							// 获取每个对象中的内容
							JSONObject jsonObject = (JSONObject) jsonArray.get(i); // 得到JSONArray中的JSON对象
							if (!jsonObject.getBoolean("is_read")) {
								_remindtxt.setText(jsonObject.getString("title"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 查询会员
	 */
	private void isCustomerInfo() {
		// customer_id is inserted as a quoted JSON string value.
		apis = "{'CustomerInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				if (new Return_judgment(Member_safetyActivity.this.getApplicationContext()).judgment(result, "CustomerInfo")) {
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject jobj = obj.getJSONObject("CustomerInfo");
						// The username field is kept as phone and shown for register logins.
						phone = jobj.getString("username");
						car = jobj.getString("car_name");
						avatar2 = jobj.getString("avatar");
						if (YtuApplictaion.getInstance().login_way != null && !YtuApplictaion.getInstance().login_way.equals("register")) {
							_phone.setText(jobj.getString("nickname"));
						} else {
							_phone.setText(phone);
						}
						// org.json's getString turns a JSON null into the text "null", so both
						// that text and Java null count as having no car.
						if (car == null || car.equals("null")) {
							_car.setText("请添加车辆品牌 ");
						} else {
							_car.setText(car);
						}
						// Loads the avatar URL from this response; an empty or missing URL leaves
						// the current image.
						isCustomerInfopost(avatar2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Loads an avatar URL into _img as a circle. Null or empty input returns at once and changes
	 * nothing.
	 */
	private void isCustomerInfopost(String url) {
		if (url == null || url.equals("")) {
			return;
		}
		if ("qq".equals(YtuApplictaion.getInstance().login_way)) {
			// For qq logins the last two characters are replaced with "100". For example, "abc/40"
			// becomes "abc/100".
			String qqUrl = url.substring(0, url.length() - 2);
			// The transformed result is cached on disk while the memory cache is skipped.
			Glide.with(this).load(qqUrl + "100")
					.placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.skipMemoryCache(true).transform(new GlideCircleTransform(this)).into(_img);
		} else {
			Glide.with(this).load(url)
					.placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.skipMemoryCache(true).transform(new GlideCircleTransform(this)).into(_img);
		}
	}

	@Override
	public void takeSuccess(TResult result) {
		Lubancompression(result.getImage().getOriginalPath());
	}

	/**
	 * Sends a CustomerUpdate with a new username. On success it requests CustomerInfo again so
	 * _phone shows the new value.
	 */
	private void updateuername(String name) {
		apis = "{'CustomerUpdate':{'username':'" + name + "'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "链接失败请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				if (new Return_judgment(Member_safetyActivity.this.getApplicationContext()).judgment(result, "CustomerUpdate")) {
					Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "修改用户名成功!", Toast.LENGTH_SHORT).show();
					isCustomerInfo();
				} else {
					Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 使用鲁班进行图片压缩
	private void Lubancompression(String originalPath) {
		// Compression runs asynchronously; only onSuccess continues to the upload, while onError
		// just shows a toast.
		Luban.with(Member_safetyActivity.this)
				.load(new File(originalPath)) // 传入要压缩的图片
				.setCompressListener(new OnCompressListener() { //设置回调

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						// The parent directory serves only as the non-empty check in
						// isUploadImage; a file with no parent stops the upload there.
						String path = file.getParent();
						try {
							isUploadImage(path, file);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();
					}
				}).launch();
	}

	/**
	 * 上传头像
	 * @param oritoPath
	 *            源File
	 * @throws IOException
	 */
	private void isUploadImage(String path, File oritoPath) throws IOException {
		// A null or empty directory path returns without any request.
		if (path == null || path.equals("")) {
			return;
		}
		// 上传到服务器
		OkhttpUtils.imgAsync(oritoPath, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				// The dialog is closed on both failure and success, so a failed upload does not
				// leave it on screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				// json stays null if the response is not valid JSON, which leads to the
				// upload-error toast below.
				JSONObject json = null;
				try {
					json = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 判断是否返回了图片地址
				if (json != null && !json.isNull("url")) {
					// A non-null url field means the upload worked; Gson then maps the same text
					// onto UrlRoot, and the URL is sent on as the new avatar.
					UrlRoot root = gson.fromJson(result, UrlRoot.class);
					avatar = root.getUrl();
					ispostCustomerUpdate(avatar);
				} else {
					Toast.makeText(Member_safetyActivity.this.getApplicationContext(), "上传图错误！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 修改头像
	 * @param path
	 */
	private void ispostCustomerUpdate(String path) {
		// The uploaded image URL is inserted into the CustomerUpdate body as its avatar value.
		String apis2 = "{'CustomerUpdate':{'avatar':'" + path + "'}}";
		JSONObject peams2 = null;
		try {
			peams2 = new JSONObject(apis2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(peams2, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				Gson gson = new Gson();
				ErrorRoot errorBean = gson.fromJson(result, ErrorRoot.class);
				// The response counts as a success when ErrorRoot has no message. Only then is the
				// returned avatar stored and message 3 posted; otherwise the image is left
				// unchanged.
				if (errorBean.getMessage() == null) {
					CustomerUpdateRoot root = gson.fromJson(result, CustomerUpdateRoot.class);
					YtuApplictaion.avatar = root.getCustomerUpdate().getAvatar();
					handler.sendEmptyMessage(3);
				}
				// The dialog is dismissed whether or not the update succeeded.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Sets the red dot in two stages. First the local vip_message rows are read. Then the server
	 * notice list can override them: the first unread notice shows the dot and stops, a failed
	 * judgment hides it, and an all-read list keeps the local result.
	 */
	private void Inquirevip_message() {
		SQLiteDatabase db = mySQLite.getReadableDatabase();
		Cursor cursor = db.query("vip_message", null, null, null, null, null, null);
		// Each row overwrites the visibility, so the last row with owner "0" or "1" decides. For
		// example, rows 0 then 1 end GONE, and 1 then 0 end VISIBLE.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("owner")).equals("0")) {
					_remind.setVisibility(View.VISIBLE);
					continue;
				} else if (cursor.getString(cursor.getColumnIndex("owner")).equals("1")) {
					_remind.setVisibility(View.GONE);
					continue;
				}
			}
		}
		// The cursor and database are closed before the request is sent, so the server callback
		// does not depend on them.
		cursor.close();
		db.close();
		try {
			data = new JSONObject("{'NoticeListForCustomer':{'is_required':1}}");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_safetyActivity.this)) {
					return;
				}
				if (new Return_judgment(Member_safetyActivity.this.getApplicationContext()).judgment(result, "NoticeListForCustomer")) {
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject obj1 = obj.getJSONObject("NoticeListForCustomer");
						for (int i = 0; i < obj1.getJSONArray("LIST").length(); i++) {
							// 获取每个对象中的内容
							JSONObject jsonObject = (JSONObject) obj1.getJSONArray("LIST").get(i); // 得到JSONArray中的JSON对象
							// Returning after the first unread notice keeps later entries from
							// being checked.
							if (!jsonObject.getBoolean("is_read")) {
								_remind.setVisibility(View.VISIBLE);
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Reached only when the judgment fails; an empty or all-read list leaves the
					// dot as the local table set it.
					_remind.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate.
		YtuApplictaion.removeActivity(this);
		// 置空
		_return = null;
		member_safety_avatar = null;
		// Removes the image view's background drawable before the reference is dropped.
		_img.setBackgroundResource(0);
		_img = null;
		_phoneview = null;
		_phone = null;
		_carview = null;
		_car = null;
		Backlogin = null;
		imagePath = null;
		strbyte = null;
		avatar = null;
		apis = null;
		data = null;
		// Drops any pending message 3, so the handler does not reload an avatar after destruction.
		handler.removeCallbacksAndMessages(null);
		dialog = null;
		phone = null;
		car = null;
		avatar2 = null;
	}

}
