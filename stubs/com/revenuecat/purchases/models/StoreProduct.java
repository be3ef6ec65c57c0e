// Stand-in for RevenueCat's StoreProduct (see Purchases): a product of the store, with its price.
package com.revenuecat.purchases.models;

public final class StoreProduct
{
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;

    public StoreProduct(String sku, String price, String priceCurrencyCode)
    {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku()
    {
        return sku;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPriceCurrencyCode()
    {
        return priceCurrencyCode;
    }
}
