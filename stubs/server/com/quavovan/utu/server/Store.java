/*
 * Backend replacement (test code): the in-memory tables of the replacement backend, seeded from
 * seed.json, plus the sessions, SMS codes and uploaded files. Rows are JSONObjects whose keys are
 * the backend's field names. Every command runs while holding this object's lock; test code that
 * reads or changes rows while the app runs should synchronize on it too.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** A logged-in user: role "customer" or "seller" and the row id. */
    public static final class Session {
        public final String token;
        public final String role;
        public final int id;

        Session(String token, String role, int id) {
            this.token = token;
            this.role = role;
            this.id = id;
        }
    }

    /** An uploaded file. */
    public static final class Upload {
        public final String contentType;
        public final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final String CUSTOMER = "customer";
    public static final String SELLER = "seller";

    /** http://127.0.0.1:PORT */
    public final String baseUrl;
    /** Every command received, in order: {"command": name, "request": fields}. */
    public final List<JSONObject> calls = new ArrayList<JSONObject>();
    /** Uploaded files by name (served at /app/files/NAME). */
    public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
    /** The last SMS code per mobile: {mobile, code, check, datetime}. */
    public final Map<String, JSONObject> smsCodes = new LinkedHashMap<String, JSONObject>();
    /** WeChat access tokens handed out by the WeChat token path: access_token -> openid. */
    public final Map<String, String> wechatTokens = new LinkedHashMap<String, String>();
    public final Random random = new SecureRandom();

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** The last login; used for requests that carry no "token" header (one app talks to us). */
    private Session current;
    /** The session of the request being handled. */
    private Session callSession;

    Store(String baseUrl, String seedText) throws JSONException {
        this.baseUrl = baseUrl;
        JSONObject seed = new JSONObject(expand(seedText));
        Iterator<String> keys = seed.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            JSONArray rows = seed.optJSONArray(name);
            if (rows == null) {
                continue;
            }
            List<JSONObject> list = table(name);
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
            }
        }
    }

    /** Replaces {base} by the base URL and {now+Nd} / {now-Nd} by a date-time N days away. */
    private String expand(String text) {
        text = text.replace("{base}", baseUrl);
        Matcher m = Pattern.compile("\\{now([+-]\\d+)d\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, date(System.currentTimeMillis() + days * 86400000L));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- tables

    /** The rows of a table (created empty when absent). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JSONObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose key has this value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (same(row.opt(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose key has this value (compared as text). */
    public List<JSONObject> findAll(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (same(row.opt(key), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Like find, but refuses with the message when there is no such row. */
    public JSONObject row(String table, String key, Object value, String missing) throws Refused {
        JSONObject row = find(table, key, value);
        if (row == null) {
            throw new Refused(missing);
        }
        return row;
    }

    /** One more than the largest id in the table. */
    public int nextId(String table, String idKey) {
        int max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.optInt(idKey));
        }
        return max + 1;
    }

    /** Gives the row the next id under idKey and adds it. */
    public JSONObject insert(String table, String idKey, JSONObject row) throws JSONException {
        row.put(idKey, nextId(table, idKey));
        table(table).add(row);
        return row;
    }

    // ---------------------------------------------------------------- sessions

    void beginCall(String token) {
        callSession = token == null || token.length() == 0 ? current : sessions.get(token);
    }

    /** The caller's session, or null for a guest. */
    public Session session() {
        return callSession;
    }

    /** The logged-in car owner's id; refuses a guest or a shop owner. */
    public int customerId() throws Refused {
        if (callSession == null || !CUSTOMER.equals(callSession.role)) {
            throw new Refused("请先登录");
        }
        return callSession.id;
    }

    /** The logged-in shop owner's id; refuses a guest or a car owner. */
    public int sellerId() throws Refused {
        if (callSession == null || !SELLER.equals(callSession.role)) {
            throw new Refused("请先登录");
        }
        return callSession.id;
    }

    /** Starts a session (it becomes the caller's and the current one) and returns it. */
    public Session login(String role, int id) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Session s = new Session(token, role, id);
        sessions.put(token, s);
        current = s;
        callSession = s;
        return s;
    }

    /** Makes an existing session the caller's and the current one again. */
    public void resume(Session s) {
        current = s;
        callSession = s;
    }

    /** Ends the caller's session. */
    public void logout() {
        if (callSession != null) {
            sessions.remove(callSession.token);
            if (current == callSession) {
                current = null;
            }
            callSession = null;
        }
    }

    /** A session that the app may resume with (see CustomerLogin's token), or null. */
    public Session sessionOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---------------------------------------------------------------- views

    private static final String[] SELLER_TEXT = {"username", "id_code", "datetime", "name", "address",
            "map_lng", "map_lat", "range_mid", "range_max", "phone", "grade", "license", "image",
            "base_price_xc", "full_price_xc", "base_price_gh", "bank_name", "bank_card", "bank_user",
            "bank_prov", "bank_city"};
    private static final String[] CUSTOMER_TEXT = {"username", "login_way", "id_code", "datetime",
            "nickname", "avatar", "bank_name", "bank_card", "bank_user", "bank_prov", "bank_city"};

    /** A shop as the backend shows it (no password); services as an int array. */
    public JSONObject sellerView(JSONObject seller) throws JSONException {
        JSONObject v = new JSONObject();
        int id = seller.optInt("seller_id");
        v.put("seller_id", id);
        for (String k : SELLER_TEXT) {
            v.put(k, seller.optString(k, ""));
        }
        v.put("is_passed", seller.optInt("is_passed"));
        v.put("qrcode", baseUrl + "/app/qrcode?seller_id=" + id + "&size=500");
        v.put("services", new JSONArray(ints(seller.opt("services"))));
        return v;
    }

    /** A car owner as the backend shows it (no password), with the car's name. */
    public JSONObject customerView(JSONObject customer) throws JSONException {
        JSONObject v = new JSONObject();
        v.put("customer_id", customer.optInt("customer_id"));
        for (String k : CUSTOMER_TEXT) {
            v.put(k, customer.optString(k, ""));
        }
        v.put("autocar_id", customer.optInt("autocar_id"));
        v.put("car_name", carName(customer.optInt("autocar_id")));
        return v;
    }

    /** The full name of a car model, or "" when there is none. */
    public String carName(int autocarId) {
        JSONObject car = find("autocars", "autocar_id", autocarId);
        return car == null ? "" : car.optString("car_name", "");
    }

    /** The URL of a file served by the replacement. */
    public String fileUrl(String name) {
        return baseUrl + "/app/files/" + name;
    }

    // ---------------------------------------------------------------- helpers

    /** {totalCount, pageCount, LIST} for page (from 1) and pageSize (all when absent or < 1). */
    public static JSONObject page(List<JSONObject> rows, JSONObject in) throws JSONException {
        int size = in.optInt("pageSize", 0);
        int page = Math.max(1, in.optInt("page", 1));
        if (size < 1) {
            size = Math.max(1, rows.size());
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.put(rows.get(i));
        }
        JSONObject out = new JSONObject();
        out.put("totalCount", rows.size());
        out.put("pageCount", (rows.size() + size - 1) / size);
        out.put("LIST", list);
        return out;
    }

    /** A deep copy of a row. */
    public static JSONObject copy(JSONObject row) throws JSONException {
        return new JSONObject(row.toString());
    }

    /** Ints from 3, "3", "1,2" or [1,"2"]. */
    public static List<Integer> ints(Object v) {
        List<Integer> out = new ArrayList<Integer>();
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                out.addAll(ints(a.opt(i)));
            }
        } else if (v instanceof Number) {
            out.add(((Number) v).intValue());
        } else if (v != null && v != JSONObject.NULL) {
            for (String part : v.toString().replace("[", "").replace("]", "").split(",")) {
                part = part.trim();
                if (part.matches("-?\\d+")) {
                    out.add(Integer.valueOf(part));
                }
            }
        }
        return out;
    }

    /** Equal as text (so 3 matches "3"). */
    public static boolean same(Object a, Object b) {
        if (a == null || a == JSONObject.NULL || b == null || b == JSONObject.NULL) {
            return false;
        }
        return a.toString().trim().equals(b.toString().trim());
    }

    public static String now() {
        return date(System.currentTimeMillis());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A random string of digits. */
    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
