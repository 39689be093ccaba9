/*
 * Converts Play Billing product details, fetched through PayManager, into the SDK's own GoogleSku
 * beans. Each method passes the id list to a PayManager query. In that query's callback it maps
 * every returned ProductDetails to a GoogleSku, then hands the whole list to the caller's
 * GoogleSkuListener. The two methods differ only in which PayManager query runs and where the
 * price is read from: the one-time purchase offer, or the first subscription pricing phase.
 * Results arrive asynchronously, so callers must act inside the listener and not after the call
 * returns.
 */
package com.torrora.android.sdk;

import com.android.billingclient.api.ProductDetails;
import com.torrora.android.sdk.bean.GoogleSku;
import com.torrora.android.sdk.listener.GoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrelia.login.PayManager;

import java.util.ArrayList;
import java.util.List;

public class StoreManager {

    /**
     * Price fields stay unset (null strings, zero micros) for any product without one-time
     * purchase offer details, such as a subscription product.
     */
    public static void querySku(List<String> sSkuList, GoogleSkuListener listener) {
        PayManager.getInstance().querySkusV5(sSkuList, new QueryGoogleSkuV5Listener() {
            @Override
            public void onResult(List<ProductDetails> productDetailList) {
                List<GoogleSku> googleSkuList=new ArrayList<>();
                // A null result still reaches the listener as an empty list, so callers never
                // receive null.
                if (productDetailList!=null){
                    for (ProductDetails productDetails : productDetailList) {
                        GoogleSku googleSku=new GoogleSku();
                        googleSku.skuId=productDetails.getProductId();
                        googleSku.type=productDetails.getProductType();
                        googleSku.title=productDetails.getTitle();
                        googleSku.name=productDetails.getDescription();
                        if (productDetails.getOneTimePurchaseOfferDetails() != null){
                            googleSku.price=productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            googleSku.currency=productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            // Micros are millionths of the currency unit, so a price of 1.99
                            // arrives as 1990000.
                            googleSku.amountMicros=productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        }

                        googleSkuList.add(googleSku);
                    }
                }
                listener.onResult(googleSkuList);
            }
        });
    }

    public static void querySubsSku(List<String> sSkuList, GoogleSkuListener listener) {
        PayManager.getInstance().queryProductsV5(sSkuList, new QueryGoogleSkuV5Listener() {
            @Override
            public void onResult(List<ProductDetails> productDetailList) {
                List<GoogleSku> googleSkuList=new ArrayList<>();
                if (productDetailList!=null){
                    for (ProductDetails productDetails : productDetailList) {
                        GoogleSku googleSku=new GoogleSku();
                        googleSku.skuId=productDetails.getProductId();
                        googleSku.type=productDetails.getProductType();
                        googleSku.title=productDetails.getTitle();
                        googleSku.name=productDetails.getDescription();
                        // Only the first offer and its first pricing phase are read. When a
                        // product has several phases, for example a free trial and then a paid
                        // phase, the price kept is the one in whichever phase the library lists
                        // first.
                        if (productDetails.getSubscriptionOfferDetails()!=null) {
                            if (productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                    .getPricingPhaseList().get(0) != null) {
                                googleSku.price=productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                        .getPricingPhaseList().get(0).getFormattedPrice();
                                googleSku.currency=productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                        .getPricingPhaseList().get(0).getPriceCurrencyCode();
                                googleSku.amountMicros=productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                        .getPricingPhaseList().get(0).getPriceAmountMicros();
                            }
                        }

                        googleSkuList.add(googleSku);
                    }
                }
                listener.onResult(googleSkuList);
            }
        });
    }
}
