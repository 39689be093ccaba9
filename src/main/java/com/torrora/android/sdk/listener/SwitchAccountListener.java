/*
 * Callback for an account switch: the new user's data on success, an error code and message on
 * failure, or a cancellation.
 */
package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.QGUserData;

public interface SwitchAccountListener {
    void onSwitchSuccess(QGUserData data);
    void onSwitchFailure(int code, String msg);
    void onSwitchCancelled();
}
