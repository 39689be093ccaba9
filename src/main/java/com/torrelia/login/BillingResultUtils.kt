/*
 * Adds a check for whether a Google Play billing result reports success.
 */
package com.torrelia.login

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * 谷歌支付相关的扩展方法
 */

fun BillingResult.isOk(): Boolean {
    return responseCode == BillingClient.BillingResponseCode.OK
}
