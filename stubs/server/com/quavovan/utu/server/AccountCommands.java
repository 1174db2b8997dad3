/*
 * Backend replacement (test code): accounts -- SMS codes, car-owner and shop-owner logins and
 * registration, password reset, profile updates and logouts, and WeChat's OAuth token exchange. A
 * login answers the account with a "token": the session, to send back in a "token" header (see
 * Backend). A car owner logs in with the mobile and the SMS code (the app sends it as "password");
 * the last code stays valid as the saved login of that mobile (row key "last_code").
 */
package com.quavovan.utu.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class AccountCommands implements Area {

    private static final String[] SELLER_FIELDS = {"grade", "map_lat", "map_lng", "address", "image",
            "license", "phone", "name", "range_mid", "range_max", "base_price_xc", "full_price_xc",
            "base_price_gh", "bank_name", "bank_user", "bank_card", "bank_prov", "bank_city"};
    private static final String[] CUSTOMER_FIELDS = {"avatar", "nickname", "bank_name", "bank_user",
            "bank_card", "bank_prov", "bank_city"};

    /** Key prefix of the WeChat refresh tokens in Store.wechatTokens (refresh_token -> openid). */
    private static final String REFRESH = "refresh:";

    @Override
    public void register(Registry r) {
        // WeChat's OAuth token exchange (the app's api.weixin.qq.com URL, redirected here): a code
        // gives an access token and a refresh token for the WeChat user of that code.
        r.path("/sns/oauth2/access_token", new Route() {
            @Override
            public void serve(Store s, Exchange x) throws IOException {
                String code = x.query("code");
                JSONObject o = new JSONObject();
                try {
                    // Unlike WeChat's own endpoint, which also checks appid, secret and grant_type
                    // and accepts each code only once, this route reads only code: any non-empty
                    // code other than the text "null" is accepted, as often as it is sent.
                    if (code == null || code.length() == 0 || code.equals("null")) {
                        o.put("errcode", 40029);
                        o.put("errmsg", "invalid code");
                    } else {
                        // The openid is derived from the code's hashCode, so one code always maps
                        // to the same WeChat user here, while WeChat answers the openid of the
                        // user who actually authorized; two logins with the same code therefore
                        // reach the same customer row in CustomerLoginByWechat.
                        String openid = "o" + Integer.toHexString(code.hashCode());
                        String access = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
                        String refresh = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
                        synchronized (s) {
                            s.wechatTokens.put(access, openid);
                            s.wechatTokens.put(REFRESH + refresh, openid);
                        }
                        o.put("access_token", access);
                        o.put("expires_in", 7200);
                        o.put("refresh_token", refresh);
                        o.put("openid", openid);
                        // The scope is always answered as snsapi_userinfo in this stub, whereas
                        // WeChat answers the scope the user actually granted.
                        o.put("scope", "snsapi_userinfo");
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                x.sendJson(200, o);
            }
        });
        r.command("SmsCode", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String mobile = in.optString("mobile", "").trim();
                if (!mobile.matches("1\\d{10}")) {
                    throw new Refused("手机号码格式错误");
                }
                JSONObject code = new JSONObject();
                code.put("mobile", mobile);
                code.put("code", s.digits(4));
                code.put("check", Long.toHexString(s.random.nextLong() & Long.MAX_VALUE));
                code.put("datetime", Store.now());
                s.smsCodes.put(mobile, code);
                return new JSONObject().put("mobile", mobile).put("code", code.getString("code"))
                        .put("check", code.getString("check"));
            }
        });

        // ---------------------------------------------------------- car owners
        r.command("CustomerLogin", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String mobile = mobile(in);
                JSONObject c = s.find("customers", "username", mobile);
                if (c == null || mobile.length() == 0) {
                    throw new Refused("该手机号尚未注册");
                }
                int id = c.optInt("customer_id");
                String code = in.optString("code", "").trim();
                String password = in.optString("password", "");
                String token = in.optString("token", "").trim();
                if (code.length() > 0) {
                    useCode(s, mobile, code, in.optString("check", "").trim());
                    c.put("last_code", code);
                    s.login(Store.CUSTOMER, id);
                } else if (password.length() > 0) {
                    // The app's login screen sends the SMS code as the password, and its saved
                    // login (prefs "loginuser" type "0") is the mobile with the last code used.
                    JSONObject issued = s.smsCodes.get(mobile);
                    if (issued != null && password.equals(issued.optString("code"))) {
                        useCode(s, mobile, password, "");
                        c.put("last_code", password);
                    } else if (!password.equals(c.optString("password", null))
                            && !password.equals(c.optString("last_code", null))) {
                        throw new Refused("密码错误");
                    }
                    s.login(Store.CUSTOMER, id);
                } else if (token.length() > 0) {
                    Store.Session old = s.sessionOf(token);
                    if (old == null || !Store.CUSTOMER.equals(old.role) || old.id != id) {
                        throw new Refused("登录已失效，请重新登录");
                    }
                    s.resume(old);
                } else {
                    throw new Refused("请输入验证码");
                }
                return customerLogin(s, c);
            }
        });
        r.command("CustomerRegister", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String mobile = mobile(in);
                if (!mobile.matches("1\\d{10}")) {
                    throw new Refused("手机号码格式错误");
                }
                if (s.find("customers", "username", mobile) != null) {
                    throw new Refused("该手机号已注册");
                }
                String code = in.optString("code", "").trim();
                String password = in.optString("password", "");
                if (code.length() == 0) {
                    // the app's login screen sends the SMS code as the password
                    code = password.trim();
                    password = "";
                }
                useCode(s, mobile, code, in.optString("check", "").trim());
                JSONObject c = new JSONObject();
                c.put("username", mobile);
                c.put("last_code", code);
                c.put("login_way", "tel");
                c.put("datetime", Store.now());
                c.put("nickname", "");
                c.put("avatar", "");
                c.put("autocar_id", 0);
                if (password.length() > 0) {
                    c.put("password", password);
                }
                s.insert("customers", "customer_id", c);
                c.put("id_code", "C" + (100000 + c.getInt("customer_id")));
                Store.Session session = s.login(Store.CUSTOMER, c.getInt("customer_id"));
                JSONObject o = new JSONObject();
                o.put("customer_id", c.getInt("customer_id"));
                o.put("username", mobile);
                o.put("login_way", "tel");
                o.put("id_code", c.getString("id_code"));
                o.put("datetime", c.getString("datetime"));
                o.put("autocar_id", "0");
                o.put("token", session.token);
                return o;
            }
        });
        r.command("CustomerLoginByWechat", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String openid = in.optString("openid", "");
                String token = in.optString("access_token", "");
                String refresh = in.optString("refresh_token", "");
                if (openid.length() == 0 && refresh.length() > 0) {
                    // the saved WeChat login (prefs "loginuser" type "2") holds the refresh token
                    openid = s.wechatTokens.get(REFRESH + refresh);
                    token = null;
                }
                if (openid == null || openid.length() == 0
                        || (token != null && !openid.equals(s.wechatTokens.get(token)))) {
                    throw new Refused("微信授权已失效");
                }
                JSONObject c = s.find("customers", "openid", openid);
                if (c == null) {
                    c = new JSONObject();
                    c.put("openid", openid);
                    c.put("username", "");
                    c.put("login_way", "wechat");
                    c.put("datetime", Store.now());
                    c.put("nickname", "微信用户");
                    c.put("avatar", "");
                    c.put("autocar_id", 0);
                    s.insert("customers", "customer_id", c);
                    c.put("id_code", "C" + (100000 + c.getInt("customer_id")));
                }
                s.login(Store.CUSTOMER, c.getInt("customer_id"));
                return customerLogin(s, c);
            }
        });
        r.command("CustomerLoginByCiphertext", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String text = in.optString("ciphertext", "");
                JSONObject c = text.length() == 0 ? null : s.find("customers", "ciphertext", text);
                if (c == null) {
                    throw new Refused("密文无效");
                }
                s.login(Store.CUSTOMER, c.getInt("customer_id"));
                return customerLogin(s, c);
            }
        });
        r.command("CustomerUpdate", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject c = s.row("customers", "customer_id", s.customerId(), "用户不存在");
                if (in.has("autocar_id")) {
                    int car = in.optInt("autocar_id");
                    s.row("autocars", "autocar_id", car, "车型不存在");
                    c.put("autocar_id", car);
                }
                if (in.has("username")) {
                    String name = in.optString("username", "").trim();
                    JSONObject other = s.find("customers", "username", name);
                    if (name.length() == 0 || (other != null && other != c)) {
                        throw new Refused("该手机号已注册");
                    }
                    c.put("username", name);
                }
                for (String k : CUSTOMER_FIELDS) {
                    if (in.has(k)) {
                        c.put(k, in.optString(k, ""));
                    }
                }
                return s.customerView(c);
            }
        });
        r.command("CustomerLogout", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused {
                s.customerId();
                s.logout();
                return new JSONObject();
            }
        });

        // ---------------------------------------------------------- shop owners
        r.command("SellerLogin", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject seller = s.find("sellers", "username", in.optString("username", "").trim());
                if (seller == null || !in.optString("password", "").equals(seller.optString("password", null))) {
                    throw new Refused("用户名或密码错误");
                }
                return sellerLogin(s, seller);
            }
        });
        r.command("SellerLoginByCiphertext", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String text = in.optString("ciphertext", "");
                JSONObject seller = text.length() == 0 ? null : s.find("sellers", "ciphertext", text);
                if (seller == null) {
                    throw new Refused("密文无效");
                }
                return sellerLogin(s, seller);
            }
        });
        r.command("SellerRegister", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                String username = in.optString("username", "").trim();
                String password = in.optString("password", "");
                if (username.length() == 0 || password.length() == 0) {
                    throw new Refused("用户名和密码不能为空");
                }
                if (s.find("sellers", "username", username) != null) {
                    throw new Refused("登录名称已经存在.");
                }
                JSONObject seller = new JSONObject();
                seller.put("username", username);
                seller.put("password", password);
                seller.put("datetime", Store.now());
                seller.put("is_passed", 0);
                seller.put("services", new JSONArray());
                seller.put("total_score", 0);
                s.insert("sellers", "seller_id", seller);
                seller.put("id_code", "S" + (100000 + seller.getInt("seller_id")));
                return sellerLogin(s, seller);
            }
        });
        r.command("SellerResetPassword", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject seller = s.row("sellers", "username", in.optString("username", "").trim(), "用户不存在");
                String password = in.optString("password", "");
                if (password.length() == 0) {
                    throw new Refused("密码不能为空");
                }
                // The code may have gone to the login name or to the shop's phone.
                String check = in.optString("check", "").trim();
                String code = in.optString("code", "").trim();
                String mobile = seller.optString("username");
                JSONObject issued = codeByCheck(s, check);
                if (issued != null && issued.optString("mobile").equals(seller.optString("phone"))) {
                    mobile = seller.optString("phone");
                }
                useCode(s, mobile, code, check);
                seller.put("password", password);
                return new JSONObject().put("seller_id", seller.getInt("seller_id"));
            }
        });
        r.command("SellerUpdate", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused, JSONException {
                JSONObject seller = s.row("sellers", "seller_id", s.sellerId(), "商家不存在");
                if (in.has("username")) {
                    String name = in.optString("username", "").trim();
                    JSONObject other = s.find("sellers", "username", name);
                    if (name.length() == 0 || (other != null && other != seller)) {
                        throw new Refused("登录名称已经存在.");
                    }
                    seller.put("username", name);
                }
                if (in.has("password")) {
                    if (in.optString("password", "").length() == 0) {
                        throw new Refused("密码不能为空");
                    }
                    seller.put("password", in.optString("password"));
                }
                if (in.has("services")) {
                    seller.put("services", new JSONArray(Store.ints(in.opt("services"))));
                }
                for (String k : SELLER_FIELDS) {
                    if (in.has(k)) {
                        seller.put(k, in.optString(k, ""));
                    }
                }
                return s.sellerView(seller);
            }
        });
        r.command("SellerLogout", new Command() {
            @Override
            public JSONObject run(Store s, JSONObject in) throws Refused {
                s.sellerId();
                s.logout();
                return new JSONObject();
            }
        });
    }

    /** The phone number of a car-owner request: mobile, username or phone. */
    private static String mobile(JSONObject in) {
        for (String k : new String[]{"mobile", "username", "phone"}) {
            String v = in.optString(k, "").trim();
            if (v.length() > 0) {
                return v;
            }
        }
        return "";
    }

    /** Checks the last SMS code sent to the mobile (and its check, when given); it is used up. */
    static void useCode(Store s, String mobile, String code, String check) throws Refused {
        JSONObject issued = s.smsCodes.get(mobile);
        if (issued == null) {
            throw new Refused("请先获取验证码");
        }
        if (code.length() == 0 || !code.equals(issued.optString("code"))
                || (check.length() > 0 && !check.equals(issued.optString("check")))) {
            throw new Refused("验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    private static JSONObject codeByCheck(Store s, String check) {
        if (check.length() == 0) {
            return null;
        }
        for (JSONObject c : s.smsCodes.values()) {
            if (check.equals(c.optString("check"))) {
                return c;
            }
        }
        return null;
    }

    /** A car owner's login reply (the CustomerLogin bean's fields); the session is the caller's. */
    private static JSONObject customerLogin(Store s, JSONObject c) throws JSONException {
        JSONObject o = s.customerView(c);
        o.put("user_id", c.getInt("customer_id"));
        o.put("login_id", c.getInt("customer_id"));
        o.put("login_type", c.optString("login_way", "tel"));
        o.put("platform", "android");
        o.put("version", "");
        o.put("token", s.session().token);
        return o;
    }

    /** Starts the shop's session; the reply is the shop with its token. */
    private static JSONObject sellerLogin(Store s, JSONObject seller) throws JSONException {
        Store.Session session = s.login(Store.SELLER, seller.getInt("seller_id"));
        JSONObject o = s.sellerView(seller);
        o.put("token", session.token);
        return o;
    }
}
