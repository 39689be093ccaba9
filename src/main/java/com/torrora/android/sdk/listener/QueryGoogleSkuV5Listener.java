package com.torrora.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/** Answer of a product query: the store's ProductDetails, empty on failure. */
public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> productDetails);
}
