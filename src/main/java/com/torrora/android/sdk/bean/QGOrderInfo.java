package com.torrora.android.sdk.bean;

/**
 * An order as the game hands it to {@code QuickGameManager.pay}: the game's own order id, the goods,
 * the amount and currency; the SDK fills in its order number (qkOrderNo), the pay channel and,
 * for Google Play, the store's price.
 */
public class QGOrderInfo {
    private String productOrderId;
    private String goodsId;
    private String orderSubject;
    private double amount;
    private String suggestCurrency;
    private String extrasParams;
    /** "subs" for a subscription, anything else is a one-time product. */
    private String skuType;
    private String qkOrderNo;
    /** The pay channel the order goes through (30 Google Play, 717 RuStore). */
    private int payType;
    private double googlePrice;
    private String googleCurrency;

    public void changeType(int payType) {
        this.payType = payType;
    }

    public int getPayType() { return payType; }
    public String getProductOrderId() { return productOrderId; }
    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public String getOrderSubject() { return orderSubject; }
    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getDoubleAmount() { return amount; }
    public String getSuggestCurrency() { return suggestCurrency; }
    public void setSuggestCurrency(String suggestCurrency) { this.suggestCurrency = suggestCurrency; }
    public String getExtrasParams() { return extrasParams; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public String getSkuType() { return skuType; }
    public void setSkuType(String skuType) { this.skuType = skuType; }
    public String getQkOrderNo() { return qkOrderNo; }
    public void setQkOrderNo(String qkOrderNo) { this.qkOrderNo = qkOrderNo; }
    public double getGooglePrice() { return googlePrice; }
    public void setGooglePrice(double googlePrice) { this.googlePrice = googlePrice; }
    public String getGoogleCurrency() { return googleCurrency; }
    public void setGoogleCurrency(String googleCurrency) { this.googleCurrency = googleCurrency; }

    @Override
    public String toString() {
        return "QGOrderInfo{productOrderId=" + productOrderId + ", goodsId=" + goodsId + ", amount=" + amount
                + " " + suggestCurrency + ", qkOrderNo=" + qkOrderNo + ", payType=" + payType + "}";
    }
}
