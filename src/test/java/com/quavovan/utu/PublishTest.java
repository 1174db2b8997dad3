/*
 * Drives the car owner's publish screens end to end under Robolectric against a backend started
 * once for the class, then reads the stored order and its per-service detail row back from
 * Backend.store() to check what the app sent. A test logs in by posting CustomerLogin straight to
 * /app and copying the reply into YtuApplictaion's session fields. It then reaches a form either
 * through a service radio and the publish icon or through a service tile's shop list, clicks views
 * and dialog buttons, and lets work run through AppRun.settle. Photo steps answer the form's
 * activity request with a generated PNG and wait until the store's file count grows. Every read of
 * the store holds the store's monitor.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.activity.member_owner.Choose_publish_GD;
import com.quavovan.utu.activity.member_owner.Home_gdan_banjinpenqiActivity;
import com.quavovan.utu.activity.member_owner.Introduction;
import com.quavovan.utu.activity.member_owner.Member_workorderActivity;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car owner publishes work orders (one-click and to picked shops). */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    static {
        // The static initializer runs once per class load, so every test shares one backend; the
        // reset in setUp is what keeps the tests apart.
        AppRun.startBackend();
    }

    @Before
    public void setUp() throws InterruptedException {
        AppRun.pastDebounce();
        // Clearing userid, customer_id, car_name and token leaves each test logged out, which
        // notLoggedInGoesToLogin and processAndSos rely on because they never call login().
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion app = YtuApplictaion.getInstance();
        app.customer_id = null;
        app.car_name = null;
        YtuApplictaion.token = "";
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void paintOneClick() throws Exception {
        login();
        Activity form = publishForm(R.id.home_bjpqbtn);
        assertTrue(form instanceof Home_gdan_banjinpenqiActivity);
        // The button opens a dialog, and the next line picks an entry in it; the front value
        // asserted below comes from that entry.
        click(form, R.id.gdan_banjinpenqi_z5_hui_quicksendorder);
        clickInDialog(R.id.item_member_recommend_qq); // 需钣金喷漆 on the front
        click(form, R.id.gdan_banjinpenqi_btnhongse);
        click(form, R.id.gdan_banjinpenqi_metalpaintview);
        click(form, R.id.home_gdan_banjinpenqi_12hour);
        pickFromGallery(form, R.id.gdan_banjinpenqi_gridbtn, R.id.camera_phone_Album);
        click(form, R.id.home_gdan_banjinpenqi_gdan);
        // Of the two publish choices, the cancel-id button is the one-click route, while
        // item_public_window_determine leads to Choose_publish_GD in the picked-shop tests.
        clickInDialog(R.id.item_public_window_cancel); // 一键发布
        AppRun.settle(1500);

        // onlyOrder fails unless exactly one order exists, so a double submit is caught here.
        JSONObject order = onlyOrder();
        assertEquals(3, order.getInt("service_id"));
        assertEquals(1, order.getInt("customer_id"));
        assertEquals("重庆市渝中区解放碑", order.getString("location"));
        assertTrue(order.getJSONArray("sellers").length() > 0);
        JSONObject pq = detail("order_pq", order);
        assertEquals(0, pq.getInt("is_all"));
        assertEquals("需钣金喷漆", pq.getString("front"));
        // The untouched back side is expected to be stored as a single space, not as an empty
        // string.
        assertEquals(" ", pq.getString("back"));
        assertEquals("红色", pq.getString("color"));
        // The images URL must point at the backend's file area, which shows the upload finished
        // before the order was sent.
        assertTrue(pq.getString("images").startsWith(Backend.start() + "/app/files/"));
        // The workorder intent captured from the form is launched so its list can be checked for
        // the order's location and the day label.
        Activity orders = AppRun.open(assertWorkorderOpened(form));
        AppRun.settle(1500);
        List<String> texts = AppRun.texts(orders);
        assertTrue(texts.toString(), texts.contains("重庆市渝中区解放碑"));
        assertTrue(texts.toString(), texts.contains("今天"));
    }

    /** Whole-car paint to a picked shop: the form is closed when the order is out. */
    @Test
    public void paintToPickedShop() throws Exception {
        login();
        Activity form = publishForm(R.id.home_bjpqbtn);
        ((CheckBox) form.findViewById(R.id.gdan_banjinpenqi_is_all)).setChecked(true);
        click(form, R.id.gdan_banjinpenqi_btnfense);
        click(form, R.id.home_gdan_banjinpenqi_gdan);
        clickInDialog(R.id.item_public_window_determine);
        Activity choose = AppRun.next(form);
        AppRun.settle(1500);
        // tickShops returns the seller ids whose boxes stayed ticked; sellers must then equal
        // exactly that one id.
        List<Integer> shops = tickShops(choose, 1);
        click(choose, R.id.home_public_btn);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(3, order.getInt("service_id"));
        assertEquals("[" + shops.get(0) + "]", order.getJSONArray("sellers").toString());
        JSONObject pq = detail("order_pq", order);
        assertEquals(1, pq.getInt("is_all"));
        assertEquals("粉色", pq.getString("color"));
        // No paint type is chosen on the form, so the type asserted here is the form's default.
        assertEquals("原车漆", pq.getString("type"));
        // The publish happens on the shop chooser, yet the form that opened it must be finishing
        // too.
        assertTrue(form.isFinishing());
        assertWorkorderOpened(choose);
    }

    @Test
    public void tyreOneClick() throws Exception {
        login();
        Activity form = publishForm(R.id.home_ltfwbtn);
        // This view is expected to produce number 2 in the lt row.
        click(form, R.id.home_gdan_luntai_Tires2view);
        // Grid position 1 is expected to yield tire_brand_id 2 in the assertion further down.
        pickInGrid(form, R.id.home_gdan_luntai_gridview, 1); // 普利司通
        ((EditText) form.findViewById(R.id.home_gdan_luntai_specificationedt)).setText("205/55R16");
        click(form, R.id.home_gdan_luntai_gdan);
        clickInDialog(R.id.item_public_window_cancel);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(4, order.getInt("service_id"));
        JSONObject lt = detail("order_lt", order);
        assertEquals(2, lt.getInt("number"));
        assertEquals(2, lt.getInt("tire_brand_id"));
        assertEquals("205/55R16", lt.getString("tire_type"));
        assertWorkorderOpened(form);
    }

    /** With no tyre shop nearby the order is refused, and the form can publish again. */
    @Test
    public void tyreRefusedLeavesThePublishButtonOn() throws Exception {
        login();
        // Sellers are cleared while holding the store lock, so the backend has no shop to send the
        // tyre order to.
        synchronized (Backend.store()) {
            Backend.store().table("sellers").clear();
        }
        Activity form = publishForm(R.id.home_ltfwbtn);
        click(form, R.id.home_gdan_luntai_Tires2view);
        pickInGrid(form, R.id.home_gdan_luntai_gridview, 1);
        click(form, R.id.home_gdan_luntai_gdan);
        clickInDialog(R.id.item_public_window_cancel);
        AppRun.settle(1500);

        assertEquals(0, Backend.store().table("orders").size());
        // After the refusal, the publish button must be enabled again so the user can retry.
        assertTrue(form.findViewById(R.id.home_gdan_luntai_gdan).isEnabled());
    }

    @Test
    public void filmOneClick() throws Exception {
        login();
        Activity form = publishForm(R.id.home_tmfwbtn);
        // The two side views are expected to set is_front and is_back, while is_left1 stays 0.
        click(form, R.id.gdan_tiemo_zleft);
        click(form, R.id.gdan_tiemo_zright);
        pickInGrid(form, R.id.home_gdan_tiemo_gridview, 0); // 3M
        click(form, R.id.home_gdan_tiemo_quality_high);
        click(form, R.id.home_gdan_tiemo_gdan);
        clickInDialog(R.id.item_public_window_cancel);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(5, order.getInt("service_id"));
        JSONObject tm = detail("order_tm", order);
        assertEquals(1, tm.getInt("film_id"));
        assertEquals(1, tm.getInt("is_front"));
        assertEquals(1, tm.getInt("is_back"));
        assertEquals(0, tm.getInt("is_left1"));
        assertEquals(0, tm.getInt("is_new"));
        assertEquals("高档类", tm.getString("film_type"));
        assertWorkorderOpened(form);
    }

    /** Maintenance to picked shops; Choose_publish_GD takes 1 to 3 shops. */
    @Test
    public void maintenanceToPickedShops() throws Exception {
        AppRun.addShops(10, 1); // 14 shops of service 1: a short second page
        AppRun.paidBill(4, 1); // at the farthest
        login();
        Activity form = publishForm(R.id.home_bybtn);
        click(form, R.id.home_gdan_weixiubaoyagn_machinefilter);
        pickInGrid(form, R.id.home_gdan_weixiubaoyang_gridview, 0); // 美孚
        click(form, R.id.home_gdan_weixiubaoyagn_allOil);
        click(form, R.id.home_gdan_weixiubaoyang_gdan);
        clickInDialog(R.id.item_public_window_determine); // 自选商家发布
        Activity choose = AppRun.next(form);
        assertTrue(choose instanceof Choose_publish_GD);
        AppRun.settle(1500);

        // Scrolling to the end lets the list request its second page; row 13 is then the
        // fourteenth and farthest shop.
        AppRun.scrollToEnd((ListView) choose.findViewById(R.id.home_public_listview));
        AppRun.settle(1500);
        View farthest = row(choose, 13);
        assertEquals("大坪汽车钣喷中心", ((TextView) farthest.findViewById(R.id.home_public_item_name)).getText().toString());
        // The order count label shows the single bill recorded for that shop by paidBill.
        assertEquals("1单", ((TextView) farthest.findViewById(R.id.home_public_item_people)).getText().toString());

        // Clicking publish with no shop ticked must be refused with the range toast.
        click(choose, R.id.home_public_btn);
        assertEquals("商家选择范围1-3家", ShadowToast.getTextOfLatestToast());
        // The fourth tick is refused with a toast and its box stays clear, so tickShops keeps only
        // three ids.
        List<Integer> shops = tickShops(choose, 4); // the nearest: shops 1, 100, 101, 102
        assertEquals("最多选择3家", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shops.size());
        click(choose, R.id.home_public_btn);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(1, order.getInt("service_id"));
        // List.toString gives "[1, 100, 101]", and removing the spaces gives "[1,100,101]", the
        // form JSONArray.toString produces.
        assertEquals(shops.toString().replace(" ", ""), order.getJSONArray("sellers").toString());
        JSONObject by = detail("order_by", order);
        assertEquals("换机油·机滤", by.getString("parts"));
        assertEquals(1, by.getInt("lube_brand_id"));
        assertEquals("全合成机油", by.getString("lube_type"));
        assertTrue(form.isFinishing()); // closed by YtuApplictaion.Specify_finish
        assertWorkorderOpened(choose);
    }

    /** General repair to one picked shop; the note has a quote in it. */
    @Test
    public void repairToPickedShop() throws Exception {
        login();
        Activity form = serviceForm(R.id.home_erbuybtn);
        ((EditText) form.findViewById(R.id.synthesis_gd_note)).setText("车门异响, 'A' 柱附近");
        click(form, R.id.publicgd_layout_gdan);
        clickInDialog(R.id.item_public_window_determine);
        Activity choose = AppRun.next(form);
        AppRun.settle(1500);
        List<Integer> shops = tickShops(choose, 1);
        click(choose, R.id.home_public_btn);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(12, order.getInt("service_id"));
        assertEquals("[" + shops.get(0) + "]", order.getJSONArray("sellers").toString());
        JSONObject wx = detail("order_wx", order);
        assertEquals("车门异响, 'A' 柱附近", wx.getString("wishes"));
        assertWorkorderOpened(choose);
    }

    /** Insurance quote request for a used car: insurer, coverage, registration photo. */
    @Test
    public void insuranceRequest() throws Exception {
        login();
        Activity form = serviceForm(R.id.home_cxfwbtn);
        click(form, R.id.home_gdan_baoxian_Process);
        // The process diagram gets gdanprocess 2 here, while the maintenance form passes 1.
        assertEquals(2, AppRun.next(form).getIntent().getIntExtra("gdanprocess", 0));
        pickInGrid(form, R.id.home_gdan_baoxian_gridview, 0); // 安心车险 (shop 7)
        click(form, R.id.gdan_baoxian_btnjqx);
        click(form, R.id.gdan_baoxian_camera1);
        // The camera entry starts a capture request, which takePhoto answers.
        clickInDialog(R.id.camera_phone_Takepictures);
        takePhoto(form, "licence.png");
        // The insurance form publishes straight away, with no one-click or picked-shop dialog, so
        // no dialog click follows.
        click(form, R.id.home_gdan_baoxian_gdan);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals(6, order.getInt("service_id"));
        assertEquals("全国", order.getString("range"));
        // Grid position 0 is expected to send the order only to shop 7.
        assertEquals("[7]", order.getJSONArray("sellers").toString());
        JSONObject bx = detail("order_bx", order);
        assertEquals(0, bx.getInt("is_new"));
        assertEquals(1, bx.getInt("is_force"));
        assertEquals(0, bx.getInt("is_third"));
        assertTrue(bx.getString("papers").startsWith(Backend.start() + "/app/files/"));
        assertWorkorderOpened(form);
    }

    /** Insurance for a new car: certificate and invoice photos go out as "papers". */
    @Test
    public void insuranceNewCar() throws Exception {
        login();
        Activity form = serviceForm(R.id.home_cxfwbtn);
        ((CheckBox) form.findViewById(R.id.gdan_baoxian_newcar)).setChecked(true);
        pickInGrid(form, R.id.home_gdan_baoxian_gridview, 1); // 平顺车险 (shop 8)
        click(form, R.id.gdan_baoxian_btnccx);
        // Two album picks are made, and papers must list their uploads in pick order.
        pickFromGallery(form, R.id.gdan_baoxian_camera3, R.id.camera_phone_Album);
        pickFromGallery(form, R.id.gdan_baoxian_camera4, R.id.camera_phone_Album);
        click(form, R.id.home_gdan_baoxian_gdan);
        AppRun.settle(1500);

        JSONObject order = onlyOrder();
        assertEquals("[8]", order.getJSONArray("sellers").toString());
        JSONObject bx = detail("order_bx", order);
        assertEquals(1, bx.getInt("is_new"));
        assertEquals(1, bx.getInt("is_tax"));
        String base = Backend.start() + "/app/files/";
        // Pattern.quote makes the dots and colon in base match literally, so papers must read base
        // + "up1.png," + base + "up2.png" or the same with other word-character extensions.
        assertTrue(bx.getString("papers"), bx.getString("papers").matches(java.util.regex.Pattern.quote(base)
                + "up1\\.\\w+," + java.util.regex.Pattern.quote(base) + "up2\\.\\w+"));
        assertWorkorderOpened(form);
    }

    /** Not logged in: publishing sends the user to the login screen with Backto 3 and back. */
    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        Activity form = publishForm(R.id.home_bjpqbtn);
        click(form, R.id.home_gdan_banjinpenqi_gdan);
        // Publishing while logged out must start RegisterActivity with Backto 3 and create no
        // order.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("Backto", 0));

        Activity login = AppRun.open(next);
        ((EditText) login.findViewById(R.id.registeractivity_phone)).setText("13800000001");
        click(login, R.id.registeractivity_codebtn);
        AppRun.settle(1000);
        String code;
        Store s = Backend.store();
        synchronized (s) {
            // The SMS code is read from the backend's store for that phone number, not from the
            // UI.
            code = s.smsCodes.get("13800000001").getString("code");
        }
        ((EditText) login.findViewById(R.id.registeractivity_code)).setText(code);
        click(login, R.id.registeractivity_login);
        AppRun.settle(1500);
        // userid 2 is the same value login() sets for a car owner session.
        assertEquals(2, YtuApplictaion.userid);
        assertTrue(login.isFinishing());
        Intent after = shadowOf(login).getNextStartedActivity();
        // After login the screen finishes and starts either nothing or an intent with no
        // component, which returns the user to the form.
        assertTrue("back to the form", after == null || after.getComponent() == null);
        assertEquals(0, Backend.store().table("orders").size());
    }

    /** The process diagram and the maintenance introduction; the SOS screen. */
    @Test
    public void processAndSos() throws Exception {
        // No login here: opening the diagram and the introduction must not need a session.
        Activity form = publishForm(R.id.home_bybtn);
        click(form, R.id.home_gdan_weixiubaoyang_Process);
        assertEquals(1, AppRun.next(form).getIntent().getIntExtra("gdanprocess", 0));
        click(form, R.id.home_gdan_weixiubaoyang_carryoutimg);
        assertEquals(Introduction.class, AppRun.next(form).getClass());

        Activity sos = serviceForm(R.id.home_sosbtn);
        assertTrue(AppRun.texts(sos).contains("重庆市渝中区解放碑"));
        click(sos, R.id.sos_rescue_policephone);
        Intent dial = shadowOf(sos).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The police button must open the dialer with tel:122 rather than placing a call.
        assertEquals("tel:122", dial.getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs car owner 1 in and fills the session as RegisterActivity does. */
    private static void login() throws Exception {
        // The login call bypasses the UI by posting CustomerLogin to the backend, so tests that
        // publish don't depend on the SMS flow.
        JSONObject reply = post("{\"CustomerLogin\":{\"username\":\"13800000001\",\"password\":\"123456\"}}")
                .getJSONObject("CustomerLogin");
        YtuApplictaion app = YtuApplictaion.getInstance();
        YtuApplictaion.userid = 2;
        // The reply's integer ids are turned into strings by concatenation because the session
        // keeps them as strings.
        app.customer_id = "" + reply.getInt("customer_id");
        app.autocar_id = "" + reply.getInt("autocar_id");
        app.car_name = reply.getString("car_name");
        app.name = "13800000001";
        YtuApplictaion.username = "13800000001";
        YtuApplictaion.token = reply.getString("token");
    }

    /**
     * Sends a UTF-8 JSON body to /app and parses the reply; HttpURLConnection's getInputStream
     * throws for an error status, so a failed login stops the test.
     */
    private static JSONObject post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "/app").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as one token, so the entire
            // reply is parsed as a single JSON object.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    private static Activity home() {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.application, HomeActivity.class));
        AppRun.settle(1500);
        return home;
    }

    /** Opens the home screen, picks the service radio and taps the publish icon. */
    private static Activity publishForm(int radio) {
        Activity home = home();
        ((RadioButton) home.findViewById(radio)).performClick();
        // The pause lets the radio selection take effect before the publish icon is pressed.
        AppRun.settle(500);
        home.findViewById(R.id.home_release_gd).performClick();
        Activity form = AppRun.next(home);
        AppRun.settle(1000);
        return form;
    }

    /** A home service tile, then 发布 on its shop list: the service's publish form. */
    private static Activity serviceForm(int tile) {
        Activity home = home();
        click(home, tile);
        Activity list = AppRun.next(home);
        AppRun.settle(1000);
        // On the service's shop list, home_public_btn opens that service's publish form.
        click(list, R.id.home_public_btn);
        Activity form = AppRun.next(list);
        AppRun.settle(1000);
        return form;
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Checking the view first turns a missing view into a failure that names its id, instead
        // of a NullPointerException.
        assertNotNull("view " + id, v);
        v.performClick();
        AppRun.settle(200);
    }

    private static void clickInDialog(int id) {
        // Always uses the most recently shown dialog, so call it right after the click that opened
        // the dialog and before any other dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        assertNotNull("dialog view " + id, v);
        v.performClick();
        AppRun.settle(300);
    }

    private static void pickInGrid(Activity a, int gridId, int position) {
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) a.findViewById(gridId);
        // A null adapter means the grid's data has not loaded yet.
        assertNotNull("grid " + gridId + " not filled", grid.getAdapter());
        // No row view is passed; the position also serves as the item id.
        grid.performItemClick(null, position, position);
        AppRun.settle(200);
    }

    /** The adapter of Choose_publish_GD's shop list. */
    private static Adapter shops(Activity choose) {
        Adapter adapter = ((ListView) choose.findViewById(R.id.home_public_listview)).getAdapter();
        // A HeaderViewListAdapter wraps the real adapter when the list has header or footer views;
        // unwrapping it makes index i a data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row i of Choose_publish_GD's shop list. */
    private static View row(Activity choose, int i) {
        // With a null convertView the adapter builds a fresh row that is not attached to the list,
        // so a click on it only works through listeners the adapter sets in getView.
        return shops(choose).getView(i, null, (ListView) choose.findViewById(R.id.home_public_listview));
    }

    /** Ticks the first n shops of Choose_publish_GD's list; returns the ids it kept ticked. */
    private static List<Integer> tickShops(Activity choose, int n) throws Exception {
        Adapter adapter = shops(choose);
        // Reflection reads the adapter's private "list" field to map row i to its Home_PublicBean;
        // renaming that field breaks this helper.
        java.lang.reflect.Field f = adapter.getClass().getDeclaredField("list");
        f.setAccessible(true);
        List<?> beans = (List<?>) f.get(adapter);
        List<Integer> kept = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            View row = row(choose, i);
            CheckBox box = (CheckBox) row.findViewById(R.id.home_public_item_select);
            box.performClick();
            AppRun.settle(100);
            // Only ticks the screen accepted are recorded, so a tick refused by the three-shop
            // limit is left out.
            if (box.isChecked()) {
                kept.add(((com.quavovan.utu.bean.Home_PublicBean) beans.get(i)).getSeller_id());
            }
        }
        return kept;
    }

    /** A small PNG written by the test. */
    private static File image(String name) throws Exception {
        // The file sits in the app's cache directory; calling it again with the same name
        // overwrites the file.
        File f = new File(RuntimeEnvironment.application.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Opens the photo dialog, picks "album" and hands back a picture; waits for Luban and the upload. */
    private static void pickFromGallery(Activity form, int openId, int albumId) throws Exception {
        click(form, openId);
        clickInDialog(albumId);
        // The album request the form started for a result is answered with OK and a file Uri to
        // the generated PNG.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        int before = uploads();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("car.png"))));
        // Polls at most 20 times 200 ms, about 4 seconds, for the stored file count to grow; if it
        // never grows the loop simply ends and later assertions fail.
        for (int i = 0; i < 20 && uploads() == before; i++) {
            AppRun.settle(200);
        }
        AppRun.settle(500);
    }

    /** Takes a picture with the camera stand-in: writes the file where the form asked for it. */
    private static void takePhoto(Activity form, String name) throws Exception {
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form names the output file in EXTRA_OUTPUT; the PNG is moved there, and the result
        // carries no data because the picture is already in that file.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File src = image(name);
        File dst = new File(out.getPath());
        // The parent directory may not exist yet, and renameTo fails without it.
        dst.getParentFile().mkdirs();
        src.renameTo(dst);
        int before = uploads();
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        for (int i = 0; i < 20 && uploads() == before; i++) {
            AppRun.settle(200);
        }
        AppRun.settle(500);
    }

    /**
     * Counts the files the backend has stored, while holding the store lock, so the photo helpers
     * can tell when an upload has arrived.
     */
    private static int uploads() {
        Store s = Backend.store();
        synchronized (s) {
            return s.files.size();
        }
    }

    private static JSONObject onlyOrder() {
        Store s = Backend.store();
        synchronized (s) {
            List<JSONObject> orders = s.table("orders");
            assertEquals(1, orders.size());
            return orders.get(0);
        }
    }

    private static JSONObject detail(String table, JSONObject order) {
        Store s = Backend.store();
        synchronized (s) {
            // Looks up the service's detail table by order_id; optInt gives 0 if the order has no
            // id, and the lookup then fails the assertNotNull.
            JSONObject d = s.find(table, "order_id", order.optInt("order_id"));
            assertNotNull(table, d);
            return d;
        }
    }

    private static Intent assertWorkorderOpened(Activity form) {
        Intent next = shadowOf(form).getNextStartedActivity();
        // The latest toast goes into the failure message so that a refused publish shows its
        // reason.
        assertNotNull("no screen opened after publishing; toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(Member_workorderActivity.class.getName(), next.getComponent().getClassName());
        // The workorder screen must get message "new", and the form must be finishing; the intent
        // is returned so a caller can open that screen.
        assertEquals("new", next.getStringExtra("message"));
        assertTrue(form.isFinishing());
        return next;
    }
}
