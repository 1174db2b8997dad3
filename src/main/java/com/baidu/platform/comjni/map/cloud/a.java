/*
 * Sends cloud search, detail search and reverse-geocoding requests as asynchronous HTTP GETs and
 * hands each reply to the registered CloudListener. A request method stores its type in b and the
 * token flag in d. Then e builds the signed URL, and d sends it with a b callback, which later
 * calls f with the body or a(int) with an error code. Both of those switch on the stored type to
 * pick the listener method, so a reply is dispatched by the type of the most recent request. Lock
 * a guards every change and call of the listener.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
    /**
     * Held while the listener is replaced and while it is called, so a swap never happens in the
     * middle of a delivery.
     */
    protected final Lock a = new ReentrantLock();
    /**
     * Bound to the main looper; the callback posts replies here when they arrive on another
     * thread.
     */
    Handler g = new Handler(Looper.getMainLooper());
    /**
     * Last raw response body, written by the callback before it is parsed.
     */
    String h;
    private CloudListener c;
    private AsyncHttpClient f = new AsyncHttpClient();
    // request type: 10001 search, 10002 detail search, 10003 reverse geocoding
    private int b;
    /**
     * When true, e adds the auth token to the URL; of the three requests, only reverse geocoding
     * sets it.
     */
    private boolean d = true;
    /**
     * When true, e appends a sign; nothing in this class changes it.
     */
    private boolean e = true;

    @Override
    public void a(CloudListener t) {
        a.lock();
        c = t;
        a.unlock();
    }


    @Override
    public boolean a(String boundrySearchKeyword) {
        // Type and flag must be set before e runs, since e reads d and the reply is later
        // dispatched on b.
        b = 10001;
        d = false;
        return this.d(e(boundrySearchKeyword));
    }

    @Override
    public boolean b(String uid) {
        b = 10002;
        d = false;
        return this.d(e(uid));
    }

    @Override
    public boolean c(String location) {
        b = 10003;
        d = true;
        return this.d(e(location));
    }

    /**
     * Returns false without any network call when e gave null. Otherwise it returns true at once,
     * and the outcome arrives later through the listener.
     */
    private boolean d(String url) {
        if (null == url) {
            return false;
        }
        f.get(url, new b(this));
        return true;
    }

    /**
     * Builds param, then the token if d is set, then the phone info. It signs the encoded query of
     * all that, so the sign covers token and phone info but not itself. A null or empty param
     * gives null.
     */
    private String e(String param) {
        if (param == null || "".equals(param)) {
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        String token = HttpClient.getAuthToken();
        if (token == null) {
            // A missing token is reported to the listener right away as code -4 with an empty
            // result, and the null keeps d from sending.
            a(-4);
            return null;
        }
        String url = param;
        if (d)
            url = param + "&token=" + AppMD5.encodeUrlParamsValue(token);
        sBuilder.append(url);
        sBuilder.append(HttpClient.getPhoneInfo());
        if (e) {
            String signValue = Uri.parse(sBuilder.toString()).buildUpon().build().getEncodedQuery();
            String sn = AppMD5.getSignMD5String(signValue);
            sBuilder.append("&sign=" + sn);
        }
        return sBuilder.toString();
    }

    /**
     * Delivers an empty result of the current type with the given code. The callers pass 1 for a
     * general failure or unparsable body, -3 for a network error and -4 for a missing token. An
     * unknown type delivers nothing, and a listener must have been registered first.
     */
    void a(int code) {
        switch (b) {
            case 10001: {
                CloudSearchResult result = new CloudSearchResult();
                a.lock();
                try {
                    c.onGetSearchResult(result, code);
                } finally {
                    a.unlock();
                }
            }
            break;
            case 10002: {
                DetailSearchResult result = new DetailSearchResult();
                a.lock();
                try {
                    c.onGetDetailSearchResult(result, code);
                } finally {
                    a.unlock();
                }
            }
            break;
            case 10003: {
                CloudRgcResult result = new CloudRgcResult();
                a.lock();
                try {
                    c.onGetCloudRgcResult(result, code);
                } finally {
                    a.unlock();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * True on the main thread; the callback uses it to parse in place instead of posting.
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * If the response is not valid JSON, the listener gets an empty result with code 1, as for other
     * failed requests. A parse error inside a result still delivers the partly filled result with its status.
     */
    final void f(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            a(1);
            return;
        }
        // Here the code passed on is the status parsed from the response, not a fixed value.
        switch (b) {
            case 10001: {
                CloudSearchResult result = new CloudSearchResult();
                try {
                    result.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetSearchResult(result, result.status);
                } finally {
                    a.unlock();
                }
            }
            break;
            case 10002: {
                DetailSearchResult result = new DetailSearchResult();
                try {
                    result.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetDetailSearchResult(result, result.status);
                } finally {
                    a.unlock();
                }
            }
            break;
            case 10003: {
                CloudRgcResult result = new CloudRgcResult();
                try {
                    result.parseFromJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetCloudRgcResult(result, result.status);
                } finally {
                    a.unlock();
                }
            }
            break;
            default:
                break;
        }
    }
}
