/*
 * Queries Google Play product details through GooglePayManager, copies each result into a
 * GoogleSku and delivers the list to a GoogleSkuListener. One-time products take their price,
 * currency and micros from the one-time offer. Subscriptions take them from the first pricing
 * phase of the first offer.
 */
package com.torrora.android.sdk;

import com.android.billingclient.api.ProductDetails;
import com.torrora.android.sdk.bean.GoogleSku;
import com.torrora.android.sdk.listener.GoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.account.GooglePayManager;

import java.util.ArrayList;
import java.util.List;

public class StoreManager {

    /**
     * For one-time products; when a product has no one-time offer, the fields not set below keep
     * GoogleSku's defaults.
     */
    public static void querySku(List<String> skuIds, GoogleSkuListener listener){
        GooglePayManager.getInstance().querySkusV5(skuIds, new QueryGoogleSkuV5Listener() {
            @Override
            public void onResult(List<ProductDetails> productDetails) {
                List<GoogleSku> skuList = new ArrayList<>();
                if(productDetails!=null){
                    for(ProductDetails details:productDetails){
                        GoogleSku sku = new GoogleSku();
                        sku.skuId = details.getProductId();
                        sku.type = details.getProductType();
                        sku.title = details.getTitle();
                        sku.name = details.getDescription();
                        // Micros are the price times one million, so a price of 0.99 arrives as
                        // 990000.
                        if(details.getOneTimePurchaseOfferDetails()!=null){
                            sku.price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            sku.currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            sku.amountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();//设置价格micros
                        }
                        skuList.add(sku);
                    }
                }
                // Called even when productDetails is null, in which case the listener gets an
                // empty list rather than null.
                listener.onResult(skuList);
            }
        });
    }

    /**
     * Uses queryProductDetails instead of querySkusV5, with the same mapping except for where the
     * price comes from.
     */
    public static void querySubsSku(List<String> skuIds, GoogleSkuListener listener){
        GooglePayManager.getInstance().queryProductDetails(skuIds, productDetails -> {
                List<GoogleSku> skuList = new ArrayList<>();
                if(productDetails!=null){
                    for(ProductDetails details:productDetails){
                        GoogleSku sku = new GoogleSku();
                        sku.skuId = details.getProductId();
                        sku.type = details.getProductType();
                        sku.title = details.getTitle();
                        sku.name = details.getDescription();
                        // Only the first subscription offer and its first pricing phase are read;
                        // later offers and phases, such as a recurring price after an intro phase,
                        // are ignored.
                        if(details.getSubscriptionOfferDetails()!=null&&
                                details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0)!=null){
                            ProductDetails.PricingPhase phase = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                            sku.price = phase.getFormattedPrice();
                            sku.currency = phase.getPriceCurrencyCode();
                            sku.amountMicros = phase.getPriceAmountMicros();//设置价格micros
                        }
                        skuList.add(sku);
                    }
                }
                listener.onResult(skuList);
        });
    }

}
