// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult

class PurchaseInteractor {
    /** Ends cancelled (unpaid) unless a test queued a paid purchase. */
    fun purchase(
        productPurchaseParams: ProductPurchaseParams,
        preferredPurchaseType: PreferredPurchaseType,
    ): Task<ProductPurchaseResult> = RuStorePayStandIn.purchase(productPurchaseParams)
}
