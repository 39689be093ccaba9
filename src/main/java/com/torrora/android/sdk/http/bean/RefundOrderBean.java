package com.torrora.android.sdk.http.bean;

/** A refunded order the player has to pay again (server's refund list). */
public class RefundOrderBean {
    public String orderNo;
    public String orderSubject;
    public String currSymbol;
    public String usdAmount;
    public String orderGoodsId;
}
