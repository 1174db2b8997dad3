/*
 * Robolectric tests that drive the shop owner's screens end to end: the hub, the order inbox and
 * its tabs, the quote forms for each service, the read-only views of quoted orders, refund answers
 * and the scanner. The backend is started once per class, and before each test its store is reset
 * and the shop logs in. Each test seeds rows straight into Backend.store() with order, detail and
 * offer, always under the store's monitor. It then opens activities through AppRun, clicks views,
 * lets the looper settle, and checks toasts, dialogs, shown texts and the rows the app wrote back.
 * Seeding has to come before the inbox is opened, because the screens load their lists when they
 * open; the list helpers lay views out at a fixed size so that rows exist to be read.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.enterprise_owenr.Car_selectBrands;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_workorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.quick_payment.Offer_Pay;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.FileRoutes;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.zxing.Zxing_scanning;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop side: hub (avatar, pay QR, sharing), order inbox, quotes, read-only views,
 * refund answers and scanning, run as the seed shop owner (13900000001, seller 1) against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopOrdersTest {

    /**
     * Runs once for the whole class; per-test data is not cleared here but in loginShop, which
     * runs before every test.
     */
    @BeforeClass
    public static void backend() {
        AppRun.startBackend();
    }

    @Before
    public void loginShop() {
        // Resets the store first so rows seeded by an earlier test never show up in this one; the
        // login below also goes through the backend, so the reset has to come before it.
        Backend.reset();
        // Clearing the id and token makes the wait loop below meaningful: it stops as soon as the
        // token is non-empty, so a token left over from an earlier test would end it at once
        // without a real login.
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the credentials and type are in the "loginuser" file
        // before login(0) runs; the test relies on login(0) taking the account from these
        // preferences.
        app.getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit()
                .putString("username", "13900000001").putString("userpassword", "123456").putString("type", "1")
                .commit();
        YtuApplictaion.getInstance().login(0);
        // Polls at most 50 times with 100 ms settles, about 5 seconds, and stops early once a
        // token arrives; if none ever does, the id asserts below fail rather than the loop
        // hanging.
        for (int i = 0; i < 50 && YtuApplictaion.token.equals(""); i++) {
            AppRun.settle(100);
        }
        // The seed shop owner must be both user 1 and seller 1, since the seeded orders and offers
        // below address seller 1.
        assertEquals(1, YtuApplictaion.userid);
        assertEquals(1, YtuApplictaion.getInstance().seller_id);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void hubAvatarPayQrAndSharing() throws Exception {
        Activity hub = hub();
        assertTrue(AppRun.texts(hub).contains("解放碑精修汽车服务中心"));

        // Avatar from the album: TakePhoto's gallery pick, Luban, upload, SellerUpdate{image}.
        hub.findViewById(R.id.memberenterprise_img).performClick();
        // The avatar click shows a camera/album choice dialog; the album option starts a gallery
        // pick for result, which the next lines answer with a generated PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Album).performClick();
        Intent gallery = shadowOf(hub).getNextStartedActivityForResult().intent;
        // Hands the gallery request a file URI to the 64x64 PNG made by image(), as if the user
        // had picked it.
        shadowOf(hub).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // The current image is kept so the poll can tell the new upload apart from the seeded
        // value.
        String before = YtuApplictaion.getInstance().seller_image;
        String url = null;
        // Polls up to 60 times at 100 ms, about 6 seconds, because the pick, compression, upload
        // and seller update all finish asynchronously.
        for (int i = 0; i < 60 && url == null; i++) {
            AppRun.settle(100);
            // Reads under the store's monitor, like every store access in this class, so the read
            // never interleaves with the app's request writing the same row.
            synchronized (Backend.store()) {
                String image = Backend.store().find("sellers", "seller_id", 1).optString("image");
                // An unchanged image maps back to null, so the loop keeps waiting until the stored
                // value differs from the one seen before.
                url = image.equals(before) ? null : image;
            }
        }
        assertNotNull("the new avatar is stored", url);
        // The new value must point into the backend's file area, and the app's cached seller_image
        // must be the same value, which shows the app updated its own state and not only the
        // server.
        assertTrue(url.startsWith(Backend.baseUrl() + "/app/files/"));
        assertEquals(url, YtuApplictaion.getInstance().seller_image);

        // Pay QR: shown from /app/qrcode, saved, and the saved picture scans back to the shop.
        hub.findViewById(R.id.memberenterprise_Receipt).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView code = (ImageView) qr.findViewById(R.id.l_collect_money_QR);
        // The drawable object shown before loading is kept so the loop can detect its replacement
        // by identity; a QR that never loads leaves it in place for up to 3 seconds and fails the
        // assert.
        Object placeholder = code.getDrawable();
        for (int i = 0; i < 30 && code.getDrawable() == placeholder; i++) {
            AppRun.settle(100);
        }
        assertTrue("the QR is shown", code.getDrawable() != placeholder);
        // The dialog window is measured 720 px wide with height up to 1280 and then laid out,
        // which gives its views a real size before the save click.
        View window = qr.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 720, window.getMeasuredHeight());
        qr.findViewById(R.id.l_collect_money_saveQR).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The last broadcast sent by the application is expected to be the media-scan request for
        // the saved picture, and its data URI gives the file that is decoded back.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent saved = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saved.getAction());
        // Decoding the saved file must give the shop's link for seller 1, which checks the picture
        // itself and not just that a file exists.
        assertEquals("utu://seller/1", scan(new File(saved.getData().getPath())));

        // Recommend: WeChat is not installed.
        hub.findViewById(R.id.memberenterprise_recommend).performClick();
        // The share option ends in a toast because the chat app is not installed in the test
        // environment.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_member_recommend_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inboxShowsTheOrdersPublishedToTheShop() throws Exception {
        // Three orders: two published to this shop (seller 1), one only to seller 2; the second
        // one also gets this shop's unaccepted 480 offer, so the inbox should mark it as quoted.
        order(1, "new", 1, 2);
        int quoted = order(4, "new", 1);
        order(5, "new", 2);
        offer(quoted, 1, "480", 0);

        Activity inbox = inbox();
        for (int dot : new int[]{R.id.enterprise_workorder_newgdan_red, R.id.enterprise_workorder_waitservice_red,
                R.id.enterprise_workorder_wholeservice_red}) {
            assertEquals(View.GONE, inbox.findViewById(dot).getVisibility()); // no flag stored: no dot
        }
        // Only the two orders published to seller 1 appear; the one sent only to seller 2 is left
        // out.
        List<View> rows = rows(inbox);
        assertEquals(2, rows.size());
        List<String> texts = texts(rows);
        assertTrue(texts.toString(), texts.contains("保养"));
        assertTrue(texts.contains("轮胎"));
        assertTrue(texts.contains("已报价"));
        assertTrue(texts.contains("大众 朗逸 2017款 1.6L 自动舒适版"));
    }

    @Test
    public void maintenanceQuoteFromTheInbox() throws Exception {
        int id = order(1, "new", 1, 2);
        // The service details live in a separate table keyed by order_id; the quote form loads
        // them, which is why the oil brand text is expected after the settle below.
        detail("order_by", id, "parts", "换机油·机滤", "lube_brand_id", 1, "lube_type", "全合成机油", "require", "无");

        Activity inbox = inbox();
        // Clicking a row of an order this shop has not quoted opens the editable quote form, which
        // AppRun.next returns as the started activity.
        rows(inbox).get(0).findViewById(R.id.member_workorder_item_view).performClick();
        Activity form = AppRun.next(inbox);
        assertTrue(form instanceof Enterprise_releaseorderActivity);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(form).contains("美孚"));

        // The oil filter from its picker (LubeFilterList).
        form.findViewById(R.id.enterprise_releaseorder_selectsop_OilMachinefilterimg).performClick();
        // pick() waits for the tagged dialog fragment to show and clicks its first row, which
        // fills the oil filter text on the form.
        pick(form, "机滤", R.id.oil_type_fragment_recycler, 0);
        assertEquals("曼牌机油滤清器", text(form, R.id.enterprise_releaseorder_selectsop_OilMachinefilter));

        type(form, R.id.enterprise_releaseorder_selectsop_Quotedamount, "320");
        type(form, R.id.enterprise_releaseorder_selectsop_RequiredDuration, "2");
        type(form, R.id.enterprise_releaseorder_selectsop_Hedgingtime, "3");
        type(form, R.id.enterprise_releaseorder_selectsop_Oilspecificationsliter, "4");
        type(form, R.id.enterprise_releaseorder_selectsop_Oilspecifications, "美孚1号 5W-30");
        form.findViewById(R.id.enterprise_releaseorder_selectsop_confirmOrders).performClick();
        // The confirm click on the form opens a confirmation dialog; confirm() presses its accept
        // button after the debounce wait.
        confirm();
        // The form goes back to the inbox only after the quote request returns, so waitNext polls
        // up to about 3 seconds for it.
        Activity back = waitNext(form);
        assertTrue(back instanceof Enterprise_workorderActivity);
        assertEquals("报价成功！", ShadowToast.getTextOfLatestToast());

        // The offer row carries price and seller, and the part details sit in offer_by linked
        // through the new offer's offer_id.
        synchronized (Backend.store()) {
            JSONObject offer = Backend.store().find("offers", "order_id", id);
            assertEquals(1, offer.optInt("seller_id"));
            assertEquals("320", offer.optString("price"));
            JSONObject parts = Backend.store().find("offer_by", "offer_id", offer.optInt("offer_id"));
            assertEquals("曼牌机油滤清器", parts.optString("lube_filter"));
            assertEquals("美孚1号 5W-30", parts.optString("lube_info"));
        }
    }


    @Test
    public void tiresQuoteWithTheTyrePicker() throws Exception {
        int id = order(4, "new", 1);
        // Tyre details: four tyres of one size from brand 1; the form shows the count, checked
        // after the settle.
        detail("order_lt", id, "number", 4, "tire_type", "205/55R16", "tire_brand_id", 1, "require", "无");

        Activity inbox = inbox();
        rows(inbox).get(0).findViewById(R.id.member_workorder_item_view).performClick();
        Activity form = AppRun.next(inbox);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(form).contains("4个"));

        // Brand, width, then the tyre (TireBrandList, TireDataList).
        form.findViewById(R.id.enterprise_releaseordertires_selectsop_Tireimg).performClick();
        // Three pickers in one tagged dialog, brand then width then tyre; each list is filled from
        // the choice before, so the order of these picks matters.
        pick(form, "轮胎", R.id.oil_type_fragment_recyclerBrand, 0);
        pick(form, "轮胎", R.id.oil_type_fragment_recyclermodel, 0);
        pick(form, "轮胎", R.id.oil_type_fragment_recycler, 0);
        assertEquals("米其林 205/55R16 91V 浩悦", text(form, R.id.enterprise_releaseordertires_selectsop_Tirespecifications));

        type(form, R.id.enterprise_releaseordertires_selectsop_Quotedamount, "2600");
        type(form, R.id.enterprise_releaseordertires_selectsop_RequiredDuration, "1");
        type(form, R.id.enterprise_releaseordertires_selectsop_Hedgingtime, "12");
        form.findViewById(R.id.enterprise_releaseordertires_selectsop_confirmOrders).performClick();
        confirm();
        assertTrue(waitNext(form) instanceof Enterprise_workorderActivity);

        synchronized (Backend.store()) {
            JSONObject offer = Backend.store().find("offers", "order_id", id);
            assertEquals("2600", offer.optString("price"));
            JSONObject tyre = Backend.store().find("offer_lt", "offer_id", offer.optInt("offer_id"));
            // Picking row 0 of the tyre list stores tire_data_id 1 together with the full text
            // shown on the form.
            assertEquals(1, tyre.optInt("tire_data_id"));
            assertEquals("米其林 205/55R16 91V 浩悦", tyre.optString("tire_info"));
        }
    }

    @Test
    public void paintingQuote() throws Exception {
        int id = order(3, "new", 1);
        // Only the front and left1 panels carry text; the others hold a single space, and the
        // parts text asserted below lists just those two panels, joined by a newline.
        detail("order_pq", id, "is_all", 0, "color", "珍珠白", "type", "金属漆", "require", "", "images", "",
                "front", "需钣金喷漆", "back", " ", "engine", " ", "trunk", " ", "top", " ", "left1", "仅需喷漆",
                "left2", " ", "left3", " ", "left4", " ", "right1", " ", "right2", " ", "right3", " ", "right4", " ");

        Activity inbox = inbox();
        rows(inbox).get(0).findViewById(R.id.member_workorder_item_view).performClick();
        Activity form = AppRun.next(inbox);
        AppRun.settle(1000);
        assertEquals("前盖：需钣金喷漆\n左侧1：仅需喷漆", text(form, R.id.enterprise_releaseorderpainting_parts));
        assertEquals("珍珠白", text(form, R.id.enterprise_releaseorderpainting_color));

        type(form, R.id.enterprise_releaseorderpainting_Quotedamount, "900");
        type(form, R.id.enterprise_releaseorderpainting_RequiredDuration, "2");
        type(form, R.id.enterprise_releaseorderpainting_Hedgingtime, "6");
        form.findViewById(R.id.enterprise_releaseorderpainting_confirmOrders).performClick();
        confirm();
        assertTrue(waitNext(form) instanceof Enterprise_workorderActivity);
        synchronized (Backend.store()) {
            assertEquals("900", Backend.store().find("offers", "order_id", id).optString("price"));
        }
    }

    @Test
    public void insuranceQuote() throws Exception {
        int id = order(6, "new", 1);
        // The insurance details name the chosen covers with 0/1 flags and the insurers as a JSON
        // array holding insurer 1.
        detail("order_bx", id, "is_new", 0, "papers", "", "is_force", 1, "is_tax", 1, "is_third", 1,
                "is_driver", 0, "is_passenger", 0, "is_damage", 1, "is_steal", 0, "is_dispute", 0, "is_scratch", 0,
                "is_glass", 0, "is_ignite", 0, "is_paddle", 0, "quota_third", "100", "quota_driver", "0",
                "quota_passenger", "0", "require", "无", "mobile", "13800000001", "pictures", "", "insurs", new JSONArray().put(1));

        Activity inbox = inbox();
        rows(inbox).get(0).findViewById(R.id.member_workorder_item_view).performClick();
        Activity form = AppRun.next(inbox);
        AppRun.settle(1000);
        // Only the price is typed on this form; the stored duration is then checked against a
        // fixed value rather than the one seed offers use.
        type(form, R.id.enterprise_releaseorderinsurance_selectsop_Quotedamount, "4200");
        form.findViewById(R.id.enterprise_releaseorderinsurance_selectsop_confirmOrders).performClick();
        confirm();
        assertTrue(waitNext(form) instanceof Enterprise_workorderActivity);
        synchronized (Backend.store()) {
            JSONObject offer = Backend.store().find("offers", "order_id", id);
            assertEquals("4200", offer.optString("price"));
            assertEquals("无", offer.optString("duration"));
        }
    }

    @Test
    public void quotedOrderOpensReadOnly() throws Exception {
        int id = order(1, "new", 1);
        detail("order_by", id, "parts", "换机油·机滤", "lube_brand_id", 1, "lube_type", "全合成机油", "require", "无");
        // The shop already quoted 350 with is_ok 0; detail() always sets order_id, so the offer_by
        // row gets order_id 0 and is linked to the offer only through offer_id.
        JSONObject mine = offer(id, 1, "350", 0);
        detail("offer_by", 0, "offer_id", mine.optInt("offer_id"), "lube_info", "美孚1号 5W-30", "lube_liter", "4",
                "lube_filter", "曼牌机油滤清器");

        Activity inbox = inbox();
        rows(inbox).get(0).findViewById(R.id.member_workorder_item_view).performClick();
        // An order this shop has quoted opens a status screen rather than the form, showing the
        // waiting state and its price.
        Activity detail = AppRun.next(inbox);
        AppRun.settle(1000);
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.toString(), texts.contains("等待用户确认"));
        assertTrue(texts.contains("350"));

        // This button opens the quote form again, filled from the stored offer and locked.
        detail.findViewById(R.id.public_enterprise_tobefinish_Toworkorder).performClick();
        Activity form = AppRun.next(detail);
        AppRun.settle(1000);
        EditText price = (EditText) form.findViewById(R.id.enterprise_releaseorder_selectsop_Quotedamount);
        assertEquals("350", price.getText().toString());
        // A null key listener means the price field cannot be typed into, which is how the lock is
        // checked.
        assertNull(price.getKeyListener());
        assertEquals("曼牌机油滤清器", text(form, R.id.enterprise_releaseorder_selectsop_OilMachinefilter));
        // The section hidden here is gone only in the locked form.
        assertEquals(View.GONE, form.findViewById(R.id.enterprise_releaseorder_selectsop_hide).getVisibility());
    }

    @Test
    public void refundAnswer() throws Exception {
        int id = order(5, "wait", 1);
        // isOk 1 marks the offer as both accepted and paid, since offer() copies isOk into
        // is_payment.
        JSONObject mine = offer(id, 1, "1200", 1);
        synchronized (Backend.store()) {
            // The refund request is set on the object insert returned, under the store lock; the
            // same object is read again at the end to see the shop's answer.
            mine.put("is_pay_refund", 1);
        }

        Activity inbox = inbox();
        // Waits past the click debounce so the tab click is not dropped as a double click.
        AppRun.pastDebounce();
        inbox.findViewById(R.id.enterprise_workorder_waitservice).performClick();
        AppRun.settle(1500);
        List<View> rows = rows(inbox);
        assertTrue(texts(rows).contains("申请退款"));
        rows.get(0).findViewById(R.id.member_workorder_item_view).performClick();
        Activity detail = AppRun.next(inbox);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(detail).contains("拒绝退款"));

        // This button answers the refund; the screen then returns to the inbox with a success
        // toast.
        detail.findViewById(R.id.public_enterprise_tobefinish_service3).performClick();
        Activity back = waitNext(detail);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof Enterprise_workorderActivity);
        AppRun.settle(1500);
        // After the reload, the row shows the refunded state, and the offer's is_pay_refund_done
        // is checked to be 1.
        assertTrue(texts(rows(back)).contains("您已退"));
        synchronized (Backend.store()) {
            assertEquals(1, mine.optInt("is_pay_refund_done"));
        }
    }

    @Test
    public void scannedPayCodeOpensThePayment() throws Exception {
        Activity scan = scanner();
        // FileRoutes.payText(1) gives the text of the pay code for id 1; the scanner opens
        // Offer_Pay carrying that id as the string extra "paycash_id".
        feed(scan, FileRoutes.payText(1));
        Activity pay = AppRun.next(scan);
        assertTrue(pay instanceof Offer_Pay);
        assertEquals("1", pay.getIntent().getStringExtra("paycash_id"));

        Activity again = scanner();
        // A shop link with no id is refused: a toast is shown and the scanner finishes itself.
        feed(again, "utu://seller");
        assertEquals("请扫描正确的二维码!", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    /** The first scan asks for the camera; once the user allows it, the scan still goes through. */
    @Test
    public void aScanRightAfterTheCameraIsAllowedOpensThePayment() throws Exception {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppRun.settle(500);
        home.findViewById(R.id.home_scanning).performClick();
        // The scanner is built from the intent Home started, so it runs without camera permission
        // and asks for it.
        ActivityController<Zxing_scanning> asking = Robolectric.buildActivity(Zxing_scanning.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Zxing_scanning scan = asking.get();
        // Pausing mimics the permission dialog covering the screen; the grant, the result callback
        // with request code 1, and then resume follow the order a real device delivers them in.
        asking.pause(); // the permission dialog covers the screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        asking.resume();
        // The scanner must not finish after the grant, and it must then start the capture for
        // result so feed() finds it.
        assertFalse(scan.isFinishing());
        feed(scan, FileRoutes.payText(1));
        assertTrue(AppRun.next(scan) instanceof Offer_Pay);
    }

    @Test
    public void filterCataloguePairsEachGridWithItsList() throws Exception {
        // Nothing in the app starts this catalogue screen; it is opened directly.
        Activity brands = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Car_selectBrands.class));
        AppRun.settle(1000);
        // Two grids, each filled with its own filter list; the first cell of each shows a
        // different filter kind.
        RecyclerView air = (RecyclerView) brands.findViewById(R.id.car_selectbrands_konglv);
        RecyclerView gas = (RecyclerView) brands.findViewById(R.id.car_selectbrands_qilv);
        assertEquals("曼牌空气滤清器", texts(children(air)).get(0));
        assertEquals("曼牌汽油滤清器", texts(children(gas)).get(0));

        // The last cell (自填) asks for a name in ViewDialogFragment.
        List<View> cells = children(air);
        // The last cell is the self-entry cell; clicking it opens a dialog asking for a name.
        cells.get(cells.size() - 1).performClick();
        AppRun.settle(300);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.username)).setText("博世空滤");
        // Accepting the dialog adds the typed name to the same grid, checked by reading its cells
        // again.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertTrue(texts(children(air)).contains("博世空滤"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void oneQuotePerShop() throws Exception {
        // Published to shops 1, 2 and 3, with this shop's offer inserted last, so this shop's
        // offer is not the first offer row for the order.
        int id = order(5, "new", 1, 2, 3);
        detail("order_tm", id, "is_new", 1, "is_old", 0, "is_top", 0, "is_front", 1, "is_back", 1, "is_left1", 0,
                "is_left2", 0, "is_right1", 0, "is_right2", 0, "film_type", "高", "film_id", 1, "require", "无");
        offer(id, 2, "1500", 0);
        offer(id, 3, "1600", 0);
        offer(id, 1, "1400", 0);

        // The film form opened on an order this shop already quoted stays locked.
        Activity form = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Enterprise_releaseorderFoilActivity.class)
                .putExtra("order_id", String.valueOf(id)));
        AppRun.settle(1000);
        // The film form opened on an order this shop already quoted hides this section, that is,
        // it stays locked.
        assertEquals(View.GONE, form.findViewById(R.id.enterprise_releaseorderfoil_selectsop_hide).getVisibility());

        // A form opened before this shop's quote came in (from another phone): the replacement
        // takes no second offer.
        int other = order(5, "new", 1);
        detail("order_tm", other, "is_new", 1, "is_old", 0, "is_top", 0, "is_front", 1, "is_back", 1, "is_left1", 0,
                "is_left2", 0, "is_right1", 0, "is_right2", 0, "film_type", "高", "film_id", 1, "require", "无");
        Activity open = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Enterprise_releaseorderFoilActivity.class)
                .putExtra("order_id", String.valueOf(other)));
        AppRun.settle(1000);
        // The offer is inserted after the form has loaded, so the form still looks editable when
        // its quote is sent.
        offer(other, 1, "1400", 0);
        type(open, R.id.enterprise_releaseorderfoil_selectsop_Quotedamount, "1300");
        type(open, R.id.enterprise_releaseorderfoil_selectsop_RequiredDuration, "1");
        type(open, R.id.enterprise_releaseorderfoil_selectsop_Hedgingtime, "12");
        type(open, R.id.enterprise_releaseorderfoil_selectsop_note, "3M 晶锐70");
        open.findViewById(R.id.enterprise_releaseorderfoil_selectsop_confirmOrders).performClick();
        confirm();
        AppRun.settle(1000);
        // A null next activity means the form did not go back after submitting, and the store
        // check below confirms that only the earlier offer exists.
        assertNull("the form stays", AppRun.next(open));
        synchronized (Backend.store()) {
            assertEquals(1, Backend.store().findAll("offers", "order_id", other).size());
        }
    }

    @Test
    public void inboxTabRules() throws Exception {
        // Seeds one order per case: this shop's accepted offer waiting for service, an order where
        // another shop's offer won, a done tyre order with this shop's accepted offer, and a done
        // order published only to seller 2.
        int waiting = order(1, "wait", 1, 2);
        offer(waiting, 1, "300", 1);
        int lost = order(1, "wait", 1, 2);
        offer(lost, 1, "310", 0);
        offer(lost, 2, "290", 1);
        int done = order(4, "done", 1);
        offer(done, 1, "2400", 1);
        order(1, "done", 2);
        // The local database the app reads its red dots from; row 1 gets the paid and done flags,
        // so the tab dots start visible.
        SQLiteDatabase db = new SqlistOpen(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues dots = new ContentValues();
        dots.put("PayDoneEvent", "1");
        dots.put("doneevent", "1");
        db.update("vip_businessmenreddot", dots, "_id=?", new String[]{"1"});
        db.close();

        Activity inbox = inbox();
        // The default tab shows only new orders, and every seeded order is waiting or done, so it
        // is empty.
        assertTrue(rows(inbox).isEmpty());

        AppRun.pastDebounce();
        // The served tab shows only the done order this shop won, the tyre one; the done order for
        // seller 2 is left out.
        inbox.findViewById(R.id.enterprise_workorder_wholeservice).performClick();
        AppRun.settle(1500);
        List<String> whole = texts(rows(inbox));
        assertEquals(1, rows(inbox).size());
        assertTrue(whole.toString(), whole.contains("轮胎"));
        // Opening "已服务" clears its own dot only.
        assertEquals(View.GONE, inbox.findViewById(R.id.enterprise_workorder_wholeservice_red).getVisibility());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.enterprise_workorder_waitservice_red).getVisibility());

        AppRun.pastDebounce();
        // The waiting tab lists only the order whose accepted offer is this shop's (price 300,
        // shown as paid); the order another shop won is not shown.
        inbox.findViewById(R.id.enterprise_workorder_waitservice).performClick();
        AppRun.settle(1500);
        List<String> wait = texts(rows(inbox));
        assertEquals(1, rows(inbox).size());
        assertTrue(wait.toString(), wait.contains("300"));
        assertTrue(wait.contains("已付"));
    }

    // ------------------------------------------------------------------ helpers

    /** Home's scan button, with the camera allowed: Zxing_scanning waits for the capture's result. */
    private static Activity scanner() {
        // Permission is granted before Home opens so the scanner starts the capture right away
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppRun.settle(500);
        home.findViewById(R.id.home_scanning).performClick();
        Activity scan = AppRun.next(home);
        assertTrue(scan instanceof Zxing_scanning);
        return scan;
    }

    /** What the capture hands back for a scanned text (CodeUtils' result extras). */
    private static void feed(Activity scan, String text) {
        // The scanner must have started the library's CaptureActivity for result; the reply built
        // here uses CodeUtils' success type and result string, which is what the scanner reads
        // back.
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        Intent result = new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                .putExtra(CodeUtils.RESULT_STRING, text);
        // receiveResult delivers the reply to the scanner's onActivityResult; the settle lets any
        // activity it starts or toast it shows happen.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, result);
        AppRun.settle(300);
    }

    private Activity hub() {
        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MemberenterpriseActivity.class));
        AppRun.settle(1000);
        return hub;
    }

    private Activity inbox() throws InterruptedException {
        Activity hub = hub();
        // Waits past the debounce so the orders button click is not dropped right after the hub
        // opens.
        AppRun.pastDebounce();
        hub.findViewById(R.id.memberenterprise_enOrders).performClick();
        Activity inbox = AppRun.next(hub);
        // The 1.5 s settle gives the inbox time to load its first tab from the backend before rows
        // are read.
        AppRun.settle(1500);
        return inbox;
    }

    /** The shown rows of the inbox list (without the pull-to-refresh header). */
    private static List<View> rows(Activity inbox) {
        // getRefreshableView gives the inner ListView; it is measured and laid out at 720x2000
        // because a ListView only creates child views during layout, and rows that fall below 2000
        // px are not returned.
        ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.enterprise_workorder_lv)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        AppRun.settle(500);
        List<View> rows = new ArrayList<>();
        // Starting at the header count skips the pull-to-refresh header, so index 0 is the first
        // order row.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The laid-out cells of a list or grid. */
    private static List<View> children(ViewGroup list) {
        // Same fixed layout as rows() but with no header skip and no settle, for grids whose cells
        // are already bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cells.add(list.getChildAt(i));
        }
        return cells;
    }

    private static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            collect(v, out);
        }
        return out;
    }

    /**
     * Walks the view tree depth first and collects every TextView's trimmed text, EditTexts
     * included; containers that are not TextViews add nothing themselves.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /**
     * Sets the text directly without key events, so any typing-based handling on the field does
     * not run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks row i of a picker list of the Oil_TypesDialogFragment shown under tag. */
    private static void pick(Activity a, String tag, int listId, int i) {
        // The settle first lets the tagged dialog fragment show and its list load; getChildAt(i)
        // is the i-th laid-out child, which matches adapter position i only while the list is at
        // its top.
        AppRun.settle(800);
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        RecyclerView list = (RecyclerView) f.getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        list.getChildAt(i).performClick();
        AppRun.settle(300);
    }

    /** Confirms the quote dialog (after the double-click guard's half second). */
    private static void confirm() throws InterruptedException {
        // The confirm dialog's button has a half-second double-click guard, so the wait comes
        // before the click.
        AppRun.pastDebounce();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_public_window_determine).performClick();
    }

    private static Activity waitNext(Activity from) {
        // Polls 30 times at 100 ms, about 3 seconds, and returns null if no activity was started
        // from the given one.
        for (int i = 0; i < 30; i++) {
            AppRun.settle(100);
            Activity next = AppRun.next(from);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Decodes the QR code in a picture file. */
    private static String scan(File file) {
        // The one-element array lets the callback hand back its result; text[0] is read right
        // after the call, so it is null if decoding fails or the callback has not run by then.
        final String[] text = {null};
        CodeUtils.analyzeBitmap(file.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                text[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        return text[0];
    }

    private static File image() throws Exception {
        // A 64x64 solid blue PNG in a temp file serves as the album pick.
        File f = File.createTempFile("avatar", ".png");
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Publishes an order of the seed car owner (car 1101) to the given shops, as OrderCreate stores it. */
    private static int order(int service, String status, int... sellers) throws Exception {
        JSONObject o = new JSONObject();
        o.put("service_id", service);
        o.put("customer_id", 1);
        o.put("autocar_id", 1101);
        o.put("location", "重庆市渝中区解放碑");
        o.put("map_lng", "106.5516");
        o.put("map_lat", "29.5630");
        o.put("range", "渝中区");
        o.put("receipt", "N");
        // end_time is one day ahead (86,400,000 ms = 24 h), so the order is still open when the
        // screens check it.
        o.put("end_time", Store.date(System.currentTimeMillis() + 86400000L));
        o.put("datetime", Store.now());
        o.put("status", status);
        JSONArray s = new JSONArray();
        // Every shop id passed is added to the order's sellers array; the inbox tests depend on
        // which sellers appear there.
        for (int id : sellers) {
            s.put(id);
        }
        o.put("sellers", s);
        synchronized (Backend.store()) {
            // insert assigns the next order_id and returns the stored row, from which the new id
            // is taken.
            return Backend.store().insert("orders", "order_id", o).optInt("order_id");
        }
    }

    /**
     * keyValues are read as key, value pairs; an odd count throws an index error and a non-String
     * key a ClassCastException.
     */
    private static void detail(String table, int orderId, Object... keyValues) throws Exception {
        JSONObject d = new JSONObject().put("order_id", orderId);
        for (int i = 0; i < keyValues.length; i += 2) {
            d.put((String) keyValues[i], keyValues[i + 1]);
        }
        synchronized (Backend.store()) {
            Backend.store().table(table).add(d);
        }
    }

    private static JSONObject offer(int orderId, int sellerId, String price, int isOk) throws Exception {
        JSONObject o = new JSONObject();
        o.put("order_id", orderId);
        o.put("seller_id", sellerId);
        o.put("price", price);
        o.put("duration", "2个小时工时");
        o.put("warranty", "3个月质保");
        o.put("note", "原厂配件");
        o.put("datetime", Store.now());
        // is_payment mirrors isOk, so an accepted seed offer is also paid; all refund flags start
        // at 0.
        o.put("is_ok", isOk);
        o.put("is_payment", isOk);
        o.put("is_pay_refund", 0);
        o.put("is_pay_refund_done", 0);
        o.put("is_pay_refund_dead", 0);
        synchronized (Backend.store()) {
            return Backend.store().insert("offers", "offer_id", o);
        }
    }
}
