/*
 * Checks the app's request path and two helper utilities against the backend replacement, which is
 * started once for the class. send drives MvpModel.getNetData and pumps the main looper until one
 * of the callbacks has recorded its outcome; commandComesBackJudged then matches that outcome.
 * judgmentRules and dateRules call Return_judgment and DataUtils directly with prepared inputs.
 */
package com.quavovan.utu;

import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.Return_judgment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import MVPmodel.MvpCallback;
import MVPmodel.MvpModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A command goes out through MvpModel and OkhttpUtils to the replacement and comes back judged. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @BeforeClass
    public static void backend() {
        AppRun.startBackend();
    }

    private static String[] send(JSONObject command, String name) {
        // A one-element array lets the anonymous callback hand its result back, since a local
        // variable captured by it cannot be reassigned.
        final String[] out = new String[1];
        MvpModel.getNetData(RuntimeEnvironment.getApplication(), command, name, new MvpCallback<String>() {
            public void onSuccess(String data) {
                out[0] = "success " + data;
            }

            public void onFailure(String err) {
                out[0] = "failure " + err;
            }

            public void onError(String err) {
                out[0] = "error " + err;
            }

            public void onComplete() {
            }
        });
        // Up to 50 rounds of 100 ms of looper time. If no callback runs, out[0] stays null and the
        // caller's asserts fail.
        for (int i = 0; i < 50 && out[0] == null; i++) {
            AppRun.settle(100);
        }
        return out;
    }

    @Test
    public void commandComesBackJudged() throws Exception {
        String good = send(new JSONObject("{\"ServiceList\":{\"page\":\"1\",\"pageSize\":\"99\"}}"), "ServiceList")[0];
        // substring(8) drops the eight characters of the "success " prefix before parsing the
        // reply.
        assertTrue(good, good.startsWith("success ") && new JSONObject(good.substring(8)).getJSONObject("ServiceList").getInt("totalCount") > 0);
        String refused = send(new JSONObject("{\"SellerLogin\":{\"username\":\"13900000001\",\"password\":\"wrong\"}}"), "SellerLogin")[0];
        // A refused login arrives through onError with the app's failure message, not through
        // onFailure.
        assertEquals("error 请求失败：参数有误", refused);
    }

    @Test
    public void judgmentRules() {
        Return_judgment judgment = new Return_judgment(RuntimeEnvironment.getApplication());
        // As these asserts expect, a reply passes only when it has an object under the command's
        // name whose message is absent or null. A top-level message, a message with text, another
        // key, an empty reply and non-JSON all fail.
        assertTrue(judgment.judgment("{\"A\":{\"x\":1}}", "A"));
        assertTrue(judgment.judgment("{\"A\":{\"message\":null}}", "A"));
        assertFalse(judgment.judgment("{\"message\":\"服务器错误\"}", "A"));
        assertFalse(judgment.judgment("{\"A\":{\"message\":\"no\"}}", "A"));
        assertFalse(judgment.judgment("{\"B\":{}}", "A"));
        assertFalse(judgment.judgment("", "A"));
        assertFalse(judgment.judgment("<html>502 Bad Gateway</html>", "A"));
    }

    @Test
    public void dateRules() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        // As these asserts expect, Datecomparative gives 1 for a time an hour ago, 2 for one an
        // hour ahead and 0 for text that is not a date.
        assertEquals(1, DataUtils.Datecomparative(f.format(new Date(now - 3600000L))));
        assertEquals(2, DataUtils.Datecomparative(f.format(new Date(now + 3600000L))));
        assertEquals(0, DataUtils.Datecomparative("soon"));
        assertTrue(DataUtils.IsToday(f.format(new Date(now))));
        assertFalse(DataUtils.IsToday(f.format(new Date(now - 2 * 86400000L))));
        assertTrue(DataUtils.IsYesterday(f.format(new Date(now - 86400000L))));
    }
}
