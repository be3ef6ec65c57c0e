// Stand-in for RevenueCat's StoreTransaction (see Purchases): a paid purchase.
package com.revenuecat.purchases.models;

import java.util.List;

public final class StoreTransaction
{
    private final List<String> skus;

    public StoreTransaction(List<String> skus)
    {
        this.skus = skus;
    }

    public List<String> getSkus()
    {
        return skus;
    }
}
