package com.torrora.billing.rustore;

import com.account.trash.PaymentManager;
import com.torrora.android.sdk.account.OrderStore;
import com.torrora.android.sdk.bean.QGOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment order store under this folder's name, plus what the pay-channel check answered:
 * the channel (kept where the pay-method screen reads it), the goods still on first-purchase
 * offer and the web pay address.
 */
public class OrderManager extends OrderStore {
    private static final OrderManager instance = new OrderManager();
    private List<String> firstPy = new ArrayList<>();
    private String apiUrlH5 = "";

    public static OrderManager getInstance() {
        return instance;
    }

    public QGOrderInfo getCurrentOrder() {
        return getOrderInfo();
    }

    public void savePendingOrder(String qkOrderNo) {
        bindOrderProfile(qkOrderNo);
    }

    public QGOrderInfo getPendingOrder(String qkOrderNo) {
        return findOrderInfo(qkOrderNo);
    }

    public void removePendingOrder(String qkOrderNo) {
        removeOrder(qkOrderNo);
    }

    public String getOthpyType() {
        return PaymentManager.getInstance().othpyType;
    }

    public void setOthpyType(String type) {
        PaymentManager.getInstance().othpyType = type;
    }

    public List<String> getFirstPy() {
        return firstPy;
    }

    public void setFirstPy(List<String> firstPy) {
        this.firstPy = firstPy;
    }

    public String getApiUrlH5() {
        return apiUrlH5;
    }

    public void setApiUrlH5(String apiUrlH5) {
        this.apiUrlH5 = apiUrlH5;
    }
}
