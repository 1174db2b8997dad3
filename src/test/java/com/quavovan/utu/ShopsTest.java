/*
 * Robolectric tests that drive the app's shop screens against an in-process backend. Each test
 * starts at the home screen, picks a service radio and follows the started intents into the shop
 * list, search, detail, package purchase, quick-pay and promotion screens. fresh() runs before
 * every test and resets the backend store, the static login and location fields of YtuApplictaion
 * and three preference files, so no state carries over between tests. Helpers open screens with
 * open() and then step the main looper with quiet() or until(), waiting until backend traffic
 * stops or a condition holds. Assertions read both the views and the backend's tables and request
 * log, and every read or write of the store happens inside a block synchronized on it.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops -- browse, search, detail, prepaid packages, quick pay, credit-card promotion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopsTest {

    /**
     * Collects every controller built by open(); JUnit makes a new test instance per test method,
     * so the list starts empty each time.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * Starts the backend once for the class; per-test data is reset in fresh() instead.
     */
    @BeforeClass
    public static void backend() {
        AppRun.startBackend();
    }

    @Before
    public void fresh() {
        // Puts the backend tables and its request log back to their seeded state, so call counts
        // and only() start from a known baseline.
        Backend.reset();
        // With the property cleared the app uses its default location;
        // aCityWithoutShopsShowsNotOpenedYet sets it to a city that has no seeded shops.
        System.clearProperty("utu.location");
        YtuApplictaion.District = null; // the home screen's location fix sets them again
        YtuApplictaion.codingCity = null;
        // Logged-out state; login() sets customer_id again and checks userid.
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        YtuApplictaion.getInstance().customer_id = null;
        // Clears the saved credentials so a screen cannot log in by itself unless login() has
        // written them in this test.
        app().getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit().clear().commit();
        app().getSharedPreferences("paycashidname", Context.MODE_PRIVATE).edit().clear().commit();
        app().getSharedPreferences("Certification_Banner", Context.MODE_PRIVATE).edit().clear().commit();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void browseWashShopsWithDiscountsBudgetsAndRowButtons() throws Exception {
        // Seeds a paid bill at shop 5 before the list is loaded.
        AppRun.paidBill(5, 2); // at shop 5, which has no discount
        // Wash radio, then the shop list that the home screen opens for it.
        Activity list = list(R.id.home_xcbtn);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("洗车"));
        // With no sort tab pressed the rows come back in distance order, the same order
        // sortTabsAskTheServerForThatOrder gets after its second click.
        assertEquals(names("解放碑精修汽车服务中心", "渝中车美洗车店", "上清寺汽车贴膜馆").toString(), rowNames(list).toString());
        View first = row(list, 0);
        assertEquals("8折", text(first, R.id.home_public_item_discount)); // 8.5 shown truncated
        // Shows the shop's base price with the 元 suffix.
        assertEquals("25元", text(first, R.id.home_public_item_CARprice));
        // shops 1 and 2 sell prepaid packages: the "充值优惠" badge
        assertEquals(View.VISIBLE, first.findViewById(R.id.home_public_item_enterprise).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.home_public_item_enterprise).getVisibility());
        // With no discount the people field falls back to the number of sold orders.
        assertEquals("1单", text(row(list, 2), R.id.home_public_item_people)); // sold count without a discount

        // Row buttons start their screens through the application, so the started intents are read
        // from the application's shadow queue.
        first.findViewById(R.id.home_public_item_phone).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-63800001", dial.getDataString());
        // Quick pay from the row carries the shop id "1" as the paycash_id extra.
        first.findViewById(R.id.home_public_item_offerpay).performClick();
        Intent pay = shadowOf(app()).getNextStartedActivity();
        assertEquals("1", pay.getStringExtra("paycash_id"));
    }

    @Test
    public void sortTabsAskTheServerForThatOrder() {
        // The default location, so the three seeded shops are listed.
        Activity list = list(R.id.home_xcbtn);
        // First press switches to price order and sends a new list request.
        list.findViewById(R.id.home_public_scaleviwe).performClick(); // 按价格
        quiet();
        assertEquals(names("渝中车美洗车店", "解放碑精修汽车服务中心", "上清寺汽车贴膜馆").toString(), rowNames(list).toString());
        // lastRequest returns the newest logged SellerListByRange request, so this checks the
        // request made after the click, not the first load.
        assertEquals("base_price", lastRequest("SellerListByRange").optString("order_by"));
        // The same tab toggles, so a second press sends distance again and restores the first
        // order.
        list.findViewById(R.id.home_public_scaleviwe).performClick(); // again: back to distance
        quiet();
        assertEquals("distance", lastRequest("SellerListByRange").optString("order_by"));
        assertEquals(names("解放碑精修汽车服务中心", "渝中车美洗车店", "上清寺汽车贴膜馆").toString(), rowNames(list).toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Adds 11 more shops, for 14 listed in all with the 3 seeded ones.
        AppRun.addShops(11, 2);
        // The store is shared with the backend, so inserts are made while holding its lock.
        synchronized (Backend.store()) { // the two farthest, on the short second page, sell packages
            for (int seller : new int[]{109, 110}) {
                Backend.store().insert("budgets", "budget_id", new JSONObject().put("seller_id", seller)
                        .put("do_what", "wash").put("level", "base").put("money", 100).put("rate", 9));
            }
        }
        // One paid bill at shop 110; the row that shows "1单" below is therefore shop 110's.
        AppRun.paidBill(110, 2);
        Activity list = list(R.id.home_xcbtn);
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        // The first page holds 8 of the 14 shops.
        assertEquals(8, lv.getAdapter().getCount());
        // Reaching the end of the list triggers the page-2 request; quiet() waits until it has
        // been answered.
        AppRun.scrollToEnd(lv);
        quiet();
        assertEquals("2", lastRequest("SellerListByRange").optString("page"));
        // 14 − 8 = 6 rows came with page 2.
        assertEquals(14, lv.getAdapter().getCount()); // 3 seed shops + 11
        assertEquals(names("测试店9", "测试店10").toString(), rowNames(list).subList(12, 14).toString());
        // Row 13 is shop 110 with its single paid bill, while row 11 has none.
        assertEquals("1单", text(row(list, 13), R.id.home_public_item_people));
        assertEquals("0单", text(row(list, 11), R.id.home_public_item_people));
        // The two farthest shops got budgets above, so both show the package badge; row 11 has
        // none.
        assertEquals(View.VISIBLE, row(list, 12).findViewById(R.id.home_public_item_enterprise).getVisibility());
        assertEquals(View.VISIBLE, row(list, 13).findViewById(R.id.home_public_item_enterprise).getVisibility());
        assertEquals(View.GONE, row(list, 11).findViewById(R.id.home_public_item_enterprise).getVisibility());
    }

    @Test
    public void aCityWithoutShopsShowsNotOpenedYet() {
        // Fields are longitude, latitude, province, city, district and address; the backend has no
        // shops here.
        System.setProperty("utu.location", "104.0657,30.6595,四川省,成都市,锦江区,成都市锦江区春熙路");
        Activity list = list(R.id.home_xcbtn);
        // The list is replaced by the not-opened view instead of showing an empty list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.home_public_nonactivatedview).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.home_public_listview).getVisibility());
    }

    @Test
    public void searchByNameOpensTheShop() {
        Activity list = list(R.id.home_xcbtn);
        list.findViewById(R.id.home_public_search).performClick();
        // AppRun.next opens the activity the list started, here the search screen.
        Activity search = AppRun.next(list);
        ((EditText) search.findViewById(R.id.home_public_search_Edit)).setText("车美");
        quiet();
        ListView lv = (ListView) search.findViewById(R.id.home_public_search_listview);
        assertEquals(1, lv.getAdapter().getCount());
        // the last (here the only) car-wash shop gets its prepaid badge too
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.home_public_item_enterprise).getVisibility());
        // Tapping the only result opens that shop's detail page.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity detail = AppRun.next(search);
        quiet();
        assertTrue(AppRun.texts(detail).contains("渝中车美洗车店"));
    }

    @Test
    public void searchAsPickerHandsTheShopBack() {
        Activity list = list(R.id.home_bybtn); // sets the location the picker searches around
        // Opened directly with id 3 and status 2, the search screen acts as a picker instead of
        // opening detail pages.
        Intent pick = new Intent(list, com.quavovan.utu.activity.member_owner.Home_public_Search.class)
                .putExtra("id", 3).putExtra("status", 2); // as Choose_publish_GD opens it
        Activity search = open(pick).get();
        ((EditText) search.findViewById(R.id.home_public_search_Edit)).setText("钣喷");
        quiet();
        ListView lv = (ListView) search.findViewById(R.id.home_public_search_listview);
        ((CheckBox) lv.getChildAt(0).findViewById(R.id.home_public_item_select)).setChecked(true);
        assertEquals(9, shadowOf(search).getResultCode());
        assertNotNull(shadowOf(search).getResultIntent().getSerializableExtra("PublicBean"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void shopDetailShowsRatingPricesOfferAndNavigatesCallsShares() {
        // Row 0 of the wash list.
        Activity detail = detailOfFirstRow(R.id.home_xcbtn, 0); // 解放碑精修
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.toString(), texts.contains("4.6")); // 92 / 20
        assertTrue(texts.toString(), texts.contains("保养洗车八五折"));
        // Distance, base price 25 and a second price of 35 all appear among the screen's texts.
        assertTrue(texts.toString(), texts.contains("0.41km") && texts.contains("25") && texts.contains("35"));
        detail.findViewById(R.id.home_public_businessdetailed_navigation).performClick();
        // Navigation opens the app's navigation screen, named by class.
        assertEquals("com.quavovan.utu.util.BaiduinitNavi", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.home_public_businessdetailed_phone).performClick();
        assertEquals("tel:023-63800001", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.home_public_businessdetailed_wxshare).performClick();
        // Sharing to 微信 shows this toast when the client is not installed, as under Robolectric.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The Recharge control acts twice: the first press loads and shows the packages, a later
        // press opens the explanation screen.
        View recharge = detail.findViewById(R.id.home_public_businessdetailed_Recharge);
        recharge.performClick(); // the packages
        quiet();
        recharge.performClick(); // and the explanation page
        assertEquals("com.quavovan.utu.activity.member_owner.Home_public_businessdetailed_Description",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyAPrepaidPackageByAlipayThenPaidOpensTheWallet() throws Exception {
        login();
        // Keeps the controller so the detail screen can be paused and resumed after the payment is
        // marked done.
        ActivityController<? extends Activity> c = detailController(R.id.home_xcbtn, 0);
        Activity detail = c.get();
        CheckBox recharge = (CheckBox) detail.findViewById(R.id.home_public_businessdetailed_Recharge);
        recharge.performClick(); // show the packages
        quiet();
        ListView packages = (ListView) detail.findViewById(R.id.home_public_businessdetailed_Recharge2);
        // Shop 1 has two packages.
        assertEquals(2, packages.getAdapter().getCount());
        // The item view is built from the adapter and passed with position 0, the 200 wash
        // package.
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0); // 200 wash
        // Choosing a package starts the pay-way picker for a result.
        Intent choose = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.quavovan.utu.quick_payment.Offer_Pay_Pay", choose.getComponent().getClassName());
        // Hands back result code 10 with the 支付宝 choice, as the picker would.
        shadowOf(detail).receiveResult(choose, 10, new Intent().putExtra("Pay", "支付宝"));
        quiet();
        // only() also asserts exactly one deposit was created.
        JSONObject deposit = only("deposits");
        assertEquals(1, deposit.getInt("customer_id"));
        assertEquals(200.0, deposit.getDouble("money"), 0.001);
        assertEquals(0, deposit.getInt("pay_done")); // Alipay is a stand-in: unpaid
        // The purchase also writes a journal entry mentioning 优惠充值.
        assertTrue(journals().contains("优惠充值"));

        // Marks the deposit paid directly in the store.
        synchronized (Backend.store()) {
            deposit.put("pay_done", 1); // as the pay host would
        }
        // Pause and resume make the detail screen look at the deposit again; it then toasts
        // success and opens the wallet.
        c.pause().resume();
        quiet();
        assertEquals("优惠充值支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.quavovan.utu.activity.member_owner.Member_wallet_walletbalanceActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPackageStaysUnpaidAndABoundCustomerSeesNoPackagesElsewhere() throws Exception {
        login();
        Activity detail = detailOfFirstRow(R.id.home_xcbtn, 0);
        ((CheckBox) detail.findViewById(R.id.home_public_businessdetailed_Recharge)).performClick();
        quiet();
        ListView packages = (ListView) detail.findViewById(R.id.home_public_businessdetailed_Recharge2);
        // Position 1 is the 1000 keep package.
        packages.performItemClick(packages.getAdapter().getView(1, null, packages), 1, 0); // 1000 keep
        Intent choose = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The 微信 choice creates the deposit but cannot open the missing client.
        shadowOf(detail).receiveResult(choose, 10, new Intent().putExtra("Pay", "微信"));
        quiet();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        JSONObject deposit = only("deposits");
        assertEquals("keep", deposit.getString("do_what"));
        assertEquals(0, deposit.getInt("pay_done"));

        // Once paid, customer 1 holds 1000 with shop 1.
        synchronized (Backend.store()) {
            deposit.put("pay_done", 1);
        }
        // bound to shop 1 with 1000 in the wallet: shop 2 offers no package
        Activity other = detailOfFirstRow(R.id.home_xcbtn, 1);
        assertEquals(View.GONE, other.findViewById(R.id.home_public_businessdetailed_Recharge).getVisibility());
    }

    @Test
    public void quickPayFromTheWalletMovesTheMoney() throws Exception {
        login();
        // Seeds a paid 1000 keep deposit with shop 1 at rate 9, so the wallet can pay there.
        paidDeposit(1, "keep", 1000, 9);
        Activity pay = quickPay(1);
        // 25 at 9折 is 25 × 0.9 = 22.50.
        assertTrue(AppRun.texts(pay).toString(), AppRun.texts(pay).contains("确认支付  22.50元")); // 25 at 9折
        assertTrue(((TextView) pay.findViewById(R.id.offer_pay_Pay)).getText().toString().startsWith("余额1000"));
        // With a wallet balance the pay way is the wallet, so submitting pays at once.
        pay.findViewById(R.id.offer_pay_submit).performClick();
        quiet();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JSONObject paycash = only("paycash");
        // Wallet payments are recorded with pay_way coffer and already marked done.
        assertEquals("coffer", paycash.getString("pay_way"));
        assertEquals(1, paycash.getInt("pay_done"));
        assertEquals(22.5, paycash.getDouble("money"), 0.001);
        // 1000 − 22.50 leaves 977.50.
        assertEquals("977.50", balance());
        assertEquals("com.quavovan.utu.activity.member_owner.Member_score",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletPaymentIsRefusedWhenTheBalanceIsShort() throws Exception {
        login();
        // Same paid 1000 deposit as the previous test.
        paidDeposit(1, "keep", 1000, 9);
        Activity pay = quickPay(1);
        // A paid wallet payment of 990 at another shop leaves 1000 − 990 = 10, below the 22.50
        // due.
        synchronized (Backend.store()) { // the balance is spent elsewhere meanwhile
            Backend.store().table("paycash").add(new JSONObject().put("paycash_id", 90).put("customer_id", 1)
                    .put("seller_id", 3).put("money", 990).put("bid_price", 990).put("pay_way", "coffer").put("pay_done", 1));
        }
        pay.findViewById(R.id.offer_pay_submit).performClick();
        quiet();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The balance is still 10.00, so the refused payment took nothing.
        assertEquals("10.00", balance());
        // Only the row inserted above exists; the refused payment added no paycash row.
        assertEquals(1, Backend.store().table("paycash").size());
    }

    @Test
    public void quickPayByAlipayStaysUnpaidUntilThePayHostSaysSo() throws Exception {
        login();
        // Keeps the controller to resume the pay screen after marking the payment done.
        ActivityController<? extends Activity> c = quickPayController(4); // 大坪钣喷: no wash, no package
        Activity pay = c.get();
        // The service row starts a chooser for a result; code 9 returns the chosen service and
        // date.
        pay.findViewById(R.id.offer_pay_serviceview).performClick();
        Intent services = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).receiveResult(services, 9, new Intent().putExtra("date", "3").putExtra("service", "喷漆"));
        ((EditText) pay.findViewById(R.id.offer_pay_edt)).setText("300");
        quiet();
        assertTrue(AppRun.texts(pay).contains("确认支付  300.00元"));
        // the sponsors' banner replaces the placeholder
        assertEquals(View.VISIBLE, pay.findViewById(R.id.offer_pay_XBanner).getVisibility());
        // The banner has children only once the sponsors' reply has been loaded.
        assertTrue(((android.view.ViewGroup) pay.findViewById(R.id.offer_pay_XBanner)).getChildCount() > 0);
        // The pay-way row starts its own chooser; code 10 returns the 支付宝 choice.
        pay.findViewById(R.id.offer_pay_payview).performClick();
        Intent ways = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).receiveResult(ways, 10, new Intent().putExtra("Pay", "支付宝"));
        pay.findViewById(R.id.offer_pay_submit).performClick();
        quiet();
        // An unpaid paycash row is created with pay_way alipay.
        JSONObject paycash = only("paycash");
        assertEquals("alipay", paycash.getString("pay_way"));
        assertEquals(0, paycash.getInt("pay_done"));
        // No deposit exists, so the wallet balance is 0.00 and untouched.
        assertEquals("0.00", balance());

        synchronized (Backend.store()) {
            paycash.put("pay_done", 1);
        }
        // After resume the pay screen sees the payment done, toasts success and finishes.
        c.pause().resume();
        quiet();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void creditCardPromotionFromTheListBanner() throws Exception {
        login();
        Activity list = list(R.id.home_xcbtn);
        View banner = list.findViewById(R.id.home_public_XBanner);
        ((android.view.ViewGroup) banner).getChildAt(0).performClick();
        Activity cert = AppRun.next(list);
        quiet();
        List<String> texts = AppRun.texts(cert);
        assertTrue(texts.toString(), texts.contains("中国农业银行信用卡客户专享服务"));
        assertTrue(texts.toString(), texts.contains("5折优惠"));
        // Opening it records one unpaid sponsor prepayment for sponsor 8.
        JSONObject prepay = only("sponsor_payments");
        assertEquals(8, prepay.getInt("sponser_id"));
        assertEquals(0, prepay.getInt("pay_done"));
    }

    @Test
    public void theBannerPopsUpFromHomeAtMostThreeTimesADay() throws Exception {
        login();
        AppRun.addShops(32, 1); // the home map asks only when it plots 32 shops or more
        // Three app starts, each expected to open the banner screen once.
        for (int i = 0; i < 3; i++) {
            // Cleared each round so home() waits for a new location fix, as on a fresh start.
            YtuApplictaion.District = null; // a new start of the app: the home screen locates again
            YtuApplictaion.codingCity = null;
            Activity home = home();
            // nextStarted consumes started intents until it finds the banner screen, so other
            // started screens are dropped.
            until(() -> nextStarted("Certification_Banner") != null);
            // Finishing the home screen ends this start before the next one.
            home.finish();
        }
        YtuApplictaion.District = null;
        YtuApplictaion.codingCity = null;
        // The fourth start on the same day.
        home();
        // Waits for the fourth sponsor-list request, so the fourth start has had its chance to
        // open the banner before the check below.
        until(() -> calls("CustomerSponserList") == 4);
        quiet();
        assertNull(nextStarted("Certification_Banner"));
    }

    // ------------------------------------------------------------------ helpers

    private static Application app() {
        // The Robolectric application that all screens and preferences share.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity named by the intent's explicit component and runs setup() (create,
     * start, resume); the intent must name a component, and a class that cannot be loaded is
     * rethrown as IllegalStateException.
     */
    private ActivityController<? extends Activity> open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            // Recorded in the test's list of controllers.
            controllers.add(c);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the seeded car owner's credentials, then logs in and waits for customer id "1"; that
     * account has user id 2.
     */
    private void login() {
        app().getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").putString("userpassword", "123456").putString("type", "0").commit();
        YtuApplictaion.getInstance().login(1);
        until(() -> "1".equals(YtuApplictaion.getInstance().customer_id));
        assertEquals(2, YtuApplictaion.userid);
    }

    /**
     * Opens the home screen and waits until its location fix sets District, then until requests
     * stop.
     */
    private Activity home() {
        Activity home = open(new Intent(app(), HomeActivity.class)).get();
        until(() -> YtuApplictaion.District != null);
        quiet();
        return home;
    }

    /** The home screen, its service radio, then the service label: the shop list. */
    private Activity list(int radio) {
        // Order matters: the radio click and the requests it sends must finish before the service
        // label is pressed.
        Activity home = home();
        home.findViewById(radio).performClick();
        quiet();
        // Discards whatever the home screen started so far, so the next started intent is the one
        // from the service label.
        drain();
        home.findViewById(R.id.home_Displayservice).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.quavovan.utu.activity.member_owner.Home_publicActivity", intent.getComponent().getClassName());
        Activity list = open(intent).get();
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        // Either rows have appeared or the city shows the not-opened view; the extra settle lets
        // the first rows finish binding.
        until(() -> lv.getAdapter() != null && lv.getChildCount() > 0
                || list.findViewById(R.id.home_public_nonactivatedview).getVisibility() == View.VISIBLE);
        AppRun.settle(500);
        return list;
    }

    private Activity detailOfFirstRow(int radio, int row) {
        // Despite the name, row selects which row is opened.
        return detailController(radio, row).get();
    }

    /**
     * Opens the list for the radio, taps the given row and builds the detail screen it started,
     * waiting until its requests stop.
     */
    private ActivityController<? extends Activity> detailController(int radio, int row) {
        Activity list = list(radio);
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        lv.performItemClick(lv.getChildAt(row), row, 0);
        ActivityController<? extends Activity> c = open(shadowOf(list).getNextStartedActivity());
        quiet();
        return c;
    }

    private Activity quickPay(int sellerId) {
        return quickPayController(sellerId).get();
    }

    /** The shop page's quick-pay button (Offer_Pay with the shop's id). */
    private ActivityController<? extends Activity> quickPayController(int sellerId) {
        // Uses the list of the home_bybtn radio and finds the row by the shop's name from the
        // store, so the position need not be known; a shop not in the list gives index −1.
        Activity list = list(R.id.home_bybtn);
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        int row = rowNames(list).indexOf(shopName(sellerId));
        lv.performItemClick(lv.getChildAt(row), row, 0);
        Activity detail = open(shadowOf(list).getNextStartedActivity()).get();
        quiet();
        // Empties the started queue so the next started intent is the quick-pay one.
        drain();
        detail.findViewById(R.id.home_public_businessdetailed_offerpay).performClick();
        ActivityController<? extends Activity> c = open(shadowOf(detail).getNextStartedActivity());
        quiet();
        return c;
    }

    private static void drain() {
        // getNextStartedActivity removes each intent it returns, so the empty loop body just
        // consumes the queue until it is empty.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // forget what the screens started so far
        }
    }

    /**
     * Consumes started intents until one's class name ends with "." plus the simple name, and
     * returns that class name; every intent passed over is lost, and null means none matched.
     */
    private static String nextStarted(String simpleName) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("." + simpleName)) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Builds the row with a null convertView, so positions beyond the children on screen (such as
     * 13 in the paging test) work too.
     */
    private static View row(Activity list, int i) {
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Runs the main looper until no request has reached the backend for a while. */
    private static void quiet() {
        // last starts at −1 so the first round never counts as still.
        int last = -1;
        // Rounds of 500 ms; the loop ends after 4 rounds in a row with an unchanged call count, or
        // after 200 rounds. Counts 3, 3, 3, 3, 3 give still 0, 1, 2, 3, 4, so at least 5 rounds
        // run.
        for (int i = 0, still = 0; i < 200 && still < 4; i++) {
            AppRun.settle(500);
            int n;
            synchronized (Backend.store()) {
                n = Backend.store().calls.size();
            }
            still = n == last ? still + 1 : 0;
            last = n;
        }
    }

    /** Runs the main looper until the condition holds (network replies come in meanwhile). */
    private static void until(BooleanSupplier condition) {
        // Checks before each 100 ms step, so a condition that already holds returns without
        // running the looper; 600 steps at most.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            AppRun.settle(100);
        }
        // Always fails, with the message "timed out".
        assertFalse("timed out", true);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds every adapter item, so names of rows not yet on screen are included too.
     */
    private static List<String> rowNames(Activity list) {
        ListView lv = (ListView) list.findViewById(R.id.home_public_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), R.id.home_public_item_name));
        }
        return out;
    }

    /**
     * Lists are compared through toString, so order and content must match exactly.
     */
    private static List<String> names(String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }

    /**
     * optString gives an empty name when the seller row lacks one.
     */
    private static String shopName(int sellerId) {
        synchronized (Backend.store()) {
            return Backend.store().find("sellers", "seller_id", sellerId).optString("name");
        }
    }

    /**
     * Adds a deposit that is already paid, with a fixed id of 50, owned by customer 1.
     */
    private static void paidDeposit(int sellerId, String doWhat, double money, double rate) throws Exception {
        synchronized (Backend.store()) {
            Backend.store().table("deposits").add(new JSONObject().put("deposit_id", 50).put("customer_id", 1)
                    .put("seller_id", sellerId).put("to_whom", "seller").put("do_what", doWhat).put("money", money)
                    .put("buy_rate", rate).put("pay_way", "alipay").put("pay_done", 1).put("datetime", Store.now()));
        }
    }

    /**
     * coffer_stay is customer 1's wallet balance, computed from the current tables and returned as
     * text with two decimals, e.g. "977.50".
     */
    private static String balance() throws Exception {
        synchronized (Backend.store()) {
            return com.quavovan.utu.server.MemberCommands.customerStatis(Backend.store(), 1).getString("coffer_stay");
        }
    }

    /**
     * Asserts the table has exactly one row, listing the rows on failure, and returns it.
     */
    private static JSONObject only(String table) {
        synchronized (Backend.store()) {
            List<JSONObject> rows = Backend.store().table(table);
            assertEquals(rows.toString(), 1, rows.size());
            return rows.get(0);
        }
    }

    /**
     * The whole journal table as text, for contains checks.
     */
    private static String journals() {
        synchronized (Backend.store()) {
            return Backend.store().table("journals").toString();
        }
    }

    /**
     * Counts logged backend calls whose command matches.
     */
    private static int calls(String command) {
        int n = 0;
        synchronized (Backend.store()) {
            for (JSONObject c : Backend.store().calls) {
                n += command.equals(c.optString("command")) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Scans the call log from the newest entry, so the latest matching request is returned.
     */
    private static JSONObject lastRequest(String command) {
        synchronized (Backend.store()) {
            List<JSONObject> calls = Backend.store().calls;
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (command.equals(calls.get(i).optString("command"))) {
                    return calls.get(i).optJSONObject("request");
                }
            }
        }
        // assertFalse(…, true) always throws, so the return below only satisfies the compiler.
        assertFalse("no " + command, true);
        return null;
    }
}
