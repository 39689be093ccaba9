/*
 * A lazily created singleton that reads payment settings from manifest metadata and routes payment
 * work. startPayment runs the base class logic and then opens PayStartActivity. handleEvent
 * dispatches string action types sent by the host, and purchase and SKU queries are forwarded to
 * PayHelper. Its public fields hold settings and state that other code reads and writes.
 */
package com.account.trash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.GameSdk;
import com.torrora.android.sdk.activity.WebActivity;
import com.torrelia.login.ManifestMetaReader;
import com.torrelia.login.GameDataManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.http.bean.PayType;
import com.torrora.android.sdk.listener.PayCloseCallback;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.pay.activity.PayStartActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PaymentManager extends BasePaymentManager {
    /**
     * Requires GameSdk to already hold a context, because all three settings are read from
     * manifest metadata through it on the first getInstance call.
     */
    private PaymentManager() {
        oneStorePublicKey = ManifestMetaReader.readString(
                GameSdk.getInstance().getContext(), "OneStorePublicKey");
        cardWithUnit = ManifestMetaReader.readBoolean(
                GameSdk.getInstance().getContext(), "CardWithUnit");

        checkPayStatus = ManifestMetaReader.readBoolean(
                GameSdk.getInstance().getContext(), "CheckPayStatus");
    }

    private static volatile PaymentManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
            }
        }
        return instance;
    }

    String oneStorePublicKey;
    public boolean cardWithUnit = false;
    public String payload = "";
    public String othpyType = "";
    public List<PayType> payTypes = new ArrayList<>();
    public boolean checkPayStatus;

    public PayCloseCallback closeCallback;


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void setPayCloseCallback(PayCloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void handleEvent(@NotNull String actionType, @Nullable Activity activity, @Nullable View view, @Nullable JSONObject eventData) {
        // Unknown action types fall through with no effect; a null actionType would throw from the
        // string switch.
        switch (actionType) {
            case "onStart":
                PayHelper.INSTANCE.onStart(activity);
                break;
            case "user_center_custom_btn1":
                bindUserCenterButton(activity, view);
                break;
            case "singleOrderFinish":
                // The order-finish event is ignored without event data; a missing orderId key
                // yields an empty string through optString.
                if (eventData != null) {
                    OrderEventHandler.INSTANCE.onSingleOrderFinish(eventData.optString("orderId"));
                }
                break;
        }
    }

    private void bindUserCenterButton(Activity activity, View view) {
        // The button is shown only when the configured URL is non-empty, the config flag is on and
        // the activity counter is above -1; otherwise the view is hidden.
        String url = GameDataManager.INSTANCE.getInitData().getProductConfig().getOnGoToPUrlData();
        if (!TextUtils.isEmpty(url) && GameDataManager.INSTANCE.getInitData().getProductConfig().getOnGoToPUrl()
                && ActivityCounter.INSTANCE.getCount() > -1) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid and token are read at click time, not when the button is bound,
                        // so they reflect the user who is current at the moment of the tap.
                        String resultUrl = url + "?uid=" + GameDataManager.INSTANCE.getUserData().getUid()
                                + "&token=" + GameDataManager.INSTANCE.getUserData().getToken();
                        // Uses the activity captured at binding time both as the launch context
                        // and as the source of the title string.
                        WebActivity.start(
                                activity,
                                activity.getString(R.string.qg_user_center_custom_btn1_text),
                                resultUrl);
                    }
                });
            }
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void startPayment(@NotNull Activity activity, @NotNull QGOrderInfo orderInfo,
                             @NotNull QGRoleInfo roleInfo) {
        // Base class handling runs before the payment screen is opened.
        super.startPayment(activity, orderInfo, roleInfo);
        Log.d("GSPayManager", "payment start");
        PayStartActivity.start(activity);
    }


    /**
     * This and the following query methods forward their arguments unchanged to PayHelper, adding
     * no state or checks of their own.
     */
    public void queryPurchases(@androidx.annotation.Nullable Activity activity) {
        PayHelper.INSTANCE.queryPurchases(activity);
    }

    public void querySkuDetails(List<String> skuIds, QueryGoogleSkuListener queryGoogleSkuListener) {
        PayHelper.INSTANCE.querySkuDetails(skuIds, queryGoogleSkuListener);
    }

    public void querySkuDetailsV5(List<String> skuIds, QueryGoogleSkuV5Listener queryGoogleSkuListener) {
        PayHelper.INSTANCE.querySkuDetailsV5(skuIds, queryGoogleSkuListener);
    }

    public void querySkuDetailsV5Batch(@NonNull List<String> skuIds, @NonNull QueryGoogleSkuV5Listener queryGoogleSkuListener) {
        PayHelper.INSTANCE.querySkuDetailsV5Batch(skuIds, queryGoogleSkuListener);
    }
}
