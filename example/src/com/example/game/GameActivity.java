/*
 * Calls the SDK facade from the activity's lifecycle and from public methods that ExampleRun
 * invokes, and prints every callback it gets through print. onCreate registers the bind and
 * customer-service callbacks before init with sdkCallback, so they are in place when the SDK
 * starts. onResume and onPause forward to the SDK, and buyGold sets the role before paying with
 * that same role.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

/** The game's part only: it calls the SDK's facade and prints every callback it receives. */
public class GameActivity extends Activity {

    /**
     * Package-private and static so ExampleRun can print its own lines with the same prefix.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Kept in a field and passed to init, which delivers init, login, logout and subscription
     * results to it.
     */
    private final QuickGameManager.SDKCallback sdkCallback = new QuickGameManager.SDKCallback() {
        @Override
        public void onInitFinished(boolean isSuccess, String error) {
            print("onInitFinished success=" + isSuccess + " error=" + error);
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
            // holder is read without a null check. A null userData prints as "null" through string
            // concatenation.
            print("onLoginFinished stateCode=" + holder.getStateCode() + " msg=" + holder.getMsg() + " user=" + userData);
        }

        @Override
        public void onLogout() {
            print("onLogout");
        }

        @Override
        public void onGooglePlaySub(String productId, String profileId, boolean autoRenewing, boolean success) {
            print("onGooglePlaySub " + productId + " success=" + success);
        }
    };

    /**
     * Each pay outcome prints productOrderId, so a line can be matched to the order that buyGold
     * sent.
     */
    private final QuickGameManager.QGPaymentCallback payCallback = new QuickGameManager.QGPaymentCallback() {
        @Override
        public void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams) {
            print("onPaySuccess " + productOrderId + " order=" + qkOrderNo + " goods=" + goodsId);
        }

        @Override
        public void onPayFailed(String productOrderId, String qkOrderNo, String msg) {
            print("onPayFailed " + productOrderId + " " + msg);
        }

        @Override
        public void onPayCancel(String productOrderId, String qkOrderNo, String msg) {
            print("onPayCancel " + productOrderId + " " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickGameManager sdk = QuickGameManager.getInstance();
        // Registered before init below, as are the customer-service callback and sdkCallback.
        sdk.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String uid, boolean success, QGUserBindInfo bindInfo) {
                print("onBindInfoChanged " + uid + " success=" + success);
            }

            @Override
            public void onexitUserCenter() {
                print("onexitUserCenter");
            }
        });
        sdk.setCustomerServiceCallback(() -> print("onCustomerServiceClicked"));
        // Init comes last, after every callback above is set.
        sdk.init(this, "example-game", "example-secret", sdkCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickGameManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK is told before super.onPause, the reverse of onResume, where super runs first.
        QuickGameManager.getInstance().onPause(this);
        super.onPause();
    }

    public void login() {
        QuickGameManager.getInstance().login(this);
    }

    public void openUserCenter() {
        QuickGameManager.getInstance().enterUserCenter(this);
    }

    public void buyGold() {
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("hero-1");
        role.setServerId("s1");
        role.setRoleLevel("12");
        // The role is both set here and passed to pay with the order.
        QuickGameManager.getInstance().setRoleInfo(role);
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId("game-order-1");
        order.setGoodsId("gold_60");
        order.setOrderSubject("60 Gold");
        // An amount of 0.99 in the suggested currency USD for goods gold_60.
        order.setAmount(0.99);
        order.setSuggestCurrency("USD");
        QuickGameManager.getInstance().pay(this, order, role, payCallback);
    }

    public void logout() {
        QuickGameManager.getInstance().logout(this);
    }
}
