/*
 * Runs the car owner's order flows under Robolectric against the in-process backend. Each test
 * seeds orders, offers and payments through the helpers, reaches the work-order list from
 * StartActivity, taps through the quote, payment, finish, refund and rating screens, and then
 * checks the store's rows and recorded calls. setUp resets the store, saves the seed login and
 * waits until the app's login sets customer_id to 1, so every test starts logged in. Started
 * activities are looked up by class in the application's queue with nextIntent and opened with
 * AppRun.open. The rule tests also post commands straight to the backend and read the messages in
 * its replies.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.member_owner.Insurance_confirm_Quotes;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.activity.member_owner.Member_score;
import com.quavovan.utu.activity.member_owner.Member_wallet_Expensesrecord;
import com.quavovan.utu.activity.member_owner.Member_workorderActivity;
import com.quavovan.utu.activity.member_owner.Member_workorder_selectshop;
import com.quavovan.utu.activity.member_owner.Public_paymentofferActivity;
import com.quavovan.utu.activity.member_owner.Public_requestarefundActivity;
import com.quavovan.utu.activity.member_owner.Public_tobefinishActivity;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car owner's orders -- the work-order tabs, comparing quotes, paying (the billing
 * stand-ins stay unpaid; the test marks the payment done in the replacement), finishing the
 * service, the refund request and the rating, each from the app's start as a logged-in car owner.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    static {
        // Starts the backend once for the class; setUp only resets its data.
        AppRun.startBackend();
    }

    /**
     * Every seeded order gets this end_time, which lies in the past.
     */
    private static final String PAST = "2020-01-01 10:00:00";

    @Before
    public void setUp() throws InterruptedException {
        AppRun.pastDebounce();
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bayicar_first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("loginuser", 0).edit().putString("username", "13800000001")
                .putString("userpassword", "123456").putString("type", "0").commit();
        YtuApplictaion.getInstance().customer_id = null;
        YtuApplictaion.getInstance().login(0);
        // Polls in 100 ms steps, up to 50 rounds or about 5 s, until the login reply sets
        // customer_id; the assertion below fails if it never arrives.
        for (int i = 0; i < 50 && YtuApplictaion.getInstance().customer_id == null; i++) {
            AppRun.settle(100);
        }
        assertEquals("1", YtuApplictaion.getInstance().customer_id);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: my work orders -- the new tab with its quote counts, paging, the wait tab. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp") // a page of rows on one screen: the pull-up comes at once
    public void workOrdersTabsAndPaging() throws Exception {
        // Seeds one new order with quotes of 300 and 260, dated 01-10 so that it is the newest.
        // Then come eight more new orders dated 01-01 to 01-08, and one paid order in the wait
        // state.
        int quoted = order(1, "new", "2026-01-10 09:00:00");
        offer(quoted, 1, "300");
        offer(quoted, 2, "260");
        // The day is built as a single digit, so this loop works for at most nine orders.
        for (int i = 0; i < 8; i++) {
            order(2, "new", "2026-01-0" + (i + 1) + " 08:00:00");
        }
        paidOrder();

        Member_workorderActivity list = workOrders();
        ListView lv = listView(list);
        assertEquals(8, lv.getCount() - 1); // the first page; a header row comes first
        assertTrue(texts(list).contains("2")); // the newest order has two quotes ("目前 2 家报价")

        // Nine new orders against a first page of eight: the pull-up asks for page 2 and adds the
        // ninth row.
        pullUp(list);
        assertEquals("2", lastCall("OrderListByCustomer").getJSONObject("request").getString("page"));
        assertEquals(9, lv.getCount() - 1);

        // The wait tab lists only the order from paidOrder.
        list.findViewById(R.id.member_workorder_waitservice).performClick();
        AppRun.settle(1500);
        assertEquals(1, lv.getCount() - 1);
        assertTrue(texts(list).contains("已付款"));
    }

    /** Job 2: compare the quotes of an order and pick one. */
    @Test
    public void compareQuotesAndChoose() throws Exception {
        int o = order(1, "new", "2026-01-10 09:00:00");
        offer(o, 1, "300");
        int cheap = offer(o, 2, "260");
        Member_workorderActivity list = workOrders();
        Member_workorder_selectshop select = (Member_workorder_selectshop) clickRow(list, 0, Member_workorder_selectshop.class);
        // The select screen shows the average of the two quotes, (300 + 260) / 2 = 280.00, along
        // with the service name and the car's name.
        List<String> t = texts(select);
        assertTrue(t.toString(), t.contains("280.00")); // the average price
        assertTrue(t.toString(), t.contains("汽车保养"));
        assertTrue(t.toString(), t.contains(carName()));

        select.findViewById(R.id.member_workorder_selectshop_pric).performClick(); // cheapest first
        ListView offers = (ListView) select.findViewById(R.id.member_workorder_selectsop_listview);
        assertEquals(2, offers.getAdapter().getCount());
        // After sorting by price, row 0 is shop 2's 260 quote. Its payment screen asks for 260 and
        // loads that offer by its id.
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Activity pay = next(select, Public_paymentofferActivity.class);
        AppRun.settle(1500);
        t = texts(pay);
        assertTrue(t.toString(), t.contains("接受并支付260元"));
        assertTrue(t.toString(), t.contains(sellerName(2)));
        assertEquals(cheap, lastCall("OfferByInfo").getJSONObject("request").getInt("offer_id"));
    }

    /**
     * Job 3: pay a quote. WeChat and Alipay stay unpaid; once the replacement has the payment done
     * (marked by the test), the screen accepts the offer and journals the payment.
     */
    @Test
    public void payQuote() throws Exception {
        int o = order(1, "new", "2026-01-10 09:00:00");
        int offerId = offer(o, 1, "300");
        // paymentScreen returns a controller so the test can pause and resume the screen, as on a
        // return from a payment app.
        ActivityController<Public_paymentofferActivity> c = paymentScreen(o);
        Public_paymentofferActivity pay = c.get();

        // The pay button opens a sheet. With neither client installed, each choice ends in its
        // not-installed toast, and the payment row keeps the last choice, alipay, with pay_done
        // still 0.
        pay.findViewById(R.id.public_paymentoffer_Hosting).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.item_rechargeoffers_recommend_wx).performClick();
        AppRun.settle(1500);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.item_rechargeoffers_recommend_zfb).performClick();
        AppRun.settle(1500);
        assertEquals("支付宝未安装", ShadowToast.getTextOfLatestToast());
        JSONObject payment = row("payments", "offer_id", offerId);
        assertEquals(0, payment.getInt("pay_done"));
        assertEquals("alipay", payment.getString("pay_way"));

        // Back from the payment app, still unpaid: nothing moves.
        c.pause().resume();
        // The resume checks the payment again; while it is unpaid, the order stays new.
        AppRun.settle(1500);
        assertEquals("new", row("orders", "order_id", o).getString("status"));

        synchronized (Backend.store()) {
            payment.put("pay_done", 1); // the payment host reported it paid
        }
        // Once pay_done is 1, the next resume accepts the offer, moves the order to wait, journals
        // the payment, finishes the screen and starts the expense record.
        c.pause().resume();
        AppRun.settle(1500);
        assertEquals("wait", row("orders", "order_id", o).getString("status"));
        assertEquals(1, row("offers", "offer_id", offerId).getInt("is_ok"));
        assertTrue(pay.isFinishing());
        assertNotNull(next(pay, Member_wallet_Expensesrecord.class));
        boolean journaled = false;
        // Looks for a journal row whose subject marks success and whose summary starts with the
        // Alipay success text.
        for (JSONObject j : Backend.store().table("journals")) {
            journaled |= j.getString("subject").equals("支付成功") && j.getString("summary").startsWith("支付宝支付成功");
        }
        assertTrue(journaled);
    }

    /** Job 3, insurance: the ID-card photos go up, the paid quote is accepted and the papers stored. */
    @Test
    public void payInsuranceQuote() throws Exception {
        // Service 6 is an insurance order: the pay button starts Insurance_confirm_Quotes, and the
        // test builds that activity from the started intent.
        int o = order(6, "new", "2026-01-10 09:00:00");
        int offerId = offer(o, 1, "3200");
        ActivityController<Public_paymentofferActivity> c = paymentScreen(o);
        c.get().findViewById(R.id.public_paymentoffer_Hosting).performClick();
        Intent i = nextIntent(Insurance_confirm_Quotes.class.getName());
        ActivityController<Insurance_confirm_Quotes> ic = Robolectric.buildActivity(Insurance_confirm_Quotes.class, i).setup();
        Insurance_confirm_Quotes bx = ic.get();
        AppRun.settle(1000);
        // Both ID-card sides are picked and uploaded before paying.
        idCard(bx, R.id.Insurance_confirm_Quotes_positive);
        idCard(bx, R.id.Insurance_confirm_Quotes_back);
        bx.findViewById(R.id.Insurance_confirm_Quotes_Hosting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_rechargeoffers_recommend_wx).performClick();
        AppRun.settle(1500);
        synchronized (Backend.store()) {
            row("payments", "offer_id", offerId).put("pay_done", 1);
        }
        // With pay_done set, the resume accepts the offer and stores the papers, namely the
        // owner's mobile and the two photo URLs joined by a comma.
        ic.pause().resume();
        AppRun.settle(2000);
        assertEquals(1, row("offers", "offer_id", offerId).getInt("is_ok"));
        JSONObject papers = row("order_bx", "order_id", o);
        assertEquals("13800000001", papers.getString("mobile"));
        assertEquals(2, papers.getString("pictures").split(",").length);
        assertTrue(papers.getString("pictures").startsWith(Backend.baseUrl()));
        assertNotNull(next(bx, Member_wallet_Expensesrecord.class));
    }

    /** Jobs 4 and 6: the accepted order -- navigate, call, finish the service, then rate the shop. */
    @Test
    public void finishServiceAndRate() throws Exception {
        // paidOrder leaves shop 1's 300 quote accepted and paid, so the wait tab lists the order
        // and its row opens the finish screen.
        int o = paidOrder();
        Member_workorderActivity list = workOrders();
        list.findViewById(R.id.member_workorder_waitservice).performClick();
        AppRun.settle(1500);
        Public_tobefinishActivity done = (Public_tobefinishActivity) clickRow(list, 0, Public_tobefinishActivity.class);
        List<String> t = texts(done);
        assertTrue(t.toString(), t.contains(sellerName(1)));
        assertTrue(t.toString(), t.contains("共计300元"));

        // The navigation button starts an activity named by a class string, and the reservation
        // button starts ACTION_DIAL.
        done.findViewById(R.id.public_tobefinish_navigation).performClick();
        assertNotNull(nextIntent("com.quavovan.utu.util.BaiduinitNavi"));
        done.findViewById(R.id.public_tobefinish_reservation).performClick();
        Intent dial = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        AppRun.pastDebounce();
        // Finishing asks for confirmation; once confirmed, the order is done and the rating screen
        // is started.
        done.findViewById(R.id.public_tobefinish_carryout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.item_public_window_determine).performClick();
        AppRun.settle(1500);
        assertEquals("done", row("orders", "order_id", o).getString("status"));

        Member_score score = next(done, Member_score.class);
        AppRun.settle(1000);
        score.findViewById(R.id.member_score_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_member_recommend_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        ((RatingBar) score.findViewById(R.id.member_score_rb)).setRating(5);
        assertTrue(texts(score).contains("非常满意，值得推荐")); // the replacement's text for five stars
        // Five stars raise seller 1's total_score to 100 and open the work-order list on its done
        // tab, as the status of the last list request shows.
        score.findViewById(R.id.member_score_btn).performClick();
        AppRun.settle(1500);
        assertEquals(100, row("sellers", "seller_id", 1).getInt("total_score"));
        Member_workorderActivity after = next(score, Member_workorderActivity.class);
        AppRun.settle(1500);
        assertEquals("done", lastCall("OrderListByCustomer").getJSONObject("request").getString("status"));
        assertTrue(texts(after).contains("已完成"));
    }

    /** Job 5: ask for a refund of a paid order; the shop answers on its side. */
    @Test
    public void requestRefund() throws Exception {
        int o = paidOrder();
        Member_workorderActivity list = workOrders();
        list.findViewById(R.id.member_workorder_waitservice).performClick();
        AppRun.settle(1500);
        Public_tobefinishActivity done = (Public_tobefinishActivity) clickRow(list, 0, Public_tobefinishActivity.class);
        // pastDebounce is called before the refund tap, just as it is before the finish tap in
        // finishServiceAndRate.
        AppRun.pastDebounce();
        done.findViewById(R.id.public_tobefinish_refund).performClick();
        Public_requestarefundActivity refund = next(done, Public_requestarefundActivity.class);
        // Picks a reason and the shop option, then submits. The offer gets is_pay_refund 1, and
        // the reopened list shows the order as waiting for the shop.
        refund.findViewById(R.id.public_requestarefund_refund).performClick();
        refund.findViewById(R.id.public_requestarefund_shop).performClick();
        refund.findViewById(R.id.public_requestarefund_btn).performClick();
        AppRun.settle(1500);
        JSONObject offer = Backend.store().find("offers", "order_id", o);
        assertEquals(1, offer.getInt("is_pay_refund"));
        Member_workorderActivity back = next(refund, Member_workorderActivity.class);
        AppRun.settle(2000);
        assertTrue(texts(back).toString(), texts(back).contains("等待商家同意退款"));
    }

    // ------------------------------------------------------------------ state rules

    /** No payment before a quote: an order without offers lists none to pay, the server refuses. */
    @Test
    public void noPaymentBeforeQuote() throws Exception {
        // This order has no offers, so the select screen shows the no-data toast and leaves its
        // list without an adapter.
        int o = order(1, "new", "2026-01-10 09:00:00");
        Member_workorderActivity list = workOrders();
        Activity select = clickRow(list, 0, Member_workorder_selectshop.class);
        assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) select.findViewById(R.id.member_workorder_selectsop_listview)).getAdapter());
        // These commands are posted directly: paying an unknown offer id 99 is refused, and
        // accepting an unpaid offer is refused, with the order staying new.
        assertEquals("报价不存在", post("OfferPayByWxpay", new JSONObject().put("offer_id", 99)).getString("message"));
        int offerId = offer(o, 1, "300");
        assertEquals("尚未付款", post("OfferSetIsok", new JSONObject().put("offer_id", offerId)).getString("message"));
        assertEquals("new", row("orders", "order_id", o).getString("status"));
    }

    /** Refund only of a paid order; and a paid order is not paid twice. */
    @Test
    public void refundOnlyOfPaidOrder() throws Exception {
        // Refunding or finishing an unpaid order is refused. A paid order cannot be paid again;
        // its refund is accepted with a null message, and finishing it is then refused while the
        // refund is pending.
        int o = order(1, "new", "2026-01-10 09:00:00");
        int offerId = offer(o, 1, "300");
        assertEquals("只能对已付款的订单申请退款",
                post("OfferPayRefundForCustomer", new JSONObject().put("offer_id", offerId)).getString("message"));
        assertEquals("订单尚未付款", post("OrderSetDone", new JSONObject().put("order_id", o)).getString("message"));
        int paid = paidOrder();
        int paidOffer = Backend.store().find("offers", "order_id", paid).getInt("offer_id");
        assertEquals("订单已付款", post("OfferPayByAlipay", new JSONObject().put("offer_id", paidOffer)).getString("message"));
        assertTrue(post("OfferPayRefundForCustomer", new JSONObject().put("offer_id", paidOffer)).isNull("message"));
        assertEquals("退款处理中", post("OrderSetDone", new JSONObject().put("order_id", paid)).getString("message"));
    }

    // ------------------------------------------------------------------ helpers

    /** From the start: splash -> home -> avatar -> member centre -> work orders. */
    private Member_workorderActivity workOrders() {
        // Each call starts the whole app from StartActivity, so it sees the store as seeded; the
        // waits cover the splash and each screen's replies.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppRun.settle(4000);
        HomeActivity home = next(start, HomeActivity.class);
        AppRun.settle(2000);
        home.findViewById(R.id.home_mimg).performClick();
        MemberActivity member = next(home, MemberActivity.class);
        AppRun.settle(1000);
        member.findViewById(R.id.member_workorder).performClick();
        Member_workorderActivity list = next(member, Member_workorderActivity.class);
        AppRun.settle(2000);
        return list;
    }

    /** The payment screen of the order's first offer, reached from the work-order list. */
    private ActivityController<Public_paymentofferActivity> paymentScreen(int orderId) {
        // Taps the first list row and then its first offer, so the order must be the top row of
        // the list.
        Member_workorderActivity list = workOrders();
        Activity select = clickRow(list, 0, Member_workorder_selectshop.class);
        ListView offers = (ListView) select.findViewById(R.id.member_workorder_selectsop_listview);
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        Intent i = nextIntent(Public_paymentofferActivity.class.getName());
        // Building the payment screen from its intent through a controller lets the test pause and
        // resume it.
        ActivityController<Public_paymentofferActivity> c =
                Robolectric.buildActivity(Public_paymentofferActivity.class, i).setup();
        AppRun.settle(1500);
        return c;
    }

    private static ListView listView(Member_workorderActivity a) {
        // The pull-to-refresh wrapper holds the actual ListView.
        return ((PullToRefreshListView) a.findViewById(R.id.member_workorder_lv)).getRefreshableView();
    }

    /** Taps a row of the work-order list (its header row comes first) and opens what it starts. */
    private static Activity clickRow(Member_workorderActivity a, int row, Class<? extends Activity> cls) {
        ListView lv = listView(a);
        // The position is row + 1 because the list's header takes position 0.
        lv.performItemClick(null, row + 1, 0);
        Activity next = next(a, cls);
        AppRun.settle(2000);
        return next;
    }

    /** A drag upwards over the list at its end: the next page. */
    private static void pullUp(Member_workorderActivity a) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.member_workorder_lv);
        ListView lv = p.getRefreshableView();
        // Scrolls to the last row so the wrapper is at its end. A drag from 90% to 10% of its
        // height, 100 ms apart, then counts as pulling up.
        lv.setSelection(lv.getCount() - 1);
        AppRun.settle(300);
        long t = SystemClock.uptimeMillis();
        float h = p.getHeight();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h * 0.9f, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, h * 0.1f, 0));
        AppRun.settle(2000);
    }

    /** Picks an ID-card photo from the gallery for one side; it is compressed and uploaded. */
    private static void idCard(Insurance_confirm_Quotes bx, int side) throws Exception {
        bx.findViewById(side).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Album).performClick();
        // Answers the gallery pick with a 200x120 single-colour JPEG; the 3 s wait covers
        // compressing and uploading it.
        ShadowActivity.IntentForResult pick = shadowOf(bx).getNextStartedActivityForResult();
        File f = File.createTempFile("idcard", ".jpg");
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(bx).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppRun.settle(3000);
    }

    /** Opens the next started activity of the given class (skipping others started before it). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = nextIntent(cls.getName());
        return (T) AppRun.open(i);
    }

    private static Intent nextIntent(String className) {
        Intent i;
        // Drains the application's started-activity queue in order. Intents of other classes, and
        // intents with no component, are dropped, so a later lookup no longer sees them.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                return i;
            }
        }
        // fail throws, so null is never actually returned.
        fail("not started: " + className);
        return null;
    }

    private static List<String> texts(Activity a) {
        return AppRun.texts(a);
    }

    private static int order(int serviceId, String status, String datetime) throws Exception {
        JSONObject o = new JSONObject();
        // Each order is for car 1101 at a fixed location with a 3000 range, is sent to sellers 1
        // and 2, and ends at PAST.
        o.put("service_id", serviceId).put("customer_id", 1).put("autocar_id", 1101)
                .put("location", "重庆市渝中区解放碑").put("map_lng", "106.5516").put("map_lat", "29.5630")
                .put("range", "3000").put("receipt", "N").put("end_time", PAST).put("datetime", datetime)
                .put("status", status).put("sellers", new JSONArray("[1,2]"));
        Store s = Backend.store();
        synchronized (s) {
            return s.insert("orders", "order_id", o).getInt("order_id");
        }
    }

    private static int offer(int orderId, int sellerId, String price) throws Exception {
        JSONObject o = new JSONObject();
        o.put("order_id", orderId).put("seller_id", sellerId).put("price", price).put("duration", "2小时")
                .put("warranty", "三个月").put("note", "含工时").put("datetime", "2026-01-10 10:00:00")
                .put("is_ok", 0).put("is_payment", 0).put("is_pay_refund", 0).put("is_pay_refund_done", 0)
                .put("is_pay_refund_dead", 0);
        Store s = Backend.store();
        synchronized (s) {
            // Each offer also gets an offer_by row with its oil details, keyed by the new offer
            // id.
            int id = s.insert("offers", "offer_id", o).getInt("offer_id");
            s.table("offer_by").add(new JSONObject().put("offer_id", id).put("lube_info", "壳牌 5W-30")
                    .put("lube_liter", "4.5").put("lube_filter", "马勒机滤").put("wind_filter", "")
                    .put("air_filter", ""));
            return id;
        }
    }

    /** A maintenance order of shop 1's quote, paid and accepted (as payQuote leaves it). */
    private static int paidOrder() throws Exception {
        // Status wait, an accepted and paid offer, and a completed 300.0 wechat payment: the state
        // that payQuote reaches.
        int o = order(1, "wait", "2026-01-09 09:00:00");
        int offerId = offer(o, 1, "300");
        Store s = Backend.store();
        synchronized (s) {
            JSONObject offer = s.find("offers", "offer_id", offerId);
            offer.put("is_ok", 1).put("is_payment", 1);
            JSONObject p = new JSONObject().put("customer_id", 1).put("seller_id", 1).put("offer_id", offerId)
                    .put("order_id", o).put("money", 300.0).put("pay_way", "wechat").put("pay_done", 1)
                    .put("is_backed", 0).put("datetime", "2026-01-09 10:00:00");
            s.insert("payments", "payment_id", p);
        }
        return o;
    }

    private static JSONObject row(String table, String key, Object value) {
        Store s = Backend.store();
        // Reads under the store's monitor, like the other helpers do.
        synchronized (s) {
            return s.find(table, key, value);
        }
    }

    private static JSONObject lastCall(String command) {
        Store s = Backend.store();
        synchronized (s) {
            // Searches the call log from newest to oldest, so the latest request of that command
            // wins; returns null if the command was never sent.
            for (int i = s.calls.size() - 1; i >= 0; i--) {
                if (command.equals(s.calls.get(i).optString("command"))) {
                    return s.calls.get(i);
                }
            }
        }
        return null;
    }

    private static String sellerName(int id) {
        return row("sellers", "seller_id", id).optString("name");
    }

    private static String carName() {
        // The name the store gives car 1101, the car that every seeded order uses.
        return Backend.store().carName(1101);
    }

    /** Sends one command as the app does (the logged-in car owner's session); the whole reply. */
    private static JSONObject post(String command, JSONObject fields) throws Exception {
        // The body is one object keyed by the command name, with the fields as its value. The
        // parsed reply carries a message when the command is refused and a null message when it
        // succeeds.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new JSONObject().put(command, fields).toString());
        Request r = new Request.Builder().url(Backend.baseUrl() + "/app").post(body).build();
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }
}

