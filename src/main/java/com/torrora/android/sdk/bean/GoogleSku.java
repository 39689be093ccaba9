/*
 * Plain product record that StoreManager fills and that toString prints as JSON.
 */
package com.torrora.android.sdk.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 商品信息
 */
public class GoogleSku {
    public String price;
    public String skuId;
    public String currency;
    /**
     * This stays zero, with price and currency left null, when StoreManager found no price data
     * for the product.
     */
    public long amountMicros;
    public String type;
    public String title;
    public String name;

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
