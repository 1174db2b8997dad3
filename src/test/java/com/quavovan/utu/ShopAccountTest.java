/*
 * Runs the shop owner's screens under Robolectric against the in-process backend. Before each test
 * the shop is logged in through the application, and home() opens the shop's member screen
 * directly; the helpers open, click and reopen then move between screens. The checks cover both
 * the toasts and the rows the backend stored. Data is seeded straight into the Store under its
 * monitor and read back as copies, so no assertion holds a live row. The helpers pick(), all() and
 * find() search view trees depth-first to locate rows or inputs by text or type. commands() lists
 * every backend call, to show that a refused action never reached the server.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.activity.enterprise_owenr.Memberenterprise_Mywallet_Myincome_Raise;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quavovan.utu.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop owner's account, business scope, passwords, wallet, withdrawal and publicity. */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {

    static {
        // Runs once when the class loads, before any test; loginShop() resets the backend's data
        // between tests without starting it again.
        AppRun.startBackend();
    }

    /**
     * Set in loginShop() before every test; home() and prefs() read it, which is why they are
     * instance methods while the other helpers are static.
     */
    private Context app;

    @Before
    public void loginShop() throws InterruptedException {
        AppRun.pastDebounce();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        // A saved login of type "1" for the seeded shop, written before login(0) so the
        // application finds it.
        app.getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit()
                .putString("username", "13900000001").putString("userpassword", "123456").putString("type", "1").commit();
        YtuApplictaion.userid = 0;
        YtuApplictaion.getInstance().login(0);
        // Polls up to 30 times, 100 ms of settled time each, for the asynchronous login to set
        // userid to the shop's id 1. The assertion fails setup if about 3 s pass without it.
        for (int i = 0; i < 30 && YtuApplictaion.userid != 1; i++) {
            AppRun.settle(100);
        }
        assertEquals(1, YtuApplictaion.userid);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void accountManagement() throws Exception {
        // The account screen shows the seeded shop's name, phone, service names joined by commas,
        // and the title of a notice.
        Activity account = open(home(), R.id.memberenterprise_Accountmanagement);
        List<String> texts = AppRun.texts(account);
        assertTrue(texts.toString(), texts.contains("解放碑精修汽车服务中心"));
        assertTrue(texts.contains("13900000001"));
        assertTrue(texts.contains("保养,洗车,喷漆,轮胎,贴膜,综合服务"));
        assertTrue(texts.contains("平台服务规则更新"));

        // rename
        click(account, R.id.enterprise_accountmanagement_nickname);
        // The rename dialog is the latest dialog. Its input is found by type, as the first
        // EditText in a depth-first walk of the dialog's window.
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText("解放碑精修店");
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename is checked both in the backend's seller row and on the same screen, which
        // updates after the response.
        AppRun.settle(1500);
        assertEquals("解放碑精修店", seller().optString("name"));
        assertTrue(AppRun.texts(account).contains("解放碑精修店"));

        // shop location from the map picker
        click(account, R.id.enterprise_accountmanagement_gps);
        // A confirmation window has to be accepted before the map picker starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_public_window_determine).performClick();
        Activity map = AppRun.next(account);
        AppRun.settle(1000);
        // Confirming on the map sends the location to the backend and closes the map screen. The
        // stored address is the one the picker offers in this setup.
        click(map, R.id.online_suggest_map_confirm);
        AppRun.settle(1500);
        assertTrue(map.isFinishing());
        assertEquals("重庆市渝中区解放碑", seller().optString("address"));
        // The address is checked on a rebuilt account screen, which loads it afresh from the
        // backend.
        account = reopen(account);
        assertTrue(AppRun.texts(account).contains("重庆市渝中区解放碑"));

        // logout
        click(account, R.id.enterprise_accountmanagement_signout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Logging out clears userid to 0 and the saved username, and returns to HomeActivity.
        AppRun.settle(1500);
        assertEquals(0, YtuApplictaion.userid);
        assertEquals("", prefs().getString("username", ""));
        Activity next = AppRun.next(account);
        assertTrue(next instanceof HomeActivity);
    }

    @Test
    public void businessScopeAndWashPrices() throws Exception {
        Activity account = open(home(), R.id.memberenterprise_Accountmanagement);
        // Opens the business-scope screen from the account screen; its changes are sent only by
        // the confirm button at the end.
        Activity business = open(account, R.id.enterprise_accountmanagement_business);
        click(business, R.id.enterprise_accountmanagement_business_bjpq); // drop paint
        click(business, R.id.enterprise_accountmanagement_business_xc); // drop car wash ...
        click(business, R.id.enterprise_accountmanagement_business_xc); // ... and set its prices again
        // The second car-wash tap starts the pricing screen. Its result is handed back by hand
        // with receiveResult, because Robolectric does not deliver results between activities on
        // its own.
        Activity pricing = AppRun.next(business);
        setText(pricing, R.id.car_pricing_car, "30");
        setText(pricing, R.id.car_pricing_suv, "40");
        click(pricing, R.id.car_pricing_btn);
        shadowOf(business).receiveResult(pricing.getIntent(), shadowOf(pricing).getResultCode(), shadowOf(pricing).getResultIntent());
        click(business, R.id.enterprise_accountmanagement_business_confirmmodify);
        AppRun.settle(1500);
        assertEquals("修改成功", toast());
        assertTrue(business.isFinishing());
        JSONObject seller = seller();
        // The ids are compared as one JSON string, so their order matters: the same set in another
        // order fails. Both wash prices end up on the seller row.
        assertEquals("[1,2,4,12,5]", seller.getJSONArray("services").toString());
        assertEquals(30, seller.getDouble("base_price_xc"), 0.001);
        assertEquals(40, seller.getDouble("full_price_xc"), 0.001);
    }

    @Test
    public void generalServiceQuote() throws Exception {
        // Seeds a new order for service 12, addressed to seller 1 and ending a day from now. An
        // order_wx row holds the owner's wish text, which the quote screen must show.
        Store s = Backend.store();
        int orderId;
        synchronized (s) {
            JSONObject o = s.insert("orders", "order_id", new JSONObject().put("service_id", 12).put("customer_id", 1)
                    .put("autocar_id", 1101).put("location", "重庆市渝中区解放碑").put("map_lng", "106.5516")
                    .put("map_lat", "29.5630").put("range", "").put("receipt", "N")
                    .put("end_time", Store.date(System.currentTimeMillis() + 86400000L)).put("datetime", Store.now())
                    .put("status", "new").put("sellers", new org.json.JSONArray().put(1)));
            orderId = o.getInt("order_id");
            s.table("order_wx").add(new JSONObject().put("order_id", orderId).put("require", "无").put("wishes", "底盘异响检查"));
        }
        Activity inbox = open(home(), R.id.memberenterprise_enOrders);
        AppRun.settle(1000);
        // The pull-to-refresh widget wraps a plain ListView, and rows are read from that inner
        // list.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                inbox.findViewById(R.id.enterprise_workorder_lv)).getRefreshableView();
        // The row view is built straight from the adapter at position 1. Its first view with a
        // click listener, found depth-first starting from the row itself, is clicked to open the
        // quote screen.
        View row = list.getAdapter().getView(1, null, list);
        for (View v : all(row)) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        Activity quote = AppRun.next(inbox);
        AppRun.settle(1500);
        List<String> texts = AppRun.texts(quote);
        assertTrue(texts.toString(), texts.contains("底盘异响检查"));
        // The car's make and model come from the seeded autocar_id 1101 and appear somewhere in
        // the screen's texts.
        assertTrue(texts.toString().contains("大众 朗逸"));
        setText(quote, R.id.enterprise_synthesisactivity_Quotedamount, "260");
        setText(quote, R.id.enterprise_synthesisactivity_RequiredDuration, "1天");
        setText(quote, R.id.enterprise_synthesisactivity_Hedgingtime, "3个月");
        setText(quote, R.id.enterprise_synthesisactivity_note, "含工时");
        click(quote, R.id.enterprise_synthesisactivity_confirmOrders);
        // Submitting opens a DialogFragment found by its tag, and its confirm button actually
        // sends the quote.
        android.app.DialogFragment confirm = (android.app.DialogFragment) quote.getFragmentManager().findFragmentByTag("工时");
        confirm.getDialog().findViewById(R.id.item_public_window_determine).performClick();
        AppRun.settle(1500);
        assertEquals("报价成功！", toast());
        JSONObject offer = table("offers").get(0);
        assertEquals(orderId, offer.getInt("order_id"));
        // The three fields are joined so that a single comparison shows all of them when it fails.
        assertEquals("260 1天 3个月", offer.getString("price") + " " + offer.getString("duration") + " " + offer.getString("warranty"));
    }

    @Test
    public void changePassword() throws Exception {
        Activity update = open(open(home(), R.id.memberenterprise_Accountmanagement), R.id.enterprise_accountmanagement_password);
        setText(update, R.id.enterprise_accountmanxagement_password_update_originalkey, "123456");
        setText(update, R.id.enterprise_accountmanxagement_password_update_newkey, "654321");
        setText(update, R.id.enterprise_accountmanxagement_password_update_repeatkey, "654321");
        click(update, R.id.enterprise_accountmanxagement_password_update_modify);
        AppRun.settle(1500);
        // The expected toast keeps the leading space the app puts in it; a trimmed string would
        // not match.
        assertEquals(" 修改密码成功！", toast());
        // The new password lands both on the seller row and in the saved login preferences.
        assertEquals("654321", seller().getString("password"));
        assertEquals("654321", prefs().getString("userpassword", ""));
    }

    @Test
    public void passwordRules() throws Exception {
        Activity update = open(open(home(), R.id.memberenterprise_Accountmanagement), R.id.enterprise_accountmanagement_password);
        setText(update, R.id.enterprise_accountmanxagement_password_update_originalkey, "123456");
        setText(update, R.id.enterprise_accountmanxagement_password_update_newkey, "1234");
        setText(update, R.id.enterprise_accountmanxagement_password_update_repeatkey, "1234");
        click(update, R.id.enterprise_accountmanxagement_password_update_modify);
        // A four-character new password is refused on the phone before any request, so the toast
        // is checked without a settle.
        assertEquals("新密码应大于5位", toast());
        // the old password is checked against the one the shop logged in with
        setText(update, R.id.enterprise_accountmanxagement_password_update_originalkey, "111111");
        setText(update, R.id.enterprise_accountmanxagement_password_update_newkey, "654321");
        setText(update, R.id.enterprise_accountmanxagement_password_update_repeatkey, "654321");
        click(update, R.id.enterprise_accountmanxagement_password_update_modify);
        AppRun.settle(1000);
        assertEquals(" 原密码不正确", toast());
        // commands() shows that no SellerUpdate call was made, and the stored password is
        // unchanged.
        assertFalse(commands().contains("SellerUpdate"));
        assertEquals("123456", seller().getString("password"));
    }

    @Test
    public void forgottenPassword() throws Exception {
        Activity update = open(open(home(), R.id.memberenterprise_Accountmanagement), R.id.enterprise_accountmanagement_password);
        Activity forget = open(update, R.id.enterprise_accountmanxagement_password_update_forgetpassword);
        // Asks the backend to send a code; the settle lets the request finish so the code is
        // stored in smsCodes.
        click(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verificationbtn);
        AppRun.settle(1000);
        // a wrong code is refused on the phone
        setText(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verification, "x");
        setText(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_newpassword, "abcdef");
        setText(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirmpassword, "abcdef");
        click(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirm);
        assertEquals("验证码错误!", toast());
        // The code is read from what the backend stored for the shop's phone, the same value a
        // real owner would receive.
        setText(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verification, smsCode("13900000001"));
        click(forget, R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirm);
        AppRun.settle(1500);
        assertEquals("修改成功!", toast());
        assertEquals("abcdef", seller().getString("password"));
        assertEquals("abcdef", prefs().getString("userpassword", ""));
        // Resetting the password leaves the shop logged in with the same userid.
        assertEquals(1, YtuApplictaion.userid);
    }

    @Test
    public void changeLoginPhone() throws Exception {
        Activity change = open(open(home(), R.id.memberenterprise_Accountmanagement), R.id.enterprise_accountmanagement_phone);
        // Codes are requested for both the current and the new phone. Each entry takes the code
        // stored for its own number.
        setText(change, R.id.updateloginname_phone2, "13900000099");
        click(change, R.id.updateloginname_verification);
        click(change, R.id.updateloginname_verification2);
        AppRun.settle(1000);
        setText(change, R.id.updateloginname_key, smsCode("13900000001"));
        setText(change, R.id.updateloginname_key2, smsCode("13900000099"));
        click(change, R.id.updateloginname_button);
        AppRun.settle(1500);
        assertEquals("修改成功!", toast());
        // The new number becomes both the seller's username and the saved login name.
        assertEquals("13900000099", seller().getString("username"));
        assertEquals("13900000099", prefs().getString("username", ""));
    }

    @Test
    public void walletAndIncome() throws Exception {
        // paid() seeds cash payments of 120 today and 80 yesterday and a 1000 package. The
        // wallet's 200 is the two payments together, 120 + 80.
        paid();
        Activity wallet = open(home(), R.id.memberenterprise_mywallet);
        assertTrue(AppRun.texts(wallet).toString(), AppRun.texts(wallet).contains("200元"));
        Activity income = open(wallet, R.id.memberenterprise_mywallet_Myincome);
        List<String> texts = AppRun.texts(income);
        // The income screen shows today's 120, the 200 total of the payments, a 0.0 figure and the
        // 1000 package, all with one decimal place.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("120.0元", "200.0元", "0.0元", "1000.0元")));

        Activity today = open(income, R.id.memberenterprise_mywallet_myincome_today);
        // Only the 120 payment is from today, so the today list counts one order.
        assertTrue(AppRun.texts(today).toString(), AppRun.texts(today).contains("今日收益 .1单"));
        assertTrue(AppRun.texts(today).toString().contains("大众 朗逸"));

        Activity middleware = open(income, R.id.memberenterprise_mywallet_myincome_raise);
        Activity raise = open(middleware, R.id.memberenterprise_mywallet_myincome_middleware_Toorderview);
        AppRun.settle(1000);
        // Both cash payments are usable income, so this list counts two orders.
        assertTrue(AppRun.texts(raise).toString(), AppRun.texts(raise).contains("可提收益 .2单"));

        Activity users = open(open(income, R.id.memberenterprise_mywallet_myincome_user),
                R.id.memberenterprise_mywallet_myincome_middleware_Toorderview);
        android.widget.ListView list = (android.widget.ListView) users.findViewById(R.id.memberenterprise_mywallet_myincome_user_listview);
        // Only car owner 1 has paid, so the customer list has a single row.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.memberenterprise_mywallet_myincome_user_item_Toorderview).performClick();
        Activity detail = AppRun.next(users);
        assertNotNull(detail);
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("享全项目类9折"));
    }

    @Test
    public void usableIncomeRowsShowPastARefusedLookupAndAPause() throws Exception {
        // A usable payment dated now, whose customer exists.
        paycash(2, "120", Store.now());
        Store s = Backend.store();
        synchronized (s) {
            // the oldest, last row: its customer is gone, so the customer lookup is refused
            s.insert("paycash", "paycash_id", new JSONObject().put("customer_id", 99).put("seller_id", 1)
                    .put("service_id", 2).put("money", "50").put("bid_price", "50").put("pay_way", "coffer")
                    .put("pay_done", 1).put("is_backed", 0).put("debt_type", "原价").put("debt_type_ext", "")
                    .put("datetime", Store.date(System.currentTimeMillis() - 86400000L)));
        }
        Intent intent = new Intent(app, Memberenterprise_Mywallet_Myincome_Raise.class);
        // Of the two rows, only the one whose customer lookup succeeds is listed; the refused
        // lookup for customer 99 does not stop it from showing.
        Activity raise = AppRun.open(intent);
        AppRun.settle(1500);
        ListView list = (ListView) raise.findViewById(R.id.memberenterprise_mywallet_myincome_raise_listview);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());

        // paused before the rows come, the screen shows them on return
        ActivityController<Memberenterprise_Mywallet_Myincome_Raise> paused =
                Robolectric.buildActivity(Memberenterprise_Mywallet_Myincome_Raise.class, intent).setup().pause();
        AppRun.settle(1500);
        paused.resume();
        list = (ListView) paused.get().findViewById(R.id.memberenterprise_mywallet_myincome_raise_listview);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anUnreadNoticeShowsTheAccountDotThoughALaterOneIsRead() throws Exception {
        Store s = Backend.store();
        synchronized (s) {
            // Marks notice 1 as read by seller 1, so with only the seeded notices the account dot
            // stays hidden.
            s.table("notice_reads").add(new JSONObject().put("notice_id", 1).put("role", "seller").put("id", 1));
        }
        assertEquals(View.GONE, home().findViewById(R.id.memberenterprise_Accountmanagement_red).getVisibility());
        synchronized (s) {
            // A new notice with is_required 1 that seller 1 has not read. The next freshly built
            // member screen must show the dot even though notice 1 is still marked read.
            s.insert("notices", "notice_id", new JSONObject().put("to", "seller").put("title", "新规").put("content", "报价规则")
                    .put("is_required", 1).put("datetime", Store.now()));
        }
        assertEquals(View.VISIBLE, home().findViewById(R.id.memberenterprise_Accountmanagement_red).getVisibility());
    }

    @Test
    public void orderPaymentInTodayIncome() throws Exception {
        Store s = Backend.store();
        int orderId;
        synchronized (s) {
            // An order in status "wait" for the shop and a paid 300.0 payment for it, both dated
            // now. Today's income must list it with its status text and amount.
            orderId = s.insert("orders", "order_id", new JSONObject().put("service_id", 1).put("customer_id", 1)
                    .put("autocar_id", 1101).put("datetime", Store.now()).put("status", "wait")
                    .put("sellers", new org.json.JSONArray().put(1))).getInt("order_id");
            s.insert("payments", "payment_id", new JSONObject().put("customer_id", 1).put("seller_id", 1)
                    .put("order_id", orderId).put("offer_id", 1).put("money", 300.0).put("pay_way", "wechat")
                    .put("pay_done", 1).put("is_backed", 0).put("datetime", Store.now()));
        }
        Activity income = open(open(home(), R.id.memberenterprise_mywallet), R.id.memberenterprise_mywallet_Myincome);
        Activity today = open(income, R.id.memberenterprise_mywallet_myincome_today);
        List<String> texts = AppRun.texts(today);
        assertTrue(texts.toString(), texts.contains("今日收益 .1单"));
        assertTrue(texts.toString(), texts.contains("待服务"));
        assertTrue(texts.contains("300.0"));
    }

    @Test
    public void bindCardAndWithdraw() throws Exception {
        paid();
        Activity wallet = open(home(), R.id.memberenterprise_mywallet);
        // With no card bound yet, the balance screen shows a placeholder instead of card details.
        Activity balance = open(wallet, R.id.memberenterprise_mywallet_walletbalance);
        assertTrue(AppRun.texts(balance).contains("--"));

        // bind the card: SMS check, then the form
        Activity gate = open(balance, R.id.memberenterprise_mywallet_walletbalance_bankview);
        click(gate, R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_Verificationbtn);
        AppRun.settle(1000);
        // Binding a card passes an SMS gate first. The code comes from the store, and confirming
        // opens the card form.
        setText(gate, R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_Verification, smsCode("13900000001"));
        Activity form = open(gate, R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_confirm);
        setText(form, R.id.memberenterprise_mywallet_walletbalance_release_name, "张三");
        setText(form, R.id.memberenterprise_mywallet_walletbalance_release_Bank, "6222020000001234");
        Activity banks = open(form, R.id.memberenterprise_mywallet_walletbalance_release_bank_nameview);
        pick(banks, R.id.indexablelistview_activity_listview, "中国银行");
        // The bank list returns its choice as an activity result, handed back by hand as in the
        // pricing step.
        shadowOf(form).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        click(form, R.id.memberenterprise_mywallet_walletbalance_release_Opentotheground);
        // every province-level division less 台湾省, 香港 and 澳门, which the form leaves out
        assertEquals(31, ((ListView) form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_listview1)).getAdapter().getCount());
        // The city list is filled only after a province is picked, so the province is picked
        // first.
        pick(form, R.id.memberenterprise_mywallet_walletbalance_release_listview1, "湖北省");
        pick(form, R.id.memberenterprise_mywallet_walletbalance_release_listview2, "武汉市");
        click(form, R.id.memberenterprise_mywallet_walletbalance_release_btn);
        AppRun.settle(1500);
        assertEquals("提交成功!", toast());
        JSONObject seller = seller();
        assertEquals("张三", seller.getString("bank_user"));
        assertEquals("中国银行", seller.getString("bank_name"));
        assertEquals("湖北省 武汉市", seller.getString("bank_prov") + " " + seller.getString("bank_city"));
        balance = reopen(balance);
        // After binding, the reopened balance screen shows the holder, bank and card number joined
        // in one text.
        assertTrue(AppRun.texts(balance).contains("张三  中国银行6222020000001234"));

        // withdraw the usable income
        Activity income = open(reopen(wallet), R.id.memberenterprise_mywallet_Myincome);
        Activity middleware = open(income, R.id.memberenterprise_mywallet_myincome_raise);
        Activity withdraw = open(middleware, R.id.memberenterprise_mywallet_myincome_middleware_service2);
        // The usable income is the 120 + 80 seeded by paid().
        assertTrue(AppRun.texts(withdraw).contains("200.0元"));
        click(withdraw, R.id.memberenterprise_mywallet_walletbalance_btn);
        AppRun.settle(1500);
        assertEquals("提取成功!", toast());
        JSONObject draw = table("draws").get(0);
        assertEquals(200, draw.getDouble("money"), 0.001);
        // The backend takes a fee of 6 on the 200 drawn and stores it with the draw.
        assertEquals(6, draw.getDouble("fee"), 0.001);
        income = reopen(income);
        // After the draw, the usable figure drops to 0.0 while 200.0 still appears on the income
        // screen.
        assertTrue(AppRun.texts(income).toString(), AppRun.texts(income).contains("0.0元"));
        assertTrue(AppRun.texts(income).contains("200.0元"));
        Activity history = open(open(income, R.id.memberenterprise_mywallet_myincome_history),
                R.id.memberenterprise_mywallet_myincome_middleware_Toorderview);
        // The history screen lists the single draw under the card holder's name.
        assertTrue(AppRun.texts(history).toString(), AppRun.texts(history).contains("历史收益 .1单"));
        assertTrue(AppRun.texts(history).contains("张三"));
    }

    @Test
    public void withdrawalRules() throws Exception {
        // below 2.01 the income view offers no withdrawal
        paycash(2, "1.50", Store.now());
        Activity income = open(open(home(), R.id.memberenterprise_mywallet), R.id.memberenterprise_mywallet_Myincome);
        Activity middleware = open(income, R.id.memberenterprise_mywallet_myincome_raise);
        click(middleware, R.id.memberenterprise_mywallet_myincome_middleware_service2);
        // With only 1.50 usable, the tap starts no screen at all.
        assertNull(AppRun.next(middleware));

        // without a bank card the withdrawal leads to the card binding
        paycash(2, "100", Store.now());
        middleware = open(reopen(income), R.id.memberenterprise_mywallet_myincome_raise);
        Activity withdraw = open(middleware, R.id.memberenterprise_mywallet_myincome_middleware_service2);
        click(withdraw, R.id.memberenterprise_mywallet_walletbalance_btn);
        assertEquals("请先绑定银行卡!", toast());
        // Only the simple class name is compared; the regex strips any package part the short
        // class name keeps.
        assertEquals("Activity_memberenterprise_mywallet_walletbalance_release",
                shadowOf(withdraw).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // the server draws the whole usable income once; a second request finds nothing left
        Store s = Backend.store();
        synchronized (s) {
            // The card is put straight on the seller row, so the next withdrawal gets past the
            // card check.
            s.find("sellers", "seller_id", 1).put("bank_card", "6222020000001234").put("bank_user", "张三");
        }
        // Both withdrawal screens are built before either sends a request, so both show funds. The
        // first draw succeeds, and the second is refused by the server.
        withdraw = reopen(withdraw);
        Activity again = reopen(withdraw);
        click(withdraw, R.id.memberenterprise_mywallet_walletbalance_btn);
        AppRun.settle(1500);
        assertEquals("提取成功!", toast());
        click(again, R.id.memberenterprise_mywallet_walletbalance_btn);
        AppRun.settle(1500);
        assertEquals("可提收益不足2.01元", toast());
        assertEquals(1, table("draws").size());
        // One draw of 101.5 was stored: all the usable income, 1.50 + 100.
        assertEquals(101.5, table("draws").get(0).getDouble("money"), 0.001);
    }

    @Test
    public void timeLimitedDiscount() throws Exception {
        // The shop starts with a seeded discount running since yesterday, on maintenance and car
        // wash at 8.5.
        Activity hub = open(home(), R.id.memberenterprise_Publicitymanagement);
        Activity offer = open(hub, R.id.memberenterprise_publicitymanagement_special);
        assertTrue(AppRun.texts(offer).toString(), AppRun.texts(offer).contains("保养,洗车"));
        assertTrue(AppRun.texts(offer).contains("8.5折"));

        // the running offer (since yesterday) can be withdrawn ...
        Activity release = open(offer, R.id.memberenterprise_publicitymanagement_specialoffer_release);
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btndelete);
        AppRun.settle(1000);
        assertEquals("删除成功", toast());
        assertNull(discount());

        // ... and a new one published
        offer = reopen(offer);
        release = open(offer, R.id.memberenterprise_publicitymanagement_specialoffer_release);
        // Grid cells are picked by text; maintenance and car wash are service ids 1 and 2, the
        // same ids paid() uses for them.
        pick(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_gridview, "保养");
        pick(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_gridview, "洗车");
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_7days);
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_8fold);
        setText(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_edt, "七天八折");
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btn);
        AppRun.settle(1500);
        assertEquals("发布成功！", toast());
        JSONObject d = discount();
        // The rate is stored as the string "8.00", and the reopened offer screen shows it in that
        // form.
        assertEquals("8.00", d.getString("rate"));
        assertEquals("[1,2]", d.getJSONArray("services").toString());
        offer = reopen(offer);
        assertTrue(AppRun.texts(offer).contains("8.00折"));
        assertTrue(AppRun.texts(offer).contains("七天八折"));
    }

    @Test
    public void discountRules() throws Exception {
        Activity offer = open(open(home(), R.id.memberenterprise_Publicitymanagement), R.id.memberenterprise_publicitymanagement_special);
        Activity release = open(offer, R.id.memberenterprise_publicitymanagement_specialoffer_release);
        // a same-day offer asks for confirmation first
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_today);
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_9fold);
        click(release, R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btn);
        // Choosing today asks for confirmation first, so the save command is not sent until the
        // dialog's confirm button is pressed.
        assertFalse(commands().contains("SellerDiscountSave"));
        ShadowDialog.getLatestDialog().findViewById(R.id.item_public_window_determine).performClick();
        AppRun.settle(1500);
        assertEquals("发布成功！", toast());
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // A same-day offer ends at midnight at the start of tomorrow.
        assertEquals(tomorrow + " 00:00:00", discount().getString("end_date"));
        // an offer published today cannot be changed while it runs
        offer = reopen(offer);
        click(offer, R.id.memberenterprise_publicitymanagement_specialoffer_release);
        // While the offer published today is running, the release tile starts no screen.
        assertNull(AppRun.next(offer));
    }

    @Test
    public void prepaidPackages() throws Exception {
        Activity hub = open(home(), R.id.memberenterprise_Publicitymanagement);
        Activity recharge = open(hub, R.id.memberenterprise_publicitymanagement_recharge);
        // With seeded packages the form is in modify mode; its fields are filled from the stored
        // packages.
        assertTrue(AppRun.texts(recharge).contains("确认修改"));
        assertEquals("200", text(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_car));
        assertEquals("1000", text(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_suv));
        assertEquals("8.5", text(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_carfold));
        setText(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_car, "500");
        setText(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_carfold, "9");
        click(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_confirm);
        AppRun.settle(1500);
        assertEquals("修改成功!", toast());
        // The seed gives three budget rows for the shop. Index 2 is the full-project car package
        // that was just edited to 500 at 9.0, and index 0 keeps its 8.5 rate.
        assertEquals(3, budgets().size());
        JSONObject keepBase = budgets().get(2);
        assertEquals("keep base 500.0 9.0", keepBase.getString("do_what") + " " + keepBase.getString("level") + " "
                + keepBase.getDouble("money") + " " + keepBase.getDouble("rate"));
        assertEquals(8.5, budgets().get(0).getDouble("rate"), 0);

        recharge = open(hub, R.id.memberenterprise_publicitymanagement_recharge);
        click(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_btndelete);
        AppRun.settle(1000);
        assertEquals("删除成功!", toast());
        // Deleting removes all of the shop's packages, not just one.
        assertEquals(0, budgets().size());

        // with no package left the form publishes anew
        recharge = open(hub, R.id.memberenterprise_publicitymanagement_recharge);
        // With no packages left the button switches to the publish label, and one filled wash
        // package makes one row.
        assertTrue(AppRun.texts(recharge).contains("确认发布"));
        setText(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_car, "300");
        setText(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_carfold, "8");
        click(recharge, R.id.memberenterprise_publicitymanagement_releaserecharge_confirm);
        AppRun.settle(1500);
        assertEquals("发布成功!", toast());
        assertEquals(1, budgets().size());
    }

    @Test
    public void washOnlyShopPublishesWashPackagesOnly() throws Exception {
        Store s = Backend.store();
        synchronized (s) {
            // Only service 2, car wash, is left on the seller, so the recharge form must hide the
            // full-project section.
            s.find("sellers", "seller_id", 1).put("services", new org.json.JSONArray().put(2));
        }
        Activity recharge = open(open(home(), R.id.memberenterprise_Publicitymanagement), R.id.memberenterprise_publicitymanagement_recharge);
        assertEquals(View.GONE, recharge.findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Car owner 1 paid the shop: 120 today (car wash), 80 yesterday (maintenance), and a 1000 package. */
    private static void paid() throws Exception {
        // The two cash payments go through paycash(), and the package is inserted as a paid
        // deposit to the seller.
        paycash(2, "120", Store.now());
        paycash(1, "80", Store.date(System.currentTimeMillis() - 86400000L));
        Store s = Backend.store();
        synchronized (s) {
            s.insert("deposits", "deposit_id", new JSONObject().put("customer_id", 1).put("seller_id", 1)
                    .put("to_whom", "seller").put("do_what", "keep").put("money", 1000.0).put("buy_rate", 9.0)
                    .put("pay_way", "wechat").put("pay_done", 1).put("datetime", Store.now()));
        }
    }

    /**
     * Inserts a paid, not refunded cash payment from car owner 1 to seller 1. The amount is stored
     * as a string in both money and bid_price.
     */
    private static void paycash(int service, String money, String datetime) throws Exception {
        Store s = Backend.store();
        synchronized (s) {
            s.insert("paycash", "paycash_id", new JSONObject().put("customer_id", 1).put("seller_id", 1)
                    .put("service_id", service).put("money", money).put("bid_price", money).put("pay_way", "coffer")
                    .put("pay_done", 1).put("is_backed", 0).put("debt_type", "原价").put("debt_type_ext", "")
                    .put("datetime", datetime));
        }
    }

    /**
     * Copies every row under the store's monitor, so callers can iterate without the lock and
     * without seeing later changes.
     */
    private static List<JSONObject> table(String name) throws Exception {
        Store s = Backend.store();
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (s) {
            for (JSONObject row : s.table(name)) {
                out.add(Store.copy(row));
            }
        }
        return out;
    }

    /** The shop's discount, or null. */
    private static JSONObject discount() throws Exception {
        // assertNull inside the loop fails the test if the shop has more than one discount row.
        JSONObject d = null;
        for (JSONObject row : table("discounts")) {
            if (row.getInt("seller_id") == 1) {
                assertNull(d);
                d = row;
            }
        }
        return d;
    }

    /**
     * Keeps table order, which prepaidPackages relies on when it indexes the result.
     */
    private static List<JSONObject> budgets() throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject b : table("budgets")) {
            if (b.getInt("seller_id") == 1) {
                out.add(b);
            }
        }
        return out;
    }

    /** The last SMS code sent to the phone (what its owner reads). */
    private static String smsCode(String mobile) {
        // Returns the code stored for that number in the backend's smsCodes map.
        Store s = Backend.store();
        synchronized (s) {
            return s.smsCodes.get(mobile).optString("code");
        }
    }

    /** Taps the row of the list whose text is the given one. */
    private static void pick(Activity a, int listId, String text) {
        // Each row is built afresh with getView and searched depth-first for a TextView whose text
        // matches exactly. performItemClick is then called with that row, its position and its
        // item id. The test fails if no row matches.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (View v : all(row)) {
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    AppRun.settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first pre-order list of the view and all its descendants, starting with the view
     * itself.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i)));
            }
        }
        return out;
    }


    /**
     * Opens the shop's member screen directly, without the splash. It relies on loginShop() having
     * logged in already.
     */
    private Activity home() {
        Activity home = AppRun.open(new Intent(app, MemberenterpriseActivity.class));
        AppRun.settle(1500);
        return home;
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity open(Activity from, int id) {
        // Fails if the click started no screen; settles 1.5 s so the new screen's first load is
        // done.
        click(from, id);
        Activity next = AppRun.next(from);
        assertNotNull(next);
        AppRun.settle(1500);
        return next;
    }

    /**
     * Fails with a clear assertion if the id is not on this screen, and settles briefly so work
     * posted by the click runs.
     */
    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        AppRun.settle(300);
    }

    /** Builds the screen again (as a return to it resumes it) from its intent. */
    private static Activity reopen(Activity a) {
        // Builds a new instance from the same intent, so the screen reloads its data the way a
        // return to it would.
        Activity again = AppRun.open(a.getIntent());
        AppRun.settle(1500);
        return again;
    }

    /**
     * Sets the text without settling; the input is read only when the screen's button is clicked.
     */
    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the first view of the type in depth-first order, starting with v itself, or null if
     * there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The seller row of shop 1, copied under the store's monitor.
     */
    private static JSONObject seller() throws Exception {
        Store s = Backend.store();
        synchronized (s) {
            return Store.copy(s.find("sellers", "seller_id", 1));
        }
    }

    /**
     * The command names of every backend call recorded so far, in the order the store keeps them.
     */
    private static List<String> commands() {
        Store s = Backend.store();
        List<String> out = new ArrayList<String>();
        synchronized (s) {
            for (JSONObject c : s.calls) {
                out.add(c.optString("command"));
            }
        }
        return out;
    }

    /**
     * The same preferences file that loginShop() writes the saved login to.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
    }

    /**
     * Text of the most recent toast, whichever screen showed it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
