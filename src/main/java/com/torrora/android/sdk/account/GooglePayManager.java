/*
 * A singleton that passes Google Play billing work to BillingManager.INSTANCE. Setup goes through
 * init or the onStart event, product lookups through the query methods, and purchase launches
 * follow the OrderStore base class's handling of the order. handleEvent takes lifecycle-style
 * events and reports a finished single order by its orderId through OrderReporter.
 */
package com.torrora.android.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.List;
import java.util.Map;

/**
 * Routes Google Play billing calls to the billing manager.
 */
public class GooglePayManager extends OrderStore {

    /**
     * 单例实例
     */
    private static volatile GooglePayManager instance;

    private GooglePayManager() {

    }

    /**
     * 单例模式
     */
    public static GooglePayManager getInstance() {
        // The volatile field lets the unlocked first check see a fully built instance. The second
        // check inside the lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (GooglePayManager.class) {
                if (instance == null) {
                    instance = new GooglePayManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void startGooglePay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        super.startGooglePay(activity, orderInfo, roleInfo);
        QGLog.d("PayManager", "callGooglePlay");
        BillingManager.INSTANCE.openGoogleBilling((activity));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void init(Context context) {
        BillingManager.INSTANCE.initBilling(context);
    }

    public void querySkus(List list, QueryGoogleSkuListener queryGoogleSkuListener) {
        BillingManager.INSTANCE.querySkus(list, queryGoogleSkuListener);
    }

    public void querySkusV5(List list, QueryGoogleSkuV5Listener queryGoogleSkuV5Listener) {
        BillingManager.INSTANCE.querySkusV5(list, queryGoogleSkuV5Listener);
    }

    public void queryProductDetails(List list, QueryGoogleSkuV5Listener queryGoogleSkuV5Listener) {
        // Routes to querySkusV5Fallback, not querySkusV5, and uses the same V5 listener type.
        BillingManager.INSTANCE.querySkusV5Fallback(list, queryGoogleSkuV5Listener);
    }

    public void handleEvent(String event, Activity activity, Map opt) {
        // A null event throws NullPointerException here, and unknown events are ignored. The
        // orderId is converted with toString, so a non-String value such as a number is reported
        // as its text.
        if (event.equals("onStart")) {
            BillingManager.INSTANCE.initBillingOnce(activity);
        } else if (event.equals("singleOrderFinish")) {
            if (opt != null && opt.get("orderId") != null) {
                String orderId = opt.get("orderId").toString();
                OrderReporter.instance.reportOrder(orderId);
            }
        }
    }
}
