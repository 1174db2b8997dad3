/*
 * Runs the home screen end to end under Robolectric. Before each test, the backend replacement and
 * the app's static session fields are reset. Each test then starts the app through the splash
 * screen with home(), clicks views, and compares the shown texts, the started intents and the
 * backend's recorded calls with values read from the backend's store. Reads and edits of the store
 * are held under its lock, as AppRun's data helpers do.
 */
package com.quavovan.utu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quavovan.utu.Illegal_inquiries.Illegal_inquiries;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.member_owner.HomePostershow;
import com.quavovan.utu.activity.member_owner.Home_publicActivity;
import com.quavovan.utu.activity.member_owner.Home_public_businessdetailedActiviyt;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.activity.member_owner.Member_HelpPay;
import com.quavovan.utu.activity.member_owner.Member_workorder_selectshop;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.BaiduinitNavi;
import com.quavovan.utu.zxing.Zxing_scanning;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs -- map, services, address, my car, quote panel, scan and help-pay. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static {
        AppRun.startBackend();
    }

    private ActivityController<HomeActivity> controller;

    @Before
    public void fresh() {
        // theGridFallsBackToItsCacheWhenTheServerIsDown stops the backend, so a test that runs
        // after it restarts it here before the reset.
        if (Backend.baseUrl() == null) {
            AppRun.startBackend();
        }
        Backend.reset();
        // newAddressMovesTheMapAndTheShopSearchAndRelocatingComesBack sets this to a comma list of
        // longitude, latitude and place names. Clearing it returns the app to the location it gets
        // without the property, which the relocation check expects to be in 渝中区.
        System.clearProperty("utu.location");
        // Static session fields outlive a test, so a guest test would otherwise inherit the car
        // owner's login from an earlier one.
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        YtuApplictaion.District = null;
        YtuApplictaion.codingCity = null;
        YtuApplictaion.getInstance().customer_id = null;
        // the user has granted what the app asks for at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void restore() {
        System.clearProperty("utu.location");
        if (Backend.baseUrl() == null) {
            AppRun.startBackend();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void eachServiceRadioPlotsItsShopsAndAMarkerLeadsToTheShop() throws Exception {
        HomeActivity home = home(false);
        int[] radios = {R.id.home_bybtn, R.id.home_xcbtn, R.id.home_bjpqbtn, R.id.home_ltfwbtn, R.id.home_tmfwbtn};
        for (int i = 0; i < radios.length; i++) {
            home.findViewById(radios[i]).performClick();
            AppRun.settle(1500);
            // Radio i stands for service i + 1, so the second radio is checked against the shops
            // of service 2.
            List<JSONObject> shops = shopsFor(i + 1);
            assertEquals(shops.size(), map(home).getMarkers().size());
            // The leading spaces and the trailing space are part of the labels' text.
            assertEquals("  " + shops.size() + "家服务店", text(home, R.id.home_To_join));
            assertEquals(discounted(shops, i + 1) + " 家特惠 ", text(home, R.id.home_To_Todayoffer));
        }

        // The map still shows the last radio's shops, so this marker is one of the shops of
        // service 5, and it is found again by its title.
        Marker marker = map(home).getMarkers().get(0);
        map(home).performMarkerClick(marker);
        View pop = map(home).getInfoWindow().getView();
        JSONObject shop = shopNamed(marker.getTitle());
        assertEquals(shop.optString("name"), text(pop, R.id.markpoptite));
        assertEquals(shop.optString("address"), text(pop, R.id.markaddress));

        pop.findViewById(R.id.markpoplineyout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(Home_public_businessdetailedActiviyt.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the seller id as a string extra.
        assertEquals(shop.optString("seller_id"), detail.getStringExtra("Seller_id"));
        assertEquals(5, detail.getIntExtra("returnvalue", 0));

        // The navigation button opens BaiduinitNavi, which starts a web map through an ACTION_VIEW
        // intent and finishes itself.
        pop.findViewById(R.id.markpopbtn).performClick();
        Activity navi = AppRun.next(home);
        assertTrue(navi instanceof BaiduinitNavi);
        Intent web = shadowOf(navi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("uri.amap.com", web.getData().getHost());
        assertTrue(navi.isFinishing());
    }

    @Test
    public void theOtherRadiosOpenTheirScreens() {
        HomeActivity home = home(false);
        // Each row lists the radio, the screen it should start, the expected homename extra (null
        // where none is sent) and Service_id (0 where absent, the getIntExtra default).
        Object[][] radios = {
                {R.id.home_cxfwbtn, Home_publicActivity.class, "车辆保险", 6},
                {R.id.home_sosbtn, Home_publicActivity.class, "sos", 1},
                {R.id.home_gzzxbtn, Home_publicActivity.class, "故障咨询", 1},
                {R.id.home_jcghbtn, Home_publicActivity.class, "验车过户", 10},
                {R.id.home_erbuybtn, Home_publicActivity.class, "综合服务", 1},
                {R.id.home_wzcxbtn, Illegal_inquiries.class, null, 0},
                {R.id.home_clpgbtn, Vehicle_assessment.class, null, 0},
        };
        for (Object[] r : radios) {
            home.findViewById((Integer) r[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) r[1]).getName(), started.getComponent().getClassName());
            assertEquals(r[2], started.getStringExtra("homename"));
            assertEquals(r[3], started.getIntExtra("Service_id", 0));
            // the label opens the same list again
            home.findViewById(R.id.home_Displayservice).performClick();
            Intent again = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) r[1]).getName(), again.getComponent().getClassName());
            assertEquals(r[2], again.getStringExtra("homename"));
            AppRun.settle(300);
        }
    }

    @Test
    public void serviceGridComesFromTheServerAndEachItemOpensItsService() {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_popup).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_Appearance).getVisibility());
        GridView grid = (GridView) home.findViewById(R.id.home_mygridvew);
        // The grid holds twelve services from the server, and the last one is 综合服务.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("综合服务", titleAt(grid, 11));
        clickEveryItemAndCheck(home, grid);
    }

    @Test
    public void newAddressMovesTheMapAndTheShopSearchAndRelocatingComesBack() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_codingaddress).performClick();
        Activity suggest = AppRun.next(home);
        assertTrue(suggest instanceof OnlineSuggest_Activity);

        // Set before typing so that the suggestion search resolves to this place: longitude
        // 106.5780, latitude 29.5320, district 南岸区.
        System.setProperty("utu.location", "106.5780,29.5320,重庆市,重庆市,南岸区,重庆市南岸区南坪");
        ((EditText) suggest.findViewById(R.id.online_suggest_keyword)).setText("南坪万达广场");
        AppRun.settle(300);
        ListView list = (ListView) suggest.findViewById(R.id.online_suggest_list);
        assertEquals(1, list.getAdapter().getCount());
        // Choosing the suggestion starts HomeActivity again; controller.newIntent hands that
        // intent to the home screen already running.
        list.performItemClick(null, 0, 0);
        Intent back = shadowOf(suggest).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);

        assertEquals("南坪万达广场", text(home, R.id.home_codingaddress));
        assertEquals("南岸区", YtuApplictaion.District);
        // The map must be centred on the chosen place to within 0.01 degrees.
        assertEquals(29.5320, map(home).getMapStatus().target.latitude, 0.01);
        assertEquals(106.5780, map(home).getMapStatus().target.longitude, 0.01);
        home.findViewById(R.id.home_xcbtn).performClick();
        AppRun.settle(1500);
        JSONObject search = lastCall("SellerListByRange");
        // The next shop search sends the new longitude, written as "106.578".
        assertEquals("106.578", search.optString("map_lng"));

        System.clearProperty("utu.location");
        // The relocation button is debounced by wall-clock time, so this waits for that window to
        // pass before clicking.
        AppRun.pastDebounce();
        home.findViewById(R.id.home_map_positioning).performClick();
        AppRun.settle(500);
        assertEquals("渝中区", YtuApplictaion.District);
        assertEquals(29.5630, map(home).getMapStatus().target.latitude, 0.01);
        assertTrue(text(home, R.id.home_codingaddress).contains("渝中区"));
    }

    @Test
    public void myCarIsPickedFromTheCatalogueSavedAndShown() throws Exception {
        HomeActivity home = home(true);
        home.findViewById(R.id.home_mimg).performClick();
        // Built through a controller so that pause().resume() below can play the return from the
        // picker.
        ActivityController<MemberActivity> mc = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Activity member = mc.get();
        AppRun.settle(1000);
        member.findViewById(R.id.member_car).performClick();
        Activity picker = AppRun.next(member);
        assertTrue(picker instanceof Index_selectionActivity);
        AppRun.settle(1000);

        // the A-Z list: a header row before each letter's first brand
        ListView letters = (ListView) picker.findViewById(R.id.select_pxpress_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < letters.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(((java.util.Map<?, ?>) letters.getAdapter().getItem(i)).get("tv")));
        }
        // The backend's catalogue has three brands, and a header row with the brand's letter comes
        // before each one.
        assertEquals("[B, 本田, D, 大众, F, 丰田]", rows.toString());

        letters.performItemClick(null, rows.indexOf("大众"), 0);
        AppRun.settle(800);
        assertEquals("大众", text(picker, R.id.select_pxpress_float_centerlayout_txt));
        ListView series = (ListView) picker.findViewById(R.id.select_pxpress_float_centerlayout_listview);
        // 大众 has two series; the first row is 朗逸, which is clicked next.
        assertEquals(2, series.getAdapter().getCount());
        series.performItemClick(null, 0, 0); // 朗逸
        AppRun.settle(800);
        ListView models = (ListView) picker.findViewById(R.id.select_pxpress_float_buttomlayout_listview);
        assertEquals(2, models.getAdapter().getCount());
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> newest = (java.util.Map<String, String>) models.getAdapter().getItem(0);
        assertEquals("2018", newest.get("car_year"));
        // The row text ends with the price. The saved car_name, checked below, stops before the
        // price but keeps a trailing space.
        assertEquals("大众 朗逸 2018款 1.5L 手动风尚版  10.29万", ((TextView) models.getAdapter().getView(0, null, models)
                .findViewById(R.id.autocarlistadaptere_item_car)).getText().toString());
        models.performItemClick(null, 0, 0);
        AppRun.settle(800);

        assertTrue(picker.isFinishing());
        assertEquals("大众 朗逸 2018款 1.5L 手动风尚版 ", YtuApplictaion.getInstance().car_name);
        Store store = Backend.store();
        synchronized (store) {
            // The choice is saved on the server to the seeded car owner, customer 1.
            assertEquals(1102, store.find("customers", "customer_id", 1).optInt("autocar_id"));
        }
        // Resuming makes the member screen load the car again; the check below compares the name
        // without the trailing space.
        mc.pause().resume(); // back from the picker
        AppRun.settle(1000);
        assertTrue(AppRun.texts(member).contains("大众 朗逸 2018款 1.5L 手动风尚版"));
    }

    @Test
    public void quotePanelCountsOffersAndOpensTheOrder() throws Exception {
        // The seeded car owner's open order has two offers, and the panel shows its car by name.
        int orderId = openOrderWithOffers(2);
        HomeActivity home = home(true);
        View panel = home.findViewById(R.id.home_Fragment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("2家报价", text(home, R.id.Quotefragment_Quantity));
        assertEquals("大众 朗逸 2017款 1.6L 自动舒适版", text(home, R.id.Quotefragment_car));
        Thread.sleep(1200); // the countdown ticks once a second
        // Settling runs the tick that was posted during the sleep.
        AppRun.settle(200);
        assertTrue(text(home, R.id.Quotefragment_endtime).length() > 0);

        home.findViewById(R.id.Quotefragment_gd).performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(Member_workorder_selectshop.class.getName(), order.getComponent().getClassName());
        assertEquals(String.valueOf(orderId), order.getStringExtra("order_id"));
        // Opening the order also hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void scanAndHelpPayOpenAndBackTwiceExits() {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_scanning).performClick();
        assertEquals(Zxing_scanning.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_bmdjg).performClick();
        assertEquals(Member_HelpPay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast; a second press before the flag resets
        // finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        AppRun.settle(3100); // the "pressed once" flag resets
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void closingTheQuotePanelHidesIt() throws Exception {
        openOrderWithOffers(1);
        HomeActivity home = home(true);
        View panel = home.findViewById(R.id.home_Fragment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        home.findViewById(R.id.Quotefragment_down).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theGridFallsBackToItsCacheWhenTheServerIsDown() {
        HomeActivity first = home(false);
        assertEquals(12, ((GridView) first.findViewById(R.id.home_mygridvew)).getAdapter().getCount());
        Backend.stop();
        // Built directly rather than through the splash screen, with the backend down, so the grid
        // can only come from what the first run cached.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle(1500);
        home.findViewById(R.id.home_popup).performClick();
        GridView grid = (GridView) home.findViewById(R.id.home_mygridvew);
        assertEquals(12, grid.getAdapter().getCount());
        clickEveryItemAndCheck(home, grid);
    }

    @Test
    public void gridItemsOpenTheirOwnServiceWhenASkippedServiceComesFirst() throws Exception {
        Store store = Backend.store();
        synchronized (store) {
            List<JSONObject> services = store.table("services");
            // Moves the last service to the front. The grid must still show twelve items, and each
            // must open its own service, not the one at its former position.
            services.add(0, services.remove(services.size() - 1)); // 13 (skipped) first
        }
        HomeActivity home = home(false);
        home.findViewById(R.id.home_popup).performClick();
        GridView grid = (GridView) home.findViewById(R.id.home_mygridvew);
        assertEquals(12, grid.getAdapter().getCount());
        clickEveryItemAndCheck(home, grid);
    }

    @Test
    public void aShopsPosterOpensThatShopsPage() throws Exception {
        // A poster whose action is showSellerPageById with data "1" should open seller 1's page
        // and finish the poster screen.
        JSONObject poster = new JSONObject().put("image", Backend.baseUrl() + "/app/files/art_poster.png")
                .put("action", "showSellerPageById").put("data", "1");
        String result = new JSONObject().put("PosterList", new JSONObject().put("LIST", new JSONArray().put(poster))).toString();
        Activity show = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomePostershow.class).putExtra("result", result));
        show.findViewById(R.id.homepostershow_img).performClick();
        AppRun.settle(1000);
        Intent shop = shadowOf(show).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(Home_public_businessdetailedActiviyt.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("Seller_id"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void oneShopWithADiscountIsCountedAsOneAndNoShopAsNone() throws Exception {
        Store store = Backend.store();
        synchronized (store) {
            for (JSONObject seller : store.table("sellers")) {
                List<Integer> ids = Store.ints(seller.opt("services"));
                ids.remove(Integer.valueOf(4)); // no tyre shop
                // Only seller 2 keeps service 2, so the second radio finds exactly one shop, and
                // the fourth radio finds none.
                if (seller.optInt("seller_id") != 2) {
                    ids.remove(Integer.valueOf(2));
                }
                seller.put("services", new JSONArray(ids));
            }
        }
        HomeActivity home = home(false);
        home.findViewById(R.id.home_xcbtn).performClick();
        AppRun.settle(1500);
        assertEquals("  1家服务店", text(home, R.id.home_To_join));
        assertEquals("1 家特惠 ", text(home, R.id.home_To_Todayoffer));
        home.findViewById(R.id.home_ltfwbtn).performClick();
        AppRun.settle(1500);
        assertEquals("  0家服务店", text(home, R.id.home_To_join));
        assertEquals("0 家特惠 ", text(home, R.id.home_To_Todayoffer));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app as a user does (splash, then home), as a guest or as the seeded car owner. */
    private HomeActivity home(boolean carOwner) {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first run as done, so the splash screen is expected to start HomeActivity, as
        // asserted below.
        app.getSharedPreferences("bayicar_first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        if (carOwner) {
            // The car owner's saved login, which the app reads at start, together with the session
            // fields set next.
            app.getSharedPreferences("loginuser", 0).edit().putString("username", "13800000001")
                    .putString("userpassword", "123456").putString("type", "0").commit();
            YtuApplictaion.userid = 2;
            YtuApplictaion.getInstance().login(0);
        }
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Enough looper time for the splash screen to start its next activity, which the assert
        // below needs.
        AppRun.settle(3500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Kept in the field so a test can deliver new intents to the running home screen.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        AppRun.settle(1500);
        return controller.get();
    }

    private static BaiduMap map(Activity home) {
        return ((MapView) home.findViewById(R.id.home_mapView)).getMap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String titleAt(GridView grid, int i) {
        return ((Weixiubaoyang_GridViewbean) grid.getAdapter().getItem(i)).getTitle();
    }

    /** Clicks each grid item; each opens the screen of the service whose title it shows. */
    private static void clickEveryItemAndCheck(Activity home, GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String title = titleAt(grid, i);
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            // The title is the assert message, so a failure names the grid item.
            assertNotNull(title, started);
            String screen = started.getComponent().getClassName();
            if (title.equals("违章查询")) {
                assertEquals(Illegal_inquiries.class.getName(), screen);
            } else if (title.equals("车辆评估")) {
                assertEquals(Vehicle_assessment.class.getName(), screen);
            } else {
                assertEquals(title, Home_publicActivity.class.getName(), screen);
                // Maps each grid title to the homename extra its screen should receive. A title
                // missing from the list leaves expected null, and the check then fails.
                String[][] names = {{"保养", "保养"}, {"洗车", "洗车"}, {"钣喷", "喷漆"}, {"轮胎", "轮胎服务"},
                        {"贴膜", "贴膜服务"}, {"车险", "车辆保险"}, {"救援", "sos"}, {"故障咨询", "故障咨询"},
                        {"验车过户", "验车过户"}, {"综合服务", "综合服务"}};
                String expected = null;
                for (String[] n : names) {
                    if (n[0].equals(title)) {
                        expected = n[1];
                    }
                }
                assertEquals(title, expected, started.getStringExtra("homename"));
            }
        }
    }

    /**
     * The shops whose services list contains the given service id, in store order.
     */
    private static List<JSONObject> shopsFor(int service) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        Store store = Backend.store();
        synchronized (store) {
            for (JSONObject seller : store.table("sellers")) {
                if (Store.ints(seller.opt("services")).contains(service)) {
                    out.add(seller);
                }
            }
        }
        return out;
    }

    /** How many of the shops have a running discount that covers the service. */
    private static int discounted(List<JSONObject> shops, int service) {
        int n = 0;
        Store store = Backend.store();
        synchronized (store) {
            for (JSONObject shop : shops) {
                for (JSONObject d : store.findAll("discounts", "seller_id", shop.optInt("seller_id"))) {
                    // end_date is compared with Store.now() as text. The break counts a shop once,
                    // even when several of its discounts match.
                    if (d.optString("end_date").compareTo(Store.now()) > 0
                            && Store.ints(d.opt("services")).contains(service)) {
                        n++;
                        break;
                    }
                }
            }
        }
        return n;
    }

    private static JSONObject shopNamed(String name) {
        Store store = Backend.store();
        synchronized (store) {
            return store.find("sellers", "name", name);
        }
    }

    private static JSONObject lastCall(String command) {
        Store store = Backend.store();
        synchronized (store) {
            // Walks the recorded calls from the newest, so the request of the latest matching call
            // is returned; null means the command was never sent.
            for (int i = store.calls.size() - 1; i >= 0; i--) {
                if (command.equals(store.calls.get(i).optString("command"))) {
                    return store.calls.get(i).optJSONObject("request");
                }
            }
        }
        return null;
    }

    /** A car owner's order still taking quotes, with offers from the first shops. */
    private static int openOrderWithOffers(int offers) throws Exception {
        Store store = Backend.store();
        synchronized (store) {
            JSONObject o = new JSONObject();
            o.put("service_id", 1);
            o.put("customer_id", 1);
            o.put("autocar_id", 1101);
            o.put("map_lng", "106.5516");
            o.put("map_lat", "29.5630");
            o.put("range", "重庆市");
            // Ends an hour from now, so the order is still taking quotes and the countdown has
            // time to show.
            o.put("end_time", Store.date(System.currentTimeMillis() + 3600000L));
            o.put("datetime", Store.now());
            o.put("status", "new");
            // Offers below come from sellers 1 up to the given count, priced 200, 210 and so on.
            o.put("sellers", new JSONArray("[1,3,4]"));
            int orderId = store.insert("orders", "order_id", o).optInt("order_id");
            for (int i = 0; i < offers; i++) {
                JSONObject offer = new JSONObject();
                offer.put("order_id", orderId);
                offer.put("seller_id", i + 1);
                offer.put("price", 200 + i * 10);
                offer.put("datetime", Store.now());
                store.insert("offers", "offer_id", offer);
            }
            return orderId;
        }
    }
}
