package com.torrora.android.sdk.bean;

/** A store product with its price; microsPrice is the price in the store's smallest units. */
public class StoreSku {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    public String currency;
    public long microsPrice;
}
