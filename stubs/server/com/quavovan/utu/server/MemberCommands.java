/*
 * Backend replacement (test code): the car owner's member centre -- VIP (military) verification
 * and family authorisation, sponsors, and the wallet: its figures, deposits (recharges), order
 * payments and quick payments, the platform top-up (WeChat: stays unpaid) and the withdrawal to
 * the bound bank card. The balance is computed from the tables (see customerStatis).
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MemberCommands implements Area {

    /** The smallest amount a withdrawal pays out (yuan). */
    static final double MIN_WITHDRAW = 1.0;

    @Override
    public void register(Registry r) {
        r.command("CustomerVipInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return vipInfo(s, HomeCommands.customer(s, in).optInt("customer_id"));
            }
        });
        r.command("CustomerVipSave", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int id = s.customerId();
                JSONObject vip = s.find("vip", "customer_id", id);
                if (in.has("picture")) {
                    String picture = in.optString("picture", "").trim();
                    if (picture.length() == 0) {
                        throw new Refused("请上传证件照片");
                    }
                    if (vip == null) {
                        vip = new JSONObject().put("customer_id", id).put("friends", new JSONArray());
                        s.table("vip").add(vip);
                    }
                    // A new picture goes back to review.
                    vip.put("picture", picture).put("is_passed", 0).put("is_failed", 0).put("datetime", Store.now());
                } else if (in.has("id_code")) {
                    if (vip == null || vip.optInt("is_passed") != 1) {
                        throw new Refused("审核通过后才能授权家属");
                    }
                    JSONArray friends = new JSONArray();
                    for (String code : in.optString("id_code", "").split(",")) {
                        code = code.trim();
                        if (code.length() == 0) {
                            continue;
                        }
                        if (!code.matches("\\d{1,12}")) {
                            throw new Refused("ID格式错误: " + code);
                        }
                        // Family ID codes are "00808" + the member's number.
                        String number = code.startsWith("00808") ? code.substring(5) : code;
                        friends.put(String.valueOf(Integer.parseInt(number.length() == 0 ? "0" : number)));
                    }
                    if (friends.length() == 0 || friends.length() > 3) {
                        throw new Refused("请填写一至三个ID");
                    }
                    vip.put("friends", friends);
                } else {
                    throw new Refused("参数错误");
                }
                return vipInfo(s, id);
            }
        });
        r.command("SponserList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws JSONException {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject sp : s.table("sponsors")) {
                    rows.add(Store.copy(sp));
                }
                return Store.page(rows, in);
            }
        });
        r.command("CustomerSponserList", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int id = HomeCommands.customer(s, in).optInt("customer_id");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject link : s.findAll("customer_sponsors", "customer_id", id)) {
                    JSONObject sp = s.find("sponsors", "sponser_id", link.optInt("sponser_id"));
                    if (sp != null) {
                        rows.add(Store.copy(sp));
                    }
                }
                return Store.page(rows, in);
            }
        });
        r.command("CustomerAttachSponser", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int id = s.customerId();
                JSONObject sp = s.row("sponsors", "sponser_id", in.optString("sponser_id"), "资助器不存在");
                int spId = sp.optInt("sponser_id");
                boolean linked = false;
                for (JSONObject link : s.findAll("customer_sponsors", "customer_id", id)) {
                    linked |= link.optInt("sponser_id") == spId;
                }
                if (!linked) {
                    s.table("customer_sponsors").add(new JSONObject().put("customer_id", id).put("sponser_id", spId)
                            .put("datetime", Store.now()));
                }
                return new JSONObject().put("customer_id", id).put("sponser_id", spId);
            }
        });
        r.command("CustomerStatisInfo", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return customerStatis(s, HomeCommands.customer(s, in).optInt("customer_id"));
            }
        });
        r.command("DepositListForCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String payDone = in.optString("pay_done", "").trim();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject d : s.findAll("deposits", "customer_id", s.customerId())) {
                    if (payDone.length() > 0 && !payDone.equals(d.optString("pay_done"))) {
                        continue;
                    }
                    JSONObject o = withSeller(s, d);
                    o.put("to_whom", d.optInt("seller_id") > 0 ? "seller" : "center");
                    rows.add(o);
                }
                HomeCommands.newestFirst(rows);
                return Store.page(rows, in);
            }
        });
        r.command("DepositToCenterByWxpay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                int id = s.customerId();
                double money = in.optDouble("money", 0);
                String doWhat = in.optString("do_what", "");
                if (!(money > 0) || !(doWhat.equals("wash") || doWhat.equals("keep"))) {
                    throw new Refused("参数错误");
                }
                // WeChat Pay is billing: the deposit stays unpaid (pay_done 0).
                JSONObject d = s.insert("deposits", "deposit_id", new JSONObject().put("customer_id", id)
                        .put("seller_id", 0).put("do_what", doWhat).put("money", money).put("buy_rate", 10)
                        .put("pay_way", "wechat").put("pay_done", 0).put("datetime", Store.now()));
                // Unlike a WeChat Pay app payment, where the prepay id comes from WeChat's unified
                // order call and the reply also carries a nonce, a timestamp, a package and a
                // sign, this stub makes the id from random digits and returns no sign, so the
                // WeChat SDK cannot open a real payment with it.
                return new JSONObject().put("deposit_id", d.getInt("deposit_id")).put("appid", "YOUR_WECHAT_APP_ID")
                        .put("partnerid", "0000000000").put("prepayid", "wx" + s.digits(20));
            }
        });
        r.command("PaymentListForCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return paidList(s, in, "payments");
            }
        });
        r.command("PaycashListForCustomer", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                return paidList(s, in, "paycash");
            }
        });
        r.command("WithdrawToUnipay", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                Store.Session who = s.session();
                if (who != null && Store.SELLER.equals(who.role)) {
                    return ShopAccountCommands.sellerWithdraw(s, in, who.id);
                }
                int id = s.customerId();
                JSONObject c = s.row("customers", "customer_id", id, "用户不存在");
                if (c.optString("bank_card", "").trim().length() == 0) {
                    throw new Refused("请先绑定银行卡");
                }
                JSONObject st = customerStatis(s, id);
                double reclaim = Double.parseDouble(st.getString("cofferReclaim"));
                if (reclaim < MIN_WITHDRAW) {
                    throw new Refused("可提现金额不足" + (int) MIN_WITHDRAW + "元");
                }
                // Everything withdrawable is paid out; the deduction stays with the platform.
                JSONObject draw = s.insert("customer_draws", "draw_id", new JSONObject().put("customer_id", id)
                        .put("money", reclaim).put("debt", Double.parseDouble(st.getString("coffer_debt")))
                        .put("datetime", Store.now()));
                for (String k : new String[]{"bank_name", "bank_user", "bank_card", "bank_prov", "bank_city"}) {
                    draw.put(k, c.optString(k, ""));
                }
                return new JSONObject().put("draw_id", draw.getInt("draw_id")).put("money", money(reclaim));
            }
        });
    }

    /** {is_vip, is_vip_ok, is_passed, is_failed, picture, friends} of a car owner ("vip" rows). */
    static JSONObject vipInfo(Store s, int customerId) throws JSONException {
        JSONObject vip = s.find("vip", "customer_id", customerId);
        boolean passed = vip != null && vip.optInt("is_passed") == 1;
        JSONObject o = new JSONObject();
        o.put("customer_id", customerId);
        o.put("is_vip", vip != null);
        o.put("is_vip_ok", passed);
        o.put("is_passed", passed);
        o.put("is_failed", vip != null && vip.optInt("is_failed") == 1);
        o.put("picture", vip == null ? "" : vip.optString("picture", ""));
        JSONArray friends = vip == null ? null : vip.optJSONArray("friends");
        o.put("friends", friends == null ? new JSONArray() : friends);
        return o;
    }

    /**
     * A car owner's wallet from the tables: paid deposits in; wallet payments (pay_way "coffer",
     * paid, not backed) out, with the discount enjoyed on quick payments (bid_price - money) as
     * the deduction a withdrawal keeps; withdrawals ("customer_draws") out.
     */
    public static JSONObject customerStatis(Store s, int customerId) throws JSONException {
        double prep = 0, expense = 0, discounts = 0, drawn = 0, kept = 0;
        for (JSONObject d : s.findAll("deposits", "customer_id", customerId)) {
            if (d.optInt("pay_done") == 1) {
                prep += d.optDouble("money", 0);
            }
        }
        for (String table : new String[]{"payments", "paycash"}) {
            for (JSONObject p : s.findAll(table, "customer_id", customerId)) {
                if (p.optInt("pay_done") == 1 && p.optInt("is_backed") != 1 && "coffer".equals(p.optString("pay_way"))) {
                    double paid = p.optDouble("money", 0);
                    expense += paid;
                    if (p.has("bid_price")) {
                        discounts += Math.max(0, p.optDouble("bid_price", paid) - paid);
                    }
                }
            }
        }
        for (JSONObject w : s.findAll("customer_draws", "customer_id", customerId)) {
            drawn += w.optDouble("money", 0);
            kept += w.optDouble("debt", 0);
        }
        double stay = Math.max(0, prep - expense - drawn - kept);
        double debt = Math.min(stay, Math.max(0, discounts - kept));
        JSONObject c = s.find("customers", "customer_id", customerId);
        JSONObject o = new JSONObject();
        o.put("customer_id", customerId);
        o.put("coffer_prep", money(prep));
        o.put("cofferExpense", money(expense));
        o.put("coffer_stay", money(stay));
        o.put("coffer_debt", money(debt));
        o.put("cofferReclaim", money(stay - debt));
        o.put("coffer_draw", money(drawn));
        o.put("subsidy_stay", money(c == null ? 0 : c.optDouble("subsidy_stay", 0)));
        return o;
    }

    /** The caller's paid rows of "payments" or "paycash", newest first, each with its Seller. */
    static JSONObject paidList(Store s, JSONObject in, String table) throws Refused, JSONException {
        String payDone = in.optString("pay_done", "").trim();
        String backed = in.optString("is_backed", "").trim();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : s.findAll(table, "customer_id", s.customerId())) {
            if (payDone.length() > 0 && !payDone.equals(String.valueOf(p.optInt("pay_done")))) {
                continue;
            }
            if (backed.length() > 0 && !backed.equals(String.valueOf(p.optInt("is_backed")))) {
                continue;
            }
            JSONObject o = withSeller(s, p);
            if (!o.has("pay_price")) {
                o.put("pay_price", p.optDouble("money", 0));
            }
            if (!o.has("debt_type")) {
                o.put("debt_type", "");
            }
            rows.add(o);
        }
        HomeCommands.newestFirst(rows);
        return Store.page(rows, in);
    }

    /** A copy of the row with "Seller" (the shop's view) when it names one. */
    static JSONObject withSeller(Store s, JSONObject row) throws JSONException {
        JSONObject o = Store.copy(row);
        JSONObject seller = s.find("sellers", "seller_id", row.optInt("seller_id"));
        if (seller != null) {
            o.put("Seller", s.sellerView(seller));
        }
        return o;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
