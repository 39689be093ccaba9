/*
 * Loads RuStore product details for a list of goods ids and returns them as StoreSku objects.
 * queryStoreSkus passes the ids to queryProducts. On success, its asynchronous handler stores each
 * loaded product in the RuBillingActivity product cache and forwards the list. On failure, or when
 * nothing is found, it forwards an empty list. The result is then mapped into StoreSku values for
 * the caller.
 */
package com.torrora.billing.rustore

import android.app.Activity
import android.content.Context
import android.util.Log
import com.torrora.android.sdk.bean.StoreSku
import com.torrora.android.sdk.listener.QueryStoreSkuListener
import com.torrora.android.sdk.listener.RuSkuListener
import com.torrora.android.sdk.pay.activity.RuBillingActivity
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId

object RuStoreBillingHelper {

    /**
     * Cleared by the first initialize call, so each later call returns at once.
     */
    private var firstLaunch = true

    fun initialize(activity: Activity) {
        if (!firstLaunch) {
            return
        }
        firstLaunch = false
    }

    fun attachContext(context: Context) {}

    fun queryStoreSkus(
        activity: Activity,
        goodsIds: List<String>,
        listener: QueryStoreSkuListener
    ) {
        queryProducts(goodsIds) { products ->
            convertToStoreSkus(listener, products)
        }
    }

    private fun queryProducts(goodsIds: List<*>, listener: RuSkuListener?) {
        val interactor = RuStorePayClient.instance.productInteractor
        // Each id is turned into a string before wrapping, so elements of any type are accepted;
        // results arrive later through the callbacks.
        interactor.getProducts(goodsIds.map { ProductId(it.toString()) })
            .addOnSuccessListener { products -> onProductsLoaded(listener, products) }
            .addOnFailureListener { throwable -> onProductsFailed(listener, throwable) }
    }

    private fun onProductsLoaded(listener: RuSkuListener?, products: List<Product>) {
        Log.d("GSBillHelper", "getProducts OnSuccess")
        if (products.isEmpty()) {
            Log.d("GSBillHelper", "getProducts is empty")
            listener?.onResult(emptyList())
        } else {
            products.forEach { product ->
                RuBillingActivity.getProductCache()[product.productId.value] = product
            }
            listener?.onResult(products)
        }
    }

    private fun onProductsFailed(listener: RuSkuListener?, throwable: Throwable) {
        Log.d("GSBillHelper", "getProducts addOnFailureListener ${throwable.message}")
        throwable.printStackTrace()
        // A failure is reported as an empty result, the same as a query that found no products.
        listener?.onResult(emptyList())
    }

    private fun convertToStoreSkus(
        listener: QueryStoreSkuListener,
        products: List<Product>
    ) {
        val skus = products.map { product -> product.toStoreSku() }
        listener.onResult(skus)
    }

    private fun Product.toStoreSku(): StoreSku {
        return StoreSku().also {
            it.productId = productId.value
            it.productName = title.value
            it.productDesc = description?.value
            it.price = amountLabel.value
            it.currency = currency.value
            // A null price becomes 0 micros, while the price text still comes from amountLabel.
            it.microsPrice = price?.value ?: 0L
        }
    }
}
