// Stand-in for RevenueCat's Package (see Purchases): a store product offered for purchase.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public final class Package
{
    private final StoreProduct product;

    /**
     * Only the product is kept; the identifier, package type and offering are dropped.
     */
    public Package(String identifier, PackageType packageType, StoreProduct product, String offering)
    {
        this.product = product;
    }

    public StoreProduct getProduct()
    {
        return product;
    }
}
