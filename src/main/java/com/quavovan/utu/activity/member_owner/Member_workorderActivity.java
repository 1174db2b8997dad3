/*
 * Shows the customer's work orders in a paged pull-to-refresh list with three status tabs: "new",
 * "wait" and "done". Switching tabs clears mLIST, resets the page to 1 and calls
 * inpostOrderListByCustomer, which posts a JSON request through OkhttpUtils. Its callback appends
 * the returned LIST rows to mLIST and calls inintshow, which posts a result code to MyHandler. The
 * handler marks each row, installs a new adapter on page 1 or notifies the existing one on later
 * pages, and switches between the list and the empty-state layouts. cstatus and the page counter
 * iii are shared by all these steps, and a SQLite table drives red dots on two tabs.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.adapter.Member_workorder_lvadapter1;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OrderListByCustomer;
import com.quavovan.utu.bean.OrderListByCustomerRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Member_workorderActivity extends Activity {

	/**
	 * Current page number, starting at 1. A pull-up raises it before fetching, and a failed or
	 * empty later page lowers it again, so it tracks the last page that loaded rows.
	 */
	private int iii = 1;
	/**
	 * Rows shown by the list. The adapter is built over this same list, so later pages are
	 * appended here and only need notifyDataSetChanged.
	 */
	private ArrayList<LIST> mLIST = new ArrayList<>();
	/**
	 * Request body text, rebuilt on every fetch and then parsed into data.
	 */
	String apis = null;
	JSONObject data = null;
	/**
	 * Active tab status, sent as the request's status value. It decides which marker MyHandler
	 * writes into film_id and which screen a row click opens.
	 */
	private String cstatus = "new";
	private Button _chexian, _tiemo,_luntai,_penqi,_baoyang;
	private ImageButton _return;
	private PullToRefreshListView mListView;
	private Button newgdan, waitservice, wholeservice;
	private ImageView _newgdan_red, _waitservice_red;
	private View newgdan2, waitservice2, wholeservice2;
	/**
	 * Copied once from the application when the activity is created. inintshow only posts handler
	 * messages when this equals 2.
	 */
	private int userid = YtuApplictaion.userid;
	private CustomDialog dialog;
	private Intent mIntent;
	private SqlistOpen mySQLite;
	/**
	 * Tab clicks are ignored while this is true.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * nogd and member_workorder_gd are always shown or hidden together as the empty state.
	 */
	private LinearLayout nogd,member_workorder_gd;
	/**
	 * Runs on the looper of the thread that created the activity and applies fetch results there.
	 * It holds the activity through a weak reference, so a queued message does not keep a finished
	 * activity alive.
	 */
	private final MyHandler handler = new MyHandler(this);
	/**
	 * Stays null until a page-1 result for some tab has been applied.
	 */
	private Member_workorder_lvadapter1 adapter;// the adapter on the list; later pages notify it

	/**
	 * Turns inintshow's codes into UI changes: 1 shows the loaded rows, -1 shows the empty state,
	 * and -2 reports that a later page had no rows.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Member_workorderActivity> mactivity;

		private MyHandler(Member_workorderActivity activity) {
			mactivity = new WeakReference<Member_workorderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mactivity.get().mListView.setVisibility(View.VISIBLE);
				mactivity.get().nogd.setVisibility(View.GONE);
				mactivity.get().member_workorder_gd.setVisibility(View.GONE);
				// Rows in the wait and done tabs get their order id copied into sum and a tab
				// marker in film_id: -2 for wait, -3 for done. The else branch below marks new-tab
				// rows with -1.
				if (mactivity.get().cstatus.equals("wait")
						|| mactivity.get().cstatus.equals("done")) {
					// Page number as it stands when the message is handled. Page 1 gets a fresh
					// adapter, and higher pages reuse the stored one.
					int ii = mactivity.get().iii;
					for (int j = 0; j < mactivity.get().mLIST.size(); j++) {
						mactivity.get()
								.mLIST
								.get(j)
								.setSum(
										mactivity.get().mLIST.get(j)
												.getOrder_id());
						if (mactivity.get().cstatus.equals("wait")) {
							mactivity.get().mLIST.get(j).setFilm_id(-2);
						} else if (mactivity.get().cstatus.equals("done")) {
							mactivity.get().mLIST.get(j).setFilm_id(-3);
						}
						// The adapter work runs once, on the last row, after every row has been
						// marked.
						if (j >= mactivity.get().mLIST.size() - 1) {
							Member_workorder_lvadapter1 Member_workorder_lvadapter1 = new Member_workorder_lvadapter1(mactivity.get().mLIST, mactivity.get().getApplicationContext());
							if (ii == 1) {
								mactivity.get().mListView
										.setAdapter(Member_workorder_lvadapter1);
								mactivity.get().adapter = Member_workorder_lvadapter1;
								mactivity.get().mListView.onRefreshComplete();
								// From API 17 up, isValidContext must also pass before dismissing.
								// Below that, isShowing alone decides.
								if (android.os.Build.VERSION.SDK_INT >= 17) {
									if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
										mactivity.get().dialog.dismiss();
									}
								} else {
									if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
										mactivity.get().dialog.dismiss();
									}
								}
							}else{
								// Later page: its rows were appended to the mLIST the adapter
								// already holds, so notifying is enough. For example, 8 shown rows
								// plus 8 new ones make the list show 16.
								mactivity.get().adapter.notifyDataSetChanged();
								mactivity.get().mListView.onRefreshComplete();
								if (android.os.Build.VERSION.SDK_INT >= 17) {
									if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
										mactivity.get().dialog.dismiss();
									}
								} else {
									if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
										mactivity.get().dialog.dismiss();
									}
								}
							}
						}

					}
				}else{
					// An empty mLIST skips all of this branch, so no adapter is set or notified
					// and the dialog is left as it is.
					if (!(mactivity.get().mLIST.size() == 0)){
						int ii = mactivity.get().iii;
						for (int j = 0; j < mactivity.get().mLIST.size(); j++) {
							mactivity.get().mLIST.get(j).setSum(mactivity.get().mLIST.get(j).getOrder_id());
							mactivity.get().mLIST.get(j).setFilm_id(-1);
							if (j >= mactivity.get().mLIST.size() - 1) {
								Member_workorder_lvadapter1 Member_workorder_lvadapter1 = new Member_workorder_lvadapter1(
										mactivity.get().mLIST,
										mactivity.get().getApplicationContext());

								if (ii == 1) {
									mactivity.get().mListView.setAdapter(Member_workorder_lvadapter1);
									mactivity.get().adapter = Member_workorder_lvadapter1;
									mactivity.get().mListView.onRefreshComplete();
									if (android.os.Build.VERSION.SDK_INT >= 17) {
										if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
											mactivity.get().dialog.dismiss();
										}
									} else {
										if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
											mactivity.get().dialog.dismiss();
										}
									}
								}else{
									mactivity.get().adapter.notifyDataSetChanged();
									mactivity.get().mListView.onRefreshComplete();
									if (android.os.Build.VERSION.SDK_INT >= 17) {
										if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
											mactivity.get().dialog.dismiss();
										}
									} else {
										if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
											mactivity.get().dialog.dismiss();
										}
									}
								}
							}
						}
					}

			}
				break;
			// Empty first page: dismiss the dialog, hide the list and show both empty-state
			// layouts.
			case -1:
				if (android.os.Build.VERSION.SDK_INT >= 17) {
					if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
						mactivity.get().dialog.dismiss();
					}
				} else {
					if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
						mactivity.get().dialog.dismiss();
					}
				}
				mactivity.get().mListView.setVisibility(View.GONE);
				mactivity.get().nogd.setVisibility(View.VISIBLE);
				mactivity.get().member_workorder_gd.setVisibility(View.VISIBLE);
				break;
			// A later page came back with no rows. The user is told there are no more, the pull-up
			// spinner ends, and the rows already shown stay in place.
			case -2:
				if (android.os.Build.VERSION.SDK_INT >= 17) {
					if (mactivity.get().dialog != null && mactivity.get().dialog.isValidContext() && mactivity.get().dialog.isShowing()) {
						mactivity.get().dialog.dismiss();
					}
				} else {
					if (mactivity.get().dialog != null && mactivity.get().dialog.isShowing()) {
						mactivity.get().dialog.dismiss();
					}
				}
				Toast.makeText(mactivity.get().getApplicationContext(),"没有了",Toast.LENGTH_SHORT).show();
				mactivity.get().mListView.onRefreshComplete();
				Member_workorder_lvadapter1 Member_workorder_lvadapter1 = new Member_workorder_lvadapter1(
						mactivity.get().mLIST,
						mactivity.get().getApplicationContext());
				Member_workorder_lvadapter1.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Binds every view and gives each of the nine buttons the shared click listener. The scroll
	 * listener keeps scrollFlag matching the list's scroll state.
	 */
	private void inint() {
		_chexian = (Button) findViewById(R.id.member_workorder_chexian);
		_tiemo = (Button) findViewById(R.id.member_workorder_tiemo);
		_luntai = (Button) findViewById(R.id.member_workorder_luntai);
		_penqi  = (Button) findViewById(R.id.member_workorder_penqi);
		_baoyang = (Button) findViewById(R.id.member_workorder_baoyang);
		_return = (ImageButton) findViewById(R.id.member_workorder_return);
		mListView = (PullToRefreshListView) findViewById(R.id.member_workorder_lv);
		newgdan = (Button) findViewById(R.id.member_workorder_newgdan);
		_newgdan_red = (ImageView) findViewById(R.id.member_workorder_newgdan_red);
		waitservice = (Button) findViewById(R.id.member_workorder_waitservice);
		_waitservice_red = (ImageView) findViewById(R.id.member_workorder_waitservice_red);
		wholeservice = (Button) findViewById(R.id.member_workorder_wholeservice);
		newgdan2 = findViewById(R.id.member_workorder_newgdan2);
		waitservice2 = findViewById(R.id.member_workorder_waitservice2);
		wholeservice2 = findViewById(R.id.member_workorder_wholeservice2);
		nogd = (LinearLayout) findViewById(R.id.member_workorder_nogd);
		member_workorder_gd = (LinearLayout) findViewById(R.id.member_workorder_gd);
		// A new listener instance per button works because the listener only dispatches on the
		// clicked view's id.
		newgdan.setOnClickListener(new OnClickListener());
		waitservice.setOnClickListener(new OnClickListener());
		wholeservice.setOnClickListener(new OnClickListener());
		_return.setOnClickListener(new OnClickListener());
		_baoyang.setOnClickListener(new OnClickListener());
		_penqi.setOnClickListener(new OnClickListener());
		_luntai.setOnClickListener(new OnClickListener());
		_tiemo.setOnClickListener(new OnClickListener());
		_chexian.setOnClickListener(new OnClickListener());
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_workorder);
		YtuApplictaion.addActivity(this);
		inint();
		dialog = new CustomDialog(this);
		mySQLite = new SqlistOpen(this);
		gson = new Gson();
		// The arguments false, true select only the end, pull-up indicator, which is the only one
		// this list uses.
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只有上拉加载
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advance the page before fetching. The request sends page iii with a fixed page
				// size of 8.
				iii++;
				inpostOrderListByCustomer(iii, cstatus, 8);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				   // Rows in the wait and done tabs open Public_tobefinishActivity with the status
				   // and order id. New-tab rows open Member_workorder_selectshop with the order id
				   // only.
				   if (cstatus!="new") {
					   // List positions are one ahead of mLIST indices, so tapping position 2
					   // reads mLIST index 1.
					   if (mLIST.get(position-1)!=null) {
						mIntent = new Intent(getApplicationContext(),
								Public_tobefinishActivity.class);
						mIntent.putExtra("cstatus", cstatus);
						mIntent.putExtra("order_id",
								"" + mLIST.get(position-1).getOrder_id());
						startActivity(mIntent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				} else {
					   if (mLIST.get(position-1)!=null) {
						mIntent = new Intent(getApplicationContext(),
								Member_workorder_selectshop.class);
						mIntent.putExtra("order_id", mLIST.get(position-1).getOrder_id()
								+ "");
						startActivity(mIntent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				}
			}
		});
		// A non-empty wait extra takes priority over message. Each recognised message resets to
		// page 1 and opens its tab. With no match, onResume, which runs next, reloads the default
		// new tab.
		if (getIntent().getStringExtra("wait") != null
				&& !getIntent().getStringExtra("wait").equals("")) {
			iii = 1;
			// The second argument is the page size: iii * 8, with iii just reset to 1, gives 8.
			waitserviceperformClick(iii, iii * 8);
		} else {
			if (getIntent().getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("new")) {// 新增工单
				iii = 1;
				newgdanperformClick(iii, iii * 8);
			}else if (getIntent().getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("WaitEvent")) {// 事件完成
				iii = 1;
				waitserviceperformClick(iii,iii * 8);
			}else if (getIntent().getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("wait")) {// 事件完成
				iii = 1;
				waitserviceperformClick(iii,iii * 8);
			}else if (getIntent().getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("completed")) {// 评价之后
				iii = 1;
				wholeserviceperformClick(iii,iii * 8);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the intent makes the getIntent calls in the checks below read this new intent.
		setIntent(intent);
		if (intent.getStringExtra("wait") != null
				&& !getIntent().getStringExtra("wait").equals("")) {
			iii = 1;
			waitserviceperformClick(iii, iii * 8);
		} else {
			if (intent.getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("new")) {
				iii = 1;
				newgdanperformClick(iii, iii * 8);
			} else if (intent.getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("WaitEvent")) {
				iii = 1;
				waitserviceperformClick(iii, iii * 8);
			}else if (intent.getStringExtra("message") != null
					&& getIntent().getStringExtra("message").equals("completed")) {
				// This goes through the done button's click listener, so it is skipped during a
				// fast double tap or while the list is scrolling.
				wholeservice.performClick();// 切换到已完成工单
			}else {
				iii = 1;
				newgdanperformClick(iii, iii * 8);
			}

		}
	}

	/**
	 * Requests page m of status ll with page size l, and merges the reply into mLIST. The result
	 * reaches the screen through inintshow and MyHandler.
	 */
	private void inpostOrderListByCustomer(final int m, String ll, int l) {
		// The body uses single quotes, which the lenient org.json parser accepts. Every value is
		// sent as a string: page 2 of wait with size 8 sends status 'wait', page '2', pageSize
		// '8'.
		apis = "{'OrderListByCustomer':{'customer_id':'"
				+ YtuApplictaion.getInstance().customer_id
				+ "','status':'"
				+ ll
				+ "','page':'"
				+ m
				+ "','pageSize':'"
				+ l
				+ "'}"
				+ "}";
		try {
			data = new JSONObject(apis);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Nothing is sent while data is still null after a failed parse.
		if (data==null)return;
		OkhttpUtils.getInstance().postAsync2(this, data,new OkhttpUtils.DataCallBack(){
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(),"访问超时,请稍后再试!",Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
				if (m > 1) {
					iii--;
				}
			}

			@Override
			public void requestSuccess(String result) {
				// A reply counts as an error when parsing it as ErrorRoot gives a non-null
				// message. Otherwise the same text is parsed again as OrderListByCustomerRoot.
				if (gson.fromJson(result,ErrorRoot.class).getMessage() == null){
					OrderListByCustomer po = gson.fromJson(result,OrderListByCustomerRoot.class).getOrderListByCustomer();

				if (po != null && po.getLIST() != null) {
					// MyHandler dismisses this dialog once the rows have been applied, or when the
					// empty state is shown.
					if (dialog != null) {
						dialog.show();
					}
					if (cstatus != null & cstatus.equals("wait")
							|| cstatus.equals("done")) {
						// Page 1 replaces the list: rows left from an earlier load are dropped
						// before the new ones are added.
						if (m == 1
								&& !(mLIST.size() == 0)) {
							mLIST.clear();
							mListView.onRefreshComplete();
						}
						// Wait and done pass 0 for an empty LIST, so inintshow can choose between
						// the empty state and the no-more message.
						if (!(po.getLIST().size() == 0)) {
							for (int i = 0; i < po.getLIST().size(); i++) {
								mLIST.add(po.getLIST().get(i));
							}
							inintshow(po.getLIST().size());
						} else {
							inintshow(0);
						}

					} else {
						if (m == 1
								&& !(mLIST.size() == 0)) {
							mLIST.clear();
							mListView.onRefreshComplete();
						}
						// The new tab appends without a size test. An empty LIST still reaches
						// inintshow as a size of 0.
						for (int i = 0; i < po.getLIST().size(); i++) {
							mLIST.add(po.getLIST().get(i));
						}
						inintshow(po.getLIST().size());

					}
				} else {
					// The reply has no LIST. On page 1 the empty state is shown; on a later page
					// the page advance is undone.
					if (m == 1) {
						handler.sendEmptyMessage(-1);
					} else {
						mListView.onRefreshComplete();
						iii--;
					}
					Toast.makeText(Member_workorderActivity.this, "没有工单：",Toast.LENGTH_SHORT).show();
				}
				} else {
					// The server's error message is shown as is, and a later page is given back
					// the same way as on a network failure.
					Toast.makeText(getApplicationContext(), String.valueOf(gson.fromJson(result,ErrorRoot.class).getMessage()), Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
					if (m > 1) {
						iii--;
					}
				}
			}
		});
	}

	/**
	 * Turns the number of rows just added into a handler code. Rows present gives 1. None on page
	 * 1 gives -1 for the empty state. None on a later page gives -2 and steps iii back, so an
	 * empty pull-up from page 3 leaves iii at 2.
	 */
	private void inintshow(int i) {
		if (userid == 2) {
			if (i == 0) {
				if (iii > 1) {
					handler.sendEmptyMessage(-2);
						iii--;
				} else {
					handler.sendEmptyMessage(-1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Switches to the new tab. It clears the tab's red dot, highlights its text and underline,
	 * empties the list so rows from another tab disappear at once, then fetches page j with page
	 * size l.
	 */
	private void newgdanperformClick(int j ,int l) {
		Reddot_Inquire(1, 0);
		cstatus = "new";
		newgdan.setTextColor(Color.parseColor("#FF8903"));
		waitservice.setTextColor(Color.parseColor("#666666"));
		wholeservice.setTextColor(Color.parseColor("#666666"));
		newgdan2.setBackgroundColor(Color.parseColor("#FF8903"));
		waitservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		wholeservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		if (mLIST != null) {
			mLIST.clear();
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		inpostOrderListByCustomer(j, cstatus,l);
	}

	/**
	 * Same steps for the wait tab, including clearing the waitevent red dot.
	 */
	private void waitserviceperformClick(int j ,int l) {
		Reddot_Inquire(1, 1);
		cstatus = "wait";
		waitservice.setTextColor(Color.parseColor("#FF8903"));
		newgdan.setTextColor(Color.parseColor("#666666"));
		wholeservice.setTextColor(Color.parseColor("#666666"));
		newgdan2.setBackgroundColor(Color.parseColor("#eeeeee"));
		waitservice2.setBackgroundColor(Color.parseColor("#FF8903"));
		wholeservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		if (mLIST != null) {
			mLIST.clear();
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		inpostOrderListByCustomer(j, cstatus,l);
	}

	/**
	 * Same steps for the done tab. This tab has no red dot, so Reddot_Inquire is not called.
	 */
	private void wholeserviceperformClick(int j ,int l) {
		cstatus = "done";
		wholeservice.setTextColor(Color.parseColor("#FF8903"));
		newgdan.setTextColor(Color.parseColor("#666666"));
		waitservice.setTextColor(Color.parseColor("#666666"));
		newgdan2.setBackgroundColor(Color.parseColor("#eeeeee"));
		waitservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		wholeservice2.setBackgroundColor(Color.parseColor("#FF8903"));
		if (mLIST != null) {
			mLIST.clear();
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		inpostOrderListByCustomer(j, cstatus,l);
	}

	/**
	 * Shows any red dots stored in SQLite, then reloads the current tab from page 1 with a page
	 * size of iii * 8, so everything loaded so far returns in one page. After three pages iii is
	 * 3, the request asks for 24 rows, and the next pull-up asks for page 4.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Reddot_Inquire(0, -1);
		if (cstatus.equals("new")) {
			newgdanperformClick(1,iii * 8);
		} else if (cstatus.equals("wait")) {
			waitserviceperformClick(1,iii * 8);
		} else if (cstatus.equals("done")) {
			wholeserviceperformClick(1,iii * 8);

		}
	}

	//查询红点
	private void Reddot_Inquire(int type, int classify) {
		// Type 0 reads every row of vip_reddot and shows a tab's dot when its column holds "1".
		// Type 1 writes "0" into row _id 1 for the tab chosen by classify (0 for new, 1 for
		// waitevent) and hides that dot. Any other value only opens and closes the database.
		SQLiteDatabase mdb = mySQLite.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (type == 0) {// 查询
			Cursor mCursor = mdb.query("vip_reddot", null, null, null, null,
					null, null);
			if (mCursor.getCount() != 0) {
				// This loop only ever shows dots. A "0" leaves the current visibility unchanged.
				while (mCursor.moveToNext()) {
					if (mCursor.getString(mCursor.getColumnIndex("new"))
							.equals("1")) {
						_newgdan_red.setVisibility(View.VISIBLE);
					}
					if (mCursor.getString(
							mCursor.getColumnIndex("waitevent")).equals("1")) {
						_waitservice_red.setVisibility(View.VISIBLE);
					}
				}
			}
			mCursor.close();
		} else if (type == 1) {// 修改
			if (classify == 0) {
				values.put("new", "0");
				mdb.update("vip_reddot", values, "_id=?",
						new String[] { "1" });
				_newgdan_red.setVisibility(View.GONE);
			}
			if (classify == 1) {
				values.put("waitevent", "0");
				mdb.update("vip_reddot", values, "_id=?",
						new String[] { "1" });
				_waitservice_red.setVisibility(View.GONE);
			}
		}
		// The database is opened and closed on every call.
		mdb.close();
	}

	/**
	 * The five service buttons open their own screens and finish this one. The three tab buttons
	 * reset to page 1 and reload, unless it is a fast double tap or the list is scrolling. The
	 * return button only finishes.
	 */
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_workorder_chexian:
				startActivity(new Intent(Member_workorderActivity.this,
						Home_gdan_baoxian.class));
				finish();
				break;
			case R.id.member_workorder_tiemo:
				startActivity(new Intent(Member_workorderActivity.this,
						Home_gdan_tiemo.class));
				finish();
				break;
			case R.id.member_workorder_luntai:
				startActivity(new Intent(Member_workorderActivity.this,
						Home_gdan_luntai.class));
				finish();
				break;
			case R.id.member_workorder_penqi:
				startActivity(new Intent(Member_workorderActivity.this,
						Home_gdan_banjinpenqiActivity.class));
				finish();
				break;
			case R.id.member_workorder_baoyang:
				startActivity(new Intent(Member_workorderActivity.this,
						Home_gdan_weixiubaoyang.class));
				finish();
				break;
			case R.id.member_workorder_newgdan:
				if (!ButtonUtils.isFastDoubleClick()&&!scrollFlag) {
					iii = 1;
					newgdanperformClick(iii,iii * 8);
				}
				break;
			case R.id.member_workorder_waitservice:
				if (!ButtonUtils.isFastDoubleClick()&&!scrollFlag) {
					iii = 1;
					waitserviceperformClick(iii,iii * 8);
				}
				break;
			case R.id.member_workorder_wholeservice:
				if (!ButtonUtils.isFastDoubleClick()&&!scrollFlag) {
					iii = 1;
					wholeserviceperformClick(iii,iii * 8);
				}
				break;
			case R.id.member_workorder_return:
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same version-dependent dismissal as in MyHandler, so the dialog is not left showing
		// after the activity leaves the foreground.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		YtuApplictaion.removeActivity(this);
		// Drops any queued handler messages so none run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		System.gc();
	}
}
