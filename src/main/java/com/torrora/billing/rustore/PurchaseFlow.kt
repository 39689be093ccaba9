package com.torrora.billing.rustore

abstract class PurchaseFlow : BaseFlow() {
    /**
     * Current order; RuStoreBillingHelper requests products by its goods id.
     */
    var order: LoginController? = null
}
