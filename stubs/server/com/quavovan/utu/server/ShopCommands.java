/*
 * Backend replacement (test code): the car owner's side of a shop -- the shops near by
 * (SellerListByDistance), their prepaid packages ("budgets"), buying one (a deposit bound to the
 * shop), quick pay at the shop ("paycash": a quote, then the wallet, WeChat or Alipay) and the
 * credit-card sponsor's WeChat prepay. WeChat and
 * Alipay rows stay unpaid (pay_done 0): billing is a stand-in; a test may set pay_done 1 itself.
 * The wallet balance is the member area's (MemberCommands.customerStatis); a wallet payment is a
 * paycash row with pay_way "coffer" and pay_done 1, refused (pay_is_ok false) when the balance is
 * short.
 * Tables: "budgets" {budget_id, seller_id, do_what wash|keep, level, money, rate};
 * "deposits" {deposit_id, customer_id, seller_id, to_whom "seller", do_what, money, buy_rate,
 * pay_way, pay_done, datetime}; "paycash" {paycash_id, customer_id, seller_id, service_id, money
 * (paid), bid_price, pay_way, pay_done, is_backed, debt_type, debt_type_ext, datetime};
 * "sponsor_payments" {sponsor_payment_id, customer_id, sponser_id, success_type, money, pay_done}.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ShopCommands implements Area {

    @Override
    public void register(Registry r) {
        r.command("SellerBudgetInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                // The wallet balance screen sends an array of ids: the budgets of them all,
                // grouped by shop in the order of the ids.
                boolean many = in.opt("seller_id") instanceof JSONArray;
                int sellerId = many ? 0 : HomeCommands.seller(s, in).optInt("seller_id");
                List<Integer> ids = many ? Store.ints(in.opt("seller_id")) : Collections.singletonList(sellerId);
                JSONArray list = new JSONArray();
                for (int id : ids) {
                    for (JSONObject b : s.findAll("budgets", "seller_id", id)) {
                        list.put(Store.copy(b));
                    }
                }
                if (list.length() == 0) {
                    throw new Refused("暂无充值优惠");
                }
                JSONObject out = new JSONObject().put("totalCount", list.length()).put("LIST", list);
                return many ? out : out.put("seller_id", sellerId);
            }
        });
        // Shops within offsetDistance metres of (map_lng, map_lat), nearest first, in the rows of
        // SellerListByRange.
        r.command("SellerListByDistance", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONObject all = Store.copy(in);
                all.remove("page");
                all.remove("pageSize");
                int within = in.optInt("offsetDistance");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONArray found = HomeCommands.sellerListByRange(s, all).getJSONArray("LIST");
                for (int i = 0; i < found.length(); i++) {
                    if (within <= 0 || found.getJSONObject(i).optInt("sellerDistance") <= within) {
                        rows.add(found.getJSONObject(i));
                    }
                }
                return Store.page(rows, in);
            }
        });
        r.command("CustomerDepositBindInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = s.customerId();
                JSONObject bound = null;
                for (JSONObject d : s.findAll("deposits", "customer_id", customerId)) {
                    if (d.optInt("pay_done") == 1 && d.optInt("seller_id") != 0) {
                        bound = d;
                    }
                }
                JSONObject o = new JSONObject();
                o.put("deposit_bind_level", bound == null ? "" : "seller");
                o.put("deposit_bind_type", bound == null ? "" : bound.optString("do_what"));
                o.put("deposit_seller_id", bound == null ? "" : bound.optString("seller_id"));
                return o;
            }
        });
        r.command("DepositToSellerByWxpay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject d = deposit(s, in, "wechat");
                return new JSONObject().put("deposit_id", d.optInt("deposit_id")).put("appid", "wx-stand-in")
                        .put("partnerid", "stand-in").put("prepayid", "deposit-" + d.optInt("deposit_id"));
            }
        });
        r.command("DepositToSellerByAlipay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject d = deposit(s, in, "alipay");
                return new JSONObject().put("deposit_id", d.optInt("deposit_id"))
                        .put("sdk_query", "deposit_id=" + d.optInt("deposit_id") + "&total_amount=" + money(d.optDouble("money")));
            }
        });
        r.command("DepositInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject d = s.row("deposits", "deposit_id", in.optString("deposit_id"), "充值记录不存在");
                if (d.optInt("customer_id") != s.customerId()) {
                    throw new Refused("充值记录不存在");
                }
                return Store.copy(d);
            }
        });
        r.command("PaycashDeserveDebtInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return quote(s, in, customerOrGuest(s));
            }
        });
        r.command("PaycashByCoffer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = s.customerId();
                JSONObject q = quote(s, new JSONObject(in.toString()).put("pay_way", "coffer"), customerId);
                double stay = Double.parseDouble(MemberCommands.customerStatis(s, customerId).optString("coffer_stay", "0"));
                if (stay < q.optDouble("pay_price")) {
                    return new JSONObject().put("pay_is_ok", false).put("paycash_id", 0);
                }
                JSONObject p = paycash(s, in, q, customerId, "coffer");
                p.put("pay_done", 1);
                return new JSONObject().put("pay_is_ok", true).put("paycash_id", p.optInt("paycash_id"));
            }
        });
        r.command("PaycashByWxpay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = customerOrGuest(s);
                JSONObject p = paycash(s, in, quote(s, in, customerId), customerId, "wechat");
                return new JSONObject().put("paycash_id", p.optInt("paycash_id")).put("appid", "wx-stand-in")
                        .put("partnerid", "stand-in").put("prepayid", "paycash-" + p.optInt("paycash_id"));
            }
        });
        r.command("PaycashByAlipay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = customerOrGuest(s);
                JSONObject p = paycash(s, in, quote(s, in, customerId), customerId, "alipay");
                return new JSONObject().put("paycash_id", p.optInt("paycash_id"))
                        .put("sdk_query", "paycash_id=" + p.optInt("paycash_id") + "&total_amount=" + money(p.optDouble("money")));
            }
        });
        r.command("PaycashInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject p = s.row("paycash", "paycash_id", in.optString("paycash_id"), "支付记录不存在");
                JSONObject o = Store.copy(p);
                o.put("pay_price", p.optDouble("money"));
                JSONObject seller = s.find("sellers", "seller_id", p.optInt("seller_id"));
                if (seller != null) {
                    o.put("Seller", s.sellerView(seller));
                }
                return o;
            }
        });
        r.command("CustomerAttachSponserByWxpay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int customerId = s.customerId();
                int sponserId = in.optInt("sponser_id");
                s.row("sponsors", "sponser_id", sponserId, "资助商不存在");
                boolean attached = false;
                for (JSONObject a : s.findAll("customer_sponsors", "customer_id", customerId)) {
                    attached |= a.optInt("sponser_id") == sponserId;
                }
                JSONObject p = new JSONObject().put("customer_id", customerId).put("sponser_id", sponserId)
                        .put("success_type", in.optString("success_type")).put("money", 1.0).put("pay_done", 0)
                        .put("datetime", Store.now());
                s.insert("sponsor_payments", "sponsor_payment_id", p);
                return new JSONObject().put("is_enable", attached ? 1 : 0)
                        .put("sponsor_payment_id", p.optInt("sponsor_payment_id")).put("appid", "wx-stand-in")
                        .put("partnerid", "stand-in").put("prepayid", "sponsor-" + p.optInt("sponsor_payment_id"));
            }
        });
    }

    /** An unpaid deposit of one of the shop's packages (money and do_what must match one). */
    static JSONObject deposit(Store s, JSONObject in, String payWay) throws Refused, JSONException {
        int customerId = s.customerId();
        JSONObject seller = s.row("sellers", "seller_id", in.optInt("seller_id"), "商家不存在");
        JSONObject budget = null;
        for (JSONObject b : s.findAll("budgets", "seller_id", seller.optInt("seller_id"))) {
            if (b.optString("do_what").equals(in.optString("do_what"))
                    && Math.abs(b.optDouble("money") - in.optDouble("money", -1)) < 0.005) {
                budget = b;
            }
        }
        if (budget == null) {
            throw new Refused("充值套餐不存在");
        }
        JSONObject d = new JSONObject();
        d.put("customer_id", customerId);
        d.put("seller_id", seller.optInt("seller_id"));
        d.put("to_whom", "seller");
        d.put("do_what", budget.optString("do_what"));
        d.put("money", budget.optDouble("money"));
        d.put("buy_rate", budget.optDouble("rate"));
        d.put("pay_way", payWay);
        d.put("pay_done", 0);
        d.put("datetime", Store.now());
        return s.insert("deposits", "deposit_id", d);
    }

    /**
     * The price of a quick payment: {bid_price, pay_price, debt_money, debt_type, debt_type_ext,
     * pay_rate, pay_way}. Paid from the wallet at a shop the car owner holds a paid package of
     * (keep: any service; wash: car wash only), the package's rate applies; otherwise the shop's
     * running discount for that service; otherwise the full price.
     */
    static JSONObject quote(Store s, JSONObject in, int customerId) throws Refused, JSONException {
        JSONObject seller = s.row("sellers", "seller_id", in.optInt("seller_id"), "商家不存在");
        int sellerId = seller.optInt("seller_id");
        int serviceId = in.optInt("service_id");
        double bid = in.optDouble("bid_price", 0);
        if (!(bid >= 0.01)) {
            throw new Refused("请输入金额");
        }
        boolean coffer = "coffer".equals(in.optString("pay_way")) && customerId != 0;
        double rate = 0;
        if (coffer) {
            for (JSONObject d : s.findAll("deposits", "customer_id", customerId)) {
                if (d.optInt("pay_done") == 1 && d.optInt("seller_id") == sellerId
                        && ("keep".equals(d.optString("do_what")) || serviceId == 2)) {
                    rate = d.optDouble("buy_rate", 0);
                }
            }
        }
        if (rate <= 0) {
            JSONObject discount = HomeCommands.discount(s, sellerId);
            if (discount != null && HomeCommands.active(discount)
                    && Store.ints(discount.opt("services")).contains(serviceId)) {
                rate = discount.optDouble("rate", 0);
            }
        }
        double pay = rate > 0 && rate < 10 ? Math.round(bid * rate * 10) / 100.0 : bid;
        JSONObject o = new JSONObject();
        o.put("seller_id", sellerId);
        o.put("service_id", serviceId);
        o.put("bid_price", bid);
        o.put("pay_price", pay);
        o.put("debt_money", money(bid - pay));
        o.put("debt_type", JSONObject.NULL);
        o.put("debt_type_ext", JSONObject.NULL);
        o.put("pay_rate", pay < bid ? (Object) String.valueOf(rate) : JSONObject.NULL);
        o.put("pay_way", coffer ? "coffer" : "");
        return o;
    }

    /** A quick-payment row at the quoted price (unpaid). */
    static JSONObject paycash(Store s, JSONObject in, JSONObject quote, int customerId, String payWay) throws JSONException {
        JSONObject p = new JSONObject();
        p.put("customer_id", customerId);
        p.put("seller_id", quote.optInt("seller_id"));
        p.put("service_id", quote.optInt("service_id"));
        p.put("bid_price", quote.optDouble("bid_price"));
        p.put("money", quote.optDouble("pay_price"));
        p.put("pay_way", payWay);
        p.put("pay_done", 0);
        p.put("is_backed", 0);
        p.put("debt_type", "");
        p.put("debt_type_ext", "");
        p.put("datetime", Store.now());
        return s.insert("paycash", "paycash_id", p);
    }

    /** The logged-in car owner's id, or 0 for a guest (quick pay works without an account). */
    static int customerOrGuest(Store s) {
        Store.Session who = s.session();
        return who != null && Store.CUSTOMER.equals(who.role) ? who.id : 0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
