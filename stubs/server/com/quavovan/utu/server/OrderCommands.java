/*
 * Backend replacement (test code): publishing work orders. OrderCreate stores the order a car
 * owner publishes (table "orders"), each Order??Create its details (tables order_pq, order_lt,
 * order_tm, order_by, order_wx, order_bx); plus the catalogues the publish forms show (tyre
 * brands, films, oil brands, insurers). Row shapes: see the comment of each table below.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class OrderCommands implements Area {

    @Override
    public void register(Registry r) {
        r.command("OrderCreate", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return new JSONObject().put("order_id", create(s, in).optInt("order_id"));
            }
        });
        // Paint: is_all, color, type, require, images "url,url", and the 13 positions (" " = no work).
        detail(r, "OrderPqCreate", "order_pq", 3, new String[]{"is_all"},
                new String[]{"color", "type", "require", "images", "front", "back", "engine", "trunk", "top",
                        "left1", "left2", "left3", "left4", "right1", "right2", "right3", "right4"});
        // Tyres: the app sends the brand as tire_id; stored as tire_brand_id (what OrderLtInfo reads).
        detail(r, "OrderLtCreate", "order_lt", 4, new String[]{"number", "tire_id"},
                new String[]{"tire_type", "require"});
        detail(r, "OrderTmCreate", "order_tm", 5, new String[]{"is_new", "is_old", "is_top", "is_front",
                        "is_back", "is_left1", "is_left2", "is_right1", "is_right2", "film_id"},
                new String[]{"film_type", "require"});
        // Maintenance: the oil brand comes as lube_id; stored as lube_brand_id.
        detail(r, "OrderByCreate", "order_by", 1, new String[]{"lube_id"},
                new String[]{"parts", "lube_type", "require"});
        detail(r, "OrderWxCreate", "order_wx", 12, new String[0], new String[]{"wishes", "require"});
        detail(r, "OrderBxCreate", "order_bx", 6, new String[]{"is_new", "is_force", "is_tax", "is_third",
                        "is_driver", "is_passenger", "is_damage", "is_steal", "is_dispute", "is_scratch",
                        "is_glass", "is_ignite", "is_paddle"},
                new String[]{"papers", "quota_third", "quota_driver", "quota_passenger", "require", "mobile",
                        "pictures"});
        catalogue(r, "TireBrandList", "tire_brands", "tire_brand_id", "tire");
        catalogue(r, "FilmList", "films", "film_id", "film");
        catalogue(r, "LubeBrandList", "lube_brands", "lube_brand_id", "lube");
        catalogue(r, "InsurList", "insurers", "insur_id", "insur");
    }

    /**
     * A row of "orders": {order_id, service_id, customer_id, autocar_id, location, map_lng, map_lat,
     * range, receipt Y|N, end_time, datetime, status "new", sellers [int]}.
     */
    static JSONObject create(Store s, JSONObject in) throws Refused, JSONException {
        int customerId = s.customerId();
        int serviceId = in.optInt("service_id");
        s.row("services", "service_id", serviceId, "服务项目不存在");
        JSONArray sellers = new JSONArray();
        for (int id : Store.ints(in.opt("sellers"))) {
            s.row("sellers", "seller_id", id, "商家不存在");
            sellers.put(id);
        }
        if (sellers.length() == 0) {
            throw new Refused("请选择商家");
        }
        JSONObject customer = s.row("customers", "customer_id", customerId, "用户不存在");
        JSONObject o = new JSONObject();
        o.put("service_id", serviceId);
        o.put("customer_id", customerId);
        o.put("autocar_id", customer.optInt("autocar_id"));
        for (String k : new String[]{"location", "map_lng", "map_lat", "range", "end_time"}) {
            o.put(k, in.optString(k, ""));
        }
        o.put("receipt", "Y".equals(in.optString("receipt")) ? "Y" : "N");
        o.put("datetime", Store.now());
        o.put("status", "new");
        o.put("sellers", sellers);
        return s.insert("orders", "order_id", o);
    }

    /**
     * A detail command: the caller's order of the given service gets one row {order_id, ints...,
     * texts...} in the table (a second create replaces it). Ints absent from the request are 0,
     * texts "" (paint positions " ", the app's "no work"). Replies {order_id}.
     */
    private static void detail(Registry r, String name, final String table, final int serviceId,
                               final String[] ints, final String[] texts) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = s.customerId();
                JSONObject order = s.row("orders", "order_id", in.optString("order_id"), "订单不存在");
                if (order.optInt("customer_id") != customerId) {
                    throw new Refused("订单不存在");
                }
                if (order.optInt("service_id") != serviceId) {
                    throw new Refused("订单服务项目不符");
                }
                JSONObject d = new JSONObject();
                d.put("order_id", order.optInt("order_id"));
                for (String k : ints) {
                    d.put(rename(k), in.optInt(k, 0));
                }
                for (String k : texts) {
                    boolean position = table.equals("order_pq") && !k.equals("color") && !k.equals("type")
                            && !k.equals("require") && !k.equals("images");
                    d.put(k, in.optString(k, position ? " " : ""));
                }
                if (table.equals("order_bx")) {
                    d.put("insurs", order.optJSONArray("sellers"));
                }
                Iterator<JSONObject> it = s.table(table).iterator();
                while (it.hasNext()) {
                    if (it.next().optInt("order_id") == d.optInt("order_id")) {
                        it.remove();
                    }
                }
                s.table(table).add(d);
                return new JSONObject().put("order_id", d.optInt("order_id"));
            }
        });
    }

    /** The request's tire_id / lube_id are stored under the names the Info commands answer. */
    private static String rename(String key) {
        if (key.equals("tire_id")) {
            return "tire_brand_id";
        }
        if (key.equals("lube_id")) {
            return "lube_brand_id";
        }
        return key;
    }

    /** A catalogue of the seed (rows with idKey and name, insurers also seller_id), with icons. */
    private static void catalogue(Registry r, String name, final String table, final String idKey,
                                  final String art) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject row : s.table(table)) {
                    JSONObject o = Store.copy(row);
                    String icon = "art_" + art + "_" + row.optInt(idKey);
                    o.put("icon_android_color_2x", s.fileUrl(icon + "_color.png"));
                    o.put("icon_android_color_3x", s.fileUrl(icon + "_color.png"));
                    o.put("icon_android_gray_2x", s.fileUrl(icon + "_gray.png"));
                    o.put("icon_android_gray_3x", s.fileUrl(icon + "_gray.png"));
                    list.put(o);
                }
                return new JSONObject().put("totalCount", list.length()).put("LIST", list);
            }
        });
    }
}
