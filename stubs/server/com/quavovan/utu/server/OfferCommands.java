/*
 * Backend replacement (test code): the car owner's side of a quoted order -- paying an offer
 * (OfferPayByWxpay / OfferPayByAlipay open a payment that stays unpaid: WeChat Pay and Alipay are
 * billing hosts the replacement does not reach; a test may mark it paid), its state
 * (OfferPayInfo), accepting the paid offer (OfferSetIsok), finishing the service (OrderSetDone),
 * asking for a refund (OfferPayRefundForCustomer), the insurance papers (OrderBxCreateExt), the
 * rating of the shop (EvaluateSellerWorthList, CustomerEvaluateSeller) and the owner's journal
 * (CustomerJournalCreate).
 * States: an order is "new" (quoted when it has offers), "wait" once an offer is paid and
 * accepted (offer is_ok 1, is_payment 1), "done" after OrderSetDone; a refund request sets the
 * accepted offer's is_pay_refund (the shop answers it with OfferPayRefundForSeller).
 * Table "payments": {payment_id, customer_id, seller_id, offer_id, order_id, money, pay_way
 * wechat|alipay, pay_done 0|1, is_backed 0|1, datetime}; one open payment per offer.
 * Table "evaluations": {evaluation_id, deal_type payment|paycash, deal_id, customer_id, seller_id,
 * seller_score 1..5, datetime}; a shop's total_score (0..100) becomes the mean of its ratings x 20.
 * Table "journals": {journal_id, customer_id, subject, summary, bid_price, deal_price, datetime}.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OfferCommands implements Area {

    /** The texts of one to five stars (EvaluateSellerWorthList). */
    private static final String[] WORTH = {"非常不满意，服务很差", "不满意，有待改进", "一般，基本完成",
            "满意，服务周到", "非常满意，值得推荐"};

    @Override
    public void register(Registry r) {
        r.command("OfferPayByWxpay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject p = openPayment(s, in, "wechat");
                // Unlike WeChat Pay, which issues the prepay id from its unified order call and
                // expects a signed reply with a nonce, a timestamp and a package, this stub makes
                // the id from random digits and signs nothing, so the WeChat SDK cannot start a
                // real payment from it.
                return new JSONObject().put("payment_id", p.optInt("payment_id"))
                        .put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "YOUR_WECHAT_PARTNER_ID")
                        .put("prepayid", "wx" + s.digits(20));
            }
        });
        r.command("OfferPayByAlipay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject p = openPayment(s, in, "alipay");
                // Unlike an Alipay app order string, which must carry app_id, method, the business
                // content and a sign for the SDK to accept it, this one holds only the trade
                // number, the amount and a subject and is unsigned, so it cannot start a real
                // Alipay payment.
                return new JSONObject().put("payment_id", p.optInt("payment_id"))
                        .put("sdk_query", "out_trade_no=" + p.optInt("payment_id") + "&total_amount="
                                + p.optDouble("money") + "&subject=工单支付");
            }
        });
        r.command("OfferPayInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject offer = s.row("offers", "offer_id", in.optString("offer_id"), "报价不存在");
                JSONObject p = payment(s, offer);
                if (p == null) {
                    return new JSONObject().put("offer_id", offer.optInt("offer_id")).put("payment_id", 0)
                            .put("pay_done", 0).put("pay_way", "");
                }
                return Store.copy(p);
            }
        });
        r.command("OfferSetIsok", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject offer = ownOffer(s, in);
                JSONObject order = s.find("orders", "order_id", offer.optInt("order_id"));
                JSONObject p = payment(s, offer);
                if (p == null || p.optInt("pay_done") != 1) {
                    throw new Refused("尚未付款");
                }
                if (offer.optInt("is_ok") != 1) {
                    if (!"new".equals(order.optString("status"))) {
                        throw new Refused("订单已付款");
                    }
                    offer.put("is_ok", 1);
                    offer.put("is_payment", 1);
                    order.put("status", "wait");
                }
                return new JSONObject().put("offer_id", offer.optInt("offer_id"));
            }
        });
        r.command("OrderSetDone", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject order = ownOrder(s, in.optString("order_id"));
                if ("done".equals(order.optString("status"))) {
                    throw new Refused("订单已完成");
                }
                JSONObject offer = accepted(s, order);
                if (!"wait".equals(order.optString("status")) || offer == null) {
                    throw new Refused("订单尚未付款");
                }
                if (offer.optInt("is_pay_refund") == 1 && offer.optInt("is_pay_refund_dead") != 1) {
                    throw new Refused(offer.optInt("is_pay_refund_done") == 1 ? "订单已退款" : "退款处理中");
                }
                order.put("status", "done");
                return new JSONObject().put("order_id", order.optInt("order_id"));
            }
        });
        r.command("OfferPayRefundForCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject offer = ownOffer(s, in);
                JSONObject order = s.find("orders", "order_id", offer.optInt("order_id"));
                JSONObject p = payment(s, offer);
                if (offer.optInt("is_ok") != 1 || p == null || p.optInt("pay_done") != 1
                        || !"wait".equals(order.optString("status"))) {
                    throw new Refused("只能对已付款的订单申请退款");
                }
                if (offer.optInt("is_pay_refund") == 1) {
                    throw new Refused("已申请退款");
                }
                offer.put("is_pay_refund", 1);
                offer.put("is_pay_refund_done", 0);
                offer.put("is_pay_refund_dead", 0);
                return new JSONObject().put("offer_id", offer.optInt("offer_id"));
            }
        });
        r.command("OrderBxCreateExt", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject order = ownOrder(s, in.optString("order_id"));
                if (order.optInt("service_id") != 6) {
                    throw new Refused("订单服务项目不符");
                }
                JSONObject bx = s.find("order_bx", "order_id", order.optInt("order_id"));
                if (bx == null) {
                    bx = new JSONObject().put("order_id", order.optInt("order_id"));
                    s.table("order_bx").add(bx);
                }
                bx.put("mobile", in.optString("mobile", ""));
                bx.put("pictures", in.optString("pictures", ""));
                return new JSONObject().put("order_id", order.optInt("order_id"));
            }
        });
        r.command("EvaluateSellerWorthList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                JSONArray list = new JSONArray();
                for (int i = 0; i < WORTH.length; i++) {
                    list.put(new JSONObject().put("seller_score", i + 1).put("message", WORTH[i]));
                }
                return new JSONObject().put("totalCount", list.length()).put("LIST", list);
            }
        });
        r.command("CustomerEvaluateSeller", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return evaluate(s, in);
            }
        });
        r.command("CustomerJournalCreate", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject j = new JSONObject();
                j.put("customer_id", s.customerId());
                for (String k : new String[]{"subject", "summary", "bid_price", "deal_price"}) {
                    j.put(k, in.optString(k, ""));
                }
                j.put("datetime", Store.now());
                return new JSONObject().put("journal_id", s.insert("journals", "journal_id", j).optInt("journal_id"));
            }
        });
    }

    /** The caller's order (a car owner's). */
    static JSONObject ownOrder(Store s, String orderId) throws Refused {
        int customerId = s.customerId();
        JSONObject order = s.row("orders", "order_id", orderId, "订单不存在");
        if (order.optInt("customer_id") != customerId) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** An offer (a quote) on one of the caller's orders. */
    static JSONObject ownOffer(Store s, JSONObject in) throws Refused {
        JSONObject offer = s.row("offers", "offer_id", in.optString("offer_id"), "报价不存在");
        try {
            ownOrder(s, offer.optString("order_id"));
        } catch (Refused e) {
            throw "请先登录".equals(e.getMessage()) ? e : new Refused("报价不存在");
        }
        return offer;
    }

    /** The order's accepted offer, or null. */
    static JSONObject accepted(Store s, JSONObject order) {
        for (JSONObject o : s.findAll("offers", "order_id", order.optInt("order_id"))) {
            if (o.optInt("is_ok") == 1) {
                return o;
            }
        }
        return null;
    }

    /** The offer's payment, or null. */
    static JSONObject payment(Store s, JSONObject offer) {
        return s.find("payments", "offer_id", offer.optInt("offer_id"));
    }

    /** Opens (or reopens with another way) the payment of a quote on an order that is not paid yet. */
    static JSONObject openPayment(Store s, JSONObject in, String way) throws Refused, JSONException {
        JSONObject offer = ownOffer(s, in);
        JSONObject order = s.find("orders", "order_id", offer.optInt("order_id"));
        if (!"new".equals(order.optString("status")) || accepted(s, order) != null) {
            throw new Refused("订单已付款");
        }
        JSONObject p = payment(s, offer);
        if (p != null && p.optInt("pay_done") == 1) {
            throw new Refused("订单已付款");
        }
        if (p == null) {
            p = new JSONObject();
            p.put("customer_id", order.optInt("customer_id"));
            p.put("seller_id", offer.optInt("seller_id"));
            p.put("offer_id", offer.optInt("offer_id"));
            p.put("order_id", order.optInt("order_id"));
            p.put("money", HomeCommands.isNumber(offer.optString("price")) ? Double.parseDouble(offer.optString("price")) : 0);
            p.put("pay_done", 0);
            p.put("is_backed", 0);
            s.insert("payments", "payment_id", p);
        }
        p.put("pay_way", way);
        p.put("datetime", Store.now());
        return p;
    }

    /** CustomerEvaluateSeller: one rating (1..5) of a paid deal of the caller's. */
    static JSONObject evaluate(Store s, JSONObject in) throws Refused, JSONException {
        int customerId = s.customerId();
        String type = in.optString("deal_type");
        String table = "payment".equals(type) ? "payments" : "paycash".equals(type) ? "paycash" : null;
        if (table == null) {
            throw new Refused("交易类型错误");
        }
        JSONObject deal = s.find(table, type + "_id", in.optString("deal_id"));
        if (deal == null || deal.optInt("customer_id") != customerId || deal.optInt("pay_done") != 1) {
            throw new Refused("交易不存在");
        }
        int score = in.optInt("seller_score");
        if (score < 1 || score > 5) {
            throw new Refused("请选择评分");
        }
        for (JSONObject e : s.findAll("evaluations", "deal_id", deal.optInt(type + "_id"))) {
            if (type.equals(e.optString("deal_type"))) {
                throw new Refused("已评价");
            }
        }
        int sellerId = deal.optInt("seller_id");
        JSONObject e = new JSONObject().put("deal_type", type).put("deal_id", deal.optInt(type + "_id"))
                .put("customer_id", customerId).put("seller_id", sellerId).put("seller_score", score)
                .put("datetime", Store.now());
        s.insert("evaluations", "evaluation_id", e);
        List<JSONObject> all = s.findAll("evaluations", "seller_id", sellerId);
        double sum = 0;
        for (JSONObject x : all) {
            sum += x.optInt("seller_score");
        }
        JSONObject seller = s.find("sellers", "seller_id", sellerId);
        if (seller != null) {
            seller.put("total_score", (int) Math.round(sum / all.size() * 20));
        }
        return new JSONObject().put("evaluation_id", e.optInt("evaluation_id"));
    }
}
