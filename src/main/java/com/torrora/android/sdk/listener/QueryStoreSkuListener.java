package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.StoreSku;

import java.util.List;

/** Prices of the game's store products; empty when the query failed. */
public interface QueryStoreSkuListener {
    void onResult(List<StoreSku> skuList);
}
