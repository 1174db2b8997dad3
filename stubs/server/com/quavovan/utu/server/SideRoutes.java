/*
 * Backend replacement (test code): the third-party paths that the app's side services call, which
 * the utu.server setting (OkhttpUtils) or a test's base URL sends here:
 * - /wz/citys and /wz/query: the violation lookup's city list and lookups over the seeded
 *   "violation_cities", "violation_cars" and "violations" tables;
 * - /app/lookup: the self-update lookup, answered from the "app_versions" table;
 * - /geosearch/v3/local, /geosearch/v3/detail/ and /cloudrgc/v1: the map SDK's cloud search over the
 *   shops; a request must carry a valid "sign" (MD5 of the query before it).
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SideRoutes implements Area {

    private interface Answer {
        JSONObject answer(Store s, Exchange x) throws JSONException;
    }

    @Override
    public void register(Registry r) {
        path(r, "/wz/citys", false, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                return cities(s);
            }
        });
        path(r, "/wz/query", false, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                return violations(s, x);
            }
        });
        path(r, "/app/lookup", false, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                String platform = x.query("platform") == null ? "android" : x.query("platform");
                JSONObject v = s.find("app_versions", "platform", platform);
                if (v == null) {
                    return new JSONObject().put("message", "没有该平台的版本");
                }
                JSONObject o = Store.copy(v);
                o.remove("platform");
                return new JSONObject().put(platform, o);
            }
        });
        path(r, "/geosearch/v3/local", true, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                String q = x.query("q") == null ? "" : x.query("q").trim();
                String region = x.query("region") == null ? "" : x.query("region").trim();
                JSONArray contents = new JSONArray();
                for (JSONObject seller : s.table("sellers")) {
                    if (seller.optString("name").length() == 0 || !seller.optString("name").contains(q)) {
                        continue;
                    }
                    if (region.length() > 0 && !region.equals(seller.optString("range_max"))
                            && !region.equals(seller.optString("range_mid"))) {
                        continue;
                    }
                    contents.put(poi(seller));
                }
                return new JSONObject().put("status", 0).put("message", "成功")
                        .put("total", contents.length()).put("size", contents.length()).put("contents", contents);
            }
        });
        path(r, "/geosearch/v3/detail/", true, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                String uid = x.path().substring("/geosearch/v3/detail/".length());
                if (uid.length() == 0 && x.query("uid") != null) {
                    uid = x.query("uid");
                }
                JSONObject seller = s.find("sellers", "seller_id", uid);
                if (seller == null || seller.optString("name").length() == 0) {
                    return new JSONObject().put("status", 3).put("message", "uid不存在");
                }
                return new JSONObject().put("status", 0).put("message", "成功").put("contents", new JSONArray().put(poi(seller)));
            }
        });
        path(r, "/cloudrgc/v1", true, new Answer() {
            @Override
            public JSONObject answer(Store s, Exchange x) throws JSONException {
                String[] latLng = x.query("location") == null ? new String[0] : x.query("location").split(",");
                if (latLng.length != 2 || !HomeCommands.isNumber(latLng[0]) || !HomeCommands.isNumber(latLng[1])) {
                    return new JSONObject().put("status", 2).put("message", "location参数错误");
                }
                final String lat = latLng[0].trim(), lng = latLng[1].trim();
                List<JSONObject> near = new ArrayList<JSONObject>();
                for (JSONObject seller : s.table("sellers")) {
                    if (seller.optString("name").length() > 0 && HomeCommands.distance(lng, lat, seller) > 0) {
                        near.add(seller);
                    }
                }
                Collections.sort(near, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return HomeCommands.distance(lng, lat, a) - HomeCommands.distance(lng, lat, b);
                    }
                });
                JSONObject o = new JSONObject().put("status", 0).put("message", "成功");
                JSONArray pois = new JSONArray();
                for (JSONObject seller : near) {
                    if (HomeCommands.distance(lng, lat, seller) <= 2000) {
                        pois.put(poi(seller).put("distance", HomeCommands.distance(lng, lat, seller)));
                    }
                }
                JSONObject nearest = near.isEmpty() ? null : near.get(0);
                String city = nearest == null ? "" : nearest.optString("range_max");
                String district = nearest == null ? "" : nearest.optString("range_mid");
                o.put("location", new JSONObject().put("lat", Double.parseDouble(lat)).put("lng", Double.parseDouble(lng)));
                o.put("formatted_address", city + district);
                o.put("address_component", new JSONObject().put("city", city).put("district", district));
                o.put("pois", pois);
                return o;
            }
        });
    }

    private static void path(Registry r, String path, final boolean signed, final Answer a) {
        r.path(path, new Route() {
            @Override
            public void serve(Store s, Exchange x) throws IOException {
                try {
                    JSONObject reply;
                    if (signed && !signedRightly(x)) {
                        reply = new JSONObject().put("status", 211).put("message", "sn校验失败");
                    } else {
                        synchronized (s) {
                            reply = a.answer(s, x);
                        }
                    }
                    x.sendJson(200, reply);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- violation lookup

    /** {"resultcode":"200","result":{PROVINCE_CODE:{province, province_code, citys:[...]}}} */
    private static JSONObject cities(Store s) throws JSONException {
        JSONObject result = new JSONObject();
        for (JSONObject c : s.table("violation_cities")) {
            String code = c.optString("province_code");
            JSONObject province = result.optJSONObject(code);
            if (province == null) {
                province = new JSONObject().put("province", c.optString("province")).put("province_code", code)
                        .put("citys", new JSONArray());
                result.put(code, province);
            }
            JSONObject city = Store.copy(c);
            city.remove("province");
            city.remove("province_code");
            province.getJSONArray("citys").put(city);
        }
        return new JSONObject().put("resultcode", "200").put("reason", "查询成功").put("result", result);
    }

    /**
     * A lookup by city code and plate: the engine and frame numbers that the city asks for must be
     * given and be the tail of the registered car's; the answer lists the plate's records there.
     */
    private static JSONObject violations(Store s, Exchange x) throws JSONException {
        String cityCode = text(x.query("city"));
        String hphm = text(x.query("hphm")).toUpperCase();
        JSONObject city = s.find("violation_cities", "city_code", cityCode);
        if (city == null) {
            return refusal("203", "查询城市不存在");
        }
        if (hphm.length() < 7) {
            return refusal("204", "车牌号码错误");
        }
        JSONObject car = s.find("violation_cars", "hphm", hphm);
        if (!tailMatches(city.optInt("engine") == 1, x.query("engineno"), car, "engineno")) {
            return refusal("205", "发动机号错误");
        }
        if (!tailMatches(city.optInt("class") == 1, x.query("classno"), car, "classno")) {
            return refusal("206", "车架号错误");
        }
        JSONArray lists = new JSONArray();
        for (JSONObject v : s.findAll("violations", "hphm", hphm)) {
            if (cityCode.equals(v.optString("city_code"))) {
                JSONObject o = Store.copy(v);
                o.remove("hphm");
                o.remove("city_code");
                lists.put(o);
            }
        }
        if (lists.length() == 0) {
            return refusal("207", "该车暂无违章记录");
        }
        JSONObject result = new JSONObject().put("province", city.optString("province_code")).put("city", cityCode)
                .put("hphm", hphm).put("hpzl", "02").put("lists", lists);
        return new JSONObject().put("resultcode", "200").put("reason", "查询成功").put("result", result);
    }

    /** True when the field is not asked for, or the given text is the tail of the car's number. */
    private static boolean tailMatches(boolean asked, String given, JSONObject car, String key) {
        if (!asked) {
            return true;
        }
        String tail = text(given).toUpperCase();
        if (tail.length() == 0) {
            return false;
        }
        return car == null || car.optString(key).toUpperCase().endsWith(tail);
    }

    private static JSONObject refusal(String code, String reason) throws JSONException {
        return new JSONObject().put("resultcode", code).put("reason", reason).put("result", JSONObject.NULL);
    }

    private static String text(String v) {
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- cloud search

    private static JSONObject poi(JSONObject seller) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("uid", seller.optInt("seller_id"));
        o.put("title", seller.optString("name"));
        o.put("address", seller.optString("address"));
        o.put("city", seller.optString("range_max"));
        o.put("district", seller.optString("range_mid"));
        o.put("location", new JSONArray().put(Double.parseDouble(seller.optString("map_lng")))
                .put(Double.parseDouble(seller.optString("map_lat"))));
        return o;
    }

    /** The query ends with "&sign=" + the MD5 hex of everything before it. */
    private static boolean signedRightly(Exchange x) {
        String raw = x.rawQuery();
        int at = raw == null ? -1 : raw.lastIndexOf("&sign=");
        if (at < 0) {
            return false;
        }
        return md5(raw.substring(0, at)).equals(raw.substring(at + "&sign=".length()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
