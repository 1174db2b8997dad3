/*
 * Backend replacement (test code): the commands of the start path -- the home map (services,
 * shops by city and service, their discounts and statistics), the quote panel (a car owner's
 * newest order, its offers, the car), the reminder checks, the shop owner's hub (shop info,
 * statistics, notices) and the notices of both sides.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeCommands implements Area {

    @Override
    public void register(Registry r) {
        r.command("ServiceList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject row : s.table("services")) {
                    int id = row.optInt("service_id");
                    JSONObject o = new JSONObject();
                    o.put("service_id", id);
                    o.put("name", row.optString("name"));
                    o.put("icon_android_color_2x", s.fileUrl("art_service_" + id + "_color.png"));
                    o.put("icon_android_color_3x", s.fileUrl("art_service_" + id + "_color.png"));
                    o.put("icon_android_gray_2x", s.fileUrl("art_service_" + id + "_gray.png"));
                    o.put("icon_android_gray_3x", s.fileUrl("art_service_" + id + "_gray.png"));
                    list.put(o);
                }
                return new JSONObject().put("totalCount", list.length()).put("LIST", list);
            }
        });
        r.command("SellerListByRange", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                return sellerListByRange(s, in);
            }
        });
        r.command("SellerDiscountInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject seller = seller(s, in);
                JSONObject d = discount(s, seller.optInt("seller_id"));
                if (d == null) {
                    throw new Refused("暂无优惠");
                }
                JSONObject o = Store.copy(d);
                o.put("seller_id", seller.optInt("seller_id"));
                o.put("services", new JSONArray(Store.ints(d.opt("services"))));
                return o;
            }
        });
        r.command("SellerStatisInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return sellerStatis(s, seller(s, in));
            }
        });
        r.command("SellerInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return s.sellerView(seller(s, in));
            }
        });
        r.command("CustomerInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return s.customerView(customer(s, in));
            }
        });
        r.command("NoticeListForSeller", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return notices(s, in, Store.SELLER, s.sellerId());
            }
        });
        r.command("NoticeListForCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return notices(s, in, Store.CUSTOMER, s.customerId());
            }
        });
        r.command("NoticeSetIsRead", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                Store.Session who = s.session();
                if (who == null) {
                    throw new Refused("请先登录");
                }
                List<Integer> ids = Store.ints(in.opt("notices"));
                for (int id : ids) {
                    s.row("notices", "notice_id", id, "消息不存在");
                    if (!isRead(s, id, who.role, who.id)) {
                        s.table("notice_reads").add(new JSONObject().put("notice_id", id)
                                .put("role", who.role).put("id", who.id));
                    }
                }
                return new JSONObject().put("notices", new JSONArray(ids));
            }
        });
        r.command("OrderListByCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = customer(s, in).optInt("customer_id");
                String status = in.optString("status", "").trim();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject o : s.findAll("orders", "customer_id", customerId)) {
                    if (status.length() == 0 || status.equals(o.optString("status"))) {
                        rows.add(Store.copy(o));
                    }
                }
                newestFirst(rows);
                return Store.page(rows, in);
            }
        });
        r.command("OfferListByOrder", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject order = s.row("orders", "order_id", in.optString("order_id"), "订单不存在");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject offer : s.findAll("offers", "order_id", order.optInt("order_id"))) {
                    JSONObject o = Store.copy(offer);
                    JSONObject seller = s.find("sellers", "seller_id", offer.optInt("seller_id"));
                    if (seller != null) {
                        o.put("Seller", s.sellerView(seller));
                        o.put("sellerDistance", distance(order.optString("map_lng"), order.optString("map_lat"), seller));
                        o.put("sellerScore", seller.optInt("total_score"));
                    }
                    rows.add(o);
                }
                JSONObject out = Store.page(rows, in);
                out.put("Order", Store.copy(order));
                return out;
            }
        });
        r.command("AutocarInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return Store.copy(s.row("autocars", "autocar_id", in.optString("autocar_id"), "车型不存在"));
            }
        });
        remind(r, "RemindByInfo", "by");
        remind(r, "RemindNjInfo", "nj");
        remind(r, "RemindBxInfo", "bx");
        remind(r, "RemindJcInfo", "jc");
    }

    /** Reminders: rows of "reminders" {customer_id, kind by|nj|bx|jc, alarm_date, expire_date, ...}. */
    private static void remind(Registry r, String name, final String kind) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = customer(s, in).optInt("customer_id");
                for (JSONObject row : s.findAll("reminders", "customer_id", customerId)) {
                    if (kind.equals(row.optString("kind"))) {
                        JSONObject o = Store.copy(row);
                        o.remove("kind");
                        return o;
                    }
                }
                throw new Refused("暂无提醒");
            }
        });
    }

    // ---------------------------------------------------------------- shops

    static JSONObject sellerListByRange(Store s, JSONObject in) throws JSONException {
        final String lng = in.optString("map_lng"), lat = in.optString("map_lat");
        List<Integer> services = Store.ints(in.opt("services"));
        services.remove(Integer.valueOf(0));
        String range = in.optString("range", "").trim();
        String like = in.optString("like_name", "").trim();
        String orderBy = in.optString("order_by", "distance");

        final List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject seller : s.table("sellers")) {
            if (seller.optString("name").length() == 0 || !isNumber(seller.optString("map_lat"))
                    || !isNumber(seller.optString("map_lng"))) {
                continue; // a shop without its profile is not listed
            }
            if (!services.isEmpty() && Collections.disjoint(services, Store.ints(seller.opt("services")))) {
                continue;
            }
            if (range.length() > 0 && !range.equals("全国") && !range.equals(seller.optString("range_max"))
                    && !range.equals(seller.optString("range_mid"))) {
                continue;
            }
            if (like.length() > 0 && !seller.optString("name").contains(like)) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("Seller", s.sellerView(seller));
            o.put("sellerDistance", distance(lng, lat, seller));
            o.put("sellerScore", seller.optInt("total_score"));
            JSONObject d = discount(s, seller.optInt("seller_id"));
            o.put("discount", d != null && active(d) ? d.optDouble("rate", 10) : 10.0);
            found.add(o);
        }
        Comparator<JSONObject> byDistance = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("sellerDistance") - b.optInt("sellerDistance");
            }
        };
        Collections.sort(found, byDistance);
        if (orderBy.equals("score")) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optInt("sellerScore") - a.optInt("sellerScore");
                }
            });
        } else if (orderBy.equals("discount")) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(a.optDouble("discount"), b.optDouble("discount"));
                }
            });
        } else if (orderBy.equals("grade") || orderBy.equals("base_price")) {
            // grade: class 1 first; base_price: cheapest first (wash price, else transfer price); blanks last
            final String key = orderBy.equals("grade") ? "grade" : services.contains(2) ? "base_price_xc" : "base_price_gh";
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(sortValue(a, key), sortValue(b, key));
                }
            });
        }
        for (JSONObject o : found) {
            o.remove("discount");
        }
        return Store.page(found, in);
    }

    private static double sortValue(JSONObject listed, String key) {
        String v = listed.optJSONObject("Seller").optString(key);
        return isNumber(v) ? Double.parseDouble(v) : Double.MAX_VALUE;
    }

    /** The shop's latest discount (active or not), or null. */
    static JSONObject discount(Store s, int sellerId) {
        JSONObject latest = null;
        for (JSONObject d : s.findAll("discounts", "seller_id", sellerId)) {
            if (latest == null || d.optString("end_date").compareTo(latest.optString("end_date")) >= 0) {
                latest = d;
            }
        }
        return latest;
    }

    static boolean active(JSONObject discount) {
        String now = Store.now();
        return discount.optString("start_date").compareTo(now) <= 0 && discount.optString("end_date").compareTo(now) > 0;
    }

    /**
     * Figures of a shop from the payment tables: "payments" (offers paid) and "paycash" (direct
     * payments) rows {seller_id, money, pay_done, is_backed, datetime}, "draws" {seller_id, money},
     * "deposits" {seller_id, do_what wash|keep, money, pay_done}.
     */
    static JSONObject sellerStatis(Store s, JSONObject seller) throws JSONException {
        int id = seller.optInt("seller_id");
        int sold = 0, back = 0;
        double amount = 0, today = 0, drawn = 0, wash = 0, keep = 0;
        String day = Store.now().substring(0, 10);
        List<JSONObject> paid = new ArrayList<JSONObject>(s.findAll("payments", "seller_id", id));
        paid.addAll(s.findAll("paycash", "seller_id", id));
        for (JSONObject p : paid) {
            if (p.optInt("pay_done") != 1) {
                continue;
            }
            sold++;
            if (p.optInt("is_backed") == 1) {
                back++;
                continue;
            }
            amount += p.optDouble("money", 0);
            if (p.optString("datetime").startsWith(day)) {
                today += p.optDouble("money", 0);
            }
        }
        for (JSONObject d : s.findAll("draws", "seller_id", id)) {
            drawn += d.optDouble("money", 0);
        }
        for (JSONObject d : s.findAll("deposits", "seller_id", id)) {
            if (d.optInt("pay_done") == 1) {
                if ("wash".equals(d.optString("do_what"))) {
                    wash += d.optDouble("money", 0);
                } else {
                    keep += d.optDouble("money", 0);
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("seller_id", id);
        o.put("total_score", seller.optInt("total_score"));
        o.put("sold_count", sold);
        o.put("back_count", back);
        o.put("sold_amount", amount);
        o.put("today_money", today);
        o.put("usable_money", amount - drawn);
        o.put("drawn_money", drawn);
        o.put("prep_wash", wash);
        o.put("prep_keep", keep);
        return o;
    }

    /** The shop named by seller_id, or the logged-in shop when seller_id is absent or 0. */
    static JSONObject seller(Store s, JSONObject in) throws Refused {
        int id = in.optInt("seller_id");
        if (id == 0) {
            id = s.sellerId();
        }
        return s.row("sellers", "seller_id", id, "商家不存在");
    }

    /** The car owner named by customer_id, or the logged-in one when customer_id is absent or 0. */
    static JSONObject customer(Store s, JSONObject in) throws Refused {
        int id = in.optInt("customer_id");
        if (id == 0) {
            id = s.customerId();
        }
        return s.row("customers", "customer_id", id, "用户不存在");
    }

    /** Metres from (lng, lat) to the shop; 0 when the position is not known. */
    static int distance(String lng, String lat, JSONObject seller) {
        if (!isNumber(lng) || !isNumber(lat) || !isNumber(seller.optString("map_lng"))
                || !isNumber(seller.optString("map_lat"))) {
            return 0;
        }
        double lat1 = Math.toRadians(Double.parseDouble(lat));
        double lat2 = Math.toRadians(Double.parseDouble(seller.optString("map_lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(seller.optString("map_lng")) - Double.parseDouble(lng));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static boolean isNumber(String v) {
        try {
            Double.parseDouble(v.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Sorts rows by datetime, newest first. */
    static void newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("datetime").compareTo(a.optString("datetime"));
            }
        });
    }

    // ---------------------------------------------------------------- notices

    /** Notices rows {notice_id, to seller|customer, title, content, is_required, datetime}. */
    static JSONObject notices(Store s, JSONObject in, String role, int id) throws JSONException {
        String required = in.optString("is_required", "").trim();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : s.findAll("notices", "to", role)) {
            if (required.length() > 0 && !required.equals(n.optString("is_required"))) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("notice_id", n.optInt("notice_id"));
            o.put("title", n.optString("title"));
            o.put("content", n.optString("content"));
            o.put("is_required", n.optInt("is_required"));
            o.put("datetime", n.optString("datetime"));
            o.put("is_read", isRead(s, n.optInt("notice_id"), role, id));
            rows.add(o);
        }
        newestFirst(rows);
        return Store.page(rows, in);
    }

    static boolean isRead(Store s, int noticeId, String role, int id) {
        for (JSONObject r : s.findAll("notice_reads", "notice_id", noticeId)) {
            if (role.equals(r.optString("role")) && r.optInt("id") == id) {
                return true;
            }
        }
        return false;
    }
}
