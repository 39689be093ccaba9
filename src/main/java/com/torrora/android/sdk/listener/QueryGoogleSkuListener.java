package com.torrora.android.sdk.listener;

import java.util.List;

/** Answer of a legacy SKU query: the store's SkuDetails, empty on failure. */
public interface QueryGoogleSkuListener {
    void onResult(List<Object> skuDetails);
}
