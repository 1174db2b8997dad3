/*
 * Backend replacement (test code): the shop side of work orders. A shop's inbox (OrderListBySeller:
 * the orders car owners published to it), its quote on an order (OfferCreate, with the oil and
 * filter parts of OfferByCreate or the tyre of OfferLtCreate), the order details the quote screens
 * read (Order??Info) and the order itself (OrderInfo, for the income lists), the parts of a stored
 * quote (OfferByInfo, OfferLtInfo), the answer to a car owner's refund request
 * (OfferPayRefundForSeller) and the catalogues of the quote pickers.
 * Table "offers": {offer_id, order_id, seller_id, price, duration, warranty, note, datetime, is_ok,
 * is_payment, is_pay_refund, is_pay_refund_done, is_pay_refund_dead} (ids and flags as ints);
 * "offer_by" and "offer_lt" hold the parts of an offer under its offer_id.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderCommands implements Area {

    @Override
    public void register(Registry r) {
        r.command("OrderListBySeller", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = HomeCommands.seller(s, in).optInt("seller_id");
                String tab = in.optString("status", "new").trim();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject o : s.table("orders")) {
                    if (inTab(s, o, sellerId, tab)) {
                        rows.add(Store.copy(o));
                    }
                }
                HomeCommands.newestFirst(rows);
                JSONObject out = Store.page(rows, in);
                out.put("count", out.getJSONArray("LIST").length());
                return out;
            }
        });
        r.command("OfferCreate", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = s.sellerId();
                JSONObject order = s.row("orders", "order_id", in.optString("order_id"), "订单不存在");
                if (!Store.ints(order.opt("sellers")).contains(sellerId)) {
                    throw new Refused("该订单未邀请本店报价");
                }
                if (!"new".equals(order.optString("status"))) {
                    throw new Refused("该订单已不能报价");
                }
                if (offerOf(s, order.optInt("order_id"), sellerId) != null) {
                    throw new Refused("您已报价");
                }
                if (!HomeCommands.isNumber(in.optString("price"))) {
                    throw new Refused("报价金额错误");
                }
                JSONObject o = new JSONObject();
                o.put("order_id", order.optInt("order_id"));
                o.put("seller_id", sellerId);
                for (String k : new String[]{"price", "duration", "warranty", "note"}) {
                    o.put(k, in.optString(k, ""));
                }
                o.put("datetime", Store.now());
                for (String k : new String[]{"is_ok", "is_payment", "is_pay_refund", "is_pay_refund_done",
                        "is_pay_refund_dead"}) {
                    o.put(k, 0);
                }
                return new JSONObject().put("offer_id", s.insert("offers", "offer_id", o).optInt("offer_id"));
            }
        });
        parts(r, "OfferByCreate", "OfferByInfo", "offer_by", new String[]{"lube_brand_id", "lube_data_id"},
                new String[]{"lube_info", "lube_liter", "lube_filter", "wind_filter", "air_filter"});
        parts(r, "OfferLtCreate", "OfferLtInfo", "offer_lt", new String[]{"tire_brand_id", "tire_data_id"},
                new String[]{"tire_info"});
        r.command("OfferPayRefundForSeller", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject offer = ownOffer(s, in);
                if (offer.optInt("is_pay_refund") != 1 || offer.optInt("is_pay_refund_done") == 1) {
                    throw new Refused("没有待处理的退款申请");
                }
                if ("1".equals(in.optString("is_ok"))) {
                    offer.put("is_pay_refund_done", 1);
                    offer.put("is_pay_refund_dead", 0);
                    for (JSONObject p : s.findAll("payments", "offer_id", offer.optInt("offer_id"))) {
                        p.put("is_backed", 1);
                    }
                } else {
                    offer.put("is_pay_refund_dead", 1);
                }
                return new JSONObject().put("offer_id", offer.optInt("offer_id"))
                        .put("is_pay_refund_done", offer.optInt("is_pay_refund_done"))
                        .put("is_pay_refund_dead", offer.optInt("is_pay_refund_dead"));
            }
        });
        // The order itself (the income lists read its status and service_id).
        r.command("OrderInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return Store.copy(s.row("orders", "order_id", in.optString("order_id"), "订单不存在"));
            }
        });
        info(r, "OrderByInfo", "order_by");
        info(r, "OrderTmInfo", "order_tm");
        info(r, "OrderBxInfo", "order_bx");
        info(r, "OrderLtInfo", "order_lt");
        info(r, "OrderWxInfo", "order_wx");
        info(r, "OrderPqInfo", "order_pq");
        list(r, "LubeDataList", "lube_data", "lube_brand_id", "stuff_type");
        list(r, "LubeFilterList", "lube_filters");
        list(r, "WindFilterList", "wind_filters");
        list(r, "AirFilterList", "air_filters");
        list(r, "GasFilterList", "gas_filters");
        list(r, "TireDataList", "tire_data", "tire_brand_id", "width", "rate", "diam");
    }

    /**
     * The inbox tabs: "new" holds the open orders that invite the shop (quoted or not); "wait" and
     * "done" the orders whose accepted offer is the shop's, by the order's status.
     */
    static boolean inTab(Store s, JSONObject order, int sellerId, String tab) {
        if (!tab.equals(order.optString("status"))) {
            return false;
        }
        if (tab.equals("new")) {
            return Store.ints(order.opt("sellers")).contains(sellerId);
        }
        JSONObject offer = offerOf(s, order.optInt("order_id"), sellerId);
        return offer != null && offer.optInt("is_ok") == 1;
    }

    /** The shop's offer on the order, or null. */
    static JSONObject offerOf(Store s, int orderId, int sellerId) {
        for (JSONObject o : s.findAll("offers", "order_id", orderId)) {
            if (o.optInt("seller_id") == sellerId) {
                return o;
            }
        }
        return null;
    }

    /** The offer named by offer_id, which must be the logged-in shop's. */
    static JSONObject ownOffer(Store s, JSONObject in) throws Refused {
        int sellerId = s.sellerId();
        JSONObject offer = s.row("offers", "offer_id", in.optString("offer_id"), "报价不存在");
        if (offer.optInt("seller_id") != sellerId) {
            throw new Refused("报价不存在");
        }
        return offer;
    }

    /** The parts of an offer: the create stores (or replaces) them, the info reads them. */
    private static void parts(Registry r, String create, String info, final String table, final String[] ints,
                              final String[] texts) {
        r.command(create, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int offerId = ownOffer(s, in).optInt("offer_id");
                JSONObject row = new JSONObject().put("offer_id", offerId);
                for (String k : ints) {
                    row.put(k, in.optInt(k));
                }
                for (String k : texts) {
                    row.put(k, in.optString(k, ""));
                }
                s.table(table).remove(s.find(table, "offer_id", offerId));
                s.table(table).add(row);
                return new JSONObject().put("offer_id", offerId);
            }
        });
        r.command(info, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return Store.copy(s.row(table, "offer_id", in.optString("offer_id"), "暂无报价详情"));
            }
        });
    }

    /** An order's detail row {order_id}. */
    private static void info(Registry r, String name, final String table) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return Store.copy(s.row(table, "order_id", in.optString("order_id"), "暂无订单详情"));
            }
        });
    }

    /** A catalogue {totalCount, LIST} filtered by the given keys when the request has them. */
    private static void list(Registry r, String name, final String table, final String... filters) {
        r.command(name, new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONArray list = new JSONArray();
                for (JSONObject row : s.table(table)) {
                    boolean keep = true;
                    for (String k : filters) {
                        String want = in.optString(k, "").trim();
                        if (want.length() > 0 && !want.equals("0") && !Store.same(row.opt(k), want)) {
                            keep = false;
                        }
                    }
                    if (keep) {
                        list.put(Store.copy(row));
                    }
                }
                return new JSONObject().put("totalCount", list.length()).put("LIST", list);
            }
        });
    }
}
