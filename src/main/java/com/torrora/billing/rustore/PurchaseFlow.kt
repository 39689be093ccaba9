/*
 * Base for flows that also carry an optional order, null until assigned.
 */
package com.torrora.billing.rustore

import com.torrora.android.sdk.bean.QGOrderInfo

abstract class PurchaseFlow : BaseFlow() {
    var order: QGOrderInfo? = null
}
