package com.torrora.android.sdk.account;

import android.app.Activity;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.UninitializedPropertyAccessException;

/**
 * The payment order store that every pay manager extends (BasePayChannel, BasePaymentManager,
 * OrderManager are this class under their folders' names). One store per process: the order the
 * game is paying now with its role, and the orders waiting for a store result by the SDK order
 * number (the purchase's obfuscated profile id).
 */
public class OrderStore {
    private static QGOrderInfo orderInfo;
    private static QGRoleInfo roleInfo;
    private static final Map<String, QGOrderInfo> orders = new ConcurrentHashMap<>();

    protected void keep(QGOrderInfo order, QGRoleInfo role) {
        orderInfo = order;
        roleInfo = role;
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role) {
        keep(order, role);
    }

    public void startGooglePay(Activity activity, QGOrderInfo order, QGRoleInfo role) {
        keep(order, role);
    }

    public void startPayment(Activity activity, QGOrderInfo order, QGRoleInfo role) {
        keep(order, role);
    }

    /** The current order; throws UninitializedPropertyAccessException before any pay call. */
    public QGOrderInfo getOrderInfo() {
        if (orderInfo == null) throw new UninitializedPropertyAccessException("no order to pay");
        return orderInfo;
    }

    public QGRoleInfo getRoleInfo() {
        return roleInfo == null ? new QGRoleInfo() : roleInfo;
    }

    /** Records the current order under the SDK order number the server gave it. */
    public void bindOrderProfile(String qkOrderNo) {
        if (qkOrderNo != null) orders.put(qkOrderNo, getOrderInfo());
    }

    public void setOrderId(String qkOrderNo) {
        bindOrderProfile(qkOrderNo);
    }

    public QGOrderInfo findOrderInfo(String qkOrderNo) {
        return qkOrderNo == null ? null : orders.get(qkOrderNo);
    }

    public QGOrderInfo getOrderInfo(String qkOrderNo) {
        return findOrderInfo(qkOrderNo);
    }

    public void removeOrder(String qkOrderNo) {
        if (qkOrderNo != null) orders.remove(qkOrderNo);
    }

    public void removeOrderById(String qkOrderNo) {
        removeOrder(qkOrderNo);
    }

    public void finishOrder(String qkOrderNo) {
        removeOrder(qkOrderNo);
    }

    public void removeOrderInfo(String qkOrderNo) {
        removeOrder(qkOrderNo);
    }

    public void removeOrderInfo(QGOrderInfo order) {
        orders.values().remove(order);
    }

    public void releaseOrderInfo(QGOrderInfo order) {
        removeOrderInfo(order);
    }
}
