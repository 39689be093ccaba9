// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;

public final class ProductInteractor {
    ProductInteractor() {
    }

    public Task<List<Product>> getProducts(List<ProductId> productIds) {
        List<Product> out = new ArrayList<>();
        for (ProductId id : productIds) out.add(RuStorePayStandIn.product(id));
        return Task.success(out);
    }
}
