package com.torrora.android.sdk.listener;

import java.util.List;

import ru.rustore.sdk.pay.model.Product;

/** The RuStore products found; empty when the query failed. */
public interface RuSkuListener {
    void onResult(List<Product> products);
}
