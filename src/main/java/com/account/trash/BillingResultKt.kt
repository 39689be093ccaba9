/*
 * True only when the billing result's response code equals OK.
 */
package com.account.trash

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult

val BillingResult.isSuccess: Boolean
    get() = responseCode == BillingResponseCode.OK
