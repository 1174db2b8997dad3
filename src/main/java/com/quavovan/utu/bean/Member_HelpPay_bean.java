/*
 * Carries the display data for one bank card choice: icon path, name, scope, advert text and link,
 * all Strings. The only constructor takes all five, so there is no no-argument form; setters can
 * replace any value afterwards.
 */
package com.quavovan.utu.bean;

/**
 * 选择对应的银行卡进行代付
 */
public class Member_HelpPay_bean {

    private String bank_ico;//图标路径
    private String bank_name;//银行卡的名字
    private String bank_content;//适用范围
    private String bank_ad;//广告词
    private String bank_link;//跳转的链接


    /**
     * Every argument is a String, so swapping two of them still compiles; the call must follow the
     * order bank_ico, bank_name, bank_content, bank_ad, bank_link.
     */
    public Member_HelpPay_bean(String bank_ico, String bank_name, String bank_content, String bank_ad, String bank_link) {
        this.bank_ico = bank_ico;
        this.bank_name = bank_name;
        this.bank_content = bank_content;
        this.bank_ad = bank_ad;
        this.bank_link = bank_link;
    }

    public String getBank_ico() {
        return bank_ico;
    }

    public void setBank_ico(String bank_ico) {
        this.bank_ico = bank_ico;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_content() {
        return bank_content;
    }

    public void setBank_content(String bank_content) {
        this.bank_content = bank_content;
    }

    public String getBank_ad() {
        return bank_ad;
    }

    public void setBank_ad(String bank_ad) {
        this.bank_ad = bank_ad;
    }

    public String getBank_link() {
        return bank_link;
    }

    public void setBank_link(String bank_link) {
        this.bank_link = bank_link;
    }
}
