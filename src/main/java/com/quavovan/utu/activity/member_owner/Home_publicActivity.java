/*
 * Shows a paged list of sellers for one service, loaded from a JSON API by the user's location and
 * a sort key, with sort tabs, a banner header that collapses as the list scrolls, and a button
 * that opens an order screen for that service. onCreate reads the service id and name from the
 * Intent and calls isSellerListByRange, whose reply fills the shared LinkedList `list`. For each
 * seller on that page, a follow-up request then sets the discount rate and net sold count on its
 * row. For service 2, a polling thread posts nextPics, which runs addPics to mark budget info one
 * seller at a time, and the page finishes through MyHandler. Scrolling to the bottom requests the
 * next page, and a tab click resets pageNo to 1 and clears the list. The callbacks share mutable
 * fields such as data, apis, count_OK and sellerCount.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.Help_Institutions.Certification;
import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Home_publicadapter;
import com.quavovan.utu.bean.Home_PublicBean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.quavovan.utu.view.ExpandLayout;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_publicActivity extends Activity {
	private ImageView _return, _search, _btn_img;
	private Button _District;
	private RelativeLayout _scoreviwe, _scaleviwe, _Offerviwe;
	private RelativeLayout _public_btn;// 发表
	private TextView _public_btn_txt;// 发表
	private TextView _scoretxt;// 评分
	private TextView _scaletxt;// 规模
	private TextView _Offertxt;// 优惠
	private ImageView _scoreimg, _scaleimg, _Offerimg;// 评分规模优惠正负图
	private ListView mListView;
	private LinearLayout _nonactivatedview;// 暂未开通
	private Home_publicadapter homePublicadapter;
	/**
	 * apis holds the JSON text of the latest request, offsetDistance is the range sent with every
	 * seller query, and name comes from the "homename" extra and decides the button label and
	 * target screen.
	 */
	private String apis = null, offsetDistance, name;
	/**
	 * Every request built here, including the ones in addPics, writes its body into this field
	 * before posting it.
	 */
	private JSONObject data = null;
	private Return_judgment returnJudgment = null;
	private Intent mIntent;
	private ExpandLayout _ExpandLayout;
	private TextView tielename;
	private XBanner _XBanner;// 轮播
	private String Insurance = "-";
	
	/**
	 * serviceId comes from the "Service_id" extra, and 0 makes isSellerListByRange return without
	 * sending anything. If mOffer is 3, the screen opens sorted by discount.
	 */
	private int serviceId = 0,mOffer;
	/**
	 * Rows backing the adapter. Each page is appended at the tail, so the newest page is always
	 * the last 8 entries, or the last size % 8 on a short final page, and the index arithmetic in
	 * the follow-up requests relies on that.
	 */
	private LinkedList<Home_PublicBean> list = new LinkedList<>();
	/**
	 * True while the user drags or flings. Loading more only triggers while it is true, and tab
	 * clicks are ignored while it is true.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItem;// 标记上次滑动位置
	/**
	 * pageNo is the next page to request, and pageCount is the pageCount value from the latest
	 * reply.
	 */
	private int pageNo = 1, pageCount = 0;
	private CustomDialog dialog = null;
	/**
	 * Sort key sent as order_by: distance, score, grade, base_price or discount.
	 */
	private String select = "distance";
	/**
	 * Active tab: 0 means none (distance), 1 score, 2 scale or price, 3 discount. Clicking the
	 * active tab again reverts to distance.
	 */
	private int imark = 0;

	// 初始化 XBanner
	private ArrayList<Integer> arrimages = new ArrayList<>();
	private ArrayList<String> arritiele = new ArrayList<>();
	private ArrayList<Integer> arrilink = new ArrayList<>();

	/**
	 * Parsed pieces of the most recent replies, shared by the nested callbacks; each reply
	 * overwrites them.
	 */
	JSONObject mJsonObject = null;
	JSONObject mSellerListByDistance = null;
	JSONArray mLIST = null;
	JSONObject mjson = null;
	JSONObject mSeller = null;
	JSONObject mObject = null;
	JSONObject mSellerDiscountInfo = null;

	/**
	 * 初始化控件
	 */
	private void inint() {
		_return = (ImageView) findViewById(R.id.home_public_return);
		_search = (ImageView) findViewById(R.id.home_public_search);
		_District = (Button) findViewById(R.id.home_public_District);
		_scoreviwe = (RelativeLayout) findViewById(R.id.home_public_scoreviwe);
		_scoretxt = (TextView) findViewById(R.id.home_public_scoretxt);
		_scoreimg = (ImageView) findViewById(R.id.home_public_scoreimg);
		_scaleviwe = (RelativeLayout) findViewById(R.id.home_public_scaleviwe);
		_scaletxt = (TextView) findViewById(R.id.home_public_scaletxt);
		_scaleimg = (ImageView) findViewById(R.id.home_public_scaleimg);
		_Offerviwe = (RelativeLayout) findViewById(R.id.home_public_Offerviwe);
		_Offertxt = (TextView) findViewById(R.id.home_public_Offertxt);
		_Offerimg = (ImageView) findViewById(R.id.home_public_Offerimg);
		_public_btn_txt = (TextView) findViewById(R.id.home_public_btn_txt);
		_btn_img = (ImageView) findViewById(R.id.home_public_btn_img);
		_public_btn = (RelativeLayout) findViewById(R.id.home_public_btn);
		mListView = (ListView) findViewById(R.id.home_public_listview);
		_nonactivatedview = (LinearLayout) findViewById(R.id.home_public_nonactivatedview);
		_XBanner = (XBanner) findViewById(R.id.home_public_XBanner);
		tielename = (TextView) findViewById(R.id.home_public_name);
		_ExpandLayout = (ExpandLayout) findViewById(R.id.home_public_ExpandLayout);

		// Each view gets its own listener instance, and onClick dispatches on the view id.
		_return.setOnClickListener(new setOnClickListener());
		_scoreviwe.setOnClickListener(new setOnClickListener());
		_scaleviwe.setOnClickListener(new setOnClickListener());
		_Offerviwe.setOnClickListener(new setOnClickListener());
		_public_btn.setOnClickListener(new setOnClickListener());
		_search.setOnClickListener(new setOnClickListener());
		// The header starts expanded, and the scroll handler below collapses and re-expands it.
		_ExpandLayout.setVisibility(View.VISIBLE);
		arrimages.add(R.mipmap.banner_abc);
		arritiele.add("中国农业银行信用卡");
		_XBanner.setData(arrimages, arritiele);
		_XBanner.setmAdapter(new XBanner.XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, View view, int position) {
				// Loads the drawable resource id for this position, with a 40% scale thumbnail
				// shown first.
				Glide.with(getApplication()).load(arrimages.get(position)).thumbnail(0.4f).into((ImageView) view);
			}
		});
		_XBanner.setPageTransformer(Transformer.Default);
		_XBanner.setPageChangeDuration(800);
		_XBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, int position) {
				// Any banner click opens Certification. FLAG_ACTIVITY_NEW_TASK is set because the
				// intent is started from the application context.
				startActivity(new Intent(getApplicationContext(), Certification.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// IDLE clears the flag, while TOUCH_SCROLL and FLING set it, so only user-driven
				// scrolling can trigger the load-more check.
				switch (scrollState) {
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				/**
				 * 滑动到最后一排显示更多
				 */
				if (scrollFlag) {
					// The last adapter row is on screen. getChildAt counts from the first visible
					// row, so its child index is last minus first visible position.
					if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
						View v = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
						// The last row's bottom meets the list's height, meaning the end has been
						// reached.
						if (mListView.getHeight() == v.getBottom()) {
							if (dialog != null) {
								dialog.show();
							}
							// Cleared so the same fling does not fire repeated page requests; the
							// next touch or fling sets it again.
							scrollFlag = false;
							// Passes the current pageNo and then increments it, with mboolean
							// false so the rows are appended. For example, after the first load
							// pageNo is 2, so page 2 is requested and pageNo becomes 3.
							isSellerListByRange(serviceId, offsetDistance, pageNo++, select, false);
						}
					} else if (mListView.getFirstVisiblePosition() == 0) {
					}
				}
				/***
				 * 滚动头部消失
				 */
				int i = getFirstViewScrollY();
				// The header logic runs only when the first row's scroll offset has changed since
				// the last event.
				if (lastScrollY != i) {
					if (_ExpandLayout != null) {
						// The header is never toggled while scrolling when the service name is
						// "洗车".
						if (!name.equals("洗车")) {
							lastScrollY = i;
							int location[] = new int[2];
							View v = mListView.getChildAt(0);
							// The first child's on-screen Y is used to detect direction when the
							// first visible index has not changed.
							v.getLocationOnScreen(location);
							if (firstVisibleItem != lastVisibleItem) {// 如果不等则滚动过半屏
								// Moving further down the list collapses the header if it is
								// expanded. shrink counts every toggle event.
								if (firstVisibleItem > lastVisibleItem) {// 上滑
									if (_ExpandLayout.isExpand()) {
										shrink++;
										_ExpandLayout.toggleExpand();
									}
								} else if (firstVisibleItem < lastVisibleItem) {
									// Re-expanding is considered only when row 0 is fully visible
									// (top >= 0).
									if (mListView.getFirstVisiblePosition() == 0) {
										View vb = mListView.getChildAt(0);
										if (vb != null) {
											if (vb.getTop() >= 0) {// 下滑
												shrink++;
												// shrink was just incremented, so this expands only
												// on an even count. For example, one collapse leaves
												// shrink at 1, and the next qualifying upward scroll
												// makes it 2 and expands the header.
												if (!_ExpandLayout.isExpand() && shrink % 2 == 0) {
													_ExpandLayout.toggleExpand();
												}
											}
										}
									}
								}
								// Remembers the index and Y so the next event compares against
								// them.
								lastVisibleItem = firstVisibleItem;
								mTouchY = location[1];
							} else {// 可还没有达到半屏,试Y轴
								// Same first row, but its screen Y decreased, so the content moved
								// up and the header collapses.
								if (mTouchY > location[1]) {// 上滑
									if (_ExpandLayout.isExpand()) {
										shrink++;
										_ExpandLayout.toggleExpand();
									}
								} else if (mTouchY < location[1]) {// 下滑
									if (mListView.getFirstVisiblePosition() == 0) {
										View vb = mListView.getChildAt(0);
										if (vb != null) {
											if (vb.getTop() >= 0) {
												shrink++;
												if (!_ExpandLayout.isExpand() && shrink % 2 == 0) {
													_ExpandLayout.toggleExpand();
													// After re-expanding, the list is scrolled back to
													// the top.
													mListView.smoothScrollToPosition(0);
												}
											}
										}
									}
								} else {
									// The Y is unchanged but the scroll offset differed, which is
									// also treated as a collapse.
									if (_ExpandLayout.isExpand()) {
										shrink++;
										_ExpandLayout.toggleExpand();
									}
								}
								mTouchY = location[1];
							}
						}
					}
				}
			}
		});
	}

	/**
	 * mTouchY is the first child's last recorded screen Y, and lastScrollY is the last value from
	 * getFirstViewScrollY.
	 */
	private int mTouchY = 0;
	private int lastScrollY = 0;
	private boolean fromTouch = true;

	/**
	 * Returns how far the first child sits above the list's top padding. For example, top -30 and
	 * paddingTop 10 give -(-30 + 10) = 20. It returns 0 when there are no children.
	 */
	private int getFirstViewScrollY() {
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int top = c.getTop();
		return -(top + mListView.getPaddingTop());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_public);
		// Registers the activity in the application-wide registry, and onDestroy removes it.
		YtuApplictaion.addActivity(this);
		inint();
		dialog = new CustomDialog(this);
		returnJudgment = new Return_judgment(getApplicationContext());
		mIntent = getIntent();
		name = mIntent.getStringExtra("homename");
		Insurance = mIntent.getStringExtra("Insurance");
		serviceId = mIntent.getIntExtra("Service_id", 0);
		mOffer = mIntent.getIntExtra("mOffer",0);
		// Service 6 queries nationwide, and the others use the current city.
		if (serviceId == 6) {
			offsetDistance = "全国";
		} else {
			offsetDistance = YtuApplictaion.codingCity;
		}
		// For services 2 and 10 the middle tab sorts by price, which matches the base_price key
		// set in the click handler.
		if (serviceId == 2) {
			_scaletxt.setText("按价格");
		} else if (serviceId == 10) {
			_scaletxt.setText("按价格");
		}
		tielename.setText(name);
		// These four names get special handling: fault consulting and sos relabel the button, and
		// the other two hide it.
		if (name != null && (name.equals("洗车") || name.equals("sos") || name.equals("故障咨询") || name.equals("验车过户"))) {
			if (name.equals("故障咨询")) {
				_btn_img.setBackgroundResource(R.mipmap.troubleconsultation);
				tielename.setText("故障咨询");
				_public_btn_txt.setText("  官方故障咨询");
			} else if (name.equals("sos")) {
				_btn_img.setBackgroundResource(R.mipmap.sosrescue);
				tielename.setText("紧急救援");
				_public_btn_txt.setText("  专业紧急救援服务");
			} else {
				_public_btn.setVisibility(View.GONE);
			}
		} else
			_public_btn_txt.setText("  点击发布 " + name + "  工单");
		// Loading needs the district and city already known. Otherwise isGetFalse handles code 1
		// and the activity finishes.
		if (YtuApplictaion.District != null && YtuApplictaion.codingCity != null) {
			if (serviceId == 6) {
				_District.setText(YtuApplictaion.codingCity);
			} else {
				_District.setText(YtuApplictaion.codingCity);
			}
			// isDestroyed exists only from API 17, so older versions show the dialog without that
			// check.
			if (Build.VERSION.SDK_INT >=17) {
				if (!this.isDestroyed() && !this.isFinishing() && dialog != null) {
					dialog.show();
				}
			} else {
				if (dialog != null) {
					dialog.show();
				}
			}
			// mOffer 3 highlights the discount tab and loads sorted by discount, and imark 3 makes
			// a later click on that tab revert to distance.
			if (!(mOffer == 0)&&mOffer==3){
				select = "discount";
				imark = 3;
				Rese_or_change(3);
				isSellerListByRange(serviceId, offsetDistance, pageNo, "discount",true);
			}else {
				isSellerListByRange(serviceId, offsetDistance, pageNo, select,true);
			}
		} else {
			new isGetFalse().isfalse(1, getApplicationContext());
			this.finish();
		}
		// The item listener is attached even when the activity is finishing.
		inintlistshow();
	}

	private void inintlistshow() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/***
				 * 启动每条商家详情
				 */
				try {
					// position is used directly as an index into list, and any exception is caught
					// and printed.
					if (list.get(position) != null) {
						Home_PublicBean _s = list.get(position);
						mIntent = new Intent(getApplicationContext(), Home_public_businessdetailedActiviyt.class);
						// Numeric fields are passed as strings via "" + value, and serviceId is
						// passed as an int under the key "Insurance".
						mIntent.putExtra("Seller_id", "" + _s.getSeller_id());
						mIntent.putExtra("Name", _s.getName());
						mIntent.putExtra("Image", _s.getImage());
						mIntent.putExtra("Enterprise", _s.getEnterprise());
						mIntent.putExtra("Distance", "" + _s.getDistance());
						mIntent.putExtra("Ratingbar", "" + _s.getRatingbar());
						mIntent.putExtra("Minute", "" + _s.getMinute());
						mIntent.putExtra("People", "" + _s.getPeople());
						mIntent.putExtra("Coordinate_lng", _s.getCoordinate_lng());
						mIntent.putExtra("Coordinate_lat", _s.getCoordinate_lat());
						mIntent.putExtra("Phone", _s.getPhone());
						mIntent.putExtra("Address", _s.getAddress());
						mIntent.putExtra("Insurance", serviceId);
						startActivity(mIntent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * shrink counts header toggle events. count_OK counts finished budget requests in the service
	 * 2 pass, and size_ALL is the number it must reach. onPause sets count_OK to 99999 to stop the
	 * pass.
	 */
	private int shrink = 0,count_OK = 0,size_ALL=0;
	/**
	 * Number of sellers parsed from the latest page. It drives the follow-up request loop and is
	 * reset to 0 when a page finishes.
	 */
	private int sellerCount = 0;

	/***
	 * 商家列表获取数据
	 *
	 * @param serviceId
	 * @param range
	 * @param page
	 * @param orderBy   distance
	 *                  score
	 *                  grade等级
	 *                  base_price
	 *                  discount
	 */
	public void isSellerListByRange(final int serviceId, String range,final int page, String orderBy, Boolean mboolean) {
		if (serviceId == 0) return;
		// The JSON is built as text with single quotes, which org.json accepts. pageSize is fixed
		// at 8, and every % 8 index calculation below depends on that.
		apis = "{'SellerListByRange':{'map_lng':'" + YtuApplictaion.mylongitude + "','map_lat':'" + YtuApplictaion.mylatitude + "','range':'" + range + "','order_by':'" + orderBy + "','services':'" + serviceId + "','page':'" + page + "','pageSize':'8'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "链接超时请稍后再试！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String strResult) {
				/***
				 * 如果加载第几页大于返回的最后一页 数据为全部加载完成！提示更多
				 */
				if (page > 1 && page > pageCount) {
					Toast.makeText(getApplicationContext(), "没有了！", Toast.LENGTH_SHORT).show();
					homePublicadapter = new Home_publicadapter(list, getApplication(), false);
					homePublicadapter.notifyDataSetChanged();
					dialog_dismiss();
					return;
				}
				/***
				 * 如果不为空进行数据拉取
				 */
				int totalCount = 0;
				try {
					mJsonObject = new JSONObject(strResult);
					mSellerListByDistance = mJsonObject.getJSONObject("SellerListByRange");
					totalCount = Integer.valueOf(mSellerListByDistance.getString("totalCount"));
					/***
					 * 搜索结果为空！隐藏列表显示搜索结果为空提示！
					 */
					if (totalCount == 0) {
						mListView.setVisibility(View.GONE);
						_nonactivatedview.setVisibility(View.VISIBLE);//暂未开通提示
						dialog_dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Return_judgment decides whether the reply counts as a success for this key;
				// otherwise only the dialog is dismissed.
				if (returnJudgment.judgment(strResult, "SellerListByRange")) {
					/***
					 * 记录个数不为0进行数据训在
					 */
					if(totalCount!=0){
						/***
						 * 根据SellerListByRange返回参数进行数据绑定
						 */
						if(mboolean) {
							// mboolean true (first load or a tab change) replaces the rows, and
							// false (load more) appends them.
							if (list != null) {
								list.clear();
							}
						}
						try {
							pageCount = Integer.valueOf(mSellerListByDistance.getString("pageCount"));
							mLIST = mSellerListByDistance.getJSONArray("LIST");
							// Reset so it counts only this page's sellers.
							sellerCount = 0;
							for (int i = 0; i < mLIST.length(); i++) {
								mjson = (JSONObject) mLIST.get(i);
								mSeller = mjson.getJSONObject("Seller");
								if (mSeller != null) {
									sellerCount++;
									if (serviceId == 6) {
										// Service 6 rows use city plus district as the address and
										// sellerScore as the rating, and they get no follow-up
										// requests because the loop below returns on its first
										// pass.
										list.add(new Home_PublicBean(mSeller.getInt("seller_id"), mSeller.getString("name"), YtuApplictaion.codingCity+YtuApplictaion.District, mSeller.getString("image"), -1, mjson.getInt("sellerScore"), 6, -1, "grade", mSeller.getString("phone"), mSeller.getString("map_lng"), mSeller.getString("map_lat"),0,"0"));
									}else if(serviceId==10){
										String pr = mSeller.getString("base_price_gh");
										// A price of "0.00" is shortened to "0".
										if (pr.equals("0.00"))pr="0";else pr=mSeller.getString("base_price_gh");
										list.add(new Home_PublicBean(mSeller.getInt("seller_id"), mSeller.getString("name"), mSeller.getString("address"), mSeller.getString("image"), mjson.getInt("sellerDistance"), 0, 0, 0, "0", mSeller.getString("phone").equals("") ? mSeller.getString("username") : mSeller.getString("phone"), mSeller.getString("map_lng"), mSeller.getString("map_lat"),0,pr));
									}else {
										String pr = "0";
										if (serviceId==2){
											pr=mSeller.getString("base_price_xc");
										}
										// A price is read only for service 2, which also gets
										// grade "0". The phone falls back to username when it is
										// empty.
										list.add(new Home_PublicBean(mSeller.getInt("seller_id"), mSeller.getString("name"), mSeller.getString("address"), mSeller.getString("image"), mjson.getInt("sellerDistance"), 0, 0, 0, serviceId == 2 ? "0" : mSeller.getString("grade"), mSeller.getString("phone").equals("") ? mSeller.getString("username") : mSeller.getString("phone"), mSeller.getString("map_lng"), mSeller.getString("map_lat"),0,pr));
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// One follow-up request per seller on this page, fetching discount and
						// statistics together.
						for (int ik = 0; ik < sellerCount; ik++) {
							if (serviceId == 6) {
								dialog_dismiss();
								if (pageNo == 1) {
									pageNo++;
									homePublicadapter = new Home_publicadapter(list, getApplication(), false);
									mListView.setAdapter(homePublicadapter);
								}
								homePublicadapter.notifyDataSetChanged();
								return;
							}
							// Maps the page index to the list index at the tail. Up to 8 rows, ik
							// is used as-is. With full pages it is size - 8 + ik, so size 16 and
							// ik 3 give 11. With a short last page it is size - size % 8 + ik, so
							// size 19 and ik 2 give 16 + 2 = 18.
							if (list.size() <= 8) {
								apis = "{'SellerDiscountInfo':{'seller_id':'" +list.get(ik).getSeller_id() + "'},'SellerStatisInfo':{'seller_id':'" + list.get(ik).getSeller_id() + "' }}";
							}else{
								if (!(ik < list.size())) {
									// An index past the list end sets sellerCount to 0, which
									// skips this and all later requests on the page.
									sellerCount = 0;
								} else if (!(pageCount < page) && list.size() % 8 == 0 && ik + list.size() - 8 < list.size()) {
									apis = "{'SellerDiscountInfo':{'seller_id':'" + list.get(list.size() + ik - 8).getSeller_id() + "'},'SellerStatisInfo':{'seller_id':'" + list.get(list.size() + ik - 8).getSeller_id() + "' }}";
								}else {
									if (list.size() > 8) {
										int x = list.size() % 8;
										if (ik + list.size() - x < list.size()) {
											apis = "{'SellerDiscountInfo':{'seller_id':'" + list.get(list.size() + ik - x).getSeller_id() + "'},'SellerStatisInfo':{'seller_id':'" + list.get(list.size() + ik - x).getSeller_id() + "' }}";
										}
									}
								}
							}
							try {
								data = new JSONObject(apis);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Captured for the callback: finalI is the index within the page and
							// finalIkk is the page's seller count.
							final int finalI = ik, finalIkk = sellerCount;
							if (sellerCount != 0)
								OkhttpUtils.getInstance().postAsync2(Home_publicActivity.this, data, new OkhttpUtils.DataCallBack() {
									@Override
									public void requestFailure(Request request, IOException e) {
										dialog_dismiss();
										// A failure is handled as an empty reply, so the
										// completion step still runs when it is the last seller.
										requestSuccess("{}");
									}
									@Override
									public void requestSuccess(String strResult) {
										try {
											mObject = new JSONObject(strResult);
											/** 跟据返回值查看是否有优惠券*/
											mSellerDiscountInfo = mObject.optJSONObject("SellerDiscountInfo");
											if (mSellerDiscountInfo != null) {
												// The rate is applied only when this service is in
												// the discount's services list and Datecomparative
												// on end_date does not return 1. It is truncated to
												// an int and stored through setServices_id.
												JSONArray j = mSellerDiscountInfo.getJSONArray("services");
												if (j.length() != 0) {
													for (int e = 0; e < j.length(); e++) {
														if (serviceId==((Integer)j.get(e)).intValue()){
															if (DataUtils.Datecomparative(mSellerDiscountInfo.getString("end_date"))!=1) {
																if (list.size() <= 8) {
																	// Uses the same tail mapping as the request, based
																	// on the list size at reply time.
																	list.get(finalI).setServices_id((int) mSellerDiscountInfo.getDouble("rate"));
																} else if (list.size() % 8 == 0 && finalI + list.size() - 8 < list.size()) {
																	list.get(finalI + list.size() - 8).setServices_id((int) mSellerDiscountInfo.getDouble("rate"));
																} else {
																	int x = list.size() % 8;
																	if (finalI + list.size() - x < list.size()) {
																		list.get(finalI + list.size() - x).setServices_id((int) mSellerDiscountInfo.getDouble("rate"));
																	}
																}
															}
														}
													}
												}
											}
											/**添加SellerStatisInfo*/
											JSONObject mj = mObject.optJSONObject("SellerStatisInfo");
											if (mj != null & list != null) {
												if (list.size() <= 8) {
													// Net count is sold_count minus back_count, so 20
													// sold and 3 returned gives 17.
													list.get(finalI).setPeople(mj.getInt("sold_count") - mj.getInt("back_count"));
												} else if (list.size() % 8 == 0 && finalI + list.size() - 8 < list.size()) {
													list.get(finalI + list.size() - 8).setPeople(mj.getInt("sold_count") - mj.getInt("back_count"));
												} else {
													int x = list.size() % 8;
													if (finalI + list.size() - x < list.size()) {
														list.get(finalI + list.size() - x).setPeople(mj.getInt("sold_count") - mj.getInt("back_count"));
													}
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Completion runs when the reply for the page's last
										// seller arrives, whatever order the replies come in.
										if (finalI >= finalIkk - 1) {
											sellerCount = 0;
											/***洗车*/
											if (serviceId == 2) {
												/***添加服务内容*/
												count_OK=0;
												size_ALL = finalIkk;
												Thread thread = new Thread(new Runnable() {
													@Override
													public void run() {
														// x is the last count_OK seen, and kk makes the
														// first pass post addPics for index 0.
														int x=0,kk=1;
														// Polls every 10 ms until count_OK reaches size_ALL.
														// The 99999 set by onPause also ends the loop.
														while (count_OK <size_ALL) {
															try {
																Thread.sleep(10);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															// Each time count_OK advances because a budget reply
															// arrived, it posts addPics for the next index.
															if (!(x == count_OK)){
																if (count_OK<=size_ALL-1){
																	x =count_OK;
																	runOnUiThread(nextPics);
																}else{
																	count_OK =9999;
																}
															}
															if (kk!=0){
																runOnUiThread(nextPics);
																kk=0;
															}

														}
														// After the loop, -3 makes the handler attach or
														// refresh the adapter.
														if (count_OK>=size_ALL-1){
															handler.sendEmptyMessage(-3);
															dialog_dismiss();
														}
													}
												});
												if(thread!=null)thread.start();
											} else {
												dialog_dismiss();
												// Other services attach the adapter on the first
												// page, then send -4, which resets sellerCount.
												if (pageNo == 1) {
													pageNo++;
													homePublicadapter = new Home_publicadapter(list, getApplication(), false);
													mListView.setAdapter(homePublicadapter);
												}
												sellerCount = 0;
												handler.sendEmptyMessage(-4);
												homePublicadapter.notifyDataSetChanged();
											}
										}
									}
								});
						}
					}else dialog_dismiss();
				}else dialog_dismiss();
			}
		});
	}
	/** -3添加服务个数 -4个数为零*/
	private  class MyHandler extends Handler {
		/**
		 * Holds the activity weakly. Message -3 attaches the adapter on the first page and
		 * refreshes it, and -4 only resets sellerCount.
		 */
		WeakReference<Home_publicActivity> mactivity;
		private MyHandler(Home_publicActivity activity) {
			mactivity = new WeakReference<Home_publicActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -3:
					mactivity.get().sellerCount = 0;
					mactivity.get().sellerCount = 0;
					if (mactivity.get().pageNo == 1) {
						mactivity.get().pageNo++;
						mactivity.get().homePublicadapter = new Home_publicadapter(mactivity.get().list, getApplication(), false);
						mactivity.get().mListView.setAdapter(mactivity.get().homePublicadapter);
					}
					mactivity.get().homePublicadapter.notifyDataSetChanged();
					break;
				case -4:
					mactivity.get().sellerCount = 0;
					break;
			}
		}
	}
	/**
	 * Created with the activity, so messages are handled on the thread that built it.
	 */
	private final MyHandler handler = new MyHandler(this);
	/**
	 * The polling thread hands each addPics to the main thread, where the list and the request
	 * field are also changed (a sort tab refills the list there).
	 */
	private final Runnable nextPics = new Runnable() {
		@Override
		public void run() {
			// Reads count_OK when the runnable runs on the main thread, not when it was posted.
			addPics(count_OK);
		}
	};
	/**
	 * 服务内容
	 */
	private void addPics(final int count) {
		// 99999 is the value onPause sets, so no more budget requests go out once paused.
		if (count!=99999) {
			// The page sits at the tail of list: 8 rows, or size % 8 on a short last page.
			final int x = list.size() % 8 == 0 ? 8 : list.size() % 8;
			try {
				if (list.size() <= 8) {
					data = new JSONObject("{'SellerBudgetInfo':{'seller_id':'" + list.get(count).getSeller_id() + "'}}");
				}else {
					// An index past the end skips this seller and counts it as done so the poller
					// moves on.
					if (!(count + list.size() - x < list.size())) {
						data = null;
						count_OK++;
					} else {
						data = new JSONObject("{'SellerBudgetInfo':{'seller_id':'" + list.get(count + list.size() - x).getSeller_id() + "'}}");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (data != null) {
				OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
					@Override
					public void requestFailure(Request request, IOException e) {
						count_OK++;
					}
					@Override
					public void requestSuccess(String strResult) {
						// Counted as done before the check, so the poller advances even when the
						// judgment fails; failures advance it too.
						count_OK++;
						if (returnJudgment.judgment(strResult, "SellerBudgetInfo")) {
							if (list.size() <= 8) {
								// Sellers whose budget reply is judged a success get enterprise
								// "5".
								list.get(count).setEnterprise("" + 5);
							}else {
								list.get(count + list.size() - x).setEnterprise("" + 5);
							}
						}
					}
				});
			}
		}
	}

	/***
	 * 改变文本颜色
	 *
	 * @param resid
	 */
	private void Rese_or_change(int resid) {
		// -1 greys all three tabs, and 1 to 3 highlight one. Callers reset with -1 before
		// highlighting.
		switch (resid) {
			case -1:
				_scoretxt.setTextColor(Color.parseColor("#666666"));
				_scoreimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
				_scaletxt.setTextColor(Color.parseColor("#666666"));
				_scaleimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
				_Offertxt.setTextColor(Color.parseColor("#666666"));
				_Offerimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
				break;
			case 1:
				_scoretxt.setTextColor(Color.parseColor("#fb8819"));
				_scoreimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
				break;
			case 2:
				_scaletxt.setTextColor(Color.parseColor("#fb8819"));
				_scaleimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
				break;
			case 3:
				_Offertxt.setTextColor(Color.parseColor("#fb8819"));
				_Offerimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the budget polling loop and further addPics requests.
		count_OK = 99999;
		dialog_dismiss();
	}

	private void dialog_dismiss() {
		if (Build.VERSION.SDK_INT >= 17) {
			// isValidContext is consulted only on API 17 and above.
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

	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.home_public_return:
					finish();
					break;
				case R.id.home_public_search:
					startActivity(new Intent(getApplicationContext(), Home_public_Search.class).putExtra("id", serviceId));
					break;
				case R.id.home_public_scoreviwe:
					// Each tab resets pageNo to 1. Clicking the active tab reverts to distance
					// sorting, and clicks are ignored while scrolling.
					pageNo = 1;
					select = "score";
					if (imark == 1) {
						if (!scrollFlag) {
							Rese_or_change(-1);
							select = "distance";
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, "distance",true);
							imark = 0;
						}
					} else {
						if (!scrollFlag) {
							imark = 1;
							Rese_or_change(-1);
							Rese_or_change(1);
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, select,true);
						}
					}
					break;
				case R.id.home_public_scaleviwe:
					pageNo = 1;
					// Services 2 and 10 sort by price, and the others by grade.
					if (serviceId == 2 |serviceId==10 ) {
						select = "base_price";
					} else {
						select = "grade";
					}
					if (imark == 2) {
						if (!scrollFlag) {
							Rese_or_change(-1);
							select = "distance";
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, "distance",true);
							imark = 0;
						}
					} else {
						if (!scrollFlag) {
							imark = 2;
							Rese_or_change(-1);
							Rese_or_change(2);
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, select,true);
						}
					}
					break;
				case R.id.home_public_Offerviwe:
					pageNo = 1;
					select ="discount";
					if (imark == 3) {
						if (!scrollFlag) {
							Rese_or_change(-1);
							select = "distance";
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, "distance",true);
							imark = 0;
						}
					} else {
						if (!scrollFlag) {
							imark = 3;
							Rese_or_change(-1);
							Rese_or_change(3);
							dialog.show();
							isSellerListByRange(serviceId, offsetDistance, pageNo, select,true);
						}
					}
					break;
				case R.id.home_public_btn:
					// The service name picks the order screen, and names that match no branch do
					// nothing.
					if (name.equals("保养")) {
						startActivity(new Intent(Home_publicActivity.this, Home_gdan_weixiubaoyang.class));
					} else if (name.equals("喷漆")) {
						startActivity(new Intent(Home_publicActivity.this, Home_gdan_banjinpenqiActivity.class));
					} else if (name.equals("综合服务")) {
						startActivity(new Intent(Home_publicActivity.this, Synthesis_gd.class));
					} else if (name.equals("贴膜服务")) {
						startActivity(new Intent(Home_publicActivity.this, Home_gdan_tiemo.class));
					} else if (name.equals("车辆保险")) {
						startActivity(new Intent(Home_publicActivity.this, Home_gdan_baoxian.class));
					} else if (name.equals("轮胎服务")) {
						startActivity(new Intent(Home_publicActivity.this, Home_gdan_luntai.class));
					} else if (name.equals("改装服务")) {
					}
					else if (name.equals("sos")) {
						startActivity(new Intent(Home_publicActivity.this, SOS_Rescue.class));
					} else if (name.equals("故障咨询")) {
						startActivity(new Intent(Home_publicActivity.this, Member_customerservice_problem.class).putExtra("advisory", 2));
					}

					break;

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the menu key is consumed without any action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}else if (keyCode==KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
