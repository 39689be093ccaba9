package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.GoogleSku;

import java.util.List;

/** Prices of the game's Google Play products; empty when the query failed. */
public interface GoogleSkuListener {
    void onResult(List<GoogleSku> skuList);
}
