/*
 * Binds a LinkedList of Home_PublicBean sellers to list rows, each showing a circular image, name,
 * distance, star rating, order count, address, discount and price tags, plus call, map and pay or
 * select actions. getView reuses rows through a ViewHolder kept in the row's tag and rebinds the
 * fields on each call, which is why visibility changes come in show and hide pairs. The gd_i flag,
 * fixed at construction, chooses between a selection CheckBox reported to a Choose_publish_GD or
 * Home_public_Search host and an offer-pay button. A rating of zero is fetched asynchronously per
 * row through OkhttpUtils, and one click listener class picks dialling, navigation or Offer_Pay by
 * the clicked view's id.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.member_owner.Choose_publish_GD;
import com.quavovan.utu.activity.member_owner.Home_public_Search;
import com.quavovan.utu.bean.Home_PublicBean;
import com.quavovan.utu.quick_payment.Offer_Pay;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.BaiduinitNavi;
import com.quavovan.utu.util.GlideCircleTransform;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.LinkedList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页查询适配器
 */
public class Home_publicadapter extends BaseAdapter {
    /**
     * Backing data: getCount and getView read it by position, and the checkbox listener updates
     * each bean's checked flag in place.
     */
    private LinkedList<Home_PublicBean> list;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound; it is reassigned on every getView, so the listeners and the
     * rating callback use views captured at bind time, not this field.
     */
    private ViewHolder mHolder;
    /**
     * Scratch JSON shared by setRatingbar's request building and response parsing; each call
     * overwrites it.
     */
    private JSONObject data = null;
    private Return_judgment r;

    /**
     * Set only by the first constructor and null otherwise; the checkbox listener uses this null
     * check to tell the two hosts apart.
     */
    private Choose_publish_GD mcontext;
    private Home_public_Search mccontext;

    /**
     * True for select mode, where the checkbox is shown, and false for offer-pay mode, where the
     * pay button is shown.
     */
    private boolean gd_i = false;
    /**
     * Every constructor points mIntent at BaiduinitNavi and it is reused, with its extras
     * overwritten on each click; intent is replaced for each dial or pay click.
     */
    private Intent mIntent, intent;

    private Context context;
    private int k = 0;

    /**
     * Glide, toasts and startActivity use the stored application context, while the inflater is
     * built from the passed context. This form serves the Choose_publish_GD host, whose publicv
     * receives a seller id.
     */
    public Home_publicadapter(LinkedList<Home_PublicBean> list, Context context, Choose_publish_GD mcontext, boolean gd_i) {
        super();
        this.list = list;
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.mIntent = new Intent(context.getApplicationContext(), BaiduinitNavi.class);
        this.intent = new Intent();
        this.mcontext = mcontext;
        this.gd_i = gd_i;
        r = new Return_judgment(context.getApplicationContext());
    }

    /**
     * Same setup for the Home_public_Search host, whose publicv receives the row position instead
     * of a seller id.
     */
    public Home_publicadapter(LinkedList<Home_PublicBean> list, Context context, Home_public_Search mccontext, boolean gd_i) {
        super();
        this.list = list;
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.mIntent = new Intent(context.getApplicationContext(), BaiduinitNavi.class);
        this.intent = new Intent();
        this.mccontext = mccontext;
        this.gd_i = gd_i;
        r = new Return_judgment(context.getApplicationContext());
    }

    /**
     * Variant with no host, so mcontext and mccontext both stay null.
     */
    public Home_publicadapter(LinkedList<Home_PublicBean> list, Context context, boolean gd_i) {
        super();
        this.list = list;
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.mIntent = new Intent(context.getApplicationContext(), BaiduinitNavi.class);
        this.intent = new Intent();
        this.gd_i = gd_i;
        r = new Return_judgment(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null, and getItemId returns 0, so callers read beans from the list they passed in
     * rather than through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取到对应位置的数据
        final Home_PublicBean homePublicBean = list.get(position);
        // A row is inflated only when none is recycled; otherwise the holder saved in its tag is
        // reused.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_home_public_item, null);
            mHolder.img = (ImageView) convertView.findViewById(R.id.home_public_item_img);
            mHolder.name = (TextView) convertView.findViewById(R.id.home_public_item_name);
            mHolder.distance = (TextView) convertView.findViewById(R.id.home_public_item_distance);
            mHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.home_public_item_ratingbar);
            mHolder.minute = (TextView) convertView.findViewById(R.id.home_public_item_minute);
            mHolder.people = (TextView) convertView.findViewById(R.id.home_public_item_people);
            mHolder.address = (TextView) convertView.findViewById(R.id.home_public_item_address);
            mHolder.enterprise = (ImageView) convertView.findViewById(R.id.home_public_item_enterprise);
            mHolder.coordinate = (RelativeLayout) convertView.findViewById(R.id.home_public_item_coordinate);
            mHolder.phone = (RelativeLayout) convertView.findViewById(R.id.home_public_item_phone);

            mHolder.coordinatetxt = (TextView) convertView.findViewById(R.id.home_public_item_coordinatetxt);
            mHolder.phonetxt = (TextView) convertView.findViewById(R.id.home_public_item_phonetxt);

            mHolder._discount = (TextView) convertView.findViewById(R.id.home_public_item_discount);
            mHolder._CARprice = (TextView) convertView.findViewById(R.id.home_public_item_CARprice);
            // Only one of _select or _offerpay is looked up per row, so the other stays null;
            // later code checks gd_i before touching either.
            if (gd_i) {
                mHolder._select = (CheckBox) convertView.findViewById(R.id.home_public_item_select);
                mHolder._select.setVisibility(View.VISIBLE);
            } else {
                mHolder._offerpay = (ImageView) convertView.findViewById(R.id.home_public_item_offerpay);
                mHolder._offerpay.setVisibility(View.VISIBLE);
            }
            // The layout's initial label texts are kept in the tags so that a row recycled after
            // showing the minute-6 labels can get its normal labels back.
            mHolder.phonetxt.setTag(mHolder.phonetxt.getText());
            mHolder.coordinatetxt.setTag(mHolder.coordinatetxt.getText());
            // 将ViewHolder与整个View绑定在一起
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Minute 6 replaces both button labels with fixed texts; any other value restores the
        // texts saved in the tags.
        if (homePublicBean.getMinute() == 6) {
            mHolder.phonetxt.setText("咨询");
            mHolder.coordinatetxt.setText("报案");
        } else {
            mHolder.phonetxt.setText((CharSequence) mHolder.phonetxt.getTag());
            mHolder.coordinatetxt.setText((CharSequence) mHolder.coordinatetxt.getTag());
        }

        // A non-empty URL is loaded with placeholder and error images and its transformed result
        // is cached on disk; null or empty falls back to the bundled default. Both paths crop to a
        // circle, skip the memory cache and first show a thumbnail at 0.1 of full size.
        if (homePublicBean.getImage() != null && !homePublicBean.getImage().equals("")) {
            Glide.with(context)
                    .load(homePublicBean.getImage())
                    .placeholder(R.mipmap.empty_photo)
                    .error(R.mipmap.empty_error)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .thumbnail(0.1f)
                    .into(mHolder.img);
        } else {
            Glide.with(context)
                    .load(Integer.valueOf(R.mipmap.shop_default_small))
                    .error(R.mipmap.empty_error)
                    .skipMemoryCache(true)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .thumbnail(0.1f)
                    .into(mHolder.img);
        }

        // Services_id 0 hides the discount tag; any other value is shown with the 折 suffix, e.g. 8
        // becomes "8折".
        if (homePublicBean.getServices_id() == 0) {
            mHolder._discount.setVisibility(View.GONE);
        } else {
            mHolder._discount.setVisibility(View.VISIBLE);
            mHolder._discount.setText(String.valueOf(homePublicBean.getServices_id() + "折"));
        }

        // The price is compared as text, so only the exact string "0" hides it, while e.g. "25"
        // shows "25元"; the value must not be null because equals is called on it.
        if (homePublicBean.getBase_price_xc().equals("0")) {
            mHolder._CARprice.setVisibility(View.GONE);
        } else {
            mHolder._CARprice.setText(String.valueOf(homePublicBean.getBase_price_xc() + "元"));
            mHolder._CARprice.setVisibility(View.VISIBLE);
        }

        mHolder.name.setText(homePublicBean.getName());

        // -1 marks an unknown distance and shows YtuApplictaion.codingCity instead; other values
        // are taken as metres, e.g. 1234 becomes "1.23km".
        if (homePublicBean.getDistance() == -1) {
            mHolder.distance.setText(YtuApplictaion.codingCity);
        } else {
            mHolder.distance.setText(String.format("%.2f", homePublicBean.getDistance() / 1000.0f) + "km");
        }

        // The holder's own views are passed so that an async rating response updates this row's
        // widgets; a JSONException from building the request is only printed.
        try {
            setRatingbar(position, mHolder.ratingbar, mHolder.minute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -1 hides the order count; other values are shown with the 单 suffix.
        if (homePublicBean.getPeople() == -1) {
            mHolder.people.setVisibility(View.GONE);
        } else {
            mHolder.people.setVisibility(View.VISIBLE);
            mHolder.people.setText(String.valueOf(homePublicBean.getPeople() + "单"));
        }

        mHolder.address.setText(String.valueOf(" " + homePublicBean.getAddress()));

        // Enterprise codes "1", "2", "3", "N" and "5" each pick a badge image and any other code
        // hides the badge; getEnterprise() must not be null.
        if (homePublicBean.getEnterprise().equals("1")) {
            mHolder.enterprise.setVisibility(View.VISIBLE);
            mHolder.enterprise.setBackgroundResource(R.mipmap.service_yilei);
        } else if (homePublicBean.getEnterprise().equals("2")) {
            mHolder.enterprise.setVisibility(View.VISIBLE);
            mHolder.enterprise.setBackgroundResource(R.mipmap.service_erlei);
        } else if (homePublicBean.getEnterprise().equals("3")) {
            mHolder.enterprise.setVisibility(View.VISIBLE);
            mHolder.enterprise.setBackgroundResource(R.mipmap.service_sanlei);
        } else if (homePublicBean.getEnterprise().equals("N")) {
            mHolder.enterprise.setVisibility(View.VISIBLE);
            mHolder.enterprise.setBackgroundResource(R.mipmap.service_flei);
        } else if (homePublicBean.getEnterprise().equals("5")) {
            mHolder.enterprise.setVisibility(View.VISIBLE);
            mHolder.enterprise.setBackgroundResource(R.mipmap.recharge_offer);
        } else {
            mHolder.enterprise.setVisibility(View.GONE);
        }

        // Fresh listeners are attached on each bind so a recycled row does not keep the previous
        // bean's phone or coordinates. The coordinate view also gets the phone because for minute
        // 6 it dials instead of navigating.
        mHolder.coordinate.setOnClickListener(new setOnClickListener(homePublicBean.getCoordinate_lng(), homePublicBean.getCoordinate_lat(), homePublicBean.getMinute(), homePublicBean.getPhone()));
        mHolder.phone.setOnClickListener(new setOnClickListener(homePublicBean.getPhone(), homePublicBean.getMinute()));

        // Minute 6 rows hide the pay button in pay mode; other rows show it with a listener that
        // carries the seller id in its phone slot.
        if (homePublicBean.getMinute() == 6) {
            if (!gd_i) {
                mHolder._offerpay.setVisibility(View.GONE);
            }
        } else {
            if (!gd_i) {
                mHolder._offerpay.setVisibility(View.VISIBLE);
                mHolder._offerpay.setOnClickListener(new setOnClickListener(String.valueOf(homePublicBean.getSeller_id()), homePublicBean.getMinute()));
            } else {
                // The listener is set before the setChecked calls below, so those calls re-enter
                // it during binding.
                mHolder._select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // Example: a checked bean is rebound, setChecked(true) fires with
                        // isChecked true and the bean already checked, so it returns before the
                        // seller is reported to the host a second time.
                        if (isChecked && list.get(position).isChecked()) {
                            return;
                        }
                        if (isChecked) {
                            if (mcontext != null) {
                                // The host's publicv("-1", true) result is compared with 3: below
                                // it the bean is marked and its seller id reported; otherwise the
                                // box is unchecked if the bean is not yet checked and the result
                                // is exactly 3, and a toast is shown.
                                if (mcontext.publicv("-1", true) < 3) {
                                    list.get(position).setChecked(true);
                                    mcontext.publicv(String.valueOf(homePublicBean.getSeller_id()), true);
                                } else {
                                    if (!list.get(position).isChecked() && mcontext.publicv("-1", true) == 3) {
                                        getChecked((CheckBox) buttonView);
                                    }
                                    Toast.makeText(mcontext, "最多选择3家", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Without a Choose_publish_GD host the bean is marked and its row
                                // position reported to the Home_public_Search host, with no limit
                                // check.
                                list.get(position).setChecked(true);
                                mccontext.publicv(position, true);
                            }
                        } else {
                            // Only a bean that was checked reacts, so setChecked(false) from
                            // rebinding or getChecked does nothing here; otherwise the
                            // Choose_publish_GD host is told to drop the seller id and the list is
                            // refreshed.
                            if (list.get(position).isChecked()) {
                                list.get(position).setChecked(false);
                                if (mcontext != null) {
                                    mcontext.publicv(String.valueOf(homePublicBean.getSeller_id()), false);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // The box's state is synced from the bean only when a Choose_publish_GD host
                // exists.
                if (homePublicBean.isChecked()) {
                    if (mcontext != null) {
                        mHolder._select.setChecked(true);
                    }
                } else {
                    if (mcontext != null) {
                        mHolder._select.setChecked(false);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * 显示商家评分
     */
    private void setRatingbar(final int position, final RatingBar ratingbar, final TextView minute) throws JSONException {
        final Home_PublicBean bean = list.get(position);
        // Tagging the bar with its bean lets the response check below drop results that arrive
        // after the row was recycled for another bean.
        ratingbar.setTag(bean);
        // A stored rating of 0 starts a network lookup for the seller; any other value is drawn at
        // once. The fetched score is not written back to the bean, so each bind of such a row
        // posts again.
        if (list != null && list.get(position).getRatingbar() == 0 && list.size() > 0) {
            // org.json accepts the single quotes, giving a body of the form
            // {"SellerStatisInfo":{"seller_id":id}}.
            data = new JSONObject("{'SellerStatisInfo':{" +
                    "'seller_id':" + list.get(position).getSeller_id() + "}}");
            if (data != null && position < list.size()) {
                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                    // On failure the bar and score text keep whatever they showed before.
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) {
                        // The update runs only if the bar still carries this bean and r.judgment
                        // accepts the result for the SellerStatisInfo key.
                        if (ratingbar.getTag() == bean && r.judgment(result, "SellerStatisInfo")) {
                            try {
                                data = new JSONObject(result);
                                JSONObject jsonObject = data.getJSONObject("SellerStatisInfo");
                                // total_score is on a 0 to 100 scale: it is divided by 20 for the
                                // text and used as progress with max 100 over 5 stars, e.g. 90
                                // shows "4.5" and four and a half filled stars.
                                minute.setText(String.format("%.1f", jsonObject.getInt("total_score") / 20.0f));
                                ratingbar.setMax(100);
                                ratingbar.setNumStars(5);
                                ratingbar.setProgress(jsonObject.getInt("total_score"));
                                ratingbar.setStepSize(0.1f);// 设置每次增长的间距星数
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else {
            // A stored rating uses the same scale as the fetched score, e.g. 60 shows "3.0" and
            // three stars.
            minute.setText(String.format("%.1f", list.get(position).getRatingbar() / 20.0f));
            ratingbar.setMax(100);
            ratingbar.setNumStars(5);
            ratingbar.setProgress(list.get(position).getRatingbar());
            ratingbar.setStepSize(0.1f);// 设置每次增长的间距星数
        }
    }

    /**
     * 取消选中
     *
     * @param checked
     */
    private void getChecked(CheckBox checked) {
        // Unchecking re-enters the checkbox listener, which ignores it because the bean is not
        // checked; the refresh then rebinds the visible rows.
        checked.setChecked(false);
        notifyDataSetChanged();
    }

    /**
     * Views looked up once per inflated row; _select and _offerpay are filled only for the mode
     * chosen by gd_i.
     */
    private class ViewHolder {
        private ImageView img, enterprise;
        private TextView name, distance, minute, people, address;
        private TextView _CARprice, _discount;
        private TextView coordinatetxt, phonetxt;
        private RatingBar ratingbar;
        private RelativeLayout coordinate;
        private RelativeLayout phone;
        private CheckBox _select;
        private ImageView _offerpay;
    }

    /**
     * One listener class serves the coordinate, phone and pay views and chooses its action by the
     * clicked view's id. The two-argument form leaves lng and lat null, and for the pay view the
     * Phone field holds the seller id.
     */
    private class setOnClickListener implements View.OnClickListener {
        private String Phone = null;
        private String lng = null;
        private String lat = null;
        private float minute = 0;

        public setOnClickListener(String lng, String lat, float minute, String phone) {
            this.lng = lng;
            this.lat = lat;
            this.minute = minute;
            this.Phone = phone;
        }

        public setOnClickListener(String phone, float minute) {
            this.Phone = phone;
            this.minute = minute;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_public_item_coordinate:
                    // For minute 6 the coordinate view dials the seller's phone, matching the
                    // label it was given during binding.
                    if (minute == 6) {
                        if (Phone == null || Phone.equals("")) {
                            Toast.makeText(context.getApplicationContext(), "商家没留电话!", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
                            // FLAG_ACTIVITY_NEW_TASK is needed because activities are started from
                            // the application context, not from an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {//查询有坐标
                        // Null or empty is caught here. A non-numeric lng or lat makes
                        // Double.valueOf throw NumberFormatException below.
                        if (lng == null || lat == null || lng.equals("") || lat.equals("")) {
                            Toast.makeText(context.getApplicationContext(), "商家坐标错误!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The start point is the device position held in YtuApplictaion and
                            // the end point is the seller's coordinates.
                            mIntent.putExtra("slongitude", Double.valueOf(YtuApplictaion.mylongitude));
                            mIntent.putExtra("slatitude", Double.valueOf(YtuApplictaion.mylatitude));
                            mIntent.putExtra("elongitude", Double.valueOf(lng));
                            mIntent.putExtra("elatitude", Double.valueOf(lat));
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        }
                    }
                    break;
                case R.id.home_public_item_phone:
                    // An empty seller phone stops both cases, so the fixed number for minute 6 is
                    // dialled only when the bean also has a phone.
                    if (Phone == null || Phone.equals("")) {
                        Toast.makeText(context.getApplicationContext(), "商家没留电话!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (minute == 6) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.home_public_item_offerpay:
                    // Phone here holds the seller id from the pay-button binding, and Offer_Pay
                    // receives it as paycash_id.
                    intent = new Intent(context.getApplicationContext(), Offer_Pay.class);
                    intent.putExtra("paycash_id", Phone);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    break;
            }
        }
    }
}
