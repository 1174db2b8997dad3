/*
 * Drives the car owner's member screens end to end under Robolectric against an in-process
 * backend. Each test seeds rows into Backend.store(), walks from StartActivity through
 * HomeActivity to MemberActivity via member(), taps views, and then checks screen text, toasts,
 * started intents and the store's rows or recorded calls. The backend is started once when the
 * class loads and is reset before every test, together with the static session fields of
 * YtuApplictaion, so no login or row carries over from one test to the next. Changes to the store
 * are made while its monitor is held. Waits go through AppRun.waitFor or AppRun.settle because
 * screens fill in from replies that arrive later.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.enterprise_owenr.Memberenterprise_mywallet_walletbalance_release;
import com.quavovan.utu.activity.member_owner.Balance_withdraw;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.activity.member_owner.Member_CustomerserviceActivity;
import com.quavovan.utu.activity.member_owner.Member_customerservice_problem;
import com.quavovan.utu.activity.member_owner.Member_customerservice_we;
import com.quavovan.utu.activity.member_owner.Member_safety_remind_vip_message;
import com.quavovan.utu.activity.member_owner.Member_safety_remind_vip_messageShow;
import com.quavovan.utu.activity.member_owner.Member_soldierExclusive;
import com.quavovan.utu.activity.member_owner.Member_soldierExclusive_Authorization;
import com.quavovan.utu.activity.member_owner.Member_wallet_Expensesrecord;
import com.quavovan.utu.activity.member_owner.Member_wallet_walletbalanceActivity;
import com.quavovan.utu.activity.member_owner.Member_wallet_walletbalance_recharge;
import com.quavovan.utu.activity.member_owner.withdraw_rule;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static com.quavovan.utu.AppRun.text;
import static com.quavovan.utu.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's member centre, wallet and customer service. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    static {
        // Runs once per class load, before any test, so every test here talks to the same backend;
        // fresh() only clears its data.
        AppRun.startBackend();
    }

    @Before
    public void fresh() {
        // The store is reset first and the session statics after it, so a token, user id, avatar
        // or login way left by an earlier test cannot change how the app logs in.
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        YtuApplictaion.avatar = null;
        YtuApplictaion.getInstance().customer_id = null;
        YtuApplictaion.getInstance().login_way = null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void overviewShowsTheOwnerAndShareFindsNoWeChat() throws Exception {
        // Seeds an approved VIP row (is_passed 1) and a second sponsor link for customer 1, which
        // the member screen shows as the VIP icon and the sponsor line.
        synchronized (Backend.store()) {
            Backend.store().table("vip").add(new JSONObject().put("customer_id", 1).put("picture", "x").put("is_passed", 1));
            Backend.store().table("customer_sponsors").add(new JSONObject().put("customer_id", 1).put("sponser_id", 2));
        }
        // member() returns only once the ID line has been filled in, so the header fields checked
        // below are already loaded.
        Activity member = member();
        assertEquals("渝A车主", text(member, R.id.menber_phone));
        assertEquals("ID C100001 | 2018-03-01", text(member, R.id.menber_ID));
        assertEquals("大众 朗逸 2017款 1.6L 自动舒适版 ", text(member, R.id.member_car));
        assertEquals(View.VISIBLE, member.findViewById(R.id.menber_phonevip).getVisibility());
        assertEquals("示例保险助手VIP", text(member, R.id.menber_Sponser));

        // The share entry opens a dialog; with no client installed, tapping its WeChat item ends
        // in the not-installed toast.
        member.findViewById(R.id.member_recommend).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.item_member_recommend_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sponsorsListAndHelpPayCards() throws Exception {
        // Customer 1 gets sponsors 1 and 2. An extra sponsor 3 gets an offline_date one day
        // (86400000 ms) before now, so it counts as expired.
        synchronized (Backend.store()) {
            Store s = Backend.store();
            s.table("customer_sponsors").add(new JSONObject().put("customer_id", 1).put("sponser_id", 1));
            s.table("customer_sponsors").add(new JSONObject().put("customer_id", 1).put("sponser_id", 2));
            s.table("sponsors").add(new JSONObject().put("sponser_id", 3).put("title", "过期卡").put("slogan", "")
                    .put("avatar", "").put("homepage", "").put("ad_link", "").put("offline_date", Store.date(System.currentTimeMillis() - 86400000L)));
        }
        Activity member = member();
        // With two sponsors, the line starts with the first one's name and carries a "more" hint;
        // tapping the line opens the sponsor dialog fragment under its tag.
        assertTrue(text(member, R.id.menber_Sponser).startsWith("示例银行信用卡VIP"));
        assertTrue(text(member, R.id.menber_Sponser).contains("更多"));
        member.findViewById(R.id.menber_Sponser).performClick();
        // Lets the fragment transaction run so that findFragmentByTag finds the dialog with its
        // view.
        AppRun.settle(200);
        DialogFragment dialog = (DialogFragment) member.getFragmentManager().findFragmentByTag("资助器");
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.oil_type_fragment_recyclerBrand);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        member.findViewById(R.id.member_helpPay).performClick();
        Activity helpPay = AppRun.next(member);
        ListView cards = (ListView) helpPay.findViewById(R.id.member_helppay_listview);
        waitFor(() -> cards.getAdapter() != null);
        // Counts the sponsors whose offline_date string compares greater than Store.now(); the
        // help-pay list must show exactly these.
        int running = 0;
        for (JSONObject sp : Backend.store().table("sponsors")) {
            running += sp.getString("offline_date").compareTo(Store.now()) > 0 ? 1 : 0;
        }
        assertEquals(running, cards.getAdapter().getCount()); // the expired card is left out
        // Only sponsor 3 is expired, so the running count is the table size minus one. This also
        // keeps the count check above from passing with every row filtered out.
        assertEquals(Backend.store().table("sponsors").size() - 1, running);
        // Row 1 is the second running sponsor, sponsor 2. Its card opens that sponsor's page in
        // Vehicle_assessment, passed in the url extra.
        cards.performItemClick(null, 1, 1); // 示例保险助手
        Intent web = shadowOf(helpPay).getNextStartedActivity();
        assertEquals(Vehicle_assessment.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.baseUrl() + "/app/files/sponsor_2.html", web.getStringExtra("url"));
        // Fetches the page over HTTP from the backend; the \A delimiter makes next() return the
        // whole body in one piece.
        try (Scanner page = new Scanner(new URL(web.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>示例保险助手</title>"));
        }
    }

    @Test
    public void walletShowsBalanceRechargesAndExpenses() throws Exception {
        // walletMoney() seeds a balance of 155 (200 recharged minus 45 paid from the wallet) and
        // spending of 145 (the 45 payment plus the 100 order).
        walletMoney();
        Activity member = member();
        member.findViewById(R.id.member_wallet).performClick();
        Activity wallet = AppRun.next(member);
        // Both wallet totals come from a reply, so the check polls until both match, each with two
        // decimals and the unit suffix.
        waitFor(() -> "145.00元".equals(text(wallet, R.id.member_wallet_cofferExpense))
                && "155.00元".equals(text(wallet, R.id.member_wallet_coffer_stay)));

        wallet.findViewById(R.id.member_wallet_walletbalance).performClick();
        Activity balance = AppRun.next(wallet);
        // The balance screen shows the same 155, but with one decimal, as 155.0.
        waitFor(() -> "155.0".equals(text(balance, R.id.member_wallet_walletbalance_amount)));
        balance.findViewById(R.id.member_wallet_walletbalance_recharge).performClick();
        Activity recharges = AppRun.next(balance);
        assertTrue(recharges instanceof Member_wallet_walletbalance_recharge);
        // There is one recharge row, the 200 deposit, so the count is 1 and the total is 200.0.
        waitFor(() -> "1".equals(text(recharges, R.id.activity_member_wallet_walletbalance_recharge_ParentBottom_totalCount)));
        assertEquals("200.0", text(recharges, R.id.activity_member_wallet_walletbalance_recharge_ParentBottom_total));

        wallet.findViewById(R.id.member_wallet_Expenses_record).performClick();
        Activity records = AppRun.next(wallet);
        assertTrue(records instanceof Member_wallet_Expensesrecord);
        // There are two spending rows, the 45 wallet payment and the 100 order, for a total of
        // 145.00.
        waitFor(() -> "2".equals(text(records, R.id.member_wallet_expensesrecord_ParentBottom_totalCount)));
        assertEquals("145.00", text(records, R.id.member_wallet_expensesrecord_ParentBottom_total));
    }

    @Test
    public void withdrawToANewlyBoundCard() throws Exception {
        // The balance of 155 minus the deduction of 5 (a 50 bill paid with 45) leaves 150 that may
        // be withdrawn.
        walletMoney();
        Activity withdraw = withdrawScreen();
        assertEquals("5.00", text(withdraw, R.id.member_balance_withdraw_deductionmoney));
        assertEquals("150.00", text(withdraw, R.id.member_balance_withdraw_canmoney));

        // The customer has no bank card yet, so the receipt-account row opens the card form.
        withdraw.findViewById(R.id.member_balance_withdraw_Receiptaccountview).performClick();
        Activity form = AppRun.next(withdraw);
        assertTrue(form instanceof Memberenterprise_mywallet_walletbalance_release);
        ((EditText) form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_name)).setText("张三");
        ((EditText) form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_Bank)).setText("6222000011112222");
        // Opens the region picker; item 0 of the province list, then item 0 of the city list, fill
        // in the opening place.
        form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_Opentotheground).performClick();
        ListView provinces = (ListView) form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_listview1);
        provinces.performItemClick(null, 0, 0);
        ListView cities = (ListView) form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_listview2);
        cities.performItemClick(null, 0, 0);
        // The bank-name row starts a picker whose result is fed back by hand, with request code 2
        // and the bank name under the date extra.
        form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_bank_nameview).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 2, new Intent().putExtra("date", "中国银行"));
        form.findViewById(R.id.memberenterprise_mywallet_walletbalance_release_btn).performClick();
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After the submit toast, the typed card number is stored on customer 1's row.
        assertEquals("6222000011112222", customer().getString("bank_card"));

        // Reopening the withdraw screen picks up the newly bound card, and the button now names
        // the 150.00 amount.
        withdraw = withdrawScreen();
        assertTrue(text(withdraw, R.id.member_balance_withdraw_Receiptaccount).contains("中国银行6222000011112222"));
        assertEquals("确认余额提现 150.00 元", text(withdraw, R.id.member_balance_withdraw_btn));
        withdraw.findViewById(R.id.member_balance_withdraw_btn).performClick();
        waitFor(() -> "提现成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(withdraw.isFinishing());
        // The withdrawal takes the whole 150, and the server's own statistics then show nothing
        // left in coffer_stay.
        JSONObject draw = Backend.store().table("customer_draws").get(0);
        assertEquals(150.0, draw.getDouble("money"), 0.001);
        assertEquals("0.00", statis().getString("coffer_stay"));
        // The rule icon still opens withdraw_rule from this activity after it has begun finishing.
        withdraw.findViewById(R.id.member_balance_withdraw_withdrawimg).performClick();
        assertTrue(AppRun.next(withdraw) instanceof withdraw_rule);
    }

    @Test
    public void accountAvatarNoticeLineAndLogout() throws Exception {
        // The change is made under the store's monitor before any screen is opened, so every reply
        // from the login onward sees it.
        synchronized (Backend.store()) {
            customer().put("login_way", "register");
        }
        Activity member = member();
        member.findViewById(R.id.member_safety).performClick();
        Activity safety = AppRun.next(member);
        // Both the reminder text and the phone number come from replies, so each one is polled.
        waitFor(() -> "欢迎使用".equals(text(safety, R.id.member_safety_remindtxt)));
        waitFor(() -> "13800000001".equals(text(safety, R.id.member_safety_phone)));

        // The avatar row offers a camera or album choice; the album choice starts a gallery pick,
        // which is answered with the JPEG from image().
        safety.findViewById(R.id.member_safety_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Album).performClick();
        Intent gallery = shadowOf(safety).getNextStartedActivity();
        shadowOf(safety).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // Waits until the stored avatar no longer contains the seed art_avatar and equals
        // YtuApplictaion.avatar. Together these show that the upload finished and the session was
        // updated.
        waitFor(() -> !customer().optString("avatar").contains("art_avatar")
                && customer().optString("avatar").equals(YtuApplictaion.avatar));
        assertTrue(YtuApplictaion.avatar.startsWith(Backend.baseUrl() + "/app/files/"));

        // The confirm action of the logout dialog sits on its negative button.
        safety.findViewById(R.id.member_safety_Backlogin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "退出成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After logout, the app starts HomeActivity, clears the saved username and sends a
        // CustomerLogout command, which shows up in the store's call log.
        assertEquals(HomeActivity.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("loginuser", 0).getString("username", ""));
        assertTrue(Backend.store().calls.toString().contains("\"command\":\"CustomerLogout\""));
    }

    @Test
    public void noticesOpenAndTheirReadStateIsKept() throws Exception {
        Activity member = member();
        member.findViewById(R.id.member_safety).performClick();
        Activity safety = AppRun.next(member);
        // Gives the safety screen time for its replies before the notice row is tapped.
        AppRun.settle(1000);
        safety.findViewById(R.id.member_safety_remindview).performClick();
        Activity notices = AppRun.next(safety);
        ListView list = (ListView) notices.findViewById(R.id.member_safety_remind_vip_message_listview);
        waitFor(() -> list.getAdapter().getCount() == 2); // the built-in welcome and the server's notice
        // Row 1 is the server's notice. Tapping it records one notice_reads row and starts the
        // show screen with the notice text in the Notice extra.
        list.performItemClick(null, 1, 1);
        waitFor(() -> Backend.store().table("notice_reads").size() == 1);
        Intent show = shadowOf(notices).getNextStartedActivity();
        assertEquals(Member_safety_remind_vip_messageShow.class.getName(), show.getComponent().getClassName());
        assertEquals("发布工单后，附近商家将为你报价。", show.getStringExtra("Notice"));
        assertTrue(AppRun.open(show) instanceof Member_safety_remind_vip_messageShow);
        // Opening the show screen itself adds no second read.
        assertEquals(1, Backend.store().table("notice_reads").size());
        assertEquals("0", welcomeRead()); // the built-in notice stays unread

        // A fresh list started with vip_message 1 reloads both notices. Tapping row 0, the
        // built-in notice, marks it read in the local vip_message table and opens it with Local
        // set to 1.
        Activity again = AppRun.open(new Intent(notices, Member_safety_remind_vip_message.class).putExtra("vip_message", 1));
        ListView list2 = (ListView) again.findViewById(R.id.member_safety_remind_vip_message_listview);
        waitFor(() -> list2.getAdapter().getCount() == 2);
        list2.performItemClick(null, 0, 0);
        assertEquals("1", welcomeRead());
        assertEquals(1, shadowOf(again).getNextStartedActivity().getIntExtra("Local", 0));
    }

    @Test
    public void militaryVipReviewThenFamilyAuthorisation() throws Exception {
        Activity member = member();
        member.findViewById(R.id.member_soldierExclusive).performClick();
        Activity soldier = AppRun.next(member);
        // Lets the screen load its VIP state before the upload tap.
        AppRun.settle(1000);
        soldier.findViewById(R.id.member_soldierexclusive_Upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Album).performClick();
        Intent gallery = shadowOf(soldier).getNextStartedActivity();
        // The picked image is uploaded, and the upload toast is awaited before the submit tap.
        shadowOf(soldier).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        soldier.findViewById(R.id.member_soldierexclusive_submit).performClick();
        Activity submitted = soldier;
        // After submit, the button shows the review state, and customer 1's vip row holds a
        // picture URL on the backend.
        waitFor(() -> "审核中".equals(text(submitted, R.id.member_soldierexclusive_submit)));
        JSONObject vip = Backend.store().find("vip", "customer_id", 1);
        assertTrue(vip.getString("picture").startsWith(Backend.baseUrl()));

        synchronized (Backend.store()) {
            vip.put("is_passed", 1); // the platform approves
        }
        // Reopening the screen reloads its state; with is_passed 1, the button turns into the
        // family-authorisation action.
        Activity approved = AppRun.open(new Intent(member, Member_soldierExclusive.class));
        waitFor(() -> "授权给家属".equals(text(approved, R.id.member_soldierexclusive_submit)));
        soldier = approved;
        soldier.findViewById(R.id.member_soldierexclusive_submit).performClick();
        Activity family = AppRun.next(soldier);
        assertTrue(family instanceof Member_soldierExclusive_Authorization);
        AppRun.settle(1000);
        ((EditText) family.findViewById(R.id.member_soldierexclusive_authorization_id1)).setText("00808123");
        // The friends array ends up holding the single entry "123", not the whole typed text.
        family.findViewById(R.id.member_soldierexclusive_authorization_submit).performClick();
        waitFor(() -> "授权成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new JSONArray().put("123").toString(), vip.getJSONArray("friends").toString());
    }

    @Test
    public void customerServiceCopiesTheAccountAndDials() throws Exception {
        Activity member = member();
        // The hub leads both to the problem screen and to the about screen checked at the end.
        member.findViewById(R.id.member_Customerservice).performClick();
        Activity hub = AppRun.next(member);
        assertTrue(hub instanceof Member_CustomerserviceActivity);
        hub.findViewById(R.id.member_customerservice_problem).performClick();
        Activity problem = AppRun.next(hub);
        assertTrue(problem instanceof Member_customerservice_problem);
        // The QQ row opens a dialog that shows the account; its button copies only the digits to
        // the clipboard.
        problem.findViewById(R.id.member_customerservice_problem_qq).performClick();
        Dialog qq = ShadowDialog.getLatestDialog();
        assertEquals("QQ 1234567890", ((TextView) qq.findViewById(R.id.member_customerservice_problem_alertdialog_txt)).getText().toString());
        qq.findViewById(R.id.member_customerservice_problem_alertdialog_btn).performClick();
        ClipboardManager clip = (ClipboardManager) problem.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", clip.getText().toString());
        // A long press on the dialog image writes it to a file and broadcasts a media-scan intent
        // for it; that broadcast is the first one recorded.
        qq.findViewById(R.id.member_customerservice_problem_alertdialog_img).performLongClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).isFile());
        // The advisory row starts an ACTION_DIAL intent.
        problem.findViewById(R.id.member_customerservice_problem_advisory).performClick();
        Intent dial = shadowOf(problem).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        hub.findViewById(R.id.member_customerservice_we).performClick();
        assertTrue(AppRun.next(hub) instanceof Member_customerservice_we);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void withdrawalNeedsOneYuanAndABoundCard() throws Exception {
        // A 0.5 deposit makes up the whole balance and is below the withdrawal minimum, so the
        // button stays disabled.
        synchronized (Backend.store()) {
            deposit(0.5);
        }
        Activity withdraw = withdrawScreen();
        assertEquals("0.50", text(withdraw, R.id.member_balance_withdraw_canmoney));
        assertFalse(withdraw.findViewById(R.id.member_balance_withdraw_btn).isEnabled());

        // Adding 20 raises the balance to 20.50. No bill was paid below its price, so nothing is
        // deducted and all of it may be withdrawn.
        synchronized (Backend.store()) {
            deposit(20);
        }
        withdraw = withdrawScreen();
        assertEquals("确认余额提现 20.50 元", text(withdraw, R.id.member_balance_withdraw_btn));
        withdraw.findViewById(R.id.member_balance_withdraw_btn).performClick();
        waitFor(() -> "提现失败!".equals(ShadowToast.getTextOfLatestToast())); // no bank card bound
        // The refused withdrawal writes no draw row and leaves the full 20.50 in cofferReclaim.
        assertEquals(0, Backend.store().table("customer_draws").size());
        assertEquals("20.50", statis().getString("cofferReclaim"));
    }

    @Test
    public void balanceScreenShowsNearbyRechargeOffers() throws Exception {
        // The screen lists the two nearest shops' packages once the reply holds a third shop's (the seed's).
        Activity member = member();
        // member_vip opens the wallet-balance screen, whose offer list is filled from a
        // nearby-shops reply.
        member.findViewById(R.id.member_vip).performClick();
        Activity balance = AppRun.next(member);
        ListView offers = (ListView) balance.findViewById(R.id.member_wallet_walletbalance_Recharge_offer);
        waitFor(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
        // Rows are built through the adapter's getView, so their text can be read without laying
        // out the list.
        View first = offers.getAdapter().getView(0, null, offers);
        assertEquals("解放碑精修汽车服务中心", ((TextView) first.findViewById(R.id.Offer_Businessmen_name)).getText().toString());
        View second = offers.getAdapter().getView(1, null, offers);
        assertEquals("渝中车美洗车店", ((TextView) second.findViewById(R.id.Offer_Businessmen_name)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.Offer_Businessmen_distance)).getText().toString().endsWith("米"));
        // a shop's single package is its offer: the empty second slot is none
        assertEquals("9.0折优惠", ((TextView) second.findViewById(R.id.Offer_Businessmen_discount)).getText().toString());
        assertEquals("9.0折优惠", ((TextView) first.findViewById(R.id.Offer_Businessmen_discount2)).getText().toString());
    }

    @Test
    public void balanceScreenShowsTheOffersOfOnlyTwoShops() throws Exception {
        synchronized (Backend.store()) {
            // Removing seller 3's packages leaves exactly two shops, and the list still shows two
            // rows.
            Backend.store().table("budgets").removeIf(b -> b.optInt("seller_id") == 3);
        }
        Activity member = member();
        member.findViewById(R.id.member_vip).performClick();
        ListView offers = (ListView) AppRun.next(member).findViewById(R.id.member_wallet_walletbalance_Recharge_offer);
        waitFor(() -> offers.getAdapter() != null);
        assertEquals(2, offers.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The app's start with the seed car owner's saved login, then the home avatar. */
    private static Activity member() throws Exception {
        // Marks the first run as done and saves the seed owner's login, so StartActivity goes
        // straight on to HomeActivity, as the assertion below requires.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bayicar_first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("loginuser", 0).edit().putString("username", "13800000001")
                .putString("userpassword", "123456").putString("type", "0").commit();
        // Sets the session user id and starts a login of type 0, matching the saved type, before
        // the splash is built.
        YtuApplictaion.userid = 2;
        YtuApplictaion.getInstance().login(0);
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits out the splash before taking the activity it started.
        AppRun.settle(3500);
        Activity home = AppRun.next(splash);
        assertTrue(home instanceof HomeActivity);
        // Gives HomeActivity time for its replies before the avatar tap.
        AppRun.settle(1500);
        home.findViewById(R.id.home_mimg).performClick();
        Activity member = AppRun.next(home);
        assertTrue(member instanceof MemberActivity);
        // The ID line starts with "ID " only once the member reply is shown, so callers always get
        // a loaded screen.
        waitFor(() -> text(member, R.id.menber_ID).startsWith("ID "));
        return member;
    }

    /** Member centre -> VIP row (wallet balance) -> withdraw. */
    private static Activity withdrawScreen() throws Exception {
        // Each call goes through a whole new app start, so it also sees any store changes made
        // since the previous call.
        Activity member = member();
        member.findViewById(R.id.member_vip).performClick();
        Activity balance = AppRun.next(member);
        assertTrue(balance instanceof Member_wallet_walletbalanceActivity);
        balance.findViewById(R.id.member_wallet_walletbalance_withdraw).performClick();
        Activity withdraw = AppRun.next(balance);
        assertTrue(withdraw instanceof Balance_withdraw);
        // The screen counts as ready once the withdrawable amount has the digits-dot-two-digits
        // form and the maturity line ends with 前.
        waitFor(() -> text(withdraw, R.id.member_balance_withdraw_canmoney).matches("\\d+\\.\\d\\d")
                && text(withdraw, R.id.member_balance_withdraw_maturitytime).endsWith("前"));
        return withdraw;
    }

    /**
     * A paid 200 recharge at shop 2, a 45 quick payment from the wallet for a 50 bill, and a 100
     * order paid by WeChat: balance 155, spent 145, deduction 5.
     */
    private static void walletMoney() throws Exception {
        // Store.insert returns the inserted row with its new key column. All three rows are added
        // under the store's monitor.
        Store s = Backend.store();
        synchronized (s) {
            s.insert("deposits", "deposit_id", new JSONObject().put("customer_id", 1).put("seller_id", 2)
                    .put("do_what", "wash").put("money", 200).put("buy_rate", 9).put("pay_way", "wechat")
                    .put("pay_done", 1).put("datetime", Store.now()));
            s.insert("paycash", "paycash_id", new JSONObject().put("customer_id", 1).put("seller_id", 2)
                    .put("money", 45).put("pay_price", 45).put("bid_price", 50).put("pay_way", "coffer")
                    .put("pay_done", 1).put("debt_type", "").put("datetime", Store.now()));
            s.insert("payments", "payment_id", new JSONObject().put("customer_id", 1).put("seller_id", 1)
                    .put("order_id", 1).put("offer_id", 1).put("money", 100).put("pay_way", "wechat")
                    .put("pay_done", 1).put("is_backed", 0).put("datetime", Store.now()));
        }
    }

    /** Runs the main looper until the condition holds (network replies come at their own pace). */

    private static void deposit(double money) throws Exception {
        // Adds a paid deposit for customer 1 with seller 0 and buy_rate 10. Unlike walletMoney, it
        // takes no lock itself, so callers hold the store's monitor.
        Backend.store().insert("deposits", "deposit_id", new JSONObject().put("customer_id", 1).put("seller_id", 0)
                .put("do_what", "keep").put("money", money).put("buy_rate", 10).put("pay_done", 1)
                .put("datetime", Store.now()));
    }

    private static JSONObject customer() {
        // Customer 1 is the seed car owner whom the saved login signs in as.
        return Backend.store().find("customers", "customer_id", 1);
    }

    private static JSONObject statis() throws Exception {
        synchronized (Backend.store()) {
            // Computes customer 1's wallet statistics as the server does, with the store's monitor
            // held.
            return com.quavovan.utu.server.MemberCommands.customerStatis(Backend.store(), 1);
        }
    }

    private static String welcomeRead() {
        // Reads the owner column of the first vip_message row in the app's local database, which
        // is the built-in welcome notice: "0" while unread and "1" once it is opened.
        SQLiteDatabase db = new SqlistOpen(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.query("vip_message", null, null, null, null, null, null);
        // The result of moveToFirst is not checked, so the table must already hold the welcome
        // row.
        c.moveToFirst();
        String owner = c.getString(c.getColumnIndex("owner"));
        c.close();
        db.close();
        return owner;
    }

    private static File image() throws Exception {
        // Writes a 64x64 single-colour JPEG to a temp file, enough for the image pickers to load
        // and upload.
        File f = File.createTempFile("pick", ".jpg");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

}
