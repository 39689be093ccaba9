// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model

/** The stand-in store reads the product id only. */
class ProductPurchaseParams(
    val productId: ProductId,
    orderId: OrderId?,
    developerPayload: DeveloperPayload?,
    appUserId: AppUserId?,
)
