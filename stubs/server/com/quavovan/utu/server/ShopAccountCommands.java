/*
 * Backend replacement (test code): the shop owner's money and publicity -- the income lists of the
 * wallet (SellerMoneyOf*List over the paid rows of "payments" and "paycash"), the car owners'
 * prepaid deposits at the shop (DepositListForSeller), the withdrawal of the usable income to the
 * bound bank card (sellerWithdraw, called by WithdrawToUnipay for a shop session), the
 * time-limited discount (SellerDiscountSave/Delete; SellerDiscountInfo is HomeCommands') and the
 * prepaid packages (SellerBudgetSave/Delete; SellerBudgetInfo is ShopCommands').
 * Income rows are the paid (pay_done 1), not refunded (is_backed 0) rows of "payments" and
 * "paycash"; a withdrawal takes all of them that are not drawn yet and marks them with its draw_id.
 * Tables: "draws" {draw_id, seller_id, money, fee, pay_info (JSON text of the card), datetime};
 * "discounts" {discount_id, seller_id, start_date, end_date, services [int], rate "8.00", note};
 * "budgets" {budget_id, seller_id, do_what wash|keep, level base|high, money, rate}.
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopAccountCommands implements Area {

    /** A withdrawal must exceed the 2-yuan minimum fee (the app offers it from 2.01). */
    static final double MIN_WITHDRAW = 2.01;
    /** The fee: 3% of the amount, at least 2 yuan. */
    static final double FEE_RATE = 0.03, MIN_FEE = 2;

    private static final String[] BANK = {"bank_name", "bank_user", "bank_card", "bank_prov", "bank_city"};

    @Override
    public void register(Registry r) {
        r.command("SellerMoneyOfTodayList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String day = Store.now().substring(0, 10);
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : income(s, HomeCommands.seller(s, in).optInt("seller_id"))) {
                    if (row.optString("datetime").startsWith(day)) {
                        rows.add(row);
                    }
                }
                return Store.page(rows, in);
            }
        });
        r.command("SellerMoneyOfUsableList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : income(s, HomeCommands.seller(s, in).optInt("seller_id"))) {
                    if (row.optInt("draw_id") == 0) {
                        rows.add(row);
                    }
                }
                return Store.page(rows, in);
            }
        });
        r.command("SellerMoneyOfDrawnList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject d : s.findAll("draws", "seller_id", HomeCommands.seller(s, in).optInt("seller_id"))) {
                    rows.add(Store.copy(d));
                }
                HomeCommands.newestFirst(rows);
                return Store.page(rows, in);
            }
        });
        // Escrow: order payments whose order is not done yet.
        r.command("SellerMoneyOfSecureList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : income(s, HomeCommands.seller(s, in).optInt("seller_id"))) {
                    JSONObject order = s.find("orders", "order_id", row.optInt("order_id"));
                    if (row.optInt("payment_id") != 0 && order != null && !"done".equals(order.optString("status"))) {
                        rows.add(row);
                    }
                }
                return Store.page(rows, in);
            }
        });
        r.command("DepositListForSeller", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String payDone = in.optString("pay_done", "").trim();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject d : s.findAll("deposits", "seller_id", s.sellerId())) {
                    if (payDone.length() > 0 && !payDone.equals(d.optString("pay_done"))) {
                        continue;
                    }
                    JSONObject o = Store.copy(d);
                    JSONObject c = s.find("customers", "customer_id", d.optInt("customer_id"));
                    if (c != null) {
                        o.put("Customer", s.customerView(c));
                    }
                    rows.add(o);
                }
                HomeCommands.newestFirst(rows);
                return Store.page(rows, in);
            }
        });
        r.command("SellerDiscountSave", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = s.sellerId();
                // Stored as yyyy-MM-dd HH:mm:ss (the app's "today" end date has a double space).
                String start = in.optString("start_date", "").trim().replaceAll("\\s+", " ");
                String end = in.optString("end_date", "").trim().replaceAll("\\s+", " ");
                List<Integer> services = Store.ints(in.opt("services"));
                double rate = in.optDouble("rate", 0);
                if (start.length() == 0 || end.compareTo(start) <= 0 || end.compareTo(Store.now()) <= 0) {
                    throw new Refused("有效期错误");
                }
                if (services.isEmpty()) {
                    throw new Refused("请选择特惠项目");
                }
                if (!(rate > 0 && rate < 10)) {
                    throw new Refused("折扣错误");
                }
                s.table("discounts").removeAll(s.findAll("discounts", "seller_id", sellerId));
                JSONObject d = new JSONObject();
                d.put("seller_id", sellerId);
                d.put("start_date", start);
                d.put("end_date", end);
                d.put("services", new JSONArray(services));
                d.put("rate", String.format("%.2f", rate));
                d.put("note", in.optString("note", ""));
                return new JSONObject().put("discount_id", s.insert("discounts", "discount_id", d).getInt("discount_id"));
            }
        });
        r.command("SellerDiscountDelete", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = s.sellerId();
                s.table("discounts").removeAll(s.findAll("discounts", "seller_id", sellerId));
                return new JSONObject().put("seller_id", sellerId);
            }
        });
        r.command("SellerBudgetSave", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = s.sellerId();
                String doWhat = in.optString("do_what"), level = in.optString("level");
                double money = in.optDouble("money", 0), rate = in.optDouble("rate", 0);
                if (!doWhat.matches("wash|keep") || !level.matches("base|high")) {
                    throw new Refused("套餐类型错误");
                }
                if (!(money > 0) || !(rate > 0 && rate <= 10)) {
                    throw new Refused("请填写正确的金额和折扣");
                }
                JSONObject b = null;
                for (JSONObject old : s.findAll("budgets", "seller_id", sellerId)) {
                    if (doWhat.equals(old.optString("do_what")) && level.equals(old.optString("level"))) {
                        b = old;
                    }
                }
                if (b == null) {
                    b = s.insert("budgets", "budget_id", new JSONObject().put("seller_id", sellerId)
                            .put("do_what", doWhat).put("level", level));
                }
                b.put("money", money);
                b.put("rate", rate);
                return new JSONObject().put("budget_id", b.getInt("budget_id"));
            }
        });
        r.command("SellerBudgetDelete", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int sellerId = s.sellerId();
                s.table("budgets").removeAll(s.findAll("budgets", "seller_id", sellerId));
                return new JSONObject().put("seller_id", sellerId);
            }
        });
    }

    /**
     * The shop's income rows, newest first, as the wallet lists show them: the paid, not refunded
     * rows of "payments" (with the order's service_id) and "paycash", each with the keys the app
     * reads.
     */
    static List<JSONObject> income(Store s, int sellerId) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (String table : new String[]{"payments", "paycash"}) {
            for (JSONObject p : s.findAll(table, "seller_id", sellerId)) {
                if (p.optInt("pay_done") != 1 || p.optInt("is_backed") == 1) {
                    continue;
                }
                JSONObject o = Store.copy(p);
                if (table.equals("payments")) {
                    JSONObject order = s.find("orders", "order_id", p.optInt("order_id"));
                    o.put("service_id", order == null ? 0 : order.optInt("service_id"));
                }
                for (String k : new String[]{"debt_type", "debt_type_ext", "money", "datetime"}) {
                    o.put(k, p.optString(k, ""));
                }
                rows.add(o);
            }
        }
        HomeCommands.newestFirst(rows);
        return rows;
    }

    /**
     * A shop owner's withdrawal (WithdrawToUnipay with a shop session): all the usable income goes
     * to the bound card (the request's bank fields, else the shop's), less the fee.
     */
    static JSONObject sellerWithdraw(Store s, JSONObject in, int sellerId) throws Refused, JSONException {
        JSONObject seller = s.row("sellers", "seller_id", sellerId, "商家不存在");
        JSONObject card = new JSONObject();
        for (String k : BANK) {
            String v = in.optString(k, "").trim();
            card.put(k, v.length() > 0 && !v.equals("null") ? v : seller.optString(k, ""));
        }
        if (card.optString("bank_card").length() == 0) {
            throw new Refused("请先绑定银行卡");
        }
        List<JSONObject> usable = new ArrayList<JSONObject>();
        double money = 0;
        for (String table : new String[]{"payments", "paycash"}) {
            for (JSONObject p : s.findAll(table, "seller_id", sellerId)) {
                if (p.optInt("pay_done") == 1 && p.optInt("is_backed") != 1 && p.optInt("draw_id") == 0) {
                    usable.add(p);
                    money += p.optDouble("money", 0);
                }
            }
        }
        money = Math.round(money * 100) / 100.0;
        if (money < MIN_WITHDRAW) {
            throw new Refused("可提收益不足" + MIN_WITHDRAW + "元");
        }
        double fee = Math.max(MIN_FEE, Math.round(money * FEE_RATE * 100) / 100.0);
        JSONObject draw = s.insert("draws", "draw_id", new JSONObject().put("seller_id", sellerId)
                .put("money", money).put("fee", fee).put("pay_info", card.toString()).put("datetime", Store.now()));
        for (JSONObject p : usable) {
            p.put("draw_id", draw.getInt("draw_id"));
        }
        JSONObject out = new JSONObject();
        out.put("draw_id", draw.getInt("draw_id"));
        out.put("money", String.format("%.2f", money));
        out.put("fee", String.format("%.2f", fee));
        out.put("pay_money", String.format("%.2f", money - fee));
        Iterator<String> keys = card.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            out.put(k, card.getString(k));
        }
        return out;
    }
}
