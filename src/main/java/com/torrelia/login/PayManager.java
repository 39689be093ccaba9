/*
 * Lazily created singleton pay channel that routes Google Play purchases and product queries to
 * GoogleBillingManager.INSTANCE and order completion to GooglePurchaseHelper.INSTANCE. init
 * connects the billing manager, and handleEvent reacts only to the "onStart" and
 * "singleOrderFinish" event IDs. pay runs the base channel's pay before it opens the billing page.
 * The three query methods forward the list and the listener unchanged and differ only in which
 * billing-manager query they call.
 */
package com.torrelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PayManager extends BasePayChannel {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile PayManager instance;
    private PayManager() {}
    public static PayManager getInstance(){
        if (instance == null){
            synchronized (PayManager.class){
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null){
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void pay(@NotNull Activity activity, @NotNull QGOrderInfo qgOrderInfo, @NotNull QGRoleInfo qgRoleInfo) {
        // The base class runs first; the billing page opens after it returns, on the same
        // activity.
        super.pay(activity, qgOrderInfo, qgRoleInfo);
        QGLog.d("PayManager", "callGooglePlay");
        GoogleBillingManager.INSTANCE.openBillingPage(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleEvent(@NotNull String eventID,
                            @Nullable Activity activity,
                            @Nullable View view,
                            @Nullable JSONObject data) {
        // Any other event ID is ignored.
        if (eventID.equals("onStart")) {
            // activity is declared nullable and is passed on without a check.
            GoogleBillingManager.INSTANCE.connectOnce(activity);
        } else if (eventID.equals("singleOrderFinish")) {
            // Without data no order is finished; optString yields an empty string when "orderId"
            // is missing, and that empty ID is still passed to finishOrder.
            if (data != null) {
                String orderId = data.optString("orderId");
                GooglePurchaseHelper.INSTANCE.finishOrder(orderId);
            }
        }
    }

    public void init(@androidx.annotation.Nullable Context context) {
        GoogleBillingManager.INSTANCE.connect(context);
    }

    /**
     * 拉取商品信息
     */
    public void querySkus(List<String> skuList,QueryGoogleSkuListener listener){
        GoogleBillingManager.INSTANCE.querySkuDetails(skuList,listener);
    }

    /**
     * 拉取商品信息（兼容Google 5.0）
     */
    public void querySkusV5(List<String> skuList, QueryGoogleSkuV5Listener listener){
        GoogleBillingManager.INSTANCE.queryProductDetails(skuList,listener);
    }

    /**
     * 拉取商品信息（兼容Google 5.0,适用订阅商品）
     */
    public void queryProductsV5(@NonNull List<String> skuList, @NonNull QueryGoogleSkuV5Listener listener){
        // Takes the same V5 listener type as querySkusV5 but is routed to the subscription query.
        GoogleBillingManager.INSTANCE.querySubscriptionDetails(skuList,listener);
    }

}
