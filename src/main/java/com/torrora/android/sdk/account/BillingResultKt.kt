/*
 * Treats a billing result as a success only when its response code equals OK.
 */
package com.torrora.android.sdk.account

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

fun BillingResult.isSuccess(): Boolean = this.responseCode == BillingClient.BillingResponseCode.OK
