/*
 * Wraps RuStore product lookup and the in-app review prompt for the SDK. Product lookup is a
 * chain: getAllGoodsIds fetches the server goods list, handleGoodsList pulls out the product ids,
 * and queryProducts asks RuStorePayClient for those products. Each product found is cached in
 * RuBillingActivity's product cache before the RuSkuListener receives the list. The review works
 * the same way: requestReviewFlow must succeed before launchReviewFlow runs with its ReviewInfo,
 * and the StoreReViewListener receives 0 with "success" or -1 with the error message. Every result
 * comes back through a callback, and none of the methods returns a value.
 */
package com.torrora.android.sdk.pay

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.bean.GoodsData
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.listener.RuSkuListener
import com.torrora.android.sdk.listener.StoreReViewListener
import com.torrora.android.sdk.pay.activity.RuBillingActivity
import com.torrora.core.JsonCallback
import com.torrora.billing.rustore.OrderManager
import com.torrora.core.RequestError
import org.json.JSONObject
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.review.RuStoreReviewManager
import ru.rustore.sdk.review.RuStoreReviewManagerFactory
import ru.rustore.sdk.review.model.ReviewInfo

/**Store Helper class*/
object StoreManagerImpl {
    /**Query Goods Information*/
    private fun queryProducts(productIds: List<String>, listener: RuSkuListener?) {
        // Each id string is wrapped in a ProductId, and the result arrives asynchronously through
        // the task's success or failure listener.
        RuStorePayClient.instance.getProductInteractor().getProducts(productIds.map { ProductId(it) })
            .addOnSuccessListener { products ->
                handleProducts(listener, products)
            }
            .addOnFailureListener { throwable ->
                handleProductsError(listener, throwable)
            }
    }

    /**
     * An empty result and a lookup failure both reach the listener as an empty list, so callers
     * cannot tell them apart. Each product is cached in RuBillingActivity.getProductCache() under its id
     * before the listener runs.
     */
    private fun handleProducts(listener: RuSkuListener?, products: List<Product>) {
        Log.d("StoreManagerImpl", "getProducts OnSuccess")
        if (products.isEmpty()) {
            Log.d("StoreManagerImpl", "getProducts is empty")
            listener?.onResult(emptyList())
        } else {
            for (product in products) {
                // The cache is keyed by the id string, so a product that appears again replaces
                // the earlier entry.
                RuBillingActivity.getProductCache()[product.productId.value] = product
            }
            listener?.onResult(products)
        }
    }

    private fun handleProductsError(listener: RuSkuListener?, throwable: Throwable) {
        Log.d("StoreManagerImpl", "getProducts addOnFailureListener ${throwable.message}")
        throwable.printStackTrace()
        listener?.onResult(emptyList())
    }


    /**
     * A failed server request also reports an empty list, so the listener gets no error detail
     * from any step of the chain.
     */
    fun getAllGoodsIds(listener: RuSkuListener?) {
        SDKHttpUtils.request("/v1/system/goodsList", null, object : JsonCallback {
            override fun onSuccess(data: JSONObject) {
                handleGoodsList(data, listener)
            }

            override fun onFailed(error: RequestError) {
                listener?.onResult(emptyList())
            }
        })
    }

    private fun handleGoodsList(data: JSONObject, listener: RuSkuListener?) {
        Log.d("GSPayImpl", "onSuccess $data")
        // optJSONArray returns null when "data" is missing or is not an array, which leads to the
        // empty-list branch instead of an exception.
        val array = data.optJSONArray("data")
        if(array != null) {
            // Gson parses the array text into GoodsData objects, and only each goodsId is kept, in
            // server order; for example, a data array of three goods produces a RuStore query for
            // three ids.
            val goodsDatas = Gson().fromJson<ArrayList<GoodsData>>(array.toString(), object : TypeToken<List<GoodsData>>() {}.type)
            val skuIds = arrayListOf<String>()
            for (goodsData in goodsDatas) {
                skuIds.add(goodsData.goodsId)
            }
            // An empty goods array still reaches queryProducts, with an empty id list, instead of
            // ending here.
            queryProducts(skuIds, listener)
        } else {
            listener?.onResult(emptyList())
        }
    }

    /**Invoke Evaluation Interface*/
    fun requestReview(activity: Activity, listener: StoreReViewListener?) {
        //Create Evaluation Admin
        val reviewManager: RuStoreReviewManager = RuStoreReviewManagerFactory.create(activity)

        //Return Evaluation Information
        reviewManager.requestReviewFlow()
            .addOnSuccessListener { reviewInfo: ReviewInfo ->
                launchReview(listener,reviewManager,reviewInfo)
            }
            .addOnFailureListener { throwable: Throwable ->
                // Exception handling
                reportReviewError(listener, throwable)
            }
    }

    private fun launchReview(listener: StoreReViewListener?, reviewManager: RuStoreReviewManager, reviewInfo: ReviewInfo) {
        // launchReviewFlow needs the ReviewInfo from requestReviewFlow, so it runs only inside
        // that call's success listener.
        reviewManager.launchReviewFlow(reviewInfo)
            .addOnSuccessListener {
                onReviewSuccess(listener, it)
            }
            .addOnFailureListener { throwable: Throwable ->
                onReviewError(listener, throwable)
            }
    }

    private fun reportReviewError(listener: StoreReViewListener?, throwable: Throwable) {
        // A failure to get the review info is reported with -1, the same code as a launch failure,
        // so the listener cannot tell which step failed.
        listener?.onResult(-1, throwable.message.toString())
    }

    private fun onReviewSuccess(listener: StoreReViewListener?, it: Unit) {
        // A successful launch carries no data, so the listener always gets 0 with the fixed text.
        listener?.onResult(0, "success")
    }

    private fun onReviewError(listener: StoreReViewListener?, throwable: Throwable) {
        listener?.onResult(-1, throwable.message.toString())
    }
}
